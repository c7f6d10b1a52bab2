package com.syverix.asex;

/**
 * Operations the shared ASEX code calls on a platform implementation. Each implementation decides
 * which store, ad and login services back them.
 */
public interface ASEXInterface {
	String getUUID();
	String getPackageName();
	String getVersion();
	String getDeviceModel();
	String getDevicePhoneNumber();
	
	// open web browser regardless platform
	void openWebBrowser(String url);
	
	// open tnk ad list regardless platform
	boolean showTnkAdList();

	boolean recommendToKakaoFriends();

	String queryProductPrice(String productId);
	/**
	 * appfreeSeq is passed alongside the store payload for the purchase.
	 */
	boolean buyProduct(String productId, String payload, int appfreeSeq);
	String getStoreTypeString();
	
	int kthGetCarrierCode();
	void kthShowPolicyDialog();

	void initProducts(String productIds);
	
	/** show tnk advertise list */
	public void showTnKFeaturedAd();	
	/** query tnk advertise */
	public void queryTnkAdvertiseCount();	
	/** request withdraw tnk points */ 
	public void requestWithdrawTnKPoints();	
	/** query AvailableTnkAd */
	public void queryAvailableTnkAd();
	

	boolean isValidApplication();	
	boolean isRNTSVersion();
	
	boolean availableExtensionFile();
	void openSignupDialog();
	void openLoginDialog();
	void loginFailed(String error);
	void signupFailed(String error);
	boolean isAvailableKakao();
	void showProgressDialog();
	void hideProgressDialog();
}
