/*
 * The device getters answer the caller directly, while dialog, toast and ad calls are posted to a
 * UI thread and return at once. The query and purchase methods answer only through
 * UnityPlayer.UnitySendMessage, so their results reach the game as strings, never as return
 * values.
 */
package com.syverix.asex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Gravity;

import com.tnkfactory.ad.TnkSession;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * What the store activities share: device facts, dialogs, ads, KakaoTalk and the messages that
 * report back to the game's ASEXPlugin object in Unity. Unity calls arrive off the UI thread, so
 * whatever touches a view or a dialog runs on UnityPlayer.currentActivity's UI thread.
 */
public class ASEXPlugin {

	/**
	 * Used both to test whether KakaoTalk is installed and as the only target of the share intent.
	 */
	static final String KAKAO_PACKAGE = "com.kakao.talk";

	/**
	 * The id comes from ASEXInstallation, so it stays the same across calls and restarts once its
	 * file exists; an IOException there surfaces as a RuntimeException.
	 */
	public static String getUUID(Activity activity) {
		return ASEXInstallation.id(activity);
	}

	/**
	 * Returned as the telephony service gives it, with no reformatting, so a number set as
	 * "01012345678" comes back unchanged.
	 */
	public static String getDevicePhoneNumber(Activity activity) {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		return telephony.getLine1Number();
	}

	public static String getDeviceModel(Activity activity) {
		return Build.MODEL;
	}

	/**
	 * A missing package entry yields "" instead of an exception, so the caller always gets a
	 * string.
	 */
	public static String getVersion(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Starts from UnityPlayer.currentActivity instead of a passed activity, so it needs a started
	 * game activity; the intent is plain ACTION_VIEW with no chooser.
	 */
	public static void openWebBrowser(String url) {
		UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Posted to the UI thread, so a show and a later hide run in the order they were called.
	 */
	public static void showProgressDialog() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				ASEXProgressDialog.showProgress(UnityPlayer.currentActivity);
			}
		});
	}

	public static void hideProgressDialog() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				ASEXProgressDialog.hideProgress();
			}
		});
	}

	public static void openLoginDialog() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				ASEXLoginDialog.open(UnityPlayer.currentActivity);
			}
		});
	}

	public static void openSignupDialog() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				ASEXSignupDialog.open(UnityPlayer.currentActivity);
			}
		});
	}

	/**
	 * The reason is shown as a toast at the top, then the login dialog opens again so the player
	 * can retry.
	 */
	public static void loginFailed(final String reason) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				ASEXNotification.showNotification(reason, Gravity.TOP);
				ASEXLoginDialog.open(UnityPlayer.currentActivity);
			}
		});
	}

	public static void signupFailed(final String reason) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				ASEXNotification.showNotification(reason, Gravity.TOP);
				ASEXSignupDialog.open(UnityPlayer.currentActivity);
			}
		});
	}

	/**
	 * Unlike the dialog methods, this posts to the activity it is given, not to
	 * UnityPlayer.currentActivity.
	 */
	public static void showTnKFeaturedAd(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				TnkSession.showFeaturedAd(activity);
			}
		});
	}

	/**
	 * Runs on the calling thread and returns TnkSession's answer directly.
	 */
	public static boolean showTnKAdList(Activity activity) {
		return TnkSession.showAdList(activity);
	}

	/**
	 * The count goes to Unity as a decimal string, so a count of 3 arrives as "3".
	 */
	public static void queryTnkAdvertiseCount(Activity activity) {
		UnityPlayer.UnitySendMessage("ASEXPlugin", "OnQueryTnkAdvertiseCount", Integer.toString(TnkSession.queryAdvertiseCount(activity)));
	}

	public static void queryAvailableTnkAd(Activity activity) {
		UnityPlayer.UnitySendMessage("ASEXPlugin", "OnQueryAvailableTnkAd", Boolean.toString(TnkSession.isFeaturedAdAvailable(activity)));
	}

	public static void requestWithdrawTnKPoints(Activity activity) {
		UnityPlayer.UnitySendMessage("ASEXPlugin", "OnWithdrawTnkPoints", Integer.toString(TnkSession.withdrawPoints(activity)));
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which is read as not
	 * installed.
	 */
	public static boolean isAvailableKakao(Activity activity) {
		try {
			activity.getPackageManager().getPackageInfo(KAKAO_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Sends the game's name and its market link to KakaoTalk; false when KakaoTalk is not installed. */
	public static boolean recommendToKakaoFriends(Activity activity) {
		if (!isAvailableKakao(activity))
			return false;
		String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Restricting the intent to KakaoTalk's package keeps a chooser from appearing.
		intent.setPackage(KAKAO_PACKAGE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, name + " market://details?id=" + activity.getPackageName());
		activity.startActivity(intent);
		return true;
	}

	public static void onCompletedInitProducts(boolean result) {
		UnityPlayer.UnitySendMessage("ASEXPlugin", "OnCompletedInitProducts", result ? "true" : "false");
	}

	public static void onPurchaseSuccess(String internalProductId, String externalProductId) {
		// JSONObject.quote adds the quotes and escapes the ids, so the payload stays valid JSON:
		// gem_10 and store_gem_10 give {"internalProductId":"gem_10",
		// "externalProductId":"store_gem_10"}.
		String param = String.format("{\"internalProductId\":%s, \"externalProductId\":%s}", JSONObject.quote(internalProductId), JSONObject.quote(externalProductId));
		UnityPlayer.UnitySendMessage("ASEXPlugin", "OnPurchaseSuccess", param);
	}

	public static void onPurchaseFailure(String reason) {
		// The reason is sent as it stands, with no JSON wrapping.
		UnityPlayer.UnitySendMessage("ASEXPlugin", "OnPurchaseFailure", reason);
	}

	public static void onPurchaseCanceled() {
		// UnitySendMessage needs a string argument, so an empty one is sent.
		UnityPlayer.UnitySendMessage("ASEXPlugin", "OnPurchaseCanceled", "");
	}
}
