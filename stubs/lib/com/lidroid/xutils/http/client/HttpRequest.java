// Stand-in for xUtils 2 (no registry here serves it): the request methods HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
