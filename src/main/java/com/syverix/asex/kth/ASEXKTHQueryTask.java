/*
 * Sends a form POST to the URL in the first argument on a background thread. The form carries a
 * game id and a request string that t_aesecb encrypts and base64 then encodes with its URL
 * alphabet. Back on the UI thread, the response body is trimmed, parsed as an integer and passed
 * to the listener given to setResponseListener. A missing response, a read failure or a
 * non-numeric body is reported as -1 instead.
 */
package com.syverix.asex.kth;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ASEXKTHQueryTask extends AsyncTask<String, Void, HttpResponse> {

	private ASEXKTHHelper.OnQueryResponseListener mResponseListener = null;

	public ASEXKTHQueryTask() {
		super();
	}

	public void setResponseListener(ASEXKTHHelper.OnQueryResponseListener listener) {
		mResponseListener = listener;
	}

	@Override
	protected HttpResponse doInBackground(String... parms) {

		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(parms[0]);

		List<NameValuePair> vps = new ArrayList<NameValuePair>();
		vps.add(new BasicNameValuePair("GAMEID", parms[1]));
		vps.add(new BasicNameValuePair("REQUEST", base64.encode_url(t_aesecb.encrypt(parms[2], parms[3]))));

		// If UTF-8 encoding throws, ent stays null and that null is still set on the post.
		UrlEncodedFormEntity ent = null;

		try {
			ent = new UrlEncodedFormEntity(vps, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			Log.d("Exception", e.toString());
		}

		post.setEntity(ent);

		// Protocol and I/O failures leave response null, which onPostExecute reports as -1.
		HttpResponse response = null;

		try {
			response = client.execute(post);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return response;
	}

	@Override
	protected void onPostExecute(HttpResponse result) {

		try {
			HttpEntity entity = (result != null) ? result.getEntity() : null;

			if (entity != null) {

				String resultString = EntityUtils.toString(entity);

				if (mResponseListener != null) {
					Log.d("ASEX", "KTH QUERY RESULT: " + resultString);

					// A body of " 42\n" is reported as 42; returning here skips the -1 fallback
					// below.
					mResponseListener.onQueryResult(Integer.parseInt(resultString.trim()));
				}

				return;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Reached when result or its entity is null, or when reading or parsing the body threw.
		if (null == mResponseListener)
			return;

		mResponseListener.onQueryResult(-1);
	}

}
