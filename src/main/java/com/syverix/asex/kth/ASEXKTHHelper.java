package com.syverix.asex.kth;

import android.app.Activity;

import com.syverix.asex.ASEXPolicyDialog;

/**
 * Keeps the store activity, the installation id and the carrier code the activity starts with, and
 * opens the policy consent dialog.
 */
public class ASEXKTHHelper {

	public interface OnQueryResponseListener {
		void onQueryResult(int result);
	}

	private static Activity s_activity;
	private static String s_uuid;
	private static char s_carrier;

	public static void Initialize(Activity activity, String uuid, char carrier) {
		s_activity = activity;
		s_uuid = uuid;
		s_carrier = carrier;
	}

	public static void showPolicyDialog(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ASEXPolicyDialog.open(activity);
			}
		});
	}
}
