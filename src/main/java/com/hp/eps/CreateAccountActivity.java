/*
 * Shows a create-account screen whose link text opens the account-creation page inside the app's
 * WebViewActivity.
 */
package com.hp.eps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hp.eps.constants.Constants;

public class CreateAccountActivity extends BaseActivity {

	public static final String CREATEACCOUNT_URL = "http://www.vendor.example/go/eprintandshare/createanaccount?";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the base layout set in BaseActivity.onCreate, so the header and body
		// helpers have no views to work on in this screen.
		setContentView(R.layout.createaccount_layout);
		TextView url = (TextView) findViewById(R.id.createaccount_createaccount);
		url.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getApplicationContext(),WebViewActivity.class);
				intent.putExtra(Constants.EXTRA_WEBURL, CREATEACCOUNT_URL);
				startActivity(intent);
			}
		});
	}
}
