package com.syverix.asex.rnts.google;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syverix.asex.ASEXConfigure;
import com.syverix.asex.ASEXInstallation;
import com.syverix.asex.ASEXInterface;
import com.syverix.asex.ASEXPlugin;
import com.syverix.asex.ASEXProductManager;
import com.syverix.asex.kth.ASEXKTHHelper;
import com.syverix.asex.kth.google.util.IabHelper;
import com.syverix.asex.kth.google.util.IabResult;
import com.syverix.asex.kth.google.util.Inventory;
import com.syverix.asex.kth.google.util.Purchase;
import com.syverix.asex.kth.google.util.SkuDetails;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class RGASEXUnityActivity extends UnityPlayerActivity implements ASEXInterface{
	static final int RC_REQUEST = 10001;

	private IabHelper mHelper = null;
	private boolean mInitProductResult = false;
	private String EXTERNAL_PRODUCT_ID = null;
	private String INTERNAL_PRODUCT_ID = null;

	@Override 
	public boolean isRNTSVersion() {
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
    public boolean isValidApplication() {
        return _isValidApplication();
    }
	
	@Override
    public boolean availableExtensionFile() {
        return true;
    }
	
	@Override
    public int kthGetCarrierCode() {
        return 0;
    }
	
    @Override
    public void kthShowPolicyDialog() {
        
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
	public void queryAvailableTnkAd() {}
	
	@Override
	public void queryTnkAdvertiseCount() {}
	
	@Override
	public void showTnKFeaturedAd() {}
	
	@Override
	public boolean showTnkAdList() {
		return false;
	}
	
	@Override
	public void requestWithdrawTnKPoints() {}
	
	@Override
	public boolean isAvailableKakao() {
	    return false;
	}
	
	@Override
	public boolean recommendToKakaoFriends() {
	    return false;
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
		return "GOOGLE";
	}
	
	@Override
    public void initProducts(String productIds) {
	    _initProducts(productIds);
    }
	
	@Override 
	public String queryProductPrice(String productId) {
		return ASEXProductManager.getProductPrice(productId);
	}
	
	@Override 
	public boolean buyProduct(String goodsId, String productId, int price) {
		return _buyProduct(goodsId, productId);
	}

	// etc
	private boolean FindAbuseApplication()
	{
		String[] abuse_apps = {"cc.cz.madkite.freedom"};
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		if (am != null)
		{
			List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
	
			for(ActivityManager.RunningAppProcessInfo appProc : procInfos)
			{
				for(int i = 0 ; i < abuse_apps.length; ++i)
				{
					if(appProc.processName.equals(abuse_apps[i]))
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}

	// This code for Unity
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		ASEXConfigure.InitASEXActivity(this);
		ASEXKTHHelper.Initialize(this, ASEXInstallation.id(this), '\u0001');

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);
        
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d("Unity", "PROBLEM SETTING UP IN-APP BILLING: "+ result);
                }
            }
        });
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mHelper != null) 
		{
            mHelper.dispose();
            mHelper = null;
        }
	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	private IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = null;
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result) 
	    {
	    	// Failed
	    	if (!result.isSuccess()) 
	    	{
	    		// canceled
	    		if(-1005 == result.getResponse())
	    		{
	    			ASEXPlugin.onPurchaseCanceled();
	    			return;
	    		}
	    		
	    		// replace
	    		switch(result.getResponse())
	    		{
	    		case IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
	    			ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED");
	    			break;
	    		case IabHelper.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
	    			ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED");
	    			break;
	    		case IabHelper.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
	    			ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_DEVELOPER_ERROR");
	    			break;
	    		case IabHelper.BILLING_RESPONSE_RESULT_ERROR:
	    			ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_ERROR");
	    			break;
	    		case IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
	    			ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE");
	    			break;
	    		case IabHelper.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
	    			ASEXPlugin.onPurchaseFailure("BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE");
	    			break;
	    		default:
	    			ASEXPlugin.onPurchaseFailure(result.getMessage());
	    			break;
	    		}
	        }
	    }
	};
			
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
        	// Failed
        	if (result.isFailure()) 
        	{
        		if(-1005 == result.getResponse())
        		{
        			// Cancel
        			ASEXPlugin.onPurchaseCanceled();
        			return;
        		}
        		
        		// replace
        		if(-1008 == result.getResponse() || -1002 == result.getResponse())
        		{
        			ASEXPlugin.onPurchaseFailure("SYSTEM_ERROR_IAP_FAILED");
        			return;
        		}
        		
            	ASEXPlugin.onPurchaseFailure(result.getMessage());
            	return;
            }
        	
        	// Success
        	ASEXPlugin.onPurchaseSuccess(INTERNAL_PRODUCT_ID, EXTERNAL_PRODUCT_ID);
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }
	};
	ASEXKTHHelper.OnQueryResponseListener mBillingLogStartResponseListener = new ASEXKTHHelper.OnQueryResponseListener() {
        @Override
        public void onQueryResult(int result) {        	
           	if(1 == result){            		
           		mHelper.launchPurchaseFlow(RGASEXUnityActivity.this,
                                           EXTERNAL_PRODUCT_ID, RC_REQUEST,
    					                   mPurchaseFinishedListener, "");
           	} else {
           		ASEXPlugin.onPurchaseFailure(Integer.toString(result));
           	}        	
        }
    };
    
    private boolean _isValidApplication()
	{
		return !FindAbuseApplication();
	}
	
    public void _initProducts(final String productIds)
    {
    	if(mQueryFinishedListener != null && mInitProductResult)
    	{
    		ASEXPlugin.onCompletedInitProducts(mInitProductResult);
    		return;
    	}
    	
    	final String[] productArray = productIds.split(",");
    	
    	if(mQueryFinishedListener == null)
    	{
	        mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() 
	        {
	            public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
	            {
	                if (result.isFailure()) {
	                    // handle error here
	                	ASEXPlugin.onCompletedInitProducts(false);
	                	
	                	return;
	                }
	                
	               	for(int i=0; i<productArray.length; i++)
	            	{
	            		SkuDetails sku = inventory.getSkuDetails(productArray[i]);
	            		if(sku == null) continue;
	            		
	            		ASEXProductManager.AddProductInfo(sku.getSku(), sku.getPrice());
	            	}
	               	
	               	ASEXPlugin.onCompletedInitProducts(true);
	            }
	        };
    	}
    	
    	if(mQueryFinishedListener != null)
    	{
    		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                   	List<String> additionalSkuList = new ArrayList<String>();
                   
                   	for(int i=0; i<productArray.length; i++)
                   	{
                		Log.d("ASEX", "QUERY ITEM: " + productArray[i]);
                		additionalSkuList.add(productArray[i]);
                	}
                   
                   	mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
                }
            });
    	}
    }
	
	public boolean _buyProduct(String goodsId, String productId)
	{
		INTERNAL_PRODUCT_ID =  goodsId;
		EXTERNAL_PRODUCT_ID = productId;
		
		mHelper.launchPurchaseFlow(this, EXTERNAL_PRODUCT_ID, RC_REQUEST, mPurchaseFinishedListener, "");
		return true;
	}
	
	
}
