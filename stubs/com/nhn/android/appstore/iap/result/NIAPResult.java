// Stand-in for Naver's in-app payment result: the request it answers and the store's reply text.
package com.nhn.android.appstore.iap.result;

public class NIAPResult {
	private final String mRequestType;
	private final String mResult;

	public NIAPResult(String requestType, String result) {
		mRequestType = requestType;
		mResult = result;
	}

	public String getRequestType() {
		return mRequestType;
	}

	public String getResult() {
		return mResult;
	}
}
