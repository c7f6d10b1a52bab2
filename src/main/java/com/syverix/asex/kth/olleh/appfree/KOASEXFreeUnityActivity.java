package com.syverix.asex.kth.olleh.appfree;

import android.os.Bundle;

import com.syverix.asex.kth.olleh.KOASEXUnityActivity;

/**
 * Unity activity for App Free builds; it must be registered in the Unity project's
 * AndroidManifest.xml.
 */
public class KOASEXFreeUnityActivity extends KOASEXUnityActivity {
    /**
     * App Free 사용시 본 Activity 를 Unity Project 의 AndroidManifest.xml 에 등록해야 합니다. 
     */
    
    private String APPLICATION_ID   = "YOUR_APPFREE_APP_ID";
    
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	// Passes the App Free application id to the parent after the base onCreate has run.
    	setApplicationId(APPLICATION_ID);
    }
}
