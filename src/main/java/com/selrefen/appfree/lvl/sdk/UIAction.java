/*
 * Holds the UI response chosen by a license check. Its type string selects how LicenseCheckTask
 * shows it, and each setter sets type along with the fields that type uses.
 */
package com.selrefen.appfree.lvl.sdk;

class UIAction {
	String type="";
	String toastMsg="";
	String dlgTitle="";
	String dlgMsg="";
	String olleh_market_url="";
	boolean isNeutral = false;	
	
	String market_p_id="";
	String market_n_id="";
		
	public UIAction() {		
	}
	//toast 
	public void setToast(String msg) { 
		this.type = "toast";
		this.toastMsg = msg;
	}
	//alert 
	public void setAlertDlg(String title, String msg) { 
		this.type = "alert";
		this.dlgTitle = title;
		this.dlgMsg = msg;
	}
	
	public void setNetworkErrorDlg() { 
		this.type = "networkerror";
	}	
	
	//common dialog
	public void setCommonDialog(String title,String msg,String type, boolean isNeutral) { 
		this.dlgTitle = title;
		this.dlgMsg = msg;
		this.type = type;
		this.isNeutral = isNeutral;
	}	
}
