// Stand-in for Unity's player: the engine is not here. It keeps the activity the game runs in and
// logs each message the plug-in sends to a game script as "object.method(payload)" under tag Unity.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public static Activity currentActivity;

	private final Bundle mSettings = new Bundle();

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public static void UnitySendMessage(String gameObject, String method, String payload) {
		Log.d("Unity", gameObject + "." + method + "(" + payload + ")");
	}

	public Bundle getSettings() {
		return mSettings;
	}

	public View getView() {
		return this;
	}

	public void init(int glesMode, boolean trueColor8888) {
	}

	public void quit() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void configurationChanged(Configuration newConfig) {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}
}
