package com.syverix.asex.kth.google;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syverix.asex.ASEXConfigure;
import com.syverix.asex.ASEXInstallation;
import com.syverix.asex.ASEXInterface;
import com.syverix.asex.ASEXPlugin;
import com.syverix.asex.ASEXProductManager;
import com.syverix.asex.kth.ASEXKTHHelper;
import com.syverix.asex.kth.google.util.IabHelper;
import com.syverix.asex.kth.google.util.IabResult;
import com.syverix.asex.kth.google.util.Inventory;
import com.syverix.asex.kth.google.util.Purchase;
import com.syverix.asex.kth.google.util.SkuDetails;
import com.tnkfactory.ad.TnkSession;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class KGASEXUnityActivity extends UnityPlayerActivity implements ASEXInterface {
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	private IabHelper mHelper = null;
	private boolean mInitProductResult = false;

	private String EXTERNAL_PRODUCT_ID = null;
	private String INTERNAL_PRODUCT_ID = null;

	private IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = null;

	// Callback for when a consumption is finished
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (!result.isSuccess()) {
				if (-1005 == result.getResponse()) {
					ASEXPlugin.onPurchaseCanceled();
				} else {
					switch (result.getResponse()) {
					case IabHelper.BILLING_RESPONSE_RESULT_ERROR:
						ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_ERROR");
						break;
					case IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
						ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE");
						break;
					case IabHelper.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
						ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_DEVELOPER_ERROR");
						break;
					case IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
						ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED");
						break;
					case IabHelper.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
						ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED");
						break;
					case IabHelper.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
						ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE");
						break;
					default:
						ASEXPlugin.onPurchaseFailure(result.getMessage());
						break;
					}
				}
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				if (-1005 == result.getResponse()) {
					ASEXPlugin.onPurchaseCanceled();
				} else if (-1008 == result.getResponse() || -1002 == result.getResponse()) {
					ASEXPlugin.onPurchaseFailure("SYSTEM_ERROR_IAP_FAILED");
				} else {
					ASEXPlugin.onPurchaseFailure(result.getMessage());
				}

			} else {
				ASEXPlugin.onPurchaseSuccess(INTERNAL_PRODUCT_ID, EXTERNAL_PRODUCT_ID);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	ASEXKTHHelper.OnQueryResponseListener mBillingLogStartResponseListener = new ASEXKTHHelper.OnQueryResponseListener() {

		@Override
		public void onQueryResult(int result) {
			if (1 == result) {
				mHelper.launchPurchaseFlow(KGASEXUnityActivity.this, EXTERNAL_PRODUCT_ID, RC_REQUEST, mPurchaseFinishedListener,
						"");
			} else {
				ASEXPlugin.onPurchaseFailure(Integer.toString(result));
			}
		}

	};

	@Override
	public boolean isRNTSVersion() {
		return false;
	}

	/* implements interface */
	@Override
	public String getUUID() {
		return ASEXPlugin.getUUID(this);
	}

	@Override
	public String getDevicePhoneNumber() {
		return ASEXPlugin.getDevicePhoneNumber(this);
	}

	@Override
	public String getDeviceModel() {
		return ASEXPlugin.getDeviceModel(this);
	}

	@Override
	public String getVersion() {
		return ASEXPlugin.getVersion(this);
	}

	@Override
	public boolean isValidApplication() {
		return _isValidApplication();
	}

	@Override
	public boolean availableExtensionFile() {
		return true;
	}

	@Override
	public int kthGetCarrierCode() {
		return 1;
	}

	@Override
	public void kthShowPolicyDialog() {
		ASEXKTHHelper.showPolicyDialog(this);
	}

	@Override
	public void openWebBrowser(String url) {
		ASEXPlugin.openWebBrowser(url);
	}

	@Override
	public void showProgressDialog() {
		ASEXPlugin.showProgressDialog();
	}

	@Override
	public void hideProgressDialog() {
		ASEXPlugin.hideProgressDialog();
	}

	@Override
	public void queryAvailableTnkAd() {
		ASEXPlugin.queryAvailableTnkAd(this);
	}

	@Override
	public void queryTnkAdvertiseCount() {
		ASEXPlugin.queryTnkAdvertiseCount(this);
	}

	@Override
	public void showTnKFeaturedAd() {
		ASEXPlugin.showTnKFeaturedAd(this);
	}

	@Override
	public boolean showTnkAdList() {
		return ASEXPlugin.showTnKAdList(this);
	}

	@Override
	public void requestWithdrawTnKPoints() {
		ASEXPlugin.requestWithdrawTnKPoints(this);
	}

	@Override
	public boolean isAvailableKakao() {
		return ASEXPlugin.isAvailableKakao(this);
	}

	@Override
	public boolean recommendToKakaoFriends() {
		return ASEXPlugin.recommendToKakaoFriends(this);
	}

	@Override
	public void openLoginDialog() {
		ASEXPlugin.openLoginDialog();
	}

	@Override
	public void openSignupDialog() {
		ASEXPlugin.openSignupDialog();
	}

	@Override
	public void loginFailed(String errorString) {
		ASEXPlugin.loginFailed(errorString);
	}

	@Override
	public void signupFailed(String errorString) {
		ASEXPlugin.signupFailed(errorString);
	}

	@Override
	public String getStoreTypeString() {
		return "GOOGLE";
	}

	@Override
	public void initProducts(String productList) {
		_initProducts(productList);
	}

	@Override
	public String queryProductPrice(String productId) {
		return ASEXProductManager.getProductPrice(productId);
	}

	@Override
	public boolean buyProduct(String internalProductId, String externalProductId, int purchasePromotionIndex) {
		return _buyProduct(internalProductId, externalProductId);
	}

	private boolean FindAbuseApplication() {
		final boolean IS_ABUSE = true;
		final boolean IS_NORMAL = false;

		String dstApps[] = {
				"cc.cz.madkite.freedom" };

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo process : processList) {
				for (int i = 0; i < dstApps.length; i++) {
					if (process.processName.equals(dstApps[i])) {
						return IS_ABUSE;
					}
				}
			}
		}

		return IS_NORMAL;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ASEXConfigure.InitASEXActivity(this);

		ASEXKTHHelper.Initialize(this, ASEXInstallation.id(this), '\u0001');

		String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2PQBMBU1ZwEcgMWgtHlSnaFkj1s7XWI+JJ5tfWaqCXlSO6OT+cyxDVEJndvZqQKUTnumcefOoKevbAof1r0Pq1lvOaeEPijDlYjNoanShRPxUDUwTtZK0uXrBqDe4Apn0QYSusJsfWUtaT/adZ7qrXt6f9J3/s2wB0Xj0XWuhmCbSTvQl4vba1fyK2hX3y0N6cMWcViMAi2VHbWzTmtPPPeUgPPAX+dOxu4zACHzOI4jxtFv8DuxDcFk2+poi14V9Vx2m9rHLODR3Tcf97RQ4i7d2KF3+HI3xKEeo/2fLkh7Ho9lbzd1IS+m1NBtmLF+3JYejsE3bkAoPFOsBmp78QIDAQAB";
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		
		mHelper.enableDebugLogging(false);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d("Unity", "PROBLEM SETTING UP IN-APP BILLING: " + result);
				}
			}
		});

		// Prepare the TnkSoft featured ad
		TnkSession.prepareFeaturedAd(this, "");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mHelper != null)
			mHelper.dispose();

		mHelper = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private boolean _isValidApplication() {
		boolean result = FindAbuseApplication();
		if (result)
			return false;

		return true;
	}

	public void _initProducts(final String productList) {
		if (null != mQueryFinishedListener && mInitProductResult) {
			ASEXPlugin.onCompletedInitProducts(mInitProductResult);
			return;
		}

		final String[] productArray = productList.split(",");

		// Create listener
		if (mQueryFinishedListener == null) {
			mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
					if (result.isFailure()) {
						ASEXPlugin.onCompletedInitProducts(false);
						return;
					}

					// register prices and consume purchases still owned
					for (int index = 0; index < productArray.length; ++index) {
						SkuDetails sd = inventory.getSkuDetails(productArray[index]);

						if (sd != null) {
							ASEXProductManager.AddProductInfo(sd.getSku(), sd.getPrice());

							Purchase purchase = inventory.getPurchase(productArray[index]);
							if (null != purchase) {
								mHelper.consumeAsync(purchase, mConsumeFinishedListener);
							}
						}
					}

					ASEXPlugin.onCompletedInitProducts(true);
				}
			};
		}

		if (mQueryFinishedListener != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					// Execute query
					List<String> moreSkus = new ArrayList<String>();

					for (int index = 0; index < productArray.length; ++index) {
						Log.d("ASEX", "QUERY ITEM: " + productArray[index]);
						moreSkus.add(productArray[index]);
					}

					mHelper.queryInventoryAsync(true, moreSkus, mQueryFinishedListener);
				}
			});
		}
	}

	public boolean _buyProduct(String internalProductId, String externalProductId) {

		INTERNAL_PRODUCT_ID = internalProductId;
		EXTERNAL_PRODUCT_ID = externalProductId;
		mHelper.launchPurchaseFlow(this, EXTERNAL_PRODUCT_ID, RC_REQUEST, mPurchaseFinishedListener, "");
		return true;
	}
}
