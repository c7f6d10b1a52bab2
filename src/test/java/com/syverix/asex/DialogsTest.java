/*
 * Drives the login, signup, policy and progress dialogs of the Google store activity and checks
 * what each shows, sends to Unity and leaves open. Views are found by resource name through
 * ASEXConfigure.GetResId, and every click is followed by idle() so posted work has run before the
 * asserts. The default locale is saved and restored because the policy tests change it to pick the
 * page language.
 */
package com.syverix.asex;

import static com.syverix.asex.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.EditText;

import com.syverix.asex.kth.google.KGASEXUnityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * A freshly started activity for each test, reached through ASEXInterface.
	 */
	private ASEXInterface asex;
	private Locale locale;

	@Before
	public void startGame() {
		// Saved before any test changes it, so close() can put it back.
		locale = Locale.getDefault();
		asex = start(KGASEXUnityActivity.class);
	}

	@After
	public void close() {
		// Closing dialogs keeps ShadowDialog's latest dialog from carrying into the next test.
		closeDialogs();
		Locale.setDefault(locale);
	}

	/**
	 * Gives null both when no dialog exists and when the latest one was dismissed, so tests can
	 * assert nothing is on screen.
	 */
	private static Dialog shown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static void type(Dialog dialog, String id, String text) {
		((EditText) dialog.findViewById(ASEXConfigure.GetResId(id, "id"))).setText(text);
	}

	private static void click(Dialog dialog, String id) {
		dialog.findViewById(ASEXConfigure.GetResId(id, "id")).performClick();
		// idle() lets click handlers that post to the main looper finish before the caller checks
		// anything.
		idle();
	}

	private static boolean enabled(Dialog dialog, String id) {
		return dialog.findViewById(ASEXConfigure.GetResId(id, "id")).isEnabled();
	}

	@Test
	public void loginSendsTheFieldsAndSignupOpensTheSignupDialog() {
		asex.openLoginDialog();
		idle();
		Dialog login = shown();
		// The login window is placed at the bottom of the screen.
		assertEquals(Gravity.BOTTOM, login.getWindow().getAttributes().gravity);
		type(login, "id_email", "kim@example.com");
		type(login, "id_password", "secret");
		click(login, "id_login");
		// The fields go out as JSON exactly as typed, and the dialog closes after sending.
		assertEquals("ASEXPlugin.Login({\"email\":\"kim@example.com\", \"password\":\"secret\"})", lastUnityMessage());
		assertFalse(login.isShowing());

		asex.openLoginDialog();
		idle();
		// The signup button swaps to the signup dialog, recognized by its confirm-password field.
		click(shown(), "id_signup");
		assertNotNull(shown().findViewById(ASEXConfigure.GetResId("id_confirm_password", "id")));
	}

	@Test
	public void loginFailedShowsTheReasonAndOpensLoginAgain() {
		asex.loginFailed("wrong password");
		idle();
		assertEquals("wrong password", latestToastText());
		assertNotNull(shown().findViewById(ASEXConfigure.GetResId("id_login", "id")));
	}

	@Test
	public void loginRules() {
		asex.openLoginDialog();
		idle();
		Dialog login = shown();
		type(login, "id_email", "kim@example.com");
		// With the password empty, only a toast appears: nothing is sent, and the dialog and its
		// button stay usable.
		click(login, "id_login");
		assertEquals(ASEXConfigure.GetString("ASEX_EMPTY_FIELD"), latestToastText());
		assertTrue(unityMessages().isEmpty());
		assertTrue(login.isShowing());
		assertTrue(enabled(login, "id_login"));

		// A quote and a backslash must be escaped in the JSON, so a"b becomes a\"b and c\d becomes
		// c\\d.
		type(login, "id_email", "a\"b");
		type(login, "id_password", "c\\d");
		click(login, "id_login");
		assertEquals("ASEXPlugin.Login({\"email\":\"a\\\"b\", \"password\":\"c\\\\d\"})", lastUnityMessage());

		asex.openLoginDialog();
		idle();
		// Close sends OnLoginCancelled and dismisses; the back key below does the same, giving two
		// cancels.
		click(shown(), "id_close");
		assertEquals("ASEXPlugin.OnLoginCancelled()", lastUnityMessage());
		assertNull(shown());

		asex.openLoginDialog();
		idle();
		shown().onBackPressed();
		idle();
		assertEquals(2, unityMessages().stream().filter(m -> m.equals("ASEXPlugin.OnLoginCancelled()")).count());
		assertNull(shown());
	}

	@Test
	public void signupSendsTheFieldsAndSignupFailedOpensItAgain() {
		asex.openSignupDialog();
		idle();
		Dialog signup = shown();
		type(signup, "id_email", "kim@example.com");
		type(signup, "id_name", "Kim");
		type(signup, "id_password", "secret");
		type(signup, "id_confirm_password", "secret");
		click(signup, "id_create");
		// The expected text has a space after "name":, so the exact format of the signup message
		// matters.
		assertEquals("ASEXPlugin.Signup({\"email\":\"kim@example.com\", \"name\": \"Kim\", \"password\":\"secret\"})", lastUnityMessage());
		assertFalse(signup.isShowing());

		asex.signupFailed("email taken");
		idle();
		assertEquals("email taken", latestToastText());
		assertNotNull(shown().findViewById(ASEXConfigure.GetResId("id_create", "id")));
	}

	@Test
	public void signupRules() {
		asex.openSignupDialog();
		idle();
		Dialog signup = shown();
		type(signup, "id_email", "a\"b\\c");
		type(signup, "id_name", "Kim");
		type(signup, "id_password", "secret");
		// An empty confirmation gives the empty-field toast before any password comparison.
		click(signup, "id_create");
		assertEquals(ASEXConfigure.GetString("ASEX_EMPTY_FIELD"), latestToastText());
		// "Secret" against "secret" fails, so the comparison is case-sensitive.
		type(signup, "id_confirm_password", "Secret");
		click(signup, "id_create");
		assertEquals(ASEXConfigure.GetString("ASEX_NOT_EQUAL_PASSWORD"), latestToastText());
		assertTrue(unityMessages().isEmpty());
		assertTrue(signup.isShowing());

		type(signup, "id_confirm_password", "secret");
		click(signup, "id_create");
		assertEquals("ASEXPlugin.Signup({\"email\":\"a\\\"b\\\\c\", \"name\": \"Kim\", \"password\":\"secret\"})", lastUnityMessage());

		asex.openSignupDialog();
		idle();
		click(shown(), "id_close");
		asex.openSignupDialog();
		idle();
		shown().onBackPressed();
		idle();
		// Index 0 holds the Signup message; close and back on signup both send OnLoginCancelled,
		// like login.
		assertEquals("ASEXPlugin.OnLoginCancelled()", unityMessages().get(1));
		assertEquals("ASEXPlugin.OnLoginCancelled()", unityMessages().get(2));
		assertNull(shown());
	}

	@Test
	public void policyConsentGoesThroughTheSmsDialog() {
		// An English locale selects the policy pages without the _kr suffix.
		Locale.setDefault(Locale.ENGLISH);
		asex.kthShowPolicyDialog();
		idle();
		Dialog policy = shown();
		WebView page = policy.findViewById(ASEXConfigure.GetResId("id_content_view", "id"));
		// Pages load from ASEXConfigure.DEFAULT_URL, and the privacy button swaps the page inside
		// the same WebView.
		assertEquals(ASEXConfigure.DEFAULT_URL + "policy/asex_terms.html", shadowOf(page).getLastLoadedUrl());
		click(policy, "id_privacy_policy");
		assertEquals(ASEXConfigure.DEFAULT_URL + "policy/asex_privacy.html", shadowOf(page).getLastLoadedUrl());
		click(policy, "id_terms_agree");
		click(policy, "id_privacy_agree");
		// Agreeing closes the policy dialog and opens a second one, whose agree sends Y and whose
		// cancel sends N.
		click(policy, "id_agree");
		assertFalse(policy.isShowing());
		click(shown(), "id_agree");
		assertEquals("ASEXPlugin.onKTHPolicyAgree(Y)", lastUnityMessage());

		asex.kthShowPolicyDialog();
		idle();
		policy = shown();
		click(policy, "id_terms_agree");
		click(policy, "id_privacy_agree");
		click(policy, "id_agree");
		click(shown(), "id_cancel");
		assertEquals("ASEXPlugin.onKTHPolicyAgree(N)", lastUnityMessage());

		asex.kthShowPolicyDialog();
		idle();
		// Cancel or back on the first dialog sends onKTHPolicyDisagree, at indexes 2 and 3 after
		// the earlier Y and N.
		click(shown(), "id_cancel");
		asex.kthShowPolicyDialog();
		idle();
		shown().onBackPressed();
		idle();
		assertEquals("ASEXPlugin.onKTHPolicyDisagree()", unityMessages().get(2));
		assertEquals("ASEXPlugin.onKTHPolicyDisagree()", unityMessages().get(3));
	}

	@Test
	public void policyRules() {
		// A Korean locale selects the _kr pages.
		Locale.setDefault(Locale.KOREA);
		asex.kthShowPolicyDialog();
		idle();
		Dialog policy = shown();
		WebView page = policy.findViewById(ASEXConfigure.GetResId("id_content_view", "id"));
		assertEquals(ASEXConfigure.DEFAULT_URL + "policy/asex_terms_kr.html", shadowOf(page).getLastLoadedUrl());
		click(policy, "id_privacy_policy");
		assertEquals(ASEXConfigure.DEFAULT_URL + "policy/asex_privacy_kr.html", shadowOf(page).getLastLoadedUrl());

		// Agree is enabled only while both boxes are checked; unchecking either disables it again.
		assertFalse(enabled(policy, "id_agree"));
		click(policy, "id_terms_agree");
		assertFalse(enabled(policy, "id_agree"));
		click(policy, "id_privacy_agree");
		assertTrue(enabled(policy, "id_agree"));
		click(policy, "id_terms_agree");
		assertFalse(enabled(policy, "id_agree"));

		click(policy, "id_terms_agree");
		click(policy, "id_agree");
		// Back on the second dialog answers N, as its cancel button does.
		shown().onBackPressed();
		idle();
		assertEquals("ASEXPlugin.onKTHPolicyAgree(N)", lastUnityMessage());
	}

	@Test
	public void oneProgressDialogAtATimeHiddenOnRequest() {
		// A second show replaces the first dialog; the back key does not dismiss it, and only
		// hideProgressDialog does.
		asex.showProgressDialog();
		idle();
		Dialog first = shown();
		asex.showProgressDialog();
		idle();
		Dialog second = shown();
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		second.onBackPressed();
		assertTrue(second.isShowing());
		asex.hideProgressDialog();
		idle();
		assertFalse(second.isShowing());
	}
}
