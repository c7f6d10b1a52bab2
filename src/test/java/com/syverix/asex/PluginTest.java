/*
 * Checks the plugin features reached through the store activities under Robolectric shadows: the
 * browser intent, the running-process check, the TnK ad answers and KakaoTalk sharing. The shadows
 * record started activities and supply process and package lists, so nothing leaves the test.
 */
package com.syverix.asex;

import static com.syverix.asex.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.syverix.asex.kth.google.KGASEXUnityActivity;
import com.syverix.asex.kth.naver.KNASEXUnityActivity;
import com.syverix.asex.rnts.google.RGASEXUnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {

	@Test
	public void openWebBrowserViewsTheUrl() {
		KGASEXUnityActivity game = start(KGASEXUnityActivity.class);
		// The shadow records the started intent, so it can be read back instead of opening a
		// browser.
		game.openWebBrowser("http://game-server.example/notice.html");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://game-server.example/notice.html"), intent.getData());
	}

	@Test
	public void abuseCheckLooksForTheFreedomProcess() {
		for (Class<? extends Activity> type : Arrays.asList(KGASEXUnityActivity.class, RGASEXUnityActivity.class)) {
			Activity game = start(type);
			// With only the app's own process listed, both Google activities report themselves
			// valid.
			ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo();
			own.processName = "com.syverix.asex";
			ActivityManager manager = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
			shadowOf(manager).setProcesses(Arrays.asList(own));
			assertTrue(((ASEXInterface) game).isValidApplication());
			ActivityManager.RunningAppProcessInfo freedom = new ActivityManager.RunningAppProcessInfo();
			freedom.processName = "cc.cz.madkite.freedom";
			// Adding a process named cc.cz.madkite.freedom turns both Google activities invalid.
			shadowOf(manager).setProcesses(Arrays.asList(own, freedom));
			assertFalse(type.getSimpleName(), ((ASEXInterface) game).isValidApplication());
		}
		// The Naver activity reports valid with no process list set.
		assertTrue(start(KNASEXUnityActivity.class).isValidApplication());
	}

	@Test
	public void tnkAdsAnswerThroughUnity() {
		KGASEXUnityActivity game = start(KGASEXUnityActivity.class);
		// With nothing set up for TnK, the list shows false and only the three query calls send
		// messages; the featured ad sends none.
		assertFalse(game.showTnkAdList());
		game.showTnKFeaturedAd();
		game.queryTnkAdvertiseCount();
		game.queryAvailableTnkAd();
		game.requestWithdrawTnKPoints();
		assertEquals(Arrays.asList("ASEXPlugin.OnQueryTnkAdvertiseCount(0)", "ASEXPlugin.OnQueryAvailableTnkAd(false)",
				"ASEXPlugin.OnWithdrawTnkPoints(0)"), unityMessages());
	}

	@Test
	public void kakaoRecommendationNeedsKakaoTalk() {
		KGASEXUnityActivity game = start(KGASEXUnityActivity.class);
		// Without KakaoTalk both calls answer false and no activity is started.
		assertFalse(game.isAvailableKakao());
		assertFalse(game.recommendToKakaoFriends());
		assertNull(shadowOf(game).getNextStartedActivity());

		PackageInfo kakao = new PackageInfo();
		kakao.packageName = "com.kakao.talk";
		// Installing the package in the shadow PackageManager makes the getPackageInfo check
		// succeed.
		shadowOf(game.getPackageManager()).installPackage(kakao);
		assertTrue(game.isAvailableKakao());
		assertTrue(game.recommendToKakaoFriends());
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals("com.kakao.talk", intent.getPackage());
		// The app label "ASEX" followed by the market link for its package.
		assertEquals("ASEX market://details?id=com.syverix.asex", intent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
