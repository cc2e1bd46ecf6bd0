// Stand-in for the Baidu location SDK (a device service that can't be had here): hands on to
// android.location.LocationManager, GPS updates every scan span, each passed to the listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final LocationListener relay = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			BDLocation position = new BDLocation(location.getLatitude(), location.getLongitude());
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(position);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		// The scan span goes straight to the minimum update time, so a span of 0 gives continuous
		// updates here, while Baidu's client locates only once for a span under 1000 ms.
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, relay, Looper.getMainLooper());
	}

	public void stop() {
		manager.removeUpdates(relay);
	}
}
