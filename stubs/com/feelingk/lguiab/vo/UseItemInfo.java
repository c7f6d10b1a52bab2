// Stand-in for LG U+'s item-use record: an item and how many of it are left to use.
package com.feelingk.lguiab.vo;

public class UseItemInfo {
	private final String mPid;
	private final String mCnt;

	public UseItemInfo(String pid, String cnt) {
		mPid = pid;
		mCnt = cnt;
	}

	public String getPid() {
		return mPid;
	}

	public String getCnt() {
		return mCnt;
	}
}
