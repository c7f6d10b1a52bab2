/*
 * Checks an app's license against a remote server and reports the outcome through
 * LicenseCheckListener. checkLic collects device identifiers, then passes through a registered
 * listener, a ready SIM and connectivity in that order; when offline it grants access only if the
 * last granted check, saved encrypted in shared preferences, is at most three days old. Online it
 * registers the device to get a token, then asks for the license with that token, copies the reply
 * into instance fields, and picks a toast or dialog from license_type, join_st and sale_yn. The
 * dialog builders here finish the activity and kill the process from every button and on cancel.
 */
package com.selrefen.appfree.lvl.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.selrefen.appfree.lvl.sdk.comm.ConnectionManager;
import com.selrefen.appfree.lvl.sdk.crypt.SimpleCrypto;
import com.selrefen.appfree.lvl.sdk.util.JSONObjectEx;
import com.selrefen.appfree.lvl.sdk.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseChecker implements ErrorCode, LicenseCode, CommonInfo,
		Constants {

	private final String TAG = getClass().getName();
	private String mAPPID = "";

	Activity mActivity;
	private LicenseCheckListener mListener;
	private String mToken = "";

	/**
	 * Fields from license_yn through sale_yn hold the last result_object values; they stay empty
	 * strings until an online check with a valid reply fills them, and dlgCOMMON later reads
	 * market_p_id and market_n_id from them.
	 */
	private String license_yn = "";
	private String license_type = "";
	private String join_st = "";
	private String url = "";

	private String sign_dd = "";
	private String own_yn = "";
	private String down_dd = "";
	private String trans_dc = "";
	private String trans_date = "";

	private String market_content_kd = "";
	private String market_n_id = "";
	private String market_p_type = "";
	private String market_adult_yn = "";
	private String market_p_id = "";

	private String remain_dc = "";
	private String sale_yn = "";

	/**
	 * Holds two entries, "lastdate" and "license_type", each stored through SimpleCrypto.encrypt.
	 */
	private SharedPreferences mPrefs;

	public interface LicenseCheckListener {
		public void onRequestFinished(boolean result);
		public void onRequestError(Exception e);
	}

	public LicenseChecker(Activity activity) {
		mActivity = activity;
		// Mode 0 is Context.MODE_PRIVATE, so the stored check date is kept in this app's own
		// preferences file.
		mPrefs = mActivity.getSharedPreferences("pref", 0);
	}

	public void setLicenseCheckListener(LicenseCheckListener l) {
		mListener = l;
	}

	public String getVersion() {
		return "DOC:1.3.4/BIN:1.3.6";
	}

	public void setAppId(String AppId) {
		mAPPID = AppId;
	}

	public String getRemainDate() {
		return remain_dc;
	}

	UIAction action = new UIAction();
	void checkLic() {
		try {
			String mu_phone_num = getPhoneNumber();
			String mu_phone_model = getPhoneModel();
			String mu_phone_mac = getMacAddress();
			String mu_phone_deviceid = getPhoneDevice();
			String mu_phone_build = getBuildVersion();
			getPhoneProduct();

			Log.i(TAG, "SDK Version:" + getVersion());

			// The gates run in a fixed order: a missing listener is reported before any SIM or
			// network check, and a SIM that is not ready stops the flow before the network is
			// touched.
			if (mListener == null) {
				setAlert("연동에러", "리스너를 등록하지 않았습니다. 가이드를 참조하여 리스너를 등록하세요.", false);
			} else if (!checkUSIM()) {
				setAlert("USIM 에러", "미등록 단말입니다. 단말 등록 후 이용해주세요.", false);
			} else if (!checkNetworkDisconnect()) {
				// checkNetworkDisconnect returns true when connected, so this branch is the
				// offline case; it grants access from the saved date alone, without contacting the
				// server.
				if (!check3Days()) {
					mListener.onRequestFinished(false);
					action.setNetworkErrorDlg();
				} else {
					mListener.onRequestFinished(true);
				}
			} else if (!sdk_regist_device(mu_phone_num, mu_phone_mac, mu_phone_deviceid,
						mu_phone_model, mu_phone_build)) { // 단말등록
				mListener.onRequestFinished(false);
			} else {
				// 라이센스 확인
				JSONObject jsonLicense = sdk_check_license(mToken, mAPPID, mu_phone_num);
				// Only a null reply or a "__FAILED__" result is rejected here; other non-OK
				// results have already raised a dialog inside sdk_check_license but still go on to
				// be parsed below.
				if (!checkValidReturn(jsonLicense)) {
					mListener.onRequestFinished(false);
				} else {
					// getJSONObject throws JSONException when "result_object" is absent, which
					// lands in the catch below and reaches the listener as onRequestError.
					JSONObjectEx result_object = new JSONObjectEx(
							jsonLicense.getJSONObject("result_object"));

					license_yn = result_object.get("license_yn");
					license_type = result_object.get("license_type");
					join_st = result_object.get("join_st");
					url = result_object.get("url");
					sign_dd = result_object.get("sign_dd");
					own_yn = result_object.get("own_yn");
					down_dd = result_object.get("down_dd");
					trans_dc = result_object.get("trans_dc");
					trans_date = result_object.get("trans_date");
					remain_dc = result_object.get("remain_dc");
					market_content_kd = result_object.get("market_content_kd");
					market_n_id = result_object.get("market_n_id");
					market_p_type = result_object.get("market_p_type");
					market_adult_yn = result_object.get("market_adult_yn");
					market_p_id = result_object.get("market_p_id");
					sale_yn = result_object.get("sale_yn");

					if (license_yn.equals("Y")) { // 권한 있음
						// Saving the timestamp only on a granted license makes it the start of the
						// three-day offline window used by check3Days.
						saveLastDate(getCurdate("yyyyMMddHHmmss"));
						// The launch report is sent only when join_st is "0"; its boolean result
						// is ignored, so a failed report does not change the grant.
						if (join_st.equals("0"))
							sdk_app_launch(mToken, mAPPID, mu_phone_num);
						// Owned copies of the three conditional types are rewritten to LIC002, so
						// the toast chain below shows the unconditional-use message for them.
						if (license_type.equals("LIC003") || license_type.equals("LIC004") ||
								license_type.equals("LIC005")) {
							own_yn = result_object.get("own_yn");
							if (own_yn.equals("Y")) // 소유 시 무조건 이용 가능
								license_type = "LIC002";
						}
						if (license_type.equals("LIC001")) {
							action.setToast("본 앱은 올레 앱프리 가입기간 동안 이용 가능합니다.");
						} else if (license_type.equals("LIC002")) {
							action.setToast("본 앱은 올레 앱프리 가입 여부와 상관 없이 이용 가능합니다.");
						} else if (license_type.equals("LIC003")) {
							action.setToast("본 앱은 앞으로 " + trans_dc
									+ "일 이상 올레 앱프리 이용시 영구적으로 이용 가능합니다.");
						} else if (license_type.equals("LIC004")) {
							action.setToast("본 앱은 앞으로 " + trans_dc
									+ "일 이상 올레 앱프리 사용 시 영구적으로 이용 가능합니다.");
						} else if (license_type.equals("LIC005")) {
							String sLastDate = convertDateFormat(trans_date);
							action.setToast("본 앱은 " + sLastDate + "일 이후부터 영구적으로 이용 가능합니다.");
						} else if (license_type.equals("LIC006")) {
							if (remain_dc.equals("0")) {
								action.setToast("아쉽지만 본 앱은 오늘까지만 이용 가능합니다.\n올레 앱프리 다른 앱을 이용해보세요~ ^^");
							} else {
								action.setToast("본 앱은 앞으로 " + remain_dc+"일 동안만 이용 가능합니다.");
							}
						} else if (license_type.equals("LIC007")) {
							String sLastDate = convertDateFormat(trans_date);
							action.setToast("본 앱은 " + sLastDate+ " 까지만 이용 가능합니다.");
						}
						mListener.onRequestFinished(true);
					} else { // 권한 없음
						mListener.onRequestFinished(false);
						// Denial cases are tested in order: no license type at all, then a
						// non-member on anything but LIC002, then a paused sale, then an ended
						// sale; a denial matching none of them shows no dialog.
						if (license_type.equals("")) { // 다운로드내역 없음
							setAlert(
									"다운로드 내역 없음",
									"해당 앱은 다운로드 받은 내역이 없어 실행 되지 않습니다.\n앱 삭제 후 올레 앱프리를 통해 다운로드 받아주세요.",
									false);
						} else if (!join_st.equals("1") && !license_type.equals("LIC002")) {
							action.setCommonDialog("회원 가입 안내",
									"올레 앱프리 가입자만 이용 가능한 서비스입니다!\n지금 바로 가입하셔서 최신 인기게임과 필수앱을 무제한으로 즐기세요 ^▽^",
									"unregistuser", true);
						} else if (sale_yn.equals("N")) { // 일시중지
							action.setCommonDialog("일지 중지 안내",
									"본 앱은 사정에 의해 서비스가 일시 중지 되었습니다. \n\n불편을 드려 죄송하며 빠른 시간 내에 \n이용이 가능하실 수 있도록 하겠습니다.",
									"sale pause", false);
						} else if (sale_yn.equals("E")) { // 서비스 종료
							action.setCommonDialog("서비스 종료 안내",
									"본 앱은 서비스 및 제공사의 사정에 의해 \n 더 이상 이용하실 수 없습니다.",
									"sale finish", true);
						}
					}

				}
			}
		} catch (Exception e) {
			// Any exception from the steps above, including JSON access and telephony calls, is
			// passed to onRequestError instead of onRequestFinished.
			e.printStackTrace();
			mListener.onRequestError(e);
		}
	}

	/**
	 * Shows the alert and, when a listener is registered, also reports flag as the finished
	 * result.
	 */
	private void setAlert(String title, String msg, boolean flag) {
		action.setAlertDlg(title, msg);
		if (mListener != null)
			mListener.onRequestFinished(flag);
	}

	/**
	 * Expects at least eight leading digits in yyyyMMdd order and rebuilds them as "yyyy년 MM월
	 * dd일"; shorter input throws StringIndexOutOfBoundsException.
	 */
	private String convertDateFormat(String date_src) {
		String date_dec = "";
		date_dec += date_src.substring(0,4) + "년 ";
		date_dec += date_src.substring(4,6) + "월 ";
		date_dec += date_src.substring(6,8) + "일";
		return date_dec;
	}

	/**
	 * Hands this checker to a LicenseCheckTask and calls its execute method.
	 */
	public void check() {
		new LicenseCheckTask(this).execute();
	}
	/**
	 * 단말 등록
	 */
	private boolean sdk_regist_device(String phone_num, String phone_mac,
			String phone_device, String phone_mu_model, String build_version) {

		boolean result = false;
		ConnectionManager cm = new ConnectionManager();

		JSONObject recvJson = cm.registDevice(phone_num, phone_mac,
				phone_device, phone_mu_model, build_version);

		try {
			// mToken is set only on SUC_OK; sdk_check_license and sdk_app_launch later send this
			// token, so registration has to succeed first.
			if (((String) recvJson.get("result")).equals(ConnectionManager.SUC_OK)) {
				mToken = (String) recvJson.get("result_value");
				result = true;
			} else if (((String) recvJson.get("result")).equals("__ETC_ERROR_OCCUR__")) {
				action.setAlertDlg(((String) recvJson.get("result")),"앱실행에 문제가 발생했습니다.\n앱을 다시 실행해주십시오.\n이용에 불편을 드려서 죄송합니다.");
				result = false;
			} else if (((String) recvJson.get("result")).equals(ConnectionManager.TIMEOUT)) {
				action.setAlertDlg(((String) recvJson.get("result")),"라이센스 서버 통신이 원할하지 않습니다. 다시 실행하여 주십시오.");
				result = false;
			} else {
				action.setAlertDlg(((String) recvJson.get("result")),((String) recvJson.get("message")));
				result = false;
			}
		} catch (JSONException e) {
			// A missing "result" or "message" key lands here and leaves result false.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 라이센스 확인
	 */
	private JSONObject sdk_check_license(String token, String app_id, String phone_num) {

		ConnectionManager cm = new ConnectionManager();

		// checkNetwokState adds a one-letter network type code to the license request.
		JSONObject recvJson = cm.checkLicense(token, app_id, checkNetwokState(), phone_num);

		try {
			if (!((String) recvJson.get("result")).equals(ConnectionManager.SUC_OK)) {
				action.setAlertDlg(((String) recvJson.get("result")),((String) recvJson.get("message")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The reply is returned whether or not it was OK; checkLic decides with checkValidReturn.
		return recvJson;
	}

	private boolean sdk_app_launch(String token, String app_id, String phone_num) {
		ConnectionManager cm = new ConnectionManager();

		JSONObject recvJson = cm.appLaunch(token, app_id, checkNetwokState(), phone_num);

		try {
			if (!((String) recvJson.get("result")).equals(ConnectionManager.SUC_OK)) {
				action.setAlertDlg(((String) recvJson.get("result")),((String) recvJson.get("message")));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// true is also returned when reading "result" throws JSONException, since only the non-OK
		// comparison returns false.
		return true;
	}

	/**
	 * type is only logged from each button; flag adds a neutral button that opens the store page
	 * for the current market_p_id and market_n_id.
	 */
	protected void dlgCOMMON(String title, String msg, final String type,
			boolean flag) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		dialog.setTitle(title);
		dialog.setMessage(msg);

		dialog.setPositiveButton("앱을 종료합니다.",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d(TAG, type);
						dialog.dismiss();
						mActivity.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});

		if(flag){
			dialog.setNeutralButton("올레마켓에서 구입하기",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.d(TAG, type);
					startOllehMarketActivity(market_p_id, market_n_id);
					dialog.dismiss();
					mActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}

		dialog.setNegativeButton("올레 앱프리 가입하기",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d(TAG, type);
						// getLaunchIntentForPackage returns null when that package has no launcher
						// activity installed, in which case the user sees a toast and a store page
						// instead.
						Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.selrefen.appfree");
						if (intent == null) {
							Toast.makeText(mActivity, "올레 앱프리 앱을 다운로드 받아주세요.\n인기게임과 필수앱이 준비되어 있습니다.", Toast.LENGTH_LONG).show();
							startOllehMarketActivity("81012D7B", "A002004");
						} else {
							mActivity.startActivity(intent);
						}
						dialog.dismiss();
						mActivity.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				mActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		dialog.show();
	}

	protected void dlgNETWORK_ERROR() {

		// setCancelable(false) means the back key cannot dismiss this dialog, so in practice only
		// the positive button ends it.
		new AlertDialog.Builder(mActivity)
				.setTitle("네트워크 연결 안내")
				.setMessage(
						"올레 앱프리 가입자 인증을 위해 네트워크 (WiFi/3G/LTE) 연결이 필요합니다.\n"
								+ "네트워크에 연결되어 있지 않아 앱을 종료합니다.\n연결 후, 다시 시도해주시기 바랍니다.")
				.setCancelable(false)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d(TAG, "dlgNETWORK_ERROR");
						dialog.dismiss();
						mActivity.finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						mActivity.finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).show();

	}

	protected void alertError(String result, String message) {

		// The title comes from getResultStringTitle, which falls back to the raw result code for
		// unknown values.
		new AlertDialog.Builder(mActivity).setTitle(getResultStringTitle(result)).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mActivity.moveTaskToBack(true);
						mActivity.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						mActivity.moveTaskToBack(true);
						mActivity.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).show();
	}

	private String getCurdate(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date currentTime = new Date();
		String sCurrentDate = formatter.format(currentTime);
		return sCurrentDate;
	}

	/**
	 * Fixed-width yyyyMMdd strings compare numerically in calendar order, so parsing both to long
	 * is enough; the expiry day itself still counts as valid because the test is strictly greater.
	 */
	private boolean isExpired(String expired_date) {
		boolean bret = false;

		String sCurrentDate = getCurdate("yyyyMMdd");

		long lExpriedDate = Long.parseLong(expired_date);
		long lCurrentDate = Long.parseLong(sCurrentDate);
		Log.d(TAG, "check():lExpriedDate" + lExpriedDate);
		Log.d(TAG, "check():lCurrentDate" + lCurrentDate);

		bret = (lCurrentDate > lExpriedDate) ? true : false;

		return bret;
	}

	/**
	 * Any parse failure, such as a missing or malformed saved date, leaves the result false, so
	 * offline access is refused.
	 */
	private boolean check3Days() {
		boolean bret = false;
		SimpleDateFormat formatter;
		try {
			formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			String sLastdate = getLastDate();
			String sCurrentDate = getCurdate("yyyyMMddHHmmss");

			Date dLastdate = formatter.parse(sLastdate);
			Date dCurdate = formatter.parse(sCurrentDate);

			// 마지막 인증 이후 경과 일수
			long diff = (dCurdate.getTime() - dLastdate.getTime()) / 86400000L;

			// Integer division truncates, so 3 days 23 hours gives diff 3 and passes, while 4 days
			// gives 4 and fails; a saved date later than the current clock gives a negative diff
			// and also passes.
			bret = (diff > 3)?false:true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bret;
	}

	/**
	 * Maps server result codes to Korean dialog titles; several codes share one title, and an
	 * unlisted code is returned unchanged.
	 */
	private String getResultStringTitle(String result) {
		String ret = result;
		if (result.equals("__ETC_ERROR_OCCUR__")) {
			ret = "에러:서버";
		} else if (result.equals("__FAILED__")) {
			ret = "에러:실패";
		} else if (result.equals("__INVALID_URL__")) {
			ret = "에러:잘못된 URL 요청";
		} else if (result.equals("INVALID_TOKEN") || result.equals("SERVER_CHECKING")
				|| result.equals("NOT_KT_USER") || result.equals("MODEL_NONE")) {
			ret = "에러:공통";
		} else if (result.equals("INVALID_LICENSE") || result.equals("UNABLE_LICENSE")
				|| result.equals("SALE_TERMINATED")) {
			ret = "다운로드 내역 없음";
		} else if (result.equals("EXIST_DEVICE_LICENSE")) {
			ret = "에러:기기등록";
		} else if (result.equals("NOT_EXIST_EXE_APPINFO")) {
			ret = "에러:앱실행";
		}

		return ret;
	}

	/**
	 * 전화 번호 가져오기
	 */
	private String getPhoneNumber() {
		TelephonyManager telephony = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNum = telephony.getLine1Number();
		return Util.extractKRPhoneNumber(phoneNum);
	}

	/**
	 * 단말기 정보 얻어오기
	 */
	private String getPhoneModel() {
		return Build.MODEL;
	}

	private String getPhoneDevice() {
		String mu_phone_deviceid = "";

		TelephonyManager telephony = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId reads the telephony device identifier and needs the phone state permission
		// on the host app.
		mu_phone_deviceid = telephony.getDeviceId();
		return mu_phone_deviceid;
	}

	private String getPhoneProduct() {
		return Build.PRODUCT;
	}

	private String getBuildVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * WIFI Mac 어드레스 가져오기
	 */
	private String getMacAddress() {
		String macAddress;
		WifiManager wifiManager = (WifiManager) mActivity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The MAC comes from the current Wi-Fi connection info.
		macAddress = wifiInfo.getMacAddress();
		return macAddress;
	}

	private String getLastDate() {
		String ret = "";

		try {
			// When no date has been saved, the default is an encrypted empty value, so decrypt
			// receives the same stored form either way; any crypto error leaves ret as an empty
			// string.
			String lastdate = mPrefs.getString("lastdate",
					SimpleCrypto.encrypt(""));

			// 복호화
			ret = SimpleCrypto.decrypt(lastdate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;

	}

	private void saveLastDate(String lastdate) {
		try {

			SharedPreferences.Editor editor = mPrefs.edit();

			editor.putString("lastdate", SimpleCrypto.encrypt(lastdate));
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getLicCode() {
		String ret = "";

		try {
			// Reads the stored "license_type" entry, with an encrypted empty value as default, and
			// passes it through SimpleCrypto.encrypt; exceptions yield an empty string.
			String lastdate = mPrefs.getString("license_type",
					SimpleCrypto.encrypt(""));

			ret = SimpleCrypto.encrypt(lastdate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;

	}

	private void saveLicCode(String license_type) {
		try {

			SharedPreferences.Editor editor = mPrefs.edit();

			editor.putString("license_type", SimpleCrypto.encrypt(license_type));
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String checkNetwokState() {
		// Priority is mobile "3", then WiMAX "4", then Wi-Fi "W"; "E" is returned when none is
		// connected, and WiMAX is null-checked because devices may lack that network type.
		String ret_str = "E";

		ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo lte_4g = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		boolean blte_4g = false;
		if (lte_4g != null)
			blte_4g = lte_4g.isConnected();

		if (mobile.isConnected())
			ret_str = "3";
		else if (blte_4g)
			ret_str = "4";
		else if (wifi.isConnected())
			ret_str = "W";

		return ret_str;
	}

	/**
	 * 네트워크 상태 체크
	 */
	private boolean checkNetworkDisconnect() {
		boolean bret = false;

		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network, as with airplane mode, leaves bret false just like an
		// available-but-unconnected one.
		if (activeNetwork != null) {
			if (activeNetwork.isAvailable()
					&& activeNetwork.isConnected()) {
				// connected to the internet
				bret = true;
			} else {
				Log.d(TAG, "Internet Connection Not Present");
				bret = false;
			}
		}

		return bret;
	}

	/**
	 * 유심 체크
	 */
	private boolean checkUSIM() {

		boolean bret = false;

		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		// Any state other than SIM_STATE_READY, such as absent, locked or unknown, counts as
		// unregistered.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			bret = true;
		} else {
			bret = false;
		}

		return bret;
	}

	private void startOllehMarketActivity(String p_id, String n_id) {
		// With a product id the id is parsed as a URI and sent with a store-specific MIME type
		// through startService; otherwise the store home opens with this package name as an extra,
		// and only that branch catches launch exceptions.
		if (p_id != null && p_id.length() > 0) {
			Intent intent = new Intent();
			Uri uri = Uri.parse(p_id);
			intent.setDataAndType(uri, "vnd.olleh.app.store/vnd.contents.introduce");
			mActivity.startService(intent);
		} else {
			try {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setType("vnd.kt.olleh.storefront/home.kt.olleh.storefront");
				intent.putExtra("PACKAGE_NAME", mActivity.getPackageName());
				mActivity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean checkValidReturn(JSONObject json) {
		boolean bret = false;
		if (json != null) {
			try {
				// A missing "result" key throws JSONException and leaves bret false, the same as a
				// null reply or "__FAILED__".
				if (!json.get("result").equals("__FAILED__"))
					bret = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return bret;

	}

}
