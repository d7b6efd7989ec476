/*
 * Lets the user add a networked printer to the account by typing its e-mail address. The text
 * field keeps the add button enabled only while it holds text. A click checks connectivity,
 * completes a bare name into a full address, shows a loading dialog and sends an add request
 * through RequestHandler. The answer comes back through the BaseActivity response callbacks.
 * Success opens PrinterAddedActivity for a result, and its RESULT_OK finishes this screen with
 * RESULT_OK too; failure maps known status messages to alert dialogs.
 */
package com.hp.eps;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.model.PrinterInfo;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.AddEPrinterResponse;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.NetworkHandler;
import com.hp.eps.utils.Utility;

public class AddEPrinterActivity extends BaseActivity implements TextWatcher, View.OnClickListener{

	private static final String TAG="AddEPrinterActivity";
	private EditText mEditText;
	private Button mAddPrinterButton;
	/**
	 * Request code for PrinterAddedActivity; onActivityResult reacts only to this value.
	 */
	private static final int REQ_CODE_SET_FRIENDLY_NAME = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeUI();
	}

	private void initializeUI() {
		
		/*
		 * Setting up the header
		 */
		setHeader(getString(R.string.add_eprinter));
		
		/*
		 * Setup the body from layout
		 */
		setBody(R.layout.add_eprinter_layout);
		
		mEditText = (EditText)findViewById(R.id.eprinter_mail_id);
		mEditText.addTextChangedListener(this);
		
		mAddPrinterButton = (Button) findViewById(R.id.add_eprinter_button);
		mAddPrinterButton.setOnClickListener(this);

	}
	
	private void addPrinter(String printerMailId){
		
		DialogManager.getInstance(this).showLoadingDialog(getString(R.string.processing), true,false);
		
		// The null argument leaves the printer id out, so the request names the printer by e-mail
		// address alone.
		Request request = RequestProvider.getAddPrinterRequest(this, null, printerMailId);
		// isOpenInActivity passes on whether this screen was started from the share or open-in
		// flow, as BaseActivity decided in onCreate.
		RequestHandler.processRequest(request, isOpenInActivity());
	}

	@Override
	public void afterTextChanged(Editable s) {
		// TextUtils.isEmpty treats both null and zero-length text as empty, so clearing the field
		// disables the button again, while a single space still counts as text.
		if(!TextUtils.isEmpty(s)){
			mAddPrinterButton.setEnabled(true);
		}
		else
		{
			mAddPrinterButton.setEnabled(false);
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
	public void onClick(View v) {
		
		EditText edittext = (EditText)findViewById(R.id.eprinter_mail_id);
		String printerEmailId = edittext.getText().toString();
		
		if(!NetworkHandler.isNetworkAvailable(this)){
			DialogManager.getInstance(this).showNetworkErrorDialog(false, false);
		}
		else
		{
			// Input that isn't a valid address, such as "office", gets the fixed printer domain
			// appended, while a full valid address is sent unchanged.
			if(!Utility.isValidEmailAddress(printerEmailId))
			{
				printerEmailId+="@printers.example";
			}
			addPrinter(printerEmailId);
		}
		// Logged after the suffix is added, so the log shows the address actually sent, or the raw
		// input when there was no network.
		Log.d(TAG, "printerEmailId = "+printerEmailId);
	}
	
	@Override
	public void onResponseSuccess(int requestType, BaseResponse response) 
	{
		super.onResponseSuccess(requestType, response);
		DialogManager.getInstance(this).dismissLoadingDialog();
		// The cast relies on the add request being the only request this screen sends, so every
		// success here is an AddEPrinterResponse.
		PrinterInfo printerInfo = ((AddEPrinterResponse)response).mPrintInfo;
		Log.d(TAG, "printer info = "+printerInfo.toString());
		Intent intent = new Intent(getApplicationContext(), PrinterAddedActivity.class);
		intent.putExtra(Constants.EXTRA_PRINTERINFO, printerInfo);
		startActivityForResult(intent, REQ_CODE_SET_FRIENDLY_NAME);            
	}
	
	@Override
	public void onResponseFailure(int requestType, BaseResponse response, boolean isActivityCancelable) 
	{
		// A status message is compared case-insensitively against the known rejection messages,
		// and any other text falls back to the disconnected message. Without a message, the base
		// class chooses a dialog from the status code.
		if(response.mStatusMessage!=null)
		{
			Log.d(TAG, "mStatusMessage in response = "+response.mStatusMessage);
			
			if(response.mStatusMessage.equalsIgnoreCase(Constants.STATUS_MESSAGE_FOR_ALREADY_ADDED_PRINTER))
			{
				DialogManager.getInstance(this).showAlertDialog(getString(R.string.printer_cannot_be_added),
						getString(R.string.add_printer_message_on_alredy_added), true, false);
			}
			else if(response.mStatusMessage.equalsIgnoreCase(Constants.STATUS_MESSAGE_FOR_OWNER_PERMISSION))
			{
				DialogManager.getInstance(this).showAlertDialog(getString(R.string.printer_cannot_be_added),
						getString(R.string.add_printer_message_on_owner_permission), true, false);
			}
			else if(response.mStatusMessage.equalsIgnoreCase(Constants.STATUS_MESSAGE_FOR_WRONG_INPUT_VALUE))
			{
				DialogManager.getInstance(this).showAlertDialog(getString(R.string.printer_cannot_be_added),
						getString(R.string.add_printer_message_on_error_input), true, false);
			}
			else
			{
				DialogManager.getInstance(this).showAlertDialog(getString(R.string.printer_cannot_be_added),
						getString(R.string.network_disconnected), true, false);
			}
		}
		else
		{
			super.onResponseFailure(requestType, response, isActivityCancelable);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result code leaves this screen open so the user can try again.
		if(requestCode==REQ_CODE_SET_FRIENDLY_NAME && resultCode==RESULT_OK)
		{
			setResult(RESULT_OK);
			finish();
		}
	}
}
