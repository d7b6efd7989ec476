/*
 * Shows the about screen: the base layout gets a title and the about body, three tappable views
 * open web pages, and the installed package's version name is shown after a localized label.
 */
package com.hp.eps;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AboutActivity extends BaseActivity implements View.OnClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(getString(R.string.about));
		setBody(R.layout.about);
		// All three links share this activity as their listener, and onClick tells them apart by
		// view id.
		findViewById(R.id.eprintsharelink).setOnClickListener(this);
		findViewById(R.id.contactuslink).setOnClickListener(this);
		findViewById(R.id.privacylink).setOnClickListener(this);

		PackageInfo pInfo;
		try {
			/*
			 * Returns the version name of the installed package
			 */
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			((TextView) findViewById(R.id.version_code)).setText(getString(R.string.version)+" "+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// The intent names no target component, so the system picks whichever installed app can
		// view the parsed page address.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = null;
		switch(v.getId())
		{
		case R.id.eprintsharelink:
			data = Uri.parse("http://www.vendor.example/go/eprintandshare");
			break;
		case R.id.contactuslink:
			data = Uri.parse("http://www.vendor.example/go/eprintandshare/contact_us");
			break;
		case R.id.privacylink:
			data = Uri.parse("http://www8.vendor.example/us/en/privacy/ww-privacy.html");
			break;
		}
		intent.setData(data);
		startActivity(intent);
	}

}
