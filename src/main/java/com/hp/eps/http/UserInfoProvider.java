/*
 * Caches the logged-in user in a static field, loading the id, session token and name from the
 * default shared preferences on first use. getCurrentUserInfo loads only while the cache is empty,
 * so later preference changes take effect only when setCurrentUserInfo is called again.
 */
package com.hp.eps.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.hp.eps.BaseActivity;
import com.hp.eps.constants.Constants;
import com.hp.eps.model.UserInfo;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.Log;

public class UserInfoProvider {

	private static final String TAG = "UserInfoProvider";

	private static UserInfo mCurrentUser = null;
	
	
	public static void setCurrentUserInfo(Context context)
	{
		Log.d(TAG, "inside setCurrentUserInfo");
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
		String userId = prefs.getString(Constants.UUID, null);
		String sessionId = prefs.getString(Constants.SESSIONID, null);
		String userName = prefs.getString(Constants.USERNAME, null);
		Log.d(TAG, "savedUUID == null?" + (userId == null) + "savedSID == null?" + (sessionId == null));
		// All three values must be present. Otherwise the cache keeps its previous value and the
		// unauthorized dialog is shown, and this path requires context to be a BaseActivity.
		if(userId !=null && sessionId != null && userName != null)
		{
			mCurrentUser = new UserInfo();
			mCurrentUser.mSessionId = sessionId;
			mCurrentUser.mUserId = userId;
			mCurrentUser.mUserName = userName;
		}
		else
		{
			DialogManager.getInstance((BaseActivity)context).showUserUnAuthorizedDialog();
		}
	}
	/**
	 * Returns null when nothing is cached and no complete login is stored.
	 */
	public static UserInfo getCurrentUserInfo(Context context) {
		if(mCurrentUser == null)
		{
			setCurrentUserInfo(context);
		}
		return mCurrentUser;
	}
	
}
