/*
 * Runs each store activity under Robolectric and checks the billing messages it sends to Unity:
 * product setup, unpaid and paid purchases, and the error paths of each store's callbacks. The
 * tests reach store callbacks by reading listener fields through field() and calling them
 * directly. Each check clears ShadowLog first, so unityMessages() holds only what the current
 * activity sent.
 */
package com.syverix.asex;

import static com.syverix.asex.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.feelingk.iap.IAPLib;
import com.feelingk.lguiab.LguIAPLib;
import com.kt.olleh.inapp.OnInAppListener;
import com.nhn.android.appstore.iap.result.NIAPResult;
import com.syverix.asex.kth.google.KGASEXUnityActivity;
import com.syverix.asex.kth.google.util.IabHelper;
import com.syverix.asex.kth.google.util.IabResult;
import com.syverix.asex.kth.google.util.Purchase;
import com.syverix.asex.kth.naver.KNASEXUnityActivity;
import com.syverix.asex.kth.olleh.KOASEXUnityActivity;
import com.syverix.asex.kth.tstore.KTASEXUnityActivity;
import com.syverix.asex.kth.uplus.KUASEXUnityActivity;
import com.syverix.asex.rnts.google.RGASEXUnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/**
	 * The two activities whose billing listeners are IabHelper types; the test reads their fields
	 * as such.
	 */
	private static final List<Class<? extends Activity>> GOOGLE = Arrays.asList(KGASEXUnityActivity.class, RGASEXUnityActivity.class);
	/**
	 * The four other stores, whose product setup is checked only for its completion message.
	 */
	private static final List<Class<? extends Activity>> OTHERS = Arrays.asList(KNASEXUnityActivity.class, KOASEXUnityActivity.class,
			KTASEXUnityActivity.class, KUASEXUnityActivity.class);

	@Test
	public void initProductsKeepsTheStorePrices() {
		// Only gem_10 gets a price from IabHelper, so gem_50 is left without store details.
		IabHelper.addSkuDetails("gem_10", "W1,100");
		for (Class<? extends Activity> type : GOOGLE) {
			ShadowLog.clear();
			ASEXInterface game = (ASEXInterface) start(type);
			game.initProducts("gem_10,gem_50");
			// idle() runs the posted work so the completion message exists before it is checked.
			idle();
			assertEquals(Arrays.asList("ASEXPlugin.OnCompletedInitProducts(true)"), unityMessages());
			assertEquals("W1,100", game.queryProductPrice("gem_10"));
			// A product with no store details reads as an empty price, not null.
			assertEquals("", game.queryProductPrice("gem_50"));
		}
		for (Class<? extends Activity> type : OTHERS) {
			ShadowLog.clear();
			((ASEXInterface) start(type)).initProducts("gem_10");
			idle();
			assertEquals(Arrays.asList("ASEXPlugin.OnCompletedInitProducts(true)"), unityMessages());
		}
	}

	/**
	 * Clears the static product table by reflection to start from nothing: a null table gives a
	 * count of 0 and "" for any price, and a second AddProductInfo for the same id replaces the
	 * first price, W9,900 then W8,800.
	 */
	@Test
	public void productManagerRules() throws Exception {
		// As before any AddProductInfo: no product is counted.
		java.lang.reflect.Field table = ASEXProductManager.class.getDeclaredField("sProductTable");
		table.setAccessible(true);
		table.set(null, null);
		assertEquals(0, ASEXProductManager.GetProductsCount());
		assertEquals("", ASEXProductManager.getProductPrice("no_such_product"));
		ASEXProductManager.AddProductInfo("gem_100", "W9,900");
		ASEXProductManager.AddProductInfo("gem_100", "W8,800");
		assertEquals("W8,800", ASEXProductManager.getProductPrice("gem_100"));
	}

	@Test
	public void purchasesAnswerUnpaidThroughEachStore() {
		for (Class<? extends Activity> type : Arrays.asList(KGASEXUnityActivity.class, RGASEXUnityActivity.class, KNASEXUnityActivity.class,
				KOASEXUnityActivity.class, KTASEXUnityActivity.class, KUASEXUnityActivity.class)) {
			ShadowLog.clear();
			// buyProduct reports true for every store, and when no paid answer follows, Olleh
			// reports a failure with its cancel text while every other store reports
			// OnPurchaseCanceled.
			assertTrue(((ASEXInterface) start(type)).buyProduct("gem_10", "store_gem_10", 1100));
			idle();
			String expected = type == KOASEXUnityActivity.class ? "ASEXPlugin.OnPurchaseFailure(Purchase cancelled by the user.)"
					: "ASEXPlugin.OnPurchaseCanceled()";
			// The store's class name is the assertion message, so a failure names the store.
			assertEquals(type.getSimpleName(), Arrays.asList(expected), unityMessages());
		}
	}

	@Test
	public void aPaidAnswerFromTheStoreCallbackReportsSuccess() throws Exception {
		// The same success message is expected from all six stores, so each must keep the ids
		// given to buyProduct until its store answers.
		String success = "ASEXPlugin.OnPurchaseSuccess({\"internalProductId\":\"gem_10\", \"externalProductId\":\"store_gem_10\"})";
		for (Class<? extends Activity> type : GOOGLE) {
			Activity game = buy(type);
			IabHelper.OnIabPurchaseFinishedListener listener = field(game, "mPurchaseFinishedListener");
			// Result code 0 with a Purchase counts as paid.
			listener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase());
			assertEquals(Arrays.asList(success), unityMessages());
		}
		KNASEXUnityActivity naver = (KNASEXUnityActivity) buy(KNASEXUnityActivity.class);
		naver.onPaymentCompleted(new NIAPResult("PAYMENT", "{}"));
		assertEquals(Arrays.asList(success), unityMessages());

		OnInAppListener olleh = field(buy(KOASEXUnityActivity.class), "mInAPInformationListener");
		// Olleh's listener gets a transaction id, the store product id and the price as strings.
		olleh.OnResultPurchase("T1", "store_gem_10", "1100");
		assertEquals(Arrays.asList(success), unityMessages());

		IAPLib.OnClientListener tstore = field(buy(KTASEXUnityActivity.class), "mClientListener");
		tstore.onItemPurchaseComplete();
		assertEquals(Arrays.asList(success), unityMessages());

		LguIAPLib.OnClientListener uplus = field(buy(KUASEXUnityActivity.class), "mClientListener");
		uplus.lguIABonItemPurchaseComplete();
		assertEquals(Arrays.asList(success), unityMessages());
	}

	/** Buys gem_10 and forgets the unpaid answer, so a test can answer in the store's place. */
	private static Activity buy(Class<? extends Activity> type) {
		Activity game = start(type);
		((ASEXInterface) game).buyProduct("gem_10", "store_gem_10", 1100);
		idle();
		ShadowLog.clear();
		return game;
	}

	@Test
	public void googleBillingCallbacks() throws Exception {
		for (Class<? extends Activity> type : GOOGLE) {
			ShadowLog.clear();
			Activity game = start(type);
			IabHelper.OnIabPurchaseFinishedListener purchase = field(game, "mPurchaseFinishedListener");
			// Cancel code -1005 maps to OnPurchaseCanceled, while -1008 and -1002 both map to
			// SYSTEM_ERROR_IAP_FAILED.
			purchase.onIabPurchaseFinished(new IabResult(-1005, "cancelled"), null);
			purchase.onIabPurchaseFinished(new IabResult(-1008, "internal"), null);
			purchase.onIabPurchaseFinished(new IabResult(-1002, "bad response"), null);
			// Verification failure passes the result's own message through.
			purchase.onIabPurchaseFinished(new IabResult(-1003, "verification failed"), null);
			IabHelper.OnConsumeFinishedListener consume = field(game, "mConsumeFinishedListener");
			// For consume, an item-not-owned result is reported by its constant's name, -1005 as a
			// cancel and -1000 by its message.
			consume.onConsumeFinished(new Purchase(), new IabResult(IabHelper.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "not owned"));
			consume.onConsumeFinished(new Purchase(), new IabResult(-1005, "cancelled"));
			consume.onConsumeFinished(new Purchase(), new IabResult(-1000, "remote exception"));
			((ASEXInterface) game).initProducts("gem_10");
			idle();
			IabHelper.QueryInventoryFinishedListener query = field(game, "mQueryFinishedListener");
			// A query that finds billing unavailable sends OnCompletedInitProducts(false) after
			// the earlier true.
			query.onQueryInventoryFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "unavailable"), null);
			assertEquals(type.getSimpleName(), Arrays.asList("ASEXPlugin.OnPurchaseCanceled()",
					"ASEXPlugin.OnPurchaseFailure(SYSTEM_ERROR_IAP_FAILED)", "ASEXPlugin.OnPurchaseFailure(SYSTEM_ERROR_IAP_FAILED)",
					"ASEXPlugin.OnPurchaseFailure(verification failed)", "ASEXPlugin.OnPurchaseFailure(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED)",
					"ASEXPlugin.OnPurchaseCanceled()", "ASEXPlugin.OnPurchaseFailure(remote exception)",
					"ASEXPlugin.OnCompletedInitProducts(true)", "ASEXPlugin.OnCompletedInitProducts(false)"), unityMessages());
		}
	}

	@Test
	public void uplusReportsOneCancelAndNoneAfterACompletedPurchase() throws Exception {
		// Store callbacks arriving before any buyProduct must not report a cancel.
		KUASEXUnityActivity game = start(KUASEXUnityActivity.class);
		LguIAPLib.OnClientListener store = field(game, "mClientListener");
		store.lguIABonItemPurchaseComplete();
		store.lguIABonError(1, 0);
		store.lguIABonDlgClick();
		assertFalse(unityMessages().contains("ASEXPlugin.OnPurchaseCanceled()"));

		ShadowLog.clear();
		game.buyProduct("gem_10", "store_gem_10", 1100);
		idle();
		// After one purchase, two errors and a dialog click together give exactly one cancel.
		store.lguIABonError(1, 0);
		store.lguIABonError(0, 0);
		store.lguIABonDlgClick();
		assertEquals(Arrays.asList("ASEXPlugin.OnPurchaseCanceled()"), unityMessages());
	}

	@Test
	public void naverErrorTakesTheMessageFromTheResult() {
		KNASEXUnityActivity game = start(KNASEXUnityActivity.class);
		// A JSON result with a message field reports that message; a non-JSON result falls back to
		// a fixed generic error text.
		game.onError(new NIAPResult("PAYMENT", "{\"code\":\"NETWORK\",\"message\":\"network down\"}"));
		game.onError(new NIAPResult("PAYMENT", "gateway timeout"));
		assertEquals(Arrays.asList("ASEXPlugin.OnPurchaseFailure(network down)", "ASEXPlugin.OnPurchaseFailure(알수 없는 오류가 발생하였습니다.)"),
				unityMessages());
	}
}
