// Stand-in for KT olleh's in-app purchase callbacks.
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
	void OnResultPurchase(String transactionId, String itemId, String amount);

	void OnResultAPI(String command, Response response);

	void OnResultFileURL(String resultCode, String resultMessage);

	void OnResultOLDAPI(String resultCode, String resultMessage);

	void OnError(String code, String message);
}
