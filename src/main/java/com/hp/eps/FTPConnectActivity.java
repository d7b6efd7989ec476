/*
 * Shows a connect screen whose button opens a repository-creation page in WebViewActivity, with
 * the current user's id and session token built into the page address.
 */
package com.hp.eps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.UserInfoProvider;

public class FTPConnectActivity extends BaseActivity implements View.OnClickListener {
	private static final String CREATE_CR = "/repositories/createCR?sessionToken=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopLeftImage(R.drawable.hp_logo);
		setHeader(getString(R.string.connect));
		setBody(R.layout.ftp_connect_layout);
		findViewById(R.id.btn_connect).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The current user info is read twice, once for the id in the path and once for the
		// session id placed after CREATE_CR. The trailing "&" ends the query after the token.
		String URL = "https://h30510.www3.vendor.example/heleni/"+UserInfoProvider.getCurrentUserInfo(getApplicationContext()).mUserId
		+ CREATE_CR+ UserInfoProvider.getCurrentUserInfo(getApplicationContext()).mSessionId+"&";
		Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
		intent.putExtra(Constants.EXTRA_WEBURL, URL);
		startActivity(intent);
	}

}
