// Stand-in for KT olleh's in-app purchase activity: there is no olleh store here. init keeps the
// listener, and every purchase answers unpaid through the listener's OnError.
package com.kt.olleh.inapp;

import android.app.Activity;

public class KTInAppActivity extends Activity {

	private OnInAppListener mListener;

	public void init(OnInAppListener listener) {
		mListener = listener;
	}

	public void purchase(String applicationId, String itemId) {
		mListener.OnError("CANCEL", "Purchase cancelled by the user.");
	}
}
