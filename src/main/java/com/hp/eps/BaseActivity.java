package com.hp.eps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.IResponseNotifier;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.model.DialogInfo;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.IDialogHelper;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.Utility;

/**
 * Base activity that provides a UI scaffolding for EPS app.
 */
public class BaseActivity extends Activity implements IDialogHelper, IResponseNotifier {
	private static final String TAG = "BaseActivity";
	private ImageButton mTopRightImageButton;
	
	/*
	 * Flag which defines whether the activity is opened in "openin or share flow" from other app to EPS through "open in" dialog
	 */
	private boolean mIsOpenInActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first so helpers that need the current activity see this one.
		Utility.setCurrentActivityContext(this);
		Intent intent = getIntent();
		// Counts as open-in when launched with data, as ACTION_SEND with a MIME type, or with
		// extra_flowType "openin_flow"; the flag goes to RequestHandler with every request and
		// cancel.
		if (intent != null
				&& (intent.getData() != null
						|| (Intent.ACTION_SEND.equals(intent.getAction()) 
								&& intent.getType() != null) || 
								(intent.hasExtra(Constants.EXTRA_FLOWTYPE) && intent.getStringExtra(Constants.EXTRA_FLOWTYPE).equals(Constants.OPENIN_FLOW)))) {
			
			mIsOpenInActivity= true;
		}
		else
		{
			mIsOpenInActivity = false;
		}

