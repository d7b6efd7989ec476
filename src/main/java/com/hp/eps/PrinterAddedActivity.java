/*
 * Lets the user give a newly added printer a friendly name and saves it to the server. onCreate
 * takes the printer from the intent and shows its current name as the field hint. Save sends the
 * typed text, or that name when the field is empty, through a friendly-name request. A successful
 * response or the back button finishes with RESULT_OK.
 */
package com.hp.eps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.model.PrinterInfo;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.Log;

public class PrinterAddedActivity extends BaseActivity implements  View.OnClickListener{

    private static final String TAG = "PrinterAddedActivity";
    /**
     * Only set when the intent holds a non-null printer; the layout and save listener exist only
     * in that case.
     */
    private PrinterInfo mPrinterInfo;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(getString(R.string.printer_added));
        Intent in = getIntent();
        if (in != null
                && in.hasExtra(Constants.EXTRA_PRINTERINFO)
                && in.getParcelableExtra(Constants.EXTRA_PRINTERINFO) != null) {
            mPrinterInfo = (PrinterInfo) in.getParcelableExtra(Constants.EXTRA_PRINTERINFO);
            setBody(R.layout.printer_added_layout);
            mEditText = (EditText) findViewById(R.id.printer_added_editText);
            // The current name is only a hint; saving an untouched field keeps that name.
            mEditText.setHint(mPrinterInfo.mPrinterName.toString());
            ((Button)findViewById(R.id.printer_added_save_button)).setOnClickListener(this);
        }
    }

    /**
     * Shows a loading dialog, then sends the request with the printer id; the reply lands in
     * onResponseSuccess.
     */
    private void savePrinterFriendlyName(String printerFriendlyName){
        DialogManager.getInstance(this)
                .showLoadingDialog(getString(R.string.processing), true, false);
        Request request = RequestProvider.getPrinterFriendlyNameRequest(this, mPrinterInfo.mPrinterId.toString(), printerFriendlyName);
        RequestHandler.processRequest(request, isOpenInActivity());
    }

    /**
     * An empty field falls back to the current name, so a name is always sent. Text that is only
     * spaces is not trimmed and is sent as typed.
     */
    private String getPrinterFriendlyName(){
        String printerFriendlyName = null;
        printerFriendlyName = mEditText.getText().toString();
        if (printerFriendlyName.length() == 0) {
            printerFriendlyName = mPrinterInfo.mPrinterName.toString();
        }
        Log.d(TAG, "printer name = "+printerFriendlyName);
        return printerFriendlyName;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.printer_added_save_button:
            savePrinterFriendlyName(getPrinterFriendlyName());
            break;
        }

    }

    /**
     * The request id is not checked, so any successful response closes the screen with RESULT_OK.
     */
    @Override
    public void onResponseSuccess(int requestId, BaseResponse response) {
        super.onResponseSuccess(requestId, response);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Back also returns RESULT_OK, so the caller cannot tell a saved name from a skipped one by
     * the result code.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

}
