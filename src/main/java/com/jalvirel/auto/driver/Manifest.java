/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.jalvirel.auto.driver;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalvirel.auto.driver.permission.JPUSH_MESSAGE";
    }
}
