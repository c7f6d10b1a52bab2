// Stand-in for LG U+'s in-app purchase settings.
package com.feelingk.lguiab.vo;

import android.app.Activity;

import com.feelingk.lguiab.LguIAPLib;

public class IAPLibSetting {
	private final LguIAPLib.OnClientListener mClientListener;

	public IAPLibSetting(Activity activity, String applicationId, String bpIP, String bpPort, boolean devServer, LguIAPLib.OnClientListener clientListener) {
		mClientListener = clientListener;
	}

	public LguIAPLib.OnClientListener getClientListener() {
		return mClientListener;
	}
}
