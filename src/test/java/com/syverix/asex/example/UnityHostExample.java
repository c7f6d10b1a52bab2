package com.syverix.asex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.syverix.asex.ASEXInterface;
import com.syverix.asex.kth.olleh.appfree.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Plays Unity's part: starts the activity named by -Dactivity (default KGASEXUnityActivity) and
 * makes the calls a game's scripts make at its start, printing each answer and each message the
 * plug-in sends to Unity. With SplashActivity it starts the App Free splash, lets the licence check
 * finish and prints the dialog it shows. The default test run leaves it out; README.md starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	private static final String[] PACKAGES = { "kth.google", "rnts.google", "kth.naver", "kth.olleh", "kth.olleh.appfree", "kth.tstore", "kth.uplus" };

	private int reported = 0;

	@Test
	public void run() throws Exception {
		String name = System.getProperty("activity", "KGASEXUnityActivity");
		Activity activity = Robolectric.buildActivity(find(name)).setup().get();
		System.out.println("started " + activity.getClass().getName());
		report();
		if (activity instanceof SplashActivity) {
			for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				Thread.sleep(50);
				idle();
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog == null) {
				System.out.println("the licence check showed no dialog");
			} else {
				TextView message = dialog.findViewById(android.R.id.message);
				System.out.println("licence check dialog: [" + shadowOf(dialog).getTitle() + "] " + message.getText());
			}
			System.out.println("game started: " + (shadowOf(activity).getNextStartedActivity() != null));
			return;
		}
		ASEXInterface asex = (ASEXInterface) activity;
		System.out.println("getStoreTypeString() -> " + asex.getStoreTypeString());
		System.out.println("getUUID() -> " + asex.getUUID());
		asex.initProducts("gem_10,gem_50");
		System.out.println("initProducts(\"gem_10,gem_50\")");
		report();
		String price = asex.queryProductPrice("gem_10");
		System.out.println("queryProductPrice(\"gem_10\") -> " + (price == null ? "null" : "\"" + price + "\""));
		boolean bought = asex.buyProduct("gem_10", "gem_10", 1100);
		System.out.println("buyProduct(\"gem_10\", \"gem_10\", 1100) -> " + bought);
		report();
		asex.openLoginDialog();
		System.out.println("openLoginDialog()");
		report();
		Dialog login = ShadowDialog.getLatestDialog();
		System.out.println("login dialog showing: " + (login != null && login.isShowing()));
	}

	/** Runs what the UI thread has queued, then prints the messages Unity has received since last time. */
	private void report() {
		idle();
		List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
		for (; reported < messages.size(); reported++)
			System.out.println("  Unity received " + messages.get(reported).msg);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> find(String name) throws ClassNotFoundException {
		for (String store : PACKAGES) {
			try {
				return (Class<? extends Activity>) Class.forName("com.syverix.asex." + store + "." + name);
			} catch (ClassNotFoundException e) {
				// not in this store's package
			}
		}
		throw new ClassNotFoundException(name);
	}
}
