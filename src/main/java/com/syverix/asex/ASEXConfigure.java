/*
 * Static holder for the host Activity, its resources and an installation id, all set by
 * InitASEXActivity and read by the resource-lookup helpers. Until InitASEXActivity runs, GetResId
 * returns 0, GetString returns an empty string and UUID returns null.
 */
package com.syverix.asex;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;

public class ASEXConfigure {

	static private Activity s_instance;
	static private Resources s_resources;
	static private String s_uuid;
	
	static public String DEFAULT_URL = "http://game-server.example/wu/";
	
	static public void InitASEXActivity(Activity activity) {
		
		s_instance = activity;
		s_uuid = ASEXInstallation.id(activity);
		
		// RNTS 패키지는 별도의 서버 주소를 사용한다.
		if( activity.getPackageName().contains("rnts") ) 
			DEFAULT_URL = "http://partner-server.example/asex/";
		else
			DEFAULT_URL = "http://game-server.example/wu/";
		
		if (s_instance!=null) 
			s_resources = s_instance.getResources();

		// From Gingerbread on, permitAll lifts StrictMode limits for the calling thread, so
		// network calls made on that thread are not rejected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}
	
	static public String UUID() {
		return s_uuid;
	}
	
	public static int GetResId( String name, String defType) {
		if (s_instance==null || s_resources==null) {
			return 0;
		}
		
		return s_resources.getIdentifier(name, defType, s_instance.getPackageName());
	}

	public static String GetString(int stringId) {
		if (s_instance==null) {
			return "";
		}

		return s_instance.getString(stringId);
	}
	
	/**
	 * A name that is not found resolves to id 0; once an Activity is set, getString(0) then throws
	 * Resources.NotFoundException.
	 */
	public static String GetString(String name) {
		int strId = GetResId(name, "string");
		return GetString(strId);
	}
}
