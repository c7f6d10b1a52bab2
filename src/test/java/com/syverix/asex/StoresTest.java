/*
 * Starts each store activity and checks what it reports about itself: store name, carrier code,
 * RNTS flag, extension file and the id it shares with ASEXConfigure. The Google test also checks
 * the device getters and that the installation id survives a restart. The RNTS activity is checked
 * to answer its ad, KakaoTalk and policy calls with nothing at all.
 */
package com.syverix.asex;

import static com.syverix.asex.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.syverix.asex.kth.google.KGASEXUnityActivity;
import com.syverix.asex.kth.naver.KNASEXUnityActivity;
import com.syverix.asex.kth.olleh.KOASEXUnityActivity;
import com.syverix.asex.kth.tstore.KTASEXUnityActivity;
import com.syverix.asex.kth.uplus.KUASEXUnityActivity;
import com.syverix.asex.rnts.google.RGASEXUnityActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	@After
	public void close() {
		// Dialogs from one test would otherwise still be the latest dialog in the next.
		closeDialogs();
	}

	@Test
	public void googleGameStarts() throws Exception {
		// Clears the cached id so this start reads or creates the id file itself.
		forgetInstallationId();
		KGASEXUnityActivity game = start(KGASEXUnityActivity.class);
		// Starting makes the activity UnityPlayer.currentActivity, which the plugin's UI calls
		// depend on.
		assertSame(game, UnityPlayer.currentActivity);
		assertEquals("GOOGLE", game.getStoreTypeString());
		// Carrier codes seen here: GOOGLE 1, TSTORE 2, OLLEH 3, UPLUS 4, NAVER 5, and 0 for the
		// RNTS Google build.
		assertEquals(1, game.kthGetCarrierCode());
		assertFalse(game.isRNTSVersion());
		assertTrue(game.availableExtensionFile());
		assertEquals(Build.MODEL, game.getDeviceModel());
		assertEquals("1.0", game.getVersion());
		TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// The number set on the shadow comes back unchanged.
		shadowOf(telephony).setLine1Number("01012345678");
		assertEquals("01012345678", game.getDevicePhoneNumber());

		String uuid = game.getUUID();
		// UUID.fromString throws on a malformed value, so this asserts the id's form.
		UUID.fromString(uuid);
		assertEquals(uuid, game.getUUID());
		assertEquals(uuid, ASEXConfigure.UUID());
		// After clearing memory, a new activity must read the same id back from its file.
		forgetInstallationId();
		assertEquals(uuid, start(KGASEXUnityActivity.class).getUUID());
	}

	@Test
	public void rntsGameStartsWithoutAdsKakaoOrPolicy() {
		RGASEXUnityActivity game = start(RGASEXUnityActivity.class);
		assertSame(game, UnityPlayer.currentActivity);
		assertEquals("GOOGLE", game.getStoreTypeString());
		assertEquals(0, game.kthGetCarrierCode());
		assertTrue(game.isRNTSVersion());
		assertTrue(game.availableExtensionFile());
		PackageInfo kakao = new PackageInfo();
		kakao.packageName = "com.kakao.talk";
		shadowOf(game.getPackageManager()).installPackage(kakao);
		// Even with KakaoTalk installed, the RNTS build reports it unavailable.
		assertFalse(game.isAvailableKakao());
		assertFalse(game.recommendToKakaoFriends());
		assertFalse(game.showTnkAdList());
		game.queryTnkAdvertiseCount();
		game.queryAvailableTnkAd();
		game.requestWithdrawTnKPoints();
		game.showTnKFeaturedAd();
		game.kthShowPolicyDialog();
		idle();
		// None of the ad, KakaoTalk or policy calls sends a message, shows a dialog or starts an
		// activity.
		assertTrue(unityMessages().isEmpty());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void naverGameStarts() {
		assertStarts(start(KNASEXUnityActivity.class), "NAVER", 5);
	}

	@Test
	public void ollehGameStarts() {
		assertStarts(start(KOASEXUnityActivity.class), "OLLEH", 3);
	}

	@Test
	public void tstoreGameStarts() {
		assertStarts(start(KTASEXUnityActivity.class), "TSTORE", 2);
	}

	@Test
	public void uplusGameStarts() {
		assertStarts(start(KUASEXUnityActivity.class), "UPLUS", 4);
	}

	/** As a restart does: nothing in memory, so the id is read from its file again. */
	private static void forgetInstallationId() throws Exception {
		// The private static cache is reached by reflection, since nothing public clears it.
		Field cached = ASEXInstallation.class.getDeclaredField("sID");
		cached.setAccessible(true);
		cached.set(null, null);
	}

	private static void assertStarts(ASEXInterface game, String store, int carrier) {
		assertSame(game, UnityPlayer.currentActivity);
		assertEquals(store, game.getStoreTypeString());
		assertEquals(carrier, game.kthGetCarrierCode());
		assertFalse(game.isRNTSVersion());
		// The non-Google stores report no extension file.
		assertFalse(game.availableExtensionFile());
		assertEquals(game.getUUID(), ASEXConfigure.UUID());
	}
}
