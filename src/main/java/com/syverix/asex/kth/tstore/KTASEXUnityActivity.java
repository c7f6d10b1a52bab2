package com.syverix.asex.kth.tstore;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.syverix.asex.ASEXConfigure;
import com.syverix.asex.ASEXInstallation;
import com.syverix.asex.ASEXInterface;
import com.syverix.asex.ASEXPlugin;
import com.syverix.asex.kth.ASEXKTHHelper;
import com.tnkfactory.ad.TnkSession;
import com.unity3d.player.UnityPlayer;

public class KTASEXUnityActivity extends IAPActivity implements ASEXInterface
{
    /**
     * TStore를 사용하실 경우  Unity에서 추가된 Activity를 KTASEXUnityActivity로 변경해야 합니다.
     */
    
    private UnityPlayer mUnityPlayer;
    private String APPLICATION_ID   = "YOUR_TSTORE_APP_ID";
   
    private String EXTERNAL_PRODUCT_ID = "";
    private String INTERNAL_PRODUCT_ID = null;    
	private String BP_IP = null;
	private int BP_PORT  = 0;
	   
    private IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {
		// 결제 완료 후 처리
		@Override
		public void onItemPurchaseComplete() {
			//구매성공
			ASEXPlugin.onPurchaseSuccess(INTERNAL_PRODUCT_ID, EXTERNAL_PRODUCT_ID);
			sendItemUse(EXTERNAL_PRODUCT_ID);
		}

		// 쿼리 완료 후 처리
		@Override
		public Boolean onItemQueryComplete() {
			return true;
		}

		// 아이템 소진(소비성 아이템) 후 처리
		@Override
		public void onItemUseQuery(ItemUse value) {
			if (value.pCount > 0)
			{				
				sendItemUse(value.pId);
			}			
		}

		@Override
		public void onWholeQuery(ItemAuth[] itemList) {
		}

		@Override
		public void onItemAuthInfo(ItemAuthInfo itemAuths) {
		}

		@Override
		public void onDlgError() {
			ASEXPlugin.onPurchaseCanceled();			
		}
		@Override
		public void onDlgPurchaseCancel() {
			ASEXPlugin.onPurchaseCanceled();			
		}
		
		@Override
		public void onDlgAutoPurchaseInfoCancel() {
		}

		@Override
		public void onError(int actionFlag, int reason) {
			ASEXPlugin.onPurchaseCanceled();			
		}

		@Override
		public void onJoinDialogCancel() {
			ASEXPlugin.onPurchaseCanceled();			
		}		

		@Override
		public void onPurchaseDismiss() {
			ASEXPlugin.onPurchaseCanceled();			
		}

	};

    /**
     * ASEXInterface 구현부
     */
    public boolean isRNTSVersion()
    {
    	return false;
    }
    
    public String getUUID()
    {
    	return ASEXPlugin.getUUID(this);
    }
    
    public String getDevicePhoneNumber()
    {
    	return ASEXPlugin.getDevicePhoneNumber(this);
    }
    
    public String getDeviceModel()
    {
    	return ASEXPlugin.getDeviceModel(this);
    }
    
    public String getVersion()
    {
    	return ASEXPlugin.getVersion(this);
    }

    public boolean isValidApplication()
    {
    	return true;
    }
    
    public boolean availableExtensionFile()
    {
    	return false;
    }
    
    public int kthGetCarrierCode() {
    	
    	return 2;
    }
    
    public void kthShowPolicyDialog()
    {
        ASEXKTHHelper.showPolicyDialog(this);
    }
    
    public void openWebBrowser(String url)
    {
    	ASEXPlugin.openWebBrowser(url);
    }
    
    public void showProgressDialog()
    {
    	ASEXPlugin.showProgressDialog();
    }
    
    public void hideProgressDialog()
    {
    	ASEXPlugin.hideProgressDialog();
    }
    
    public void queryAvailableTnkAd()
    {
    	ASEXPlugin.queryAvailableTnkAd(this);
    }
    
    public void queryTnkAdvertiseCount()
    {
    	ASEXPlugin.queryTnkAdvertiseCount(this);
    }
    
    public void showTnKFeaturedAd()
    {
    	ASEXPlugin.showTnKFeaturedAd(this);
    }
    
    public boolean showTnkAdList()
    {
    	return ASEXPlugin.showTnKAdList(this);
    }
    
    public void requestWithdrawTnKPoints()
    {
    	ASEXPlugin.requestWithdrawTnKPoints(this);
    }
    
    public boolean isAvailableKakao()
    {
    	return ASEXPlugin.isAvailableKakao(this);
    }
    
    public boolean recommendToKakaoFriends()
    {
    	return ASEXPlugin.recommendToKakaoFriends(this);
    }
    
    public void openLoginDialog()
    {
    	ASEXPlugin.openLoginDialog();
    }
    
    public void openSignupDialog()
    {
    	ASEXPlugin.openSignupDialog();
    }

    public void loginFailed(String error)
    {
    	ASEXPlugin.loginFailed(error);
    }
    
    public void signupFailed(String error)
    {
    	ASEXPlugin.signupFailed(error);
    }
    
    public String getStoreTypeString()
    {
    	return "TSTORE";
    }
    
    public void initProducts(final String productIdsString)
    {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				_initProducts(productIdsString);
			}
		});
    	  	
    }
    
    public String queryProductPrice(String pid)
    {
    	return null;
    }
    
    public boolean buyProduct(final String pid, final String iapid, int price)
    {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				_buyProduct(pid, iapid);				
			}
		});
    	
    	return true;
    }

    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        ASEXConfigure.InitASEXActivity(this);
    	ASEXKTHHelper.Initialize(this, ASEXInstallation.id(this), '\u0002');

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mUnityPlayer = new UnityPlayer(this);
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        boolean trueColor8888 = false;
        mUnityPlayer.init(glesMode, trueColor8888);

        View playerView = mUnityPlayer.getView();
        setContentView(playerView);
        playerView.requestFocus();
        
        initAPLib(APPLICATION_ID, BP_IP, BP_PORT);
        
        TnkSession.prepareFeaturedAd(this, "");
    }
    
    protected void onDestroy ()
    {
        super.onDestroy();
        mUnityPlayer.quit();
    }

    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        if (isFinishing()) {
        	mUnityPlayer.quit();
        }
        
    }

    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
    {
        return mUnityPlayer.onKeyMultiple(keyCode, repeatCount, event);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	return mUnityPlayer.onKeyDown(keyCode, event);
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	return mUnityPlayer.onKeyUp(keyCode, event);
    }
    
    public void ShowToast(String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public void initAPLib(String appId, String bpIP, int bpPort)
	{
		IAPLibSetting iapSet = new IAPLibSetting();
		iapSet.AppID = appId;
		iapSet.BP_IP = bpIP;
		iapSet.BP_Port = bpPort;
		iapSet.ClientListener = mClientListener;
		
		try {
			IAPLibInit(iapSet);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void _initProducts(String productIdsString)
	{
		ASEXPlugin.onCompletedInitProducts(true);
	}
	
	public boolean _buyProduct(String pid, String iapid)
	{
		INTERNAL_PRODUCT_ID = pid;
		EXTERNAL_PRODUCT_ID = iapid;
		popPurchaseDlg(EXTERNAL_PRODUCT_ID, null, null, null);
		return true;
	}	
}
