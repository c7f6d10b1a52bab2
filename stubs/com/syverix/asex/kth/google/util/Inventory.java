// Stand-in for the billing helper's inventory: the SKU details a query found; it holds no purchases.
package com.syverix.asex.kth.google.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
