package com.syverix.asex.kth.naver;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;
import com.syverix.asex.ASEXConfigure;
import com.syverix.asex.ASEXInstallation;
import com.syverix.asex.ASEXInterface;
import com.syverix.asex.ASEXPlugin;
import com.syverix.asex.kth.ASEXKTHHelper;
import com.tnkfactory.ad.TnkSession;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class KNASEXUnityActivity extends NIAPActivity implements ASEXInterface {

	//기본 유니티플레이어
	private UnityPlayer mUnityPlayer;
	//Store
	private final String APP_CODE = "YOUR_NAVER_APP_CODE";// 네이버 결재 서비스에서 할당받은 상점의 ID
	private final String IAP_KEY = "YOUR_NAVER_IAP_KEY";// 네이버 결재 서비스에서 할당받은 개발자 KEY
	//현재 구매 진행중인 외부 및 내부 상품아이디
	private String EXTERNAL_PRODUCT_ID = null;
	private int EXTERNAL_PRODUCT_PRICE = 0;
	private String INTERNAL_PRODUCT_ID = null;
	
	@Override
	public boolean isRNTSVersion() {
		return false;
	}
	@Override
	public boolean isValidApplication() {
		return true;
	}
	@Override
	public String getUUID() {
		return ASEXPlugin.getUUID(this);
	}
	@Override
	public String getDevicePhoneNumber() {
		return ASEXPlugin.getDevicePhoneNumber(this);
	}
	@Override
	public String getDeviceModel() {
		return ASEXPlugin.getDeviceModel(this);
	}
	@Override
	public String getVersion() {
		return ASEXPlugin.getVersion(this);
	}
	@Override
	public boolean availableExtensionFile() {
		return false;
	}
	@Override
	public int kthGetCarrierCode() {
		return 5;
	}
	@Override
	public void kthShowPolicyDialog() {
		ASEXKTHHelper.showPolicyDialog(this);
	}
	@Override
	public void openWebBrowser(String href) {
		ASEXPlugin.openWebBrowser(href);
	}
	@Override
	public void showProgressDialog() {
		ASEXPlugin.showProgressDialog();
	}
	@Override
	public void hideProgressDialog() {
		ASEXPlugin.hideProgressDialog();
	}
	
	@Override
	public void queryAvailableTnkAd() {
		ASEXPlugin.queryAvailableTnkAd(this);
	}
	@Override
	public void queryTnkAdvertiseCount() {
		ASEXPlugin.queryTnkAdvertiseCount(this);
	}
	@Override
	public void showTnKFeaturedAd() {
		ASEXPlugin.showTnKFeaturedAd(this);
	}
	@Override
	public boolean showTnkAdList() {
		return ASEXPlugin.showTnKAdList(this);
	}
	@Override
	public void requestWithdrawTnKPoints() {
		ASEXPlugin.requestWithdrawTnKPoints(this);
	}
	@Override
	public boolean isAvailableKakao() {
		return ASEXPlugin.isAvailableKakao(this);
	}
	@Override
	public boolean recommendToKakaoFriends() {
		return ASEXPlugin.recommendToKakaoFriends(this);
	}
	@Override
	public void openLoginDialog() {
		ASEXPlugin.openLoginDialog();
	}
	@Override
	public void openSignupDialog() {
		ASEXPlugin.openSignupDialog(); 
	}
	@Override
	public void loginFailed(String error) {
		ASEXPlugin.loginFailed(error);
	}
	@Override
	public void signupFailed(String error) {
		ASEXPlugin.signupFailed(error);
	}

	@Override
	public String getStoreTypeString() {
		return "NAVER";
	}
	@Override
	public void initProducts(final String productIds) {
		//여기서 부터 초기화
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_initProducts(productIds);
            }
		});
	}
	@Override
	public String queryProductPrice(String productId) {
		return null;
	}

	@Override
	public boolean buyProduct( final String itemAlias, final String productId, final int productPrice) {
		//결재는 UI 스레드에서 진행한다.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_buyProduct(itemAlias, productId,productPrice);
            }
		});
		return true;
	}
	
	
	//기본함수==================================================
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//기본 구조체를 먼저 설정해준다.
		ASEXConfigure.InitASEXActivity(this);
		ASEXKTHHelper.Initialize(this, ASEXInstallation.id(this), '\u0005');
	    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

        mUnityPlayer = new UnityPlayer(this);
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);

        View playerView = mUnityPlayer.getView();
        setContentView(playerView);
        playerView.requestFocus();

        //NIAPActivity에서 비즈니스앱 초기화 시킨다.
        initialize(APP_CODE, IAP_KEY);
        
	    TnkSession.prepareFeaturedAd(this, "");
    }
	@Override
    protected void onDestroy ()
    {
        super.onDestroy();
        mUnityPlayer.quit();
    }
	@Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        if (this.isFinishing())
        	mUnityPlayer.quit ();
    }
	@Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }
	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    	mUnityPlayer.configurationChanged (newConfig);
    }
	@Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    	mUnityPlayer.windowFocusChanged (hasFocus);
    }
	@Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) { return mUnityPlayer.onKeyMultiple(keyCode, repeatCount, event); }
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.onKeyDown(keyCode, event); }
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.onKeyUp(keyCode, event); }

	//NIAPActivity호출 콜백함수=========
	@Override
	public void onPaymentCompleted(NIAPResult payResult) {
		ASEXPlugin.onPurchaseSuccess(INTERNAL_PRODUCT_ID, EXTERNAL_PRODUCT_ID);
	}
	//=========================================================
	@Override
	public void onReceivedProductInfos(NIAPResult getProductsInfoResult) {
	}
	//=========================================================
	@Override
	public void onReceivedPaymentSeq(NIAPResult payResult) {
	}
	//=========================================================
	@Override
	public void onReceivedReceipt(NIAPResult getReceiptResult) {
	}
	//=========================================================
	@Override
	public void onPaymentCanceled(NIAPResult payResult) {
		ASEXPlugin.onPurchaseCanceled();
	}
	//=========================================================
	@Override
	public void onError(NIAPResult resultObject) {
		resultObject.getRequestType();
		String message = "알수 없는 오류가 발생하였습니다.";
		try{
			//응답 JSON의 message를 오류 메시지로 사용한다.
			message = new JSONObject(resultObject.getResult()).getString("message");
		}
		catch(Exception e){
		}
		ASEXPlugin.onPurchaseFailure(message);
	}
	//=========================================================

	//상품 목록은 별도 조회 없이 초기화 완료로 알린다.
	public void _initProducts(String productIds) {
		ASEXPlugin.onCompletedInitProducts(true);
	}
	public boolean _buyProduct(String itemAlias, String productId, int productPrice) {
		INTERNAL_PRODUCT_ID = itemAlias;//내부상품아이디
		EXTERNAL_PRODUCT_ID = productId;//외부상품아이디
		EXTERNAL_PRODUCT_PRICE = productPrice;//상품 가격
		requestPayment(EXTERNAL_PRODUCT_ID, EXTERNAL_PRODUCT_PRICE, "ASEX");

		return true;
	}

	ASEXKTHHelper.OnQueryResponseListener mBillingLogStartResponseListener = new ASEXKTHHelper.OnQueryResponseListener() {
		@Override
		public void onQueryResult(int returnCode) {
			if(1 == returnCode){
				requestPayment(EXTERNAL_PRODUCT_ID, EXTERNAL_PRODUCT_PRICE, "ASEX");
			}
			else{
				ASEXPlugin.onPurchaseFailure(Integer.toString(returnCode));
			}
		}
	};
}
