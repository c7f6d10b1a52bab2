// Stand-in for Naver's in-app payment activity: there is no Naver store here. Every payment
// request answers unpaid through onPaymentCanceled.
package com.nhn.android.appstore.iap.payment;

import android.app.Activity;

import com.nhn.android.appstore.iap.result.NIAPResult;

public abstract class NIAPActivity extends Activity {

	public void initialize(String appCode, String iapKey) {
	}

	public void requestPayment(String productCode, int price, String extra) {
		onPaymentCanceled(new NIAPResult("PAYMENT", "{\"code\":\"USER_CANCEL\",\"message\":\"Payment cancelled by the user.\"}"));
	}

	public abstract void onPaymentCompleted(NIAPResult payResult);

	public abstract void onReceivedProductInfos(NIAPResult getProductsInfoResult);

	public abstract void onReceivedPaymentSeq(NIAPResult payResult);

	public abstract void onReceivedReceipt(NIAPResult getReceiptResult);

	public abstract void onPaymentCanceled(NIAPResult payResult);

	public abstract void onError(NIAPResult resultObject);
}
