/*
 * Runs the license check on a worker thread, then on the UI thread reads the UIAction that the
 * checker holds in its action field. It shows that action as a toast, an alert, a network error
 * dialog or a common dialog.
 */
package com.selrefen.appfree.lvl.sdk;

import android.os.AsyncTask;
import android.widget.Toast;

/** 백그라운드에서 라이선스를 체크하고 결과에 따라 UI 처리를 한다. */
class LicenseCheckTask extends AsyncTask<Void, Void, Void> {
	private final LicenseChecker licenseChecker; 
	LicenseCheckTask(LicenseChecker checker) {
		licenseChecker = checker;
	}
	 /**
	  * onPostExecute runs only after this returns, so whatever checkLic leaves in
	  * licenseChecker.action decides the UI shown.
	  */
	 protected Void doInBackground(Void... params) {		
		 licenseChecker.checkLic();
     return null; 
 }		
	 
	 // 실제 결과 처리 
	 protected void onPostExecute(Void result1) {
		 // A null or empty type means the check asked for no UI, so nothing is shown.
		 if(licenseChecker.action.type == null || licenseChecker.action.type.equals("")) { 
			 //do nothing...
		 }
		 else { 
				if(licenseChecker.action.type.equals("toast")) {
					Toast.makeText(licenseChecker.mActivity, licenseChecker.action.toastMsg, Toast.LENGTH_LONG).show();
				}
				else if(licenseChecker.action.type.equals("alert")) { 
					licenseChecker.alertError(licenseChecker.action.dlgTitle, licenseChecker.action.dlgMsg);
				} 
				else if(licenseChecker.action.type.equals("networkerror")) { 					
					licenseChecker.dlgNETWORK_ERROR();
				}
				else {
					// Any other type string goes through as the dialog type, for example a type
					// set by setCommonDialog, together with its neutral-button flag.
					licenseChecker.dlgCOMMON(licenseChecker.action.dlgTitle,licenseChecker.action.dlgMsg,licenseChecker.action.type, licenseChecker.action.isNeutral);
				}
		 }
	 }
}
