// Stand-in for T store's item-use record: an item and how many of it are left to use.
package com.feelingk.iap.net;

public class ItemUse {
	public String pId;
	public int pCount;
}
