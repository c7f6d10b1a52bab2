/*
 * Drives SplashActivity under Robolectric on three device states and checks that each ends in a
 * refusal dialog. The states are set on the connectivity and telephony shadows before setup runs
 * the activity's creation. startAndAwaitRefusal polls for the dialog, sleeping between rounds so
 * work on other threads can finish, then confirms the failure log under tag raon. It also checks
 * that no activity starts after three more seconds. The image tests reuse the offline path and
 * compare the splash background's resource with the drawable expected for the screen's shape.
 */
package com.syverix.asex.kth.olleh.appfree;

import static com.syverix.asex.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Surface;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private enum Device { ONLINE, OFFLINE, NO_SIM }

	private SplashActivity splash;

	/** Starts the splash on a device in the given state and waits for the licence check's dialog. */
	private AlertDialog startAndAwaitRefusal(Device device) throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
		Context context = controller.get();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// OFFLINE leaves no active network; ONLINE and NO_SIM get a connected Wi-Fi network.
		shadowOf(connectivity).setActiveNetworkInfo(device == Device.OFFLINE ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(device == Device.NO_SIM ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
		splash = controller.setup().get();
		// 200 rounds of 50 ms wait up to about ten seconds for a dialog before the assertion
		// fails.
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// The listener heard false, and nothing opens the game, not even after the splash delay.
		assertTrue(ShadowLog.getLogsForTag("raon").stream().anyMatch(log -> log.msg.equals("license check fail")));
		// Three seconds of looper time run any delayed start of the game, so a null next activity
		// means none was queued.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());
		return dialog;
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void licenceGateRefusesWhenTheServerCannotBeReached() throws Exception {
		assertEquals("에러:서버", title(startAndAwaitRefusal(Device.ONLINE)));
	}

	@Test
	public void licenceGateRefusesOfflineWithoutAnEarlierPass() throws Exception {
		AlertDialog offline = startAndAwaitRefusal(Device.OFFLINE);
		assertEquals("네트워크 연결 안내", title(offline));
		// The offline refusal cannot be cancelled, so dismissing it with back is not a way past
		// the gate.
		assertFalse(shadowOf(offline).isCancelable());
	}

	@Test
	public void licenceGateRefusesWithoutASim() throws Exception {
		assertEquals("USIM 에러", title(startAndAwaitRefusal(Device.NO_SIM)));
	}

	private int splashImage() throws Exception {
		startAndAwaitRefusal(Device.OFFLINE);
		ViewGroup content = splash.findViewById(android.R.id.content);
		// The first child of the content view carries the splash image as its background, and the
		// resource it was created from names the drawable that was chosen.
		return shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId();
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-port-mdpi")
	public void portraitSplashImageNearestTheRatio() throws Exception {
		// An 800 by 1280 portrait screen should pick the 800_1280 portrait image.
		assertEquals(id("olleh_appfree_p_800_1280"), splashImage());
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
	public void landscapeSplashImageNearestTheRatio() throws Exception {
		// The rotation is set as well as the land qualifier, so the default display also reports a
		// quarter turn.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		assertEquals(id("olleh_appfree_w_1280_720"), splashImage());
	}

	private static int id(String drawable) {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// getIdentifier gives 0 for a name that is not found, so a missing drawable fails the
		// assertion rather than throwing.
		return context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
	}
}
