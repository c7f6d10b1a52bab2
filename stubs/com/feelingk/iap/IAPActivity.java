// Stand-in for T store's in-app purchase activity: there is no T store here. IAPLibInit keeps the
// settings, every purchase dialog answers unpaid through onDlgPurchaseCancel, and item use is
// accepted.
package com.feelingk.iap;

import android.app.Activity;

public class IAPActivity extends Activity {

	private IAPLibSetting mSetting;

	public void IAPLibInit(IAPLibSetting setting) {
		mSetting = setting;
	}

	public void popPurchaseDlg(String productId, String productName, String tid, String bpInfo) {
		mSetting.ClientListener.onDlgPurchaseCancel();
	}

	public void sendItemUse(String productId) {
	}
}
