/*
 * Adds a printer found on the local network, identified by the IP address and name passed in the
 * starting intent. A click picks one of two lookup requests by model name: some models are asked
 * for their printer id, others for their e-mail address. The lookup's answer stores that value,
 * and AddThisPrinter then sends the add request with it. The add response opens
 * PrinterAddedActivity, whose RESULT_OK finishes this screen with RESULT_OK too. The loading
 * dialog shown at the click stays up across both requests.
 */
package com.hp.eps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.model.PrinterInfo;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.AddEPrinterResponse;
import com.hp.eps.model.responsemodel.AddThisPrinterEmailResponse;
import com.hp.eps.model.responsemodel.AddThisPrinterIdResponse;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.NetworkHandler;

import java.util.Locale;

public class AddThisPrinterActivity extends BaseActivity implements View.OnClickListener{

	private String mIPaddress;
	private String mPrinterName;
	/**
	 * mPrinterEmailAddress and mPrinterId start null and are set only from the lookup responses;
	 * AddThisPrinter uses the id when both are present.
	 */
	private String mPrinterEmailAddress;
	private String mPrinterId; 
	private static final String TAG = "AddThisActivity";
	private static final int REQ_CODE_SET_FRIENDLY_NAME = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * Setting up the header
		 */
		setHeader(getString(R.string.add_this_printer));
		
