// Stand-in for the Tnk ad SDK: there are no ads here. Nothing is shown, the ad list does not
// open, no ad is available, the count is 0 and there are 0 points to withdraw.
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

public class TnkSession {

	public static void prepareFeaturedAd(Activity activity, String placement) {
	}

	public static void showFeaturedAd(Activity activity) {
	}

	public static boolean showAdList(Activity activity) {
		return false;
	}

	public static int queryAdvertiseCount(Context context) {
		return 0;
	}

	public static boolean isFeaturedAdAvailable(Context context) {
		return false;
	}

	public static int withdrawPoints(Context context) {
		return 0;
	}
}
