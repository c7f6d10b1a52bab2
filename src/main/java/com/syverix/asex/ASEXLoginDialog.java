/*
 * Bottom-anchored login dialog that reports outcomes by message to the Unity object ASEXPlugin.
 * open creates a dialog only while the static field is empty. The login button validates both
 * fields, sends them as a JSON string to the Login method and closes. Close and cancel send
 * OnLoginCancelled, completion sends OnLoginCompleted, and signup swaps this dialog for the signup
 * dialog. The close, cancel, completion, signup and login paths all end in dismiss, which clears
 * the static field so open can create a new dialog.
 */
package com.syverix.asex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import org.json.JSONObject;

import com.unity3d.player.UnityPlayer;

public class ASEXLoginDialog extends Dialog implements View.OnClickListener {

	private EditText m_emailEdit;
	private EditText m_passwordEdit;

	private String m_email = "";
	private String m_password = "";
	
	private static ASEXLoginDialog s_instance = null;
	
	public static void open(Context context) {
		if (s_instance == null) {
			s_instance = new ASEXLoginDialog(context);
			s_instance.show();
		}
	}
	public static void close() {
		if (s_instance != null) {
			s_instance.dismiss();
			s_instance = null;
		}
	}
	
	public ASEXLoginDialog(Context context) {
		super(context, ASEXConfigure.GetResId("com_syverix_wu_transparent_dialog", "style"));
		initDialog();
	}

	private void initDialog() {
		// Setting the static field here also covers dialogs built through the public constructor
		// rather than through open.
		s_instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ASEXConfigure.GetResId("com_syverix_wu_login_dialog", "layout"));		
		getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(false);

		m_emailEdit = (EditText)findViewById(ASEXConfigure.GetResId("id_email", "id"));
		m_passwordEdit = (EditText)findViewById(ASEXConfigure.GetResId("id_password", "id"));
		
		// Reads the fields' initial text; onClickedLoginButton reads them again before use.
		m_email = m_emailEdit.getText().toString();
		m_password = m_passwordEdit.getText().toString();

		findViewById(ASEXConfigure.GetResId("id_close", "id")).setOnClickListener(this);
		findViewById(ASEXConfigure.GetResId("id_login", "id")).setOnClickListener(this);
		findViewById(ASEXConfigure.GetResId("id_signup", "id")).setOnClickListener(this);
		
		// Cancelling, for example with the back key, is treated like the close button, so Unity
		// still receives OnLoginCancelled.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onClickedClose();
				}
		});
	}
	
	@Override
	public void dismiss() {
		s_instance = null;
		super.dismiss();
	}

	private void onClickedClose() {
		UnityPlayer.UnitySendMessage("ASEXPlugin", "OnLoginCancelled", "");
		dismiss();
	}
	
	public void onLoginCompleted() {
		UnityPlayer.UnitySendMessage("ASEXPlugin", "OnLoginCompleted", "");
		dismiss();
	}

	private void onClickedSignup() {
		// Dismissing first frees the static field before the signup dialog opens on Unity's
		// current activity.
		dismiss();
		ASEXSignupDialog.open(UnityPlayer.currentActivity);
	}

	private void onClickedLoginButton() {
		// The button is disabled first to block repeated taps. It is re-enabled only on the
		// empty-field path, since the other path dismisses the dialog.
		findViewById(ASEXConfigure.GetResId("id_login", "id")).setEnabled(false);
		
		m_email = m_emailEdit.getText().toString();
		m_password = m_passwordEdit.getText().toString();
	
		if (m_email.length() == 0 || m_password.length() == 0) {
			ASEXNotification.showNotificationWithId("ASEX_EMPTY_FIELD", Gravity.TOP);
			findViewById(ASEXConfigure.GetResId("id_login", "id")).setEnabled(true);
			return;
		}
		
		m_emailEdit.setEnabled(false);
		m_passwordEdit.setEnabled(false);
		// JSONObject.quote escapes and wraps each value: email a"b and password pw give
		// {"email":"a\"b", "password":"pw"}.
		String param = String.format("{\"email\":%s, \"password\":%s}", JSONObject.quote(m_email), JSONObject.quote(m_password));
		UnityPlayer.UnitySendMessage("ASEXPlugin", "Login", param);
		dismiss();
	}

	public void onClick(View v) {
		if (v.getId() == ASEXConfigure.GetResId("id_close", "id")) {
			onClickedClose();
		}
		if (v.getId() == ASEXConfigure.GetResId("id_signup", "id")) {
			onClickedSignup();
		} else if (v.getId() == ASEXConfigure.GetResId("id_login", "id")){
			onClickedLoginButton();
		}
	}
}
