/*
 * Turns raw server response strings into listener callbacks and optional long toasts, using one
 * static Context stored by the first newInstance call. onResolve parses the JSON "result" field
 * and routes to success, failed or error, while onResolveConnect starts a login when the message
 * contains "Found", counting attempts per URL and stopping at three. Toasts are shown only once a
 * context has been stored.
 */
package com.prinelia.kuaizhi.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResolveHelper {
	private static Context mContext;
	private static ResolveHelper instance;
	private static int reConnectCount = 0;
	/**
	 * Attempt counts per action URL, read and incremented by onResolveConnect.
	 */
	private static HashMap<EKZClient.URL, Integer> reconnectHash = new HashMap<EKZClient.URL, Integer>();

	private ResolveHelper() {
	}

	public static ResolveHelper newInstance(Context context) {
		// Only the first call stores its context; later calls return the same instance and ignore
		// theirs.
		if (instance == null) {
			mContext = context;

			instance = new ResolveHelper();
		}
		return instance;
	}

	public static void e(String message) {
		Log.e("KuaiZhi", message);
	}

	public static String onSuccess(String message) {
		if (!TextUtils.isEmpty(message) && mContext != null) {
			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}
		return message;
	}

	public static String onFailed(String message) {
		if (!TextUtils.isEmpty(message) && mContext != null) {
			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}
		return message;
	}

	public static String onError(String message) {
		if (!TextUtils.isEmpty(message) && mContext != null) {
			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}
		return message;
	}

	/**
	 * Resets only the shared counter; onResolveConnect reloads it from reconnectHash before each
	 * check.
	 */
	public void initReConnectCount() {
		reConnectCount = 0;
	}

	public static void onResolve(String message,
			final OnResolveListener mListener) {
		onResolve(message, true, mListener);
	}

	/**
	 * 
	 * @param action_url
	 *            URL
	 * @param message
	 *            回调信息
	 * @param mListener
	 *            重连监听
	 */
	public static void onResolveConnect(final EKZClient.URL action_url,
			final String message, final OnConnectListener mListener) {
		if (mListener == null || TextUtils.isEmpty(message)) {
			if (mListener != null) {
				mListener.error(new NullPointerException().toString());
			}
			return;
		}
		if (message.contains("Found")) {
			// Example: stored counts 0, 1 and 2 pass and become 1, 2 and 3; a fourth call reads 3
			// and reports an error without logging in.
			if (reconnectHash.get(action_url) == null) {
				reConnectCount = 0;
			} else {
				reConnectCount = reconnectHash.get(action_url);
			}
			if (reConnectCount >= 3) {
				mListener.error("重新登陆超过三次.");
				return;
			} else {
				reConnectCount++;
				reconnectHash.put(action_url, reConnectCount);
			}
			LoginManager.getInstance(mContext).login(
					new LoginManager.LoginListener() {

						@Override
						public void success(String response) {
							mListener.connect();
						}

						@Override
						public void toLogin() {
							mListener.error("重新登陆失败");
						}
					});
		} else {
			mListener.error(message);
		}
	}

	public static void onResolve(String message, Boolean isShow,
			OnResolveListener mListener) {
		if (mListener == null || TextUtils.isEmpty(message)) {
			if (isShow) {
				onError("网络错误，请检查网络是否畅通");
			}
			if (mListener != null) {
				mListener.error(new NullPointerException().toString());
			}
			return;
		}
		try {
			JSONObject obj = new JSONObject(message);
			// Both -2 and 1 count as success, 2 passes the server message to failed, and any other
			// value goes to error. A missing "result" or "message" key throws JSONException and
			// lands in the catch.
			switch (obj.getInt("result")) {
			case -2:
				mListener.success(message);
				break;
			case 1:
				mListener.success(message);
				break;
			case 2:
				if (isShow) {
					onFailed(obj.getString("message"));
				}
				mListener.failed(obj.getString("message"));
				break;
			default:
				if (isShow) {
					onError("服务异常，快向工程师提交反馈吧");
				}
				mListener.error(obj.getString("message"));
				break;

			}
		} catch (JSONException e) {
			// unparsable response: restart the app from its launch activity
			Intent intent = mContext.getPackageManager()
					.getLaunchIntentForPackage(mContext.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			// The listener is still told of the error after the restart has been started.
			mListener.error(e.toString());
		}
	}

}
