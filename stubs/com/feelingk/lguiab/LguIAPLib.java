// Stand-in for LG U+'s in-app purchase library activity: there is no U+ store here. Every purchase
// dialog answers unpaid through lguIABonError, and item use is accepted.
package com.feelingk.lguiab;

import android.app.Activity;

import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.List;

public class LguIAPLib extends Activity {

	public interface OnClientListener {
		boolean lguIABonItemQueryComplete();

		void lguIABonItemPurchaseComplete();

		void lguIABonError(int resultCode, int status);

		void lguIABonWholeQuery(List<ProductItemInfo> productList);

		void lguIABonItemUseQuery(UseItemInfo useItem);

		void lguIABonItemAuthInfo(ProductItemInfo productItem);

		void lguIABonDlgPurchaseCancel();

		void lguIABonDlgClick();
	}

	/** The error code a purchase that the user cancelled answers with. */
	private static final int RESULT_USER_CANCEL = 1;

	public void LguIAPLibInit(IAPLibSetting setting) {
	}

	public void lguIABpopPurchaseDlg(Activity activity, String applicationId, String productId, String tid, String bpInfo, IAPLibSetting setting) {
		setting.getClientListener().lguIABonError(RESULT_USER_CANCEL, 0);
	}

	public void lguIABsendItemUse(String productId, String applicationId) {
	}
}
