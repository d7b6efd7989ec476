/*
 * Shows a printer's details from the PrinterInfo in the launching Intent and lets the user edit
 * its name, then sends the new name to the server. onCreate reads the extra and fills the views,
 * and afterTextChanged shows or hides the save button depending on whether the text differs from
 * the stored name. The flag mIsSaveButtonDisabled is shared by afterTextChanged and onBackPressed,
 * and it decides whether leaving the screen first asks for confirmation. Saving shows a loading
 * dialog and processes a request; onResponseSuccess dismisses the dialog and finishes with
 * RESULT_OK.
 */
package com.hp.eps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.model.PrinterInfo;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.Log;

/**
 * The Activity will show a screen where user can rename printer name
 */
public class FriendlyNameActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher {
	private static final String TAG = "FriendlyNameActivity";
	/**
	 * Dialog id passed to the confirmation dialog in onBackPressed; onDialogButtonClick reacts to
	 * its buttons without checking this id.
	 */
	private final int FRIENDLY_NAME = 101;
	private PrinterInfo mPrinterInfo;
	private TextView mPrinterEmailTextView;
	private EditText mEditText;
	private TextView mPrinterModelTextView, mPrinterStatusTextView;
	/**
	 * True means the save button is treated as hidden; visibility changes only when this flag
	 * flips, so repeated keystrokes on the same side do nothing.
	 */
	private boolean mIsSaveButtonDisabled = true;
	private Button mSaveButton;
	private TextView mPrinterStatusDiscriptionTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent fromIntent = getIntent();
		// Keeps the soft keyboard hidden when the screen opens, even though the edit text is on
		// screen.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (null != fromIntent && fromIntent.hasExtra(Constants.EXTRA_PRINTERINFO)) {
			mPrinterInfo = fromIntent.getParcelableExtra(Constants.EXTRA_PRINTERINFO);
			if (null != mPrinterInfo) {
				setHeader(mPrinterInfo.mPrinterName);
				setBody(R.layout.friendly_name_layout);
				// initViews registers the text watcher before setValues puts the stored name into
				// the field, so that setText fires afterTextChanged once; the text matches and the
				// flag is already true, so the button stays as it is.
				initViews();
				setValues();
			} else{
				// The extra exists but could not be read, so an error dialog is shown and no body
				// layout is set.
				DialogManager.getInstance(this).showUnknownErrorDialog(
						getString(R.string.network_error), getString(R.string.network_disconnected),true,true);
			}
		} 
	}

	/**
	 * initialize views of layout.
	 */
	private void initViews() {
		mEditText = (EditText)findViewById(R.id.friendly_name_edittext);
		mEditText.addTextChangedListener(this);
		mSaveButton = (Button) findViewById(R.id.save_button);
		mSaveButton.setText(R.string.save);
		mSaveButton.setOnClickListener(this);
		mPrinterEmailTextView = (TextView)findViewById(R.id.friendly_name_printer_email_textview);
		mPrinterModelTextView = (TextView)findViewById(R.id.friendly_name_printer_model_textview);
		mPrinterStatusTextView = (TextView)findViewById(R.id.friendly_name_status_textview);
		mPrinterStatusDiscriptionTextView = (TextView)findViewById(R.id.friendly_name_status_description_textview);
	}

	/**
	 * Set Values on views
	 */
	private void setValues() {
		Log.d(TAG, "printer info in friendly name activity = " + mPrinterInfo.toString());
		mPrinterEmailTextView.setText(mPrinterInfo.mEmail);
		mEditText.setText(mPrinterInfo.mPrinterName);
		mPrinterModelTextView.setText(mPrinterInfo.mMakeAndModel);
		// Status is shown only when both strings are present, compared ignoring case: online and
		// not ready gives the warning icon plus description, online and ready gives ready, offline
		// gives offline whatever the printer state, and any other connection state leaves the
		// status views untouched.
		if (null != mPrinterInfo.mConnectionState && null != mPrinterInfo.mPrinterState) {
			// set printer status
			if (mPrinterInfo.mConnectionState.equalsIgnoreCase(
					Constants.CONNECTION_STATE_ONLINE) && !mPrinterInfo.mPrinterState.equalsIgnoreCase(
							Constants.PRINTER_STATE_READY)) {
				mPrinterStatusTextView.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.remote_error), 
						null, 
						null, 
						null);
				mPrinterStatusTextView.setText(getString(R.string.printer_status_warning));
				mPrinterStatusDiscriptionTextView.setVisibility(View.VISIBLE);
				mPrinterStatusDiscriptionTextView.setText(R.string.printer_status_warning_description);
			} else if (mPrinterInfo.mConnectionState.equalsIgnoreCase(
					Constants.CONNECTION_STATE_ONLINE) && mPrinterInfo.mPrinterState.equalsIgnoreCase(
							Constants.PRINTER_STATE_READY)) {
				mPrinterStatusTextView.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.remote_online), 
						null, 
						null, 
						null);
				mPrinterStatusTextView.setText(getString(R.string.printer_status_ready));
				mPrinterStatusDiscriptionTextView.setVisibility(View.GONE);
			} else if (mPrinterInfo.mConnectionState.equalsIgnoreCase(
					Constants.CONNECTION_STATE_OFFLINE)) {
				mPrinterStatusTextView.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.remote_offline), 
						null, 
						null, 
						null);
				mPrinterStatusTextView.setText(getString(R.string.printer_status_offline));
				mPrinterStatusDiscriptionTextView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable editableText) {
		/**
		 * Check in case user type same name as list shows then dont show button.
		 */
		Log.d(TAG, "after text changed = " + editableText.toString());
		Log.d(TAG, "printer name = " + mPrinterInfo.mPrinterName);
		// Comparison ignores case, so changing "Office" to "office" counts as unchanged and keeps
		// the button hidden.
		if (mPrinterInfo.mPrinterName.equalsIgnoreCase(editableText.toString())) {
			if (!mIsSaveButtonDisabled) {
				mSaveButton.setVisibility(View.GONE);
				mIsSaveButtonDisabled = true;
			}
		} else {
			if (mIsSaveButtonDisabled) {
				mSaveButton.setVisibility(View.VISIBLE);
				mIsSaveButtonDisabled = false;
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.save_button:
			savePrinterFriendlyName(getPrinterFriendlyName());
			break;
		}
	}

	/**
	 * Save printer friendly name on server.
	 */
	private void savePrinterFriendlyName(String friendlyName) {
		DialogManager.getInstance(this).showLoadingDialog(getString(R.string.processing), true, false);
		Request requestObject = RequestProvider.getPrinterFriendlyNameRequest(this, 
				mPrinterInfo.mPrinterId.toString(), friendlyName);
		RequestHandler.processRequest(requestObject,isOpenInActivity());		
	}

	/**
	 * Function to get printer friendly name.
	 */
	private String getPrinterFriendlyName() {
		// An empty field yields an empty string, which is sent as the new name.
		String friendlyName = mEditText.getText().toString();
		if (TextUtils.isEmpty(friendlyName)) {
			friendlyName = "";
		}
		return friendlyName;
	}

	@Override
	public void onResponseSuccess(int requestID, BaseResponse result) {
		super.onResponseSuccess(requestID, result);
		DialogManager.getInstance(this).dismissLoadingDialog();
		// RESULT_OK tells the caller the rename succeeded.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onDialogButtonClick(int whichButtonClick, int dialogType) {
		switch (whichButtonClick) {
		// These are the buttons of the confirmation dialog from onBackPressed: positive saves the
		// edited text, and negative leaves without saving. dialogType is not checked.
		case DialogManager.POSITIVE_BUTTON:
			savePrinterFriendlyName(getPrinterFriendlyName());
			break;
		case DialogManager.NEGETIVE_BUTTON:
			DialogManager.getInstance(this).dismissDialog();
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Confirmation is asked only when the text differs from the stored name; otherwise back
		// simply closes the screen.
		if (!mIsSaveButtonDisabled) {
		DialogManager.getInstance(this).showConfirmationDialog(FRIENDLY_NAME,
				null,
				getResources().getString(R.string.friendly_name_message_on_backpressed));
		} else {
			finish();
		}
	}
}
