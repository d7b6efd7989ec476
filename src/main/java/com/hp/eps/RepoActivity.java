/*
 * Lists one folder level of an FTP repository and lets the user move down through it. onCreate
 * puts the repository name in the header and installs an empty list. showFTPChildrens then reads
 * the repository id and path from the launching intent and sends a children request behind a
 * loading dialog. onResponseSuccess stores the returned items and refills the adapter. Tapping a
 * folder starts a new instance of this activity for that folder with the same id. Tapping a file
 * opens print preview in the FTP flow.
 */
package com.hp.eps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.model.FTPItem;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.model.responsemodel.FTPChildListResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.FTPChildListAdapter;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.NetworkHandler;

import java.util.ArrayList;

public class RepoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = "RepoActivity";
	private ListView mFTPListView;
	private FTPChildListAdapter mFTPListAdapter;
	/**
	 * Filled only by onResponseSuccess. onItemClick reads item types from it by position, which
	 * relies on updateListView having put the same items into the adapter in the same order.
	 */
	private ArrayList<FTPItem> mFTPChildList;
	/**
	 * Set from the intent just before the request goes out and forwarded to every screen launched
	 * from here, so a whole browse shares one repository id; it is empty when the intent has none.
	 */
	private String mFtpId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String ftpName = "";
		if (intent != null && intent.hasExtra(Constants.EXTRA_FTPREPONAME)) {
			ftpName = intent.getStringExtra(Constants.EXTRA_FTPREPONAME);
		}
		setHeader(ftpName);
		mFTPListView = new ListView(this);
		// A zero hint is fully transparent, so the list's background shows through while it
		// scrolls instead of a solid cache color.
		mFTPListView.setCacheColorHint(0);
		mFTPListView.setOnItemClickListener(this);
		mFTPListAdapter = new FTPChildListAdapter(
				this.getApplicationContext(), R.layout.eventitem);
		mFTPListView.setAdapter(mFTPListAdapter);
		setBody(mFTPListView);
		showFTPChildrens();
	}

	private void showFTPChildrens() {
		Log.d(TAG, " calling showFTPChildrens");
		Intent intent = getIntent();
		String path = "";
		// The dialog stays up until onResponseSuccess dismisses it.
		DialogManager.getInstance(this).showLoadingDialog(
				getString(R.string.default_loading), true, true);
		if (intent != null && intent.hasExtra(Constants.EXTRA_FTPITEMPATH)) {
			path = intent.getStringExtra(Constants.EXTRA_FTPITEMPATH);
		}
		if (intent != null && intent.hasExtra(Constants.EXTRA_FTPID)) {
			mFtpId = intent.getStringExtra(Constants.EXTRA_FTPID);
		} else {
			mFtpId = "";
		}
		Request request = RequestProvider.getFTPChildrenRequest(this,
				mFtpId, path);
		RequestHandler.processRequest(request, isOpenInActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(TAG, "Item Clicked");
		if (NetworkHandler.isNetworkAvailable(RepoActivity.this)) {
			FTPItem ftpItemObj = mFTPChildList.get(position);
			// Only an exact match with the folder type descends a level; any other type value,
			// including different letter case, is sent to print preview.
			if (ftpItemObj.mFTPItemType.equals(Constants.FTPTYPE_FOLDER)) {
				Log.d(TAG, " path: " + ftpItemObj.mFTPItemPath);
				RelaunchRepoActivity(ftpItemObj);
			} else {
				Log.d(TAG, " To Generate Preview.");
				launchPrintPreviewScreen(mFTPListAdapter.getItem(position));
			}
		} else {
			DialogManager.getInstance(RepoActivity.this)
					.showNetworkErrorDialog(true, false);
		}
	}

	/**
	 * The child screen gets the tapped folder's path to list and its name as its header, while the
	 * repository id stays the same.
	 */
	private void RelaunchRepoActivity(FTPItem ftpItemObj) {
		Intent intent = new Intent(RepoActivity.this, RepoActivity.class);
		intent.putExtra(Constants.EXTRA_FTPID, mFtpId);
		intent.putExtra(Constants.EXTRA_FTPITEMPATH, ftpItemObj.mFTPItemPath);
		intent.putExtra(Constants.EXTRA_FTPREPONAME, ftpItemObj.mFTPItemName);
		startActivity(intent);
	}

	private void launchPrintPreviewScreen(FTPItem ftpItem) {
		Intent intent = new Intent(RepoActivity.this,
				PrintPreviewActivity.class);
		intent.putExtra(Constants.EXTRA_FLOWTYPE, Constants.FTP_FLOW);
		intent.putExtra(Constants.EXTRA_FTPID, mFtpId);
		intent.putExtra(Constants.EXTRA_FTPITEMPATH, ftpItem.mFTPItemPath);
		intent.putExtra(Constants.EXTRA_FTPREPONAME, ftpItem.mFTPItemName);
		startActivity(intent);
	}

	private void updateListView() {
		mFTPListAdapter.clear();
		for (FTPItem eventObj : mFTPChildList) {
			mFTPListAdapter.add(eventObj);
		}
		mFTPListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResponseSuccess(int requestType, BaseResponse response) {
		super.onResponseSuccess(requestType, response);
		DialogManager.getInstance(RepoActivity.this).dismissLoadingDialog();
		// The cast relies on the children request being the only one this activity issues, since
		// requestType is not checked here.
		mFTPChildList = ((FTPChildListResponse) response).mFTPChildList;
		updateListView();
	}
}
