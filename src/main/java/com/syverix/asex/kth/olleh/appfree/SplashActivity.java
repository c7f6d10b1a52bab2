/*
 * Shows a full-screen splash image matched to the screen's aspect ratio and rotation, then runs a
 * license check. Only a successful check moves on: after a one second delay on the main thread it
 * starts KOASEXFreeUnityActivity and finishes the splash. A failed check or a request error is
 * only logged, so the splash stays on screen.
 */
package com.syverix.asex.kth.olleh.appfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;

import com.selrefen.appfree.lvl.sdk.LicenseChecker;

public class SplashActivity extends Activity {

	LicenseChecker checker = null;
	Activity splashActivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 타이틀바를 없앤다.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Kept so the delayed runnable can finish this activity.
	    splashActivity= this;

	    Display display = getWindowManager().getDefaultDisplay();
	    // Ratios are the long side over the short one, in either orientation. For an 800x1280
	    // screen the ratio is 1.6, giving gaps of about 0.178, 0.067 and 0, so index 2 is chosen.
	    float[] ratios = {(float)16/9, (float)1280/768 , (float)16/10 , (float)16/9 };
	    float myDeviceRatio = (float)Math.max(display.getHeight(), display.getWidth())/Math.min(display.getHeight(), display.getWidth());
	    // Starting at the largest float means the first index tested always becomes the current
	    // best match.
	    float gap = Float.MAX_VALUE;
	    
	    // 단말 화면 비율에 가장 가까운 스플래시 이미지를 고른다.
	    int bg_drawable_id = getResources().getIdentifier("olleh_appfree_p_800_1280", "drawable", getPackageName());
	    for(int i = 0; i < 3; i++){
	    	// Strict less-than keeps the earlier index when two ratios are equally close.
	    	if(Math.abs(ratios[i] - myDeviceRatio) < gap){
	    		gap = Math.abs(ratios[i] - myDeviceRatio);
	    		// Rotation 0 or 180 picks the portrait images and any other rotation picks the
	    		// landscape images of the same index.
	    		if(display.getRotation() == Surface.ROTATION_0 || display.getRotation() == Surface.ROTATION_180){
	    			switch (i) {
		    			case 0:
		    				bg_drawable_id = getResources().getIdentifier("olleh_appfree_p_720_1280", "drawable", getPackageName());
		    				break;
		    			case 1:
		    				bg_drawable_id = getResources().getIdentifier("olleh_appfree_p_768_1280", "drawable", getPackageName());
		    				break;
		    			case 2:
		    				bg_drawable_id = getResources().getIdentifier("olleh_appfree_p_800_1280", "drawable", getPackageName());
		    				break;
		    			case 3:
		    				bg_drawable_id = getResources().getIdentifier("olleh_appfree_p_1080", "drawable", getPackageName());
		    				break;		    			
		    		}	    			
	    		}else{
	    			switch (i) {
	    			case 0:
	    				bg_drawable_id = getResources().getIdentifier("olleh_appfree_w_1280_720", "drawable", getPackageName());
	    				break;
	    			case 1:
	    				bg_drawable_id = getResources().getIdentifier("olleh_appfree_w_1280_768", "drawable", getPackageName());
	    				break;
	    			case 2:
	    				bg_drawable_id = getResources().getIdentifier("olleh_appfree_w_1280_800", "drawable", getPackageName());
	    				break;
	    			case 3:
	    				bg_drawable_id = getResources().getIdentifier("olleh_appfree_w_1080", "drawable", getPackageName());
	    				break;		    			
	    			}
	    		}
	    	}
	    }
	    View view = new View(this);
	    Log.d("raon","view pointer"+view);
	    // 배경이미지 배경설정
	    view.setBackgroundResource(bg_drawable_id);

	    // 화면에 띄운다.
	    setContentView(view);
		// The listener is set before check() so the result callbacks are in place when the request
		// finishes.
		checker = new LicenseChecker(SplashActivity.this);
		checker.setAppId("YOUR_APPFREE_APP_ID");
		checker.setLicenseCheckListener(new LicenseChecker.LicenseCheckListener() {
			@Override
			public void onRequestFinished(boolean ret) {
				if (ret == true) {
					// A main-looper handler makes the activity switch run on the UI thread,
					// whatever thread the listener is called on.
					Handler h = new Handler(Looper.getMainLooper());
					h.postDelayed(new Runnable() {
	
						@Override
						public void run() {
				        	Log.d("raon","main logic");        	
				        	Intent mainactivity = new Intent(SplashActivity.this,KOASEXFreeUnityActivity.class);
				        	// If the target activity is already in the task, the activities above
				        	// it are cleared.
				        	mainactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            startActivity(mainactivity);
				            splashActivity.finish();
						}
						
					}, 1000);
				}
				else
				{
					// No retry or exit happens here.
					Log.d("raon","license check fail");   
				}
							           
			}

			@Override
			public void onRequestError(Exception e) {
				// A request error is handled like a failure and is only logged.
				Log.d("raon","network error"+e.toString());
			}
		});
		checker.check();
		
	}

	

}
