/*
 * Client for the license server, with three request methods and no state shared between calls
 * beyond the static URLs. Each method builds a fresh HTTP client with 30-second connect and read
 * timeouts and sends one request. It then parses the body into a JSONObject, gunzipping it first
 * when the response declares gzip. registDevice POSTs the device fields as JSON inside a form
 * field; appLaunch and checkLicense GET a URL whose path segments carry the token, app id, network
 * and ctn. Any exception is caught and turned into an object with result and message error keys,
 * while a response without a body yields null.
 */
package com.selrefen.appfree.lvl.sdk.comm;

import com.selrefen.appfree.lvl.sdk.CommonInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppFree Server와 데이터를 주고 받기 위한 Client class 
 */
public class ConnectionManager implements CommonInfo{
	/**
	 * The three endpoint URLs append to this base. The check and launch paths end in a slash so
	 * that path segments can follow.
	 */
	final static String dev_base_path = "https://license-server.example/appfree_license/service";	
	final static String dev_url_regist_device =  dev_base_path+"/device/regist";
	final static String dev_url_license_check  = dev_base_path+"/license/check/";
	final static String dev_url_app_launch  = dev_base_path+"/apps/execute/";
	String TAG = "ConnectionManager"; 
	public ConnectionManager() {

	}
	
	public static String SUC_OK = "__SUC_OK__";
	public static String TIMEOUT = "__TIMEOUT__";
	
