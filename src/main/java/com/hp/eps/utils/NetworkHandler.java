/*
 * Reports whether a mobile or Wi-Fi connection is up or being brought up, asking the platform
 * ConnectivityManager once per network type. The mobile and Wi-Fi checks are independent and can
 * be called alone, and the combined check is true when either one is.
 */
package com.hp.eps.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHandler {

	private static final String TAG = "NetworkHandler";

	/**
	 * Both checks always run, so the connectivity service is queried for Wi-Fi even when the
	 * mobile check has already returned true.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean status = false;

		if (isMobileNetworkAvailable(context)) {

			status = true;
		}

		if (isWifiNetworkAvailable(context)) {

			status = true;
		}
		Log.d(TAG, "Is Network Available = " + status);

		return status;
	}

	public static boolean isMobileNetworkAvailable(Context context) {
		boolean status = false;
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileNetwork = conn
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (mobileNetwork != null) {

			// A network still in the CONNECTING state counts as available, so callers can get true
			// before traffic can flow.
			if (mobileNetwork.isConnected()
					|| mobileNetwork.getState() == NetworkInfo.State.CONNECTING) {

				status = true;
			}

		}

		return status;
	}

	public static boolean isWifiNetworkAvailable(Context context) {
		boolean status = false;

		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetwork = conn
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (wifiNetwork != null) {

			if (wifiNetwork.isConnected()
					|| wifiNetwork.getState() == NetworkInfo.State.CONNECTING) {

				status = true;
			}

		}

		return status;
	}
}
