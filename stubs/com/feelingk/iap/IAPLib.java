// Stand-in for T store's in-app purchase library: its client callbacks.
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {
	public interface OnClientListener {
		void onItemPurchaseComplete();

		Boolean onItemQueryComplete();

		void onItemUseQuery(ItemUse value);

		void onWholeQuery(ItemAuth[] itemList);

		void onItemAuthInfo(ItemAuthInfo itemAuths);

		void onDlgError();

		void onDlgPurchaseCancel();

		void onDlgAutoPurchaseInfoCancel();

		void onError(int actionFlag, int reason);

		void onJoinDialogCancel();

		void onPurchaseDismiss();
	}
}
