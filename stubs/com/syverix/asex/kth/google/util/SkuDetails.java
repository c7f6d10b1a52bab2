// Stand-in for the billing helper's product details: its id and its price as the store shows it.
package com.syverix.asex.kth.google.util;

public class SkuDetails {
	private final String mSku;
	private final String mPrice;

	public SkuDetails(String sku, String price) {
		mSku = sku;
		mPrice = price;
	}

	public String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}
}
