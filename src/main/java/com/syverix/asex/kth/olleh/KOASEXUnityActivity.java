package com.syverix.asex.kth.olleh;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;
import com.syverix.asex.ASEXConfigure;
import com.syverix.asex.ASEXInstallation;
import com.syverix.asex.ASEXInterface;
import com.syverix.asex.ASEXPlugin;
import com.syverix.asex.kth.ASEXKTHHelper;
import com.tnkfactory.ad.TnkSession;
import com.unity3d.player.UnityPlayer;

public class KOASEXUnityActivity extends KTInAppActivity implements ASEXInterface {

	//기본 유니티플레이어
	private UnityPlayer mUnityPlayer;
	//Store
	private String APPLICATION_ID = "YOUR_OLLEH_APP_ID";
	//현재 구매 진행중인 외부 및 내부 상품아이디
	private String EXTERNAL_PRODUCT_ID = "";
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
		return 3;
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
		return "OLLEH";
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
	public boolean buyProduct(final String itemAlias, final String productId, int productPrice) {
		//결재는 UI 스레드에서 진행한다.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_buyProduct(itemAlias, productId);
            }
		});
		return true;
	}
	//==========여기서부터 기본코딩 (초기화 및 콜백)==========
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//기본 구조체를 먼저 설정해준다.
		ASEXConfigure.InitASEXActivity(this);
		ASEXKTHHelper.Initialize(this, ASEXInstallation.id(this), '\u0003');
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mUnityPlayer = new UnityPlayer(this);
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);

        View playerView = mUnityPlayer.getView();
        setContentView(playerView);
        playerView.requestFocus();
		
        init(mInAPInformationListener);
        
	    TnkSession.prepareFeaturedAd(this, "");
    }
	@Override
    public void onDestroy ()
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
	//==========여기까지 기본코딩 (초기화 및 콜백)==========
	
	//KT 인앱 결제 콜백함수=========
	private OnInAppListener mInAPInformationListener = new OnInAppListener() {
		/**
		 * Receive Purchase Result Callback
		 */
		@Override
		public void OnResultPurchase(String transaction_id, String item_id, String amount) {
            ASEXPlugin.onPurchaseSuccess(INTERNAL_PRODUCT_ID, EXTERNAL_PRODUCT_ID);
		}

		@Override
		public void OnResultAPI(String command, Response response) {
			if(command.equalsIgnoreCase("approvedUseDi")){
				//인증번호요청 응답은 별도로 처리하지 않는다.
			}
		}

		@Override
		public void OnResultFileURL(final String result_code, final String result_message) {
		}

		@Override
		public void OnResultOLDAPI(String result_code, String result_message) {
		}

		@Override
		public void OnError(final String code, final String message) {
            ASEXPlugin.onPurchaseFailure(message);
		}
	};


    //application id set
    protected void setApplicationId(String APPLICATION_ID) {
        this.APPLICATION_ID = APPLICATION_ID;
    }
	//상품 목록은 별도 조회 없이 초기화 완료로 알린다.
	public void _initProducts(String productIds) {
		ASEXPlugin.onCompletedInitProducts(true);
	}
	
	public boolean _buyProduct(String itemAlias, String productId) {
		INTERNAL_PRODUCT_ID = itemAlias;
		EXTERNAL_PRODUCT_ID = productId;

		purchase(APPLICATION_ID, EXTERNAL_PRODUCT_ID);

		return true;
	}
}