		Intent intent = getIntent();
		// All three extras must be present, though the flow type's value isn't read here, only by
		// BaseActivity. Without them the screen shows just the header and has no connect button.
		if(intent != null && 
				intent.hasExtra(Constants.EXTRA_PRINTERIP) 
				&& intent.hasExtra(Constants.EXTRA_FLOWTYPE) &&
				intent.hasExtra(Constants.EXTRA_PRINTERNAME)){
			mIPaddress = intent.getStringExtra(Constants.EXTRA_PRINTERIP);
			// Lowercasing with a fixed locale makes the model check in onClick independent of
			// device language, so "Model T520" matches "t520".
			mPrinterName = intent.getStringExtra(Constants.EXTRA_PRINTERNAME).toLowerCase(Locale.US);
			
			if(mIPaddress != null){
				setBody(R.layout.add_this_printer_layout);
				Button connectButton = (Button)findViewById(R.id.local_printer_connect);
				connectButton.setOnClickListener(this);
			}
			else{
				// A null IP address leaves no printer to query, so the network error dialog
				// replaces the connect button.
				DialogManager.getInstance(AddThisPrinterActivity.this).showNetworkErrorDialog(false, true);
			}
		}	}

	@Override
	public void onClick(View v) {

		
		if(NetworkHandler.isNetworkAvailable(this)){
			/*
			 * T120 and T520 printers are added by printer id, others by email address
			 */
			if(mPrinterName != null && (mPrinterName.contains("t120") || mPrinterName.contains("t520")))
				addPrinterById();
			else
				addPrinterByEmailAddress();
		}
		else{
			DialogManager.getInstance(AddThisPrinterActivity.this).showNetworkErrorDialog(true, false);
		}
	}
	private void addPrinterById(){
		DialogManager.getInstance(this).showLoadingDialog(getString(R.string.processing), true,false);
		/*
		 * Make the request for printerId
		 */
		Request request = RequestProvider.getThisPrinterIdRequest(this, mIPaddress);
		RequestHandler.processRequest(request, isOpenInActivity());
	}
	private void addPrinterByEmailAddress(){
		DialogManager.getInstance(this).showLoadingDialog(getString(R.string.processing), true,false);
		
		Request request = RequestProvider.getThisPrinterMailAddressRequest(this, mIPaddress);
		RequestHandler.processRequest(request, isOpenInActivity());
	}
	@Override
	public void onResponseSuccess(int requestType, BaseResponse response) 
	{
		super.onResponseSuccess(requestType, response);
		// The e-mail and id lookups' answers trigger the add request; ADDREMOTEPRINTER answers the add request
		// itself.
		switch(requestType){
		
		case Constants.ADDREMOTEPRINTER:
			DialogManager.getInstance(this).dismissLoadingDialog();
			// Only the add response closes the loading dialog; the two lookup cases keep it up
			// because a second request follows.
			PrinterInfo printerInfo = ((AddEPrinterResponse)response).mPrintInfo;
			Log.d(TAG, "printer info = "+printerInfo.toString());
			Intent intent = new Intent(getApplicationContext(),PrinterAddedActivity.class);
			intent.putExtra(Constants.EXTRA_PRINTERINFO, printerInfo);
			startActivityForResult(intent, REQ_CODE_SET_FRIENDLY_NAME);
			break;
		case Constants.GETTHISPRINTEREMAILADDRESS:
			// If the lookup answer carries no address and no id was stored earlier, AddThisPrinter
			// falls through to the network error dialog.
			mPrinterEmailAddress =((AddThisPrinterEmailResponse)response).mPrinterEmailAddress;
			AddThisPrinter();
			break;
		case Constants.GETTHISPRINTERID:
			mPrinterId = ((AddThisPrinterIdResponse)response).mPrinterId;
			AddThisPrinter();
			break;
		}
	}
	
	@Override
	public void onResponseFailure(int requestType, BaseResponse response, boolean isActivityCancelable) 
	{
		Log.d(TAG, "printer status message = "+response.mStatusMessage);
		if(response.mStatusMessage != null){
			// All three of these status messages lead to the same owner-permission text; unknown
			// messages get the disconnected text, and a missing message defers to the base class.
			if(response.mStatusMessage.equalsIgnoreCase(Constants.STATUS_MESSAGE_FOR_WRONG_INPUT_VALUE)
					|| response.mStatusMessage.equalsIgnoreCase(Constants.STATUS_MESSAGE_FOR_OWNER_PERMISSION)
					|| response.mStatusMessage.equalsIgnoreCase(Constants.STATUS_MESSAGE_FOR_PRINTER_ID_ERROR)){
				DialogManager.getInstance(this).showAlertDialog(getString(R.string.printer_cannot_be_added),
						getString(R.string.add_printer_message_on_owner_permission), true, false);
			}
			else if(response.mStatusMessage.equalsIgnoreCase(Constants.STATUS_MESSAGE_FOR_ALREADY_ADDED_PRINTER)){
				DialogManager.getInstance(this).showAlertDialog(getString(R.string.printer_cannot_be_added),
						getString(R.string.add_printer_message_on_alredy_added), true, false);
			}
			else{
				DialogManager.getInstance(this).showAlertDialog(getString(R.string.printer_cannot_be_added),
						getString(R.string.network_disconnected), true, false);
			}
		}
		else{
			super.onResponseFailure(requestType, response, isActivityCancelable);
		}
	}
	/**
	 * Called after either lookup. The add request gets the id or the e-mail address, never both,
	 * with the other argument null. When neither value arrived, the loading dialog is closed here
	 * because no further response would close it.
	 */
	private void AddThisPrinter()
	{
		/*
		 * Making request on the basis of the printerId.
		 */
		if(mPrinterId != null){
			Request request = RequestProvider.getAddPrinterRequest(this, mPrinterId, null);
			RequestHandler.processRequest(request, isOpenInActivity());
		}
		/*
		 * Making request using printer email id if printerId is not there
		 */
		else if(mPrinterEmailAddress != null)
		{
			Request request = RequestProvider.getAddPrinterRequest(this, null, mPrinterEmailAddress);
			RequestHandler.processRequest(request, isOpenInActivity());
		}
		else{
			DialogManager.getInstance(this).dismissLoadingDialog();
			DialogManager.getInstance(this).showNetworkErrorDialog(true, false);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result code leaves this screen open, so the user can press connect again.
		if(requestCode==REQ_CODE_SET_FRIENDLY_NAME && resultCode==RESULT_OK)
		{
			setResult(RESULT_OK);
			finish();
		}
	}
}
