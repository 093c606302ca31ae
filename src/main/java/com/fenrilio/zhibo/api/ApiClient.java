package com.fenrilio.zhibo.api;

import android.os.Handler;
import android.os.Looper;

import com.fenrilio.zhibo.base.BaseEntity;
import com.fenrilio.zhibo.util.ErrorLogger;
import com.fenrilio.zhibo.util.JsonUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the app's server, sent off the main thread; the callback runs on the main thread.
 */
public class ApiClient {
	/** The server's base address: this machine by default; tests point it at their stand-in. */
	public static String baseUrl = "http://127.0.0.1:8080/";

	public static void reportPush(final String pushId, final int type, final ApiCallback<BaseEntity.Result> callback) {
		new Thread(() -> {
			BaseEntity.Result result = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "push/read").openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(("pushId=" + URLEncoder.encode(pushId, "UTF-8") + "&type=" + type).getBytes("UTF-8"));
				}
				try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
					result = JsonUtil.fromJson(BaseEntity.Result.class, in.readLine());
				}
			} catch (Exception e) {
				ErrorLogger.logError("reportPush failed: " + e);
			}
			final BaseEntity.Result response = result;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (response != null) {
					callback.onSuccess(response);
				}
				callback.onComplete();
			});
		}).start();
	}
}