	/**
	 * 장치 등록
	 */
	public JSONObject registDevice(String ctn, String mac_address, String device_id, String model_name, String os_name) { 
		String path = dev_url_regist_device;
		JSONObject jo = new JSONObject();
		
		JSONObject jo_result = null; 
		try {
			// JSONObject.put with a null value removes the key rather than storing it, so null
			// arguments are simply absent from the payload.
			jo.put("ctn", ctn);
			jo.put("mac_address", mac_address);
			jo.put("device_id", device_id);
			jo.put("model_name", model_name);
			jo.put("os_name", os_name);
			
			HttpClient httpClient = HttpConnectionUtil.getNewHttpClient();

			HttpParams httpParameters = httpClient.getParams();
			// This local int shadows the static String TIMEOUT; 30000 ms applies both to
			// connecting and to each socket read.
			final int TIMEOUT = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);				
			HttpPost httpPostRequest = new HttpPost(path);			

			httpPostRequest.setHeader("Accept", "application/json");
	        httpPostRequest.setHeader("Content-type", "application/json");
			// Advertising gzip means the reply may come compressed, which the Content-Encoding
			// check below handles.
			httpPostRequest.setHeader("Accept-Encoding", "gzip");	
			
			// The JSON travels as the single form field data, so the body reads data= followed by
			// the URL-encoded JSON text.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);	
	        nameValuePairs.add(new BasicNameValuePair("data", jo.toString())); 
	      
	        httpPostRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
	        long start = System.currentTimeMillis();
			HttpResponse response = httpClient.execute(httpPostRequest);		
			HttpEntity entity = response.getEntity();
			if (entity != null) {			
				InputStream instream = entity.getContent();
				Header cEncoding = response.getFirstHeader("Content-Encoding");
				// Only an explicit gzip encoding, compared case-insensitively, wraps the stream;
				// any other or absent encoding is read as plain text.
				if(cEncoding != null) {       			
	    			if (cEncoding.getValue().equalsIgnoreCase("gzip")) {
	    				instream = new GZIPInputStream(instream);
	    			}
	    		}				
				
				String result = convertStreamToString(instream);
				instream.close();				
				// A body that is not a JSON object throws JSONException here, which the catch
				// below turns into the error object.
				jo_result = new JSONObject(result);
				return jo_result;	
			}
		}				
		catch(Exception e){
			e.printStackTrace();			
			jo_result = new JSONObject();
			try { 
				jo_result.put("result", "에러:서버");
				jo_result.put("message", "접속에러");	
			}
			catch(JSONException e1) { 
				e1.printStackTrace();
			}			
			return jo_result;
		}
		// Reached only when the response has no entity, so the caller receives null.
		return jo_result;
	}

	/***
	 * 앱 실행 
	 */
	public JSONObject appLaunch(String deviceToken, String app_id, String network, String ctn) { 
		
		// Arguments are concatenated unencoded: token T, app A, network N and ctn C give
		// .../apps/execute/T/A/N/C. A slash in a value adds a segment, and characters not allowed
		// in a URI make HttpGet throw, which the catch handles.
		String path = dev_url_app_launch+deviceToken+"/"+app_id+"/"+network+"/"+ctn;
		JSONObject jo_result = null; 
		try {
			HttpClient httpClient = HttpConnectionUtil.getNewHttpClient();

			HttpParams httpParameters = httpClient.getParams();
			final int TIMEOUT = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);				
			HttpGet httpGetRequest = new HttpGet(path);						
			long start = System.currentTimeMillis();
			HttpResponse response = httpClient.execute(httpGetRequest);		
			HttpEntity entity = response.getEntity();
			if (entity != null) {			
				InputStream instream = entity.getContent();
				Header cEncoding = response.getFirstHeader("Content-Encoding");
				if(cEncoding != null) {       			
	    			if (cEncoding.getValue().equalsIgnoreCase("gzip")) {
	    				instream = new GZIPInputStream(instream);
	    			}
	    		}				
				
				String result = convertStreamToString(instream);
				instream.close();				
				jo_result = new JSONObject(result);
				return jo_result;	
			}
		}				 		
		catch(Exception e){
			e.printStackTrace();			
			jo_result = new JSONObject();
			try { 
				jo_result.put("result", "에러:서버");
				jo_result.put("message", "접속에러");	
			}
			catch(JSONException e1) { 
				e1.printStackTrace();
			}
			return jo_result;
		}		
		return jo_result;
	}

	/**
	 * 라이선스 체크 
	 */	 
	public JSONObject checkLicense(String deviceToken, String app_id, String network, String ctn) { 		
		
		// Same path layout as appLaunch, but under /license/check/.
		String path = dev_url_license_check+deviceToken+"/"+app_id+"/"+network+"/"+ctn;
		JSONObject jo_result = null; 
		try {
			HttpClient httpClient = HttpConnectionUtil.getNewHttpClient();

			HttpParams httpParameters = httpClient.getParams();
			final int TIMEOUT = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);				
			HttpGet httpGetRequest = new HttpGet(path);						
			long start = System.currentTimeMillis();
			HttpResponse response = httpClient.execute(httpGetRequest);		
			HttpEntity entity = response.getEntity();
			if (entity != null) {			
				InputStream instream = entity.getContent();
				Header cEncoding = response.getFirstHeader("Content-Encoding");
				if(cEncoding != null) {       			
	    			if (cEncoding.getValue().equalsIgnoreCase("gzip")) {
	    				instream = new GZIPInputStream(instream);
	    			}
	    		}				
								
				String result = convertStreamToString(instream);
				instream.close();		
				// Parse failures are caught here and replaced by the same error object the outer
				// catch builds, so a malformed body never escapes as an exception.
				try {
					jo_result = new JSONObject(result);
				}
				catch(Exception e) {
					e.printStackTrace();					
					jo_result = new JSONObject();
					jo_result.put("result", "에러:서버");
					jo_result.put("message", "접속에러");
				}					
			}			
		}						
			catch(Exception e){ 
				e.printStackTrace();					
				jo_result = new JSONObject();
				try {
				jo_result.put("result", "에러:서버");
				jo_result.put("message", "접속에러");		
				}
				catch(JSONException e1) { 
					e1.printStackTrace();
				}			
				return jo_result;
		}
		// Holds the parsed or error object, or null when the response had no entity.
		return jo_result;
	}

	/**
	 * Reads line by line in the platform default charset and appends a newline after every line,
	 * so a body "a\r\nb" becomes "a\nb\n". On an IOException it returns what was read so far, and
	 * the finally block closes the stream in every case.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
