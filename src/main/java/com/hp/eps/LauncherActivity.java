package com.hp.eps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.http.UserInfoProvider;
import com.hp.eps.model.FTP;
import com.hp.eps.model.LauncherIconItem;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.model.responsemodel.FTPListResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.FileOperationsTask;
import com.hp.eps.utils.IFileOperation;
import com.hp.eps.utils.LauncherIconAdapter;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.NetworkHandler;

import java.util.ArrayList;

/**
 * The Launcher Activity to list all the repositories along with icons for favorites, 
 * history, connect to folder, info and printer management.
 */
public class LauncherActivity extends BaseActivity implements AdapterView.OnItemClickListener,IFileOperation {
	private static final String TAG = "LauncherActivity";
	/**
	 * ABOUT and LOGOUT are positions in the drop-down items built in onRightHeaderButtonClicked,
	 * so their order there must match. LOGOUT also serves as the confirmation dialog type.
	 */
	private static final int ABOUT = 0;
	private static final int LOGOUT = 1;
	private static final int WELCOME_DIALOG = 11;
	private static final int FTP_LOADING_DIALOG = 12;
	private static final int DROP_DOWN_DIALOG = 10;
	private LauncherIconAdapter mLauncherAdapter;
	private GridView mLauncherGrid;
	/**
	 * When true, onResume resets the icons and reloads the repository list.
	 */
	private boolean mRefreshFlag;
	private ArrayList<FTP> mFTPList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(getString(R.string.hp_app_name));
		setTopLeftImage(R.drawable.hp_logo);
		setTopRightImageButton(R.drawable.header_drop_down_selector);
		setBody(R.layout.launcher);		
		mLauncherGrid = (GridView)  findViewById(R.id.grid);
		mLauncherAdapter = new LauncherIconAdapter(this, R.layout.launcher_item);
		// The grid starts without repository data until the FTP list response arrives.
		mLauncherAdapter.setData(null);
		mLauncherGrid.setAdapter(mLauncherAdapter);
		mLauncherGrid.setOnItemClickListener(this);
		// Right after a login the welcome dialog comes first. The repository list loads only once
		// its button is pressed (NEUTRAL_BUTTON in onDialogButtonClick).
		SharedPreferences isFavoriteEnabledSharedPrefrences = getSharedPreferences(
				Constants.NEW_LOGIN, Context.MODE_PRIVATE);
		boolean isNewLogin = isFavoriteEnabledSharedPrefrences.getBoolean(
				Constants.IS_NEW_LOGIN, false);
		if (isNewLogin) {
			String userName = PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getString(
					Constants.USERNAME, "");
			Log.d(TAG, "username = " + userName);
			DialogManager.getInstance(this).showAlertDialog(WELCOME_DIALOG, 
					new StringBuilder(getString(R.string.welcome)).append("  ").append(userName).toString(),
					getString(R.string.welcome_dialog_text), true, false);
			// The flag is cleared at once, so the welcome dialog appears once per login.
			updateNewLoginSharedPrefrence();
		} else {
			showCreatedRepositories();
		}
	}
	
	/**
	 * Launches the favorites screen
	 */
	private void launchFavoriteActivity() {
		Intent intent = new Intent(this, FavoriteActivity.class);
		startActivityForResult(intent, Constants.REQ_CODE_TO_LAUNCH_FAVORITE);
	}

	/**
	 * to set the new login user preferences to false
	 */
	private void updateNewLoginSharedPrefrence() {
		SharedPreferences loginPrefs = getSharedPreferences(
				Constants.NEW_LOGIN, MODE_PRIVATE);
		SharedPreferences.Editor loginPrefEditor = loginPrefs.edit();
		loginPrefEditor.putBoolean(Constants.IS_NEW_LOGIN,
				false);
		loginPrefEditor.commit();
	}

	/**
	 * to remove the shared preferences data after logout
	 */
	private void removeUserInfoFromSharedPrefernce() {
		Context context = getApplicationContext();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefEditor = prefs.edit();
		// Only these session and sort keys are removed; other default preferences stay.
		prefEditor.remove(Constants.UUID);
		prefEditor.remove(Constants.SESSIONID);
		prefEditor.remove(Constants.USERNAME);
		prefEditor.remove(Constants.SORT_PREFERENCE);
		prefEditor.commit();
	}
	
	/**
	 * To invoke FTP created repositories
	 */
	private void showCreatedRepositories() {
		Log.d(TAG, "inside showCreatedRepositories");
		// Cleared here; onPause decides again whether the next resume reloads.
		mRefreshFlag = false;
		// Cancelling this dialog closes the launcher with RESULT_CODE_FOR_EXIT (see onDialogCancel).
		DialogManager.getInstance(this).showLoadingDialog(FTP_LOADING_DIALOG, getString(R.string.default_loading), 
		true,false);
		Request request = RequestProvider.getFTPListRequest(this);
		RequestHandler.processRequest(request,isOpenInActivity());

	}
	/**
	 * Updates the repository icons in the launcher with proper repo names 
	 */
	private void updateView()	{
		mLauncherAdapter.setData(mFTPList);
	}

	/**
	 * Function to de-authenticate user.
	 */
	private void deleteSession() {
		Log.d(TAG, " calling deAuthenticateUser");
		if (!NetworkHandler.isNetworkAvailable(this)) {
			DialogManager.getInstance(this).showNetworkErrorDialog(true,false);
		} else {
			DialogManager.getInstance(this).showLoadingDialog(
					getString(R.string.default_loading), false, false);
			Request requestObject = RequestProvider
					.getDeAuthenticationRequest(this);
			RequestHandler.processRequest(requestObject,isOpenInActivity());
		}
	}
	
	/**
	 * FTP ID will be fetched by iterating the repo List
	 */
	private String getFTPID(String ftpName)	{
		String ftpID = null;
		// The first repository whose name matches wins. With no match the result is null, and it
		// is put into the ftpId extra as is.
		for (FTP currentFTP : mFTPList)	{
			if (currentFTP.mFTPName.equals(ftpName))	{
				ftpID = currentFTP.mFTPID;
				break;
			}
		}
		return ftpID;
	}

	/**
	 * Centralized function to launch RepoActivity
	 */
	private void launchRepoActivity(String repoName) {
		Intent ftpList = new Intent(LauncherActivity.this, RepoActivity.class);
		ftpList.putExtra(Constants.EXTRA_FTPREPONAME, repoName);
		ftpList.putExtra(Constants.EXTRA_FTPID, this.getFTPID(repoName));
		startActivityForResult(ftpList, Constants.REQ_CODE_TO_LAUNCH_REPO);
	}
	
	/**
	 * Centralized function to launch Printer Management Screen
	 */
	private void launchPrinterListScreen() {
		Intent printerlist = new Intent(LauncherActivity.this,PrinterListActivity.class);
		printerlist.putExtra(Constants.EXTRA_FLOWTYPE,Constants.PRINTER_MANAGEMENT_FLOW);
		startActivityForResult(printerlist, Constants.REQ_CODE_TO_lAUNCH_PRINTERLIST);
	}

	/**
	 * Centralized function to launch printed resource history activity.
	 */
	private void launchHistoryActivity() {
		mRefreshFlag = true;
		Intent intent = new Intent(this, HistoryActivity.class);
		startActivityForResult(intent, Constants.REQ_CODE_TO_LAUNCH_HISTORY);
	}

	/**
	 * Centralized function to launch InfoActivity.
	 */
	private void launchTipsActivity() {
		Intent intent = new Intent(this, InfoActivity.class);
		startActivityForResult(intent, Constants.REQ_CODE_TO_LAUNCH_TIPS);
	}

	/**
	 * Centralized function to launch AboutActivity.
	 */
	private void launchAboutActivity() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivityForResult(intent, Constants.REQ_CODE_TO_LAUNCH_ABOUT); 
	}

	/**
	 * Centralized function to launch FTPConnectActivity.
	 */
	private void launchFtpConnectActivity() {
		mRefreshFlag = true;
		Intent intent = new Intent(this, FTPConnectActivity.class);
		startActivity(intent); 
	}

	/**
	 * Function to show logout dialog
	 */
	private void logout() {
		String logoutConfirmationMessage =  new StringBuilder(getString(R.string.logoutConfirmation)).append("\n").append(getString(R.string.favorite_data_clear)).toString();
		DialogManager.getInstance(this).showConfirmationDialog(LOGOUT,
				getString(R.string.logout),
				logoutConfirmationMessage);
	}

	@Override	
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "inside LauncherActivity onResume");

		if(mRefreshFlag)	{
			mLauncherAdapter.resetIcons();
			showCreatedRepositories();
		}		
	}
	
	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		// This overrides what the launch methods set. A pause while a dialog is showing skips the
		// reload on the next resume; any other pause triggers it.
		if(!DialogManager.getInstance(this).isDialogShowing()){
			mRefreshFlag = true;
		}
		else{
			mRefreshFlag = false;
		}
		super.onPause();
	}
	
	@Override
	public void onRightHeaderButtonClicked(View rightButtonAction) {
		super.onRightHeaderButtonClicked(rightButtonAction);
		String[] items = {getString(R.string.about), getString(R.string.logout)};
		String header = new StringBuilder(getResources().getString(R.string.launcher_list_dialog_header)).append(" \n ").append(UserInfoProvider.getCurrentUserInfo(getApplicationContext()).mUserName).toString();
		DialogManager.getInstance(this).showListDialog(DROP_DOWN_DIALOG,header,items);
	}

	@Override
	/**
	 * Callback called when particular icon in launcher is clicked
	 * @param parent grid view containing launcher icons
	 * @param view icon clicked
	 * @param  pos index of the clicked icon
	 * @param  id row id of the clicked icon
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Log.d(TAG, "inside onclick");
		// The action is chosen by the item's drawable id. All repository icons share d_ftp and
		// differ only by mRepositoryName.
		switch(((LauncherIconItem)(mLauncherGrid.getAdapter()).getItem(pos)).
				mDrawableId)
		{
		case R.drawable.d_favorites:
			launchFavoriteActivity();
			break;
		case R.drawable.d_ftp:
			// Repository, history, printer and logout actions need the network and are blocked
			// offline. Favorites, info and connect open without a check.
			if(NetworkHandler.isNetworkAvailable(this))	{
				Log.d(TAG, " repo: "+((LauncherIconItem)(mLauncherGrid.getAdapter()).getItem(pos)).
						mRepositoryName);
				launchRepoActivity(((LauncherIconItem)(mLauncherGrid.getAdapter()).getItem(pos)).
						mRepositoryName);
			}
			else	{
				DialogManager.getInstance(this).showNetworkErrorDialog(true,false);
			}
			break;
		case R.drawable.d_history:
			if (NetworkHandler.isNetworkAvailable(this)) {		
				launchHistoryActivity();
			}
			else	{
				DialogManager.getInstance(this).showNetworkErrorDialog(true,false);
			}
			break;
		case R.drawable.d_info:
			launchTipsActivity();
			break;
		case R.drawable.d_connect:
			launchFtpConnectActivity();
			break;
		case R.drawable.d_printers:
			if(NetworkHandler.isNetworkAvailable(this))	{
				launchPrinterListScreen();
			}
			else	{
				DialogManager.getInstance(this).showNetworkErrorDialog(true,false);
			}
			break;
		}
	}
	@Override
	public void onDialogListItemClick(int clickedItem, int dialogId, View clickedviewOfDialogListItem) {
		Log.d(TAG, "inside onDialogListItemClick");
		switch(clickedItem){
		case LauncherActivity.ABOUT:
			launchAboutActivity();
			break;
		case LauncherActivity.LOGOUT:
			if (NetworkHandler.isNetworkAvailable(this)) {		
				logout();
			}
			else	{
				DialogManager.getInstance(this).showNetworkErrorDialog(true,false);
			}
			break;
		}	
	}

	@Override
	public void onDialogButtonClick(int whichButtonClick, int dialogType) {
		Log.d(TAG, "inside On ButtonCLick");
		// Button codes are matched first, then the dialog type. Only the logout confirmation and
		// the welcome alert act here.
		switch (whichButtonClick) {
		case DialogManager.POSITIVE_BUTTON:
			switch (dialogType) {
			case LOGOUT:
				deleteSession();
				break;
			default:
				break;
			}
			break;
		case DialogManager.NEGETIVE_BUTTON:
			switch (dialogType) {
			case LOGOUT:
				DialogManager.getInstance(this).dismissDialog();
				break;
			default:
				break;
			}
			break;
		case DialogManager.NEUTRAL_BUTTON:
			switch (dialogType) {
			case WELCOME_DIALOG:
				showCreatedRepositories();
				break;
			default:
				break;
			}
			break;
		}
	}
	
	@Override
	public void onDialogCancel(int dialogType, int dialogId, boolean isActivityCancelable) {
		Log.d(TAG, "onDialogCancel");
		// Cancelling the welcome or loading dialog exits the launcher with RESULT_CODE_FOR_EXIT before the base
		// class handles the cancel.
		switch (dialogId) {
		case WELCOME_DIALOG:
		case FTP_LOADING_DIALOG:
			setResult(Constants.RESULT_CODE_FOR_EXIT);
			finish();
			break;
		}
		super.onDialogCancel(dialogType, dialogId, isActivityCancelable);
	}

	/**
	 * Callback for the successful request handling e.g. Parsed response of 
	 * an http request for backend service transaction .
	 * @param requestID corresponding request type
	 * @param result data populated from the parsed request
	 */
	@Override
	public void onResponseSuccess(int requestID, BaseResponse result) {
		super.onResponseSuccess(requestID, result);
		switch (requestID) {
		// Logout clears the stored user data and starts FileOperationsTask. The loading dialog shown
		// by deleteSession stays up until onFileOperationCompleted.
		case Constants.DEAUTHENTICATE:
			removeUserInfoFromSharedPrefernce();
			new FileOperationsTask(getApplicationContext(),this).execute();
			break;
		// GETFTP carries the FTP list; it closes the loading dialog and refreshes the grid.
		case Constants.GETFTP:
			DialogManager.getInstance(this).dismissLoadingDialog();
			mFTPList = ((FTPListResponse)result).mFTPList;
			updateView();
			break;
		}
	}
	
	@Override
	public void onActivityFinish(){
		Log.d(TAG, "inside onActivityFinish");
		setResult(Constants.RESULT_CODE_FOR_EXIT);
		finish();
	}

	@Override
	/**
	 * Callback called when any activity launched from the particular activity
	 * is finished/terminated
	 * @param requestCode code of the launched activity(call was made from this code)
	 * @param resultCode result code set from the launched activity when setResult function
	 * is invoked
	 * @param data data passed from the launched activity to the initializer through intent
	 * @return none
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed(){
		// Back always reports RESULT_CODE_FOR_EXIT to the caller.
		setResult(Constants.RESULT_CODE_FOR_EXIT);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFileOperationCompleted() {
		DialogManager.getInstance(this).dismissLoadingDialog();
		// RESULT_CODE_FOR_LOGIN is reported after the clean-up task started on logout completes.
		setResult(Constants.RESULT_CODE_FOR_LOGIN);
		finish();
	}

}
