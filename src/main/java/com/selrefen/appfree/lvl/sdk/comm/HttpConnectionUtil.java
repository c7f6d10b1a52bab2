/*
 * Hands out a new Apache DefaultHttpClient on each call, with nothing pooled or shared.
 */
package com.selrefen.appfree.lvl.sdk.comm;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpConnectionUtil {
	public static HttpClient getNewHttpClient() {
		return new DefaultHttpClient();
	}
}
