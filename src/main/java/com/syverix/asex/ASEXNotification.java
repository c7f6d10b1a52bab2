/*
 * Shows a message as a custom-layout toast on Unity's current activity, taking either a given
 * string or a string resource looked up by name. Each static helper builds a new instance and
 * shows it at once, and the forms without a duration use Toast.LENGTH_LONG.
 */
package com.syverix.asex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class ASEXNotification {

	private String m_message;
	private int m_position;
	private int m_duration;
	private Toast m_toast;
	static public void showNotification(String message, int pos) {
		new ASEXNotification(message, pos, Toast.LENGTH_LONG).show();
	}
	static public void showNotification(String message, int pos, int duration) {
		new ASEXNotification(message, pos, duration).show();
	}

	/**
	 * Before ASEXConfigure is initialised, the id is 0 and the message is empty rather than the
	 * call failing.
	 */
	static public void showNotificationWithId(String messageId, int pos) {
		int resId = ASEXConfigure.GetResId(messageId, "string");
		String message = ASEXConfigure.GetString(resId);
		showNotification(message, pos);
	}
	static public void showNotificationWithId(String messageId, int pos, int duration) {
		int resId = ASEXConfigure.GetResId(messageId, "string");
		String message = ASEXConfigure.GetString(resId);
		showNotification(message, pos, duration);
	}

	public ASEXNotification(String message, int pos, int duration) {
		m_message = message;
		m_position = pos;
		m_duration = duration;
	}
	
	protected View createView() {
		LayoutInflater inflater = (LayoutInflater)UnityPlayer.currentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the Toast takes the view.
		View view = inflater.inflate(ASEXConfigure.GetResId("com_syverix_wu_notification", "layout"), null);

		TextView messageText = (TextView)view.findViewById(ASEXConfigure.GetResId("id_message", "id"));
		messageText.setText(m_message);
		
		return view;
	}
	
	public void show() {
		m_toast = new Toast(UnityPlayer.currentActivity);
		// pos is a Gravity value, for example Gravity.TOP from the login dialog, applied with a
		// fixed 120-pixel vertical offset and no horizontal offset.
		m_toast.setGravity(m_position, 0, 120);
		m_toast.setDuration(m_duration);
		m_toast.setView(createView());
		
		m_toast.show();
	}
}
