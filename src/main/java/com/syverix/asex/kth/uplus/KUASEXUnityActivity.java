package com.syverix.asex.kth.uplus;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.feelingk.lguiab.LguIAPLib;
import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;
import com.syverix.asex.ASEXConfigure;
import com.syverix.asex.ASEXInstallation;
import com.syverix.asex.ASEXInterface;
import com.syverix.asex.ASEXPlugin;
import com.syverix.asex.kth.ASEXKTHHelper;
import com.tnkfactory.ad.TnkSession;
import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * 
 * class KUASEX 일반버전 (U+ 결제)
 *
 */
public class KUASEXUnityActivity extends LguIAPLib implements ASEXInterface{
	private UnityPlayer mUnityPlayer;
	
	private String APPLICATION_ID = "YOUR_APPLICATION_ID"; // 어플리케이션번호
	private String INTERNAL_PRODUCT_ID = null; 
	private String EXTERNAL_PRODUCT_ID = ""; // 결제요청 아아템ID
	private String BP_IP = null; 
	private String BP_PORT = "0"; 
	private boolean SERVER_TYPE = true; // 개발(true),상용(false)
	
	private IAPLibSetting mSetting = null;
	private boolean mPurchased = false;
	private boolean mProcessedCancel = false;
	
	@Override
    public boolean isRNTSVersion() {
        return false;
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
    public boolean isValidApplication() {
        return true;
    }
	
	@Override
    public boolean availableExtensionFile() {
        return false;
    }

	@Override
    public int kthGetCarrierCode() {
        return 4;
    }
	
	@Override
    public void kthShowPolicyDialog() {
	    ASEXKTHHelper.showPolicyDialog(this);
    }
	
	@Override
	public void openWebBrowser(String url) {
		ASEXPlugin.openWebBrowser(url);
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
	
	// Kakao Related
	@Override
	public boolean isAvailableKakao() {
	    return ASEXPlugin.isAvailableKakao(this);
	}
	
	@Override
	public boolean recommendToKakaoFriends() {
	    return ASEXPlugin.recommendToKakaoFriends(this);
	}
	
	// Social Related
	@Override
	public void openLoginDialog() {
		ASEXPlugin.openLoginDialog();
	}
	
	@Override
	public void openSignupDialog() {
		ASEXPlugin.openSignupDialog();
	}
	
	@Override 
	public void loginFailed(String reason) {
		ASEXPlugin.loginFailed(reason);
	}
	
	@Override 
	public void signupFailed(String reason) {
		ASEXPlugin.signupFailed(reason);
	}
	
	// In App Billing Related
	@Override
	public String getStoreTypeString() {
		return "UPLUS";
	}
	
	@Override
    public void initProducts(final String productIds) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                _initProducts(productIds);
            }
        });
    }
	
	@Override
	public String queryProductPrice(String productId) {
		return null;
	}
	
	@Override
	public boolean buyProduct(final String goodsId, final String productId, int price) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                _buyProduct(goodsId, productId);
            }
        });
		return true;
	}
	
	// Code
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		// ASEX
	    ASEXConfigure.InitASEXActivity(this);
	    ASEXKTHHelper.Initialize(this, ASEXInstallation.id(this), '\u0004');

		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		mUnityPlayer = new UnityPlayer(this);
		if(mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);
		
		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();

		initIAPLib(APPLICATION_ID, BP_IP, BP_PORT);
		
		TnkSession.prepareFeaturedAd(this, "");
	}

	@Override 
	protected void onDestroy() {
		super.onDestroy();
		mUnityPlayer.quit();
	}

	@Override protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		if(this.isFinishing())
			mUnityPlayer.quit();
	}

	@Override protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return mUnityPlayer.onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.onKeyDown(keyCode, event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.onKeyUp(keyCode, event);
	}

	// IAPLIB
    private LguIAPLib.OnClientListener mClientListener = new LguIAPLib.OnClientListener() {
	    // ASEX상품결제화면퍼스
        @Override
        public boolean lguIABonItemQueryComplete() {
            return true;
        }

        // ASEX상품결제성공
        @Override
        public void lguIABonItemPurchaseComplete() {
        	mPurchased = true;
	    	ASEXPlugin.onPurchaseSuccess(INTERNAL_PRODUCT_ID, EXTERNAL_PRODUCT_ID);
	    	
	    	// 구매요청완료 / 카운트 차감
	    	lguIABsendItemUse(EXTERNAL_PRODUCT_ID, APPLICATION_ID);
        }

        // ASEX에러발생
        @Override
        public void lguIABonError(int resultCode, int status) {
        	
            // 에러발생시 다이얼로그 클릭과 동일하게 처리
        	if( resultCode > 0) lguIABonDlgClick();
        }

        // ASEX상품 전체 쿼리후 전체결과를 주기위한부분
        @Override
        public void lguIABonWholeQuery(List<ProductItemInfo> productList) {
        }

        // ASEX아이템별 보유량 쿼리 콜백 가능한 갯수
        @Override
        public void lguIABonItemUseQuery(UseItemInfo useItem) {
            // 구매아이템의보유갯수
        	if(useItem.getCnt() != null && Integer.parseInt(useItem.getCnt()) > 0)
        		lguIABsendItemUse(useItem.getPid(), APPLICATION_ID);
        }

        // ASEX아이템별 결제정보 쿼리
        @Override
        public void lguIABonItemAuthInfo(ProductItemInfo productItem) {
            // 개별상품의 상품 상세 정보 
            
        }

        // ASEX상품결제시 취소하여 화면에서사라졌을경우
        @Override
        public void lguIABonDlgPurchaseCancel() {
        	ASEXPlugin.onPurchaseCanceled();
        }

        // ASEX결제실패후에러객체내용의한경우 
        @Override
        public void lguIABonDlgClick() {
        	if ( !mPurchased && !mProcessedCancel ) {
        		ASEXPlugin.onPurchaseCanceled();
        		mProcessedCancel = true;
        	}
        }
    };
	
	// IAPLIB Initialize
    public void initIAPLib(String applicationId, String bpIP, String bpPort) {
		mSetting = new IAPLibSetting(this, applicationId, bpIP, bpPort, SERVER_TYPE, mClientListener);
		LguIAPLibInit(mSetting);
    }
    
    public void _initProducts(String productIds)
    {
    	ASEXPlugin.onCompletedInitProducts(true);
    }
    
    public boolean _buyProduct(String goodsId, String productId)
    {
    	mPurchased = false;
    	mProcessedCancel = false;
    	INTERNAL_PRODUCT_ID = goodsId;  
	    EXTERNAL_PRODUCT_ID = productId;
	    
    	lguIABpopPurchaseDlg(this, APPLICATION_ID, EXTERNAL_PRODUCT_ID, null, null, mSetting);
    	return true;
    }
}