		// Subclasses must call super.onCreate first, since setHeader, setBody and the header image
		// methods look up views in this layout.
		setContentView(R.layout.baselayout);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/*
		 * Showing again the dialogs hidden in onPause.
		 */
		DialogManager.getInstance(this).reShowDialog();	
	}
	@Override
	protected void onPause() {
		super.onPause();
		/*
		 * Hiding all android dialogs while the activity is paused
		 */
		DialogManager.getInstance(this).hideDialog();
	}
	
	/*
	 *Add the header text here 
	 */
	protected void setHeader(String header_type) {
		TextView headerText =(TextView) findViewById(R.id.header_text);
		headerText.setText(header_type);
	}
	/*
	 *Hide the header
	 */
	protected void hideHeader(){
		findViewById(R.id.header_layout).setVisibility(View.GONE);
	}
	
	/*
	 *Show the header
	 */
	protected void showHeader(){
		findViewById(R.id.header_layout).setVisibility(View.VISIBLE);
	}
	
	/*
	 * Add the view here ,which will be from the childLayout 
	 */
	protected void setBody(View childView)
	{
		// Adds rather than replaces, so calling it twice stacks both views in the frame.
		FrameLayout bodyView = (FrameLayout) findViewById(R.id.body);
		bodyView.addView(childView);
	}

	/*
	 * Add the view here ,which will be from the childLayout 
	 */
	protected void setBody(int layoutId)
	{

		FrameLayout bodyVeiw = (FrameLayout) findViewById(R.id.body);
		// Inflating with the frame as root attaches the new layout to it.
		getLayoutInflater().inflate(layoutId, bodyVeiw);
		
	}
	
	/*
	 *Show the button on top right of the header.Will be hidden if we dont use this method 
	 */
	protected void setTopRightImageButton(int imageId)
	{
		int layoutId =R.layout.right_header_image_layout;
		FrameLayout bodyVeiw = (FrameLayout) findViewById(R.id.right_corner_btn);
		getLayoutInflater().inflate(layoutId, bodyVeiw);
		mTopRightImageButton = (ImageButton) bodyVeiw.findViewById(R.id.header_r_image);
		mTopRightImageButton.setImageResource(imageId);
	}
	
	/*
	 * Hide top right image button
	 */
	protected void hideTopRightImageButton(){
		// Does nothing until setTopRightImageButton has created the button.
		if(mTopRightImageButton!=null)
			mTopRightImageButton.setVisibility(View.INVISIBLE);
	}
	
	/*
	 * Show top right image button
	 */
	protected void showTopRightImageButton(){
		if(mTopRightImageButton!=null)
			mTopRightImageButton.setVisibility(View.VISIBLE);
	}
	
	/*
	 *Show the image on top left of the header
	 */
	protected void setTopLeftImage(int imageId)
	{
		int layoutId =R.layout.left_header_image_layout;
		FrameLayout bodyVeiw = (FrameLayout) findViewById(R.id.left_corner_btn);
		getLayoutInflater().inflate(layoutId, bodyVeiw);
		ImageView mTopleftImageButton = (ImageView) bodyVeiw.findViewById(R.id.header_l_image);
		mTopleftImageButton.setBackgroundResource(imageId);
	}

	/*
	 * Return the Empty view so that we can set the view as empty view before making the request
	 */
	public TextView getEmptyView(String text)
	{
		// Expects a view with android.R.id.empty in the current layout; callers use it as a list's
		// empty view.
		TextView emptyView =(TextView) findViewById(android.R.id.empty);
		emptyView.setText(text);
		return emptyView;
	}
	
	/*
	 * Callback to the onclicked on the right corner of the activity.
	 * Semantics: This will work only if we set the setTopRightImageButton before
	 */
	public void onRightHeaderButtonClicked(View v)
	{
		
	}

	@Override
	public Context getActivityContext() {
		Log.d(TAG, "activity context = "+this);
		// Dialogs are tied to this activity, while getContext returns the application context.
		return this;
	}

	@Override
	public void onDialogButtonClick(int whichButton, int dialogId) {
		
	}

	@Override
	public void onActivityFinish() {
		Log.d(TAG, "inside onActivityFinish");
		finish();
	}

	@Override
	public void onDialogListItemClick(int pos, int dialogId, View view) {
		
	}
	
	/*
	 * Function which will be called for defining callback on dialog cancellation. Derived classes can choose to do appropriate actions from this function.
	 */
	@Override
	public void onDialogCancel(int dialogType, int dialogId, boolean isActivityCancelable){
		switch (dialogType) {
			// Cancelling a type 0 dialog cancels the pending request; the activity finishes only
			// when the dialog was shown as cancelable.
			case DialogManager.LOADING_DIALOG:
				Log.d(TAG, "inside cancel loding dialog");
				RequestHandler.cancelRequest(isOpenInActivity());
				if(isActivityCancelable){
					Log.d(TAG, "finish activity");
					finish();
				}
				break;
		default:
			break;
		}	
	};
	
	/*
	 * Function has been defined here so that derived Activities inherits this method to get give information that whether current activity is created after calling "Open In" flow from other app.
	 */
	@Override
	public boolean isOpenInActivity(){
		return mIsOpenInActivity;
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Only a last dialog owned by this activity is dismissed, so one already shown by another
		// screen survives this one being destroyed.
		DialogInfo dialogInfo= DialogManager.getInstance(this).getLastCreatedDilalog();
		if(dialogInfo!=null && dialogInfo.mActivityContext.equals(getActivityContext()))
		{	
			DialogManager.getInstance(this).dismissDialog();
		}
	}

	@Override
	public void onResponseSuccess(int requestType, BaseResponse response) {
		
	}
	@Override
	public void onResponseFailure(int requestType, BaseResponse response, boolean isActivityCancelable) 
	{
		// Dismissed first so the loading dialog closes even when no error dialog follows.
		DialogManager.getInstance(this).dismissLoadingDialog();
		String statusCode = response.mStatusCode;
		// A finishing activity or a missing status code stops here with no error dialog.
		if(isFinishing()||statusCode==null)
			return;
			
		if(statusCode.equals(Constants.STATUS_CODE_FOR_NOT_VERIFIED))
		{
			DialogManager.getInstance(this).showAlertDialog(getString(R.string.unverfied_account_title),
					getString(R.string.unverified_acccount_msg), true, isActivityCancelable);
		}
		else if(statusCode.equals(Constants.STATUS_CODE_FOR_BAD_AUTHENTICATION))
		{
			DialogManager.getInstance(this).showAlertDialog(getString(R.string.login),
					getString(R.string.enter_email), true, isActivityCancelable);
		}
		else if(statusCode.equals(Constants.STATUS_CODE_FOR_NOT_AUTHORIZED)||statusCode.equals(Constants.STATUS_CODE_FOR_WRONG_SESSIONID))
		{
			// Both NotAuthorized and WrongSessionID lead to the same unauthorized dialog.
			DialogManager.getInstance(this).showUserUnAuthorizedDialog();
		}
		else if(statusCode.equals(Constants.STATUS_CODE_FOR_NETWORK_ERROR)|| statusCode.equals(Constants.STATUS_CODE_FOR_FTP_LIST_NETWORK_ERROR))
		{
			DialogManager.getInstance(this).showNetworkErrorDialog(true, isActivityCancelable);
		}
		else if(statusCode.equals(Constants.STATUS_CODE_FOR_FTP_CR_NETWORK_ERROR))
		{
			DialogManager.getInstance(this).showAlertDialog(getString(R.string.preview),
					getString(R.string.no_preview), false, isActivityCancelable);
		}
		else
		{
			// Any unrecognised status code gets the generic network error.
			DialogManager.getInstance(this).showUnknownErrorDialog(getString(R.string.network_error),
					getString(R.string.network_disconnected), true, isActivityCancelable);
		}
	
	}
	
	@Override
	public Context getContext() {
		return getApplicationContext();
	}
}
