/*
 * Collects print settings for one chosen printer (media source, quality, copies and rotation) in a
 * shared PrintInfo and submits a remote print job. onCreate reads the flow type, the printer, the
 * document orientation, and either a local file URI or a job id from the intent. setViews seeds
 * defaults and wires the controls to onClick, and list dialog choices come back through
 * onDialogListItemClick into updateView. Pressing print calls initiateRemotePrinting. The open-in
 * flow then chains createPrintEvent, uploadContent and startPrinting through onResponseSuccess,
 * while other flows print straight away with the received job id.
 */
package com.hp.eps;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.model.PrintInfo;
import com.hp.eps.model.PrinterInfo;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.requestmodel.UploadContentRequest;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.model.responsemodel.CreatePrintEventResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.NetworkHandler;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;

public class PrintOptionsActivity extends BaseActivity implements
	View.OnClickListener {

    private static final String TAG = "PrintOptionsActivity";

    /**
     * Set by getPayload and later sent as the upload file name, so it is only filled once
     * createPrintEvent has run, which the response chain guarantees before uploadContent.
     */
    private String mFileNameWithExtension;
    /**
     * Job id received in non-open-in flows; initiateRemotePrinting copies it into mPrintInfo
     * before printing.
     */
    private String mJobId;
    /**
     * Only assigned in the open-in flow; getPayload, getUploadStream and getEncodedUrl all read
     * it.
     */
    private String mLocalFileUri;
    /**
     * Orientation of the document as received; the rotate toggle is relative to it, and
     * startPrinting combines the two.
     */
    private String mOrientation;
    private String mFlowType;

    /**
     * Passed to showListDialog and returned as listId, so updateView knows which value array the
     * chosen index belongs to.
     */
    private final static int MEDIA_SOURCE_LIST_DIALOG = 10;
    private final static int QUALITY_LIST_DIALOG = 11;

    /**
     * Media source request values that count as roll feed; picking one of them resets the rotate
     * toggle in updateView.
     */
    private static final String ROLL = "MainRoll";

    private static final String ROLL1 = "roll-1";
    private static final String ROLL2 = "roll-2";

    /**
     * Dialog id given to the success alert so onDialogButtonClick can tell it from other alerts.
     */
    private static final int PRINT_SUCCESS = 100;

    /**
     * The range is kept by disabling the buttons at these values in onClick rather than by
     * clamping the count.
     */
    private static final int MIN_PRINT_COPIES = 1;
    private static final int MAX_PRINT_COPIES = 99;

    /**
     * Accumulates every chosen setting and is sent whole in the remote print request.
     */
    private PrintInfo mPrintInfo = new PrintInfo();

    /**
     * True means print rotated away from mOrientation, not that the output is landscape.
     */
    private boolean mIsRotateON;
    private boolean mIsOpenIn;

    /**
     * Index-aligned with the list items built in onClick. For Sirius, Roll, Single sheet and Tray
     * map to MainRoll, Top and Main. For Mercury, Auto, Manual, Roll1 and Roll2 map to Auto,
     * Manual, roll-1 and roll-2, and the three-item t920 list sends roll-1 for its Roll entry.
     */
    private String[] mMediaSourceRequestValueForMercury = {"Auto", "Manual", "roll-1", "roll-2"};
    private String[] mMediaSourceRequestValueForSirius = {"MainRoll", "Top", "Main"};
    /**
     * Index-aligned with the quality list: medium at 0 sends Best, low at 1 sends Normal, high at
     * 2 sends Fast.
     */
    private String[] mPrintQualityRequestValue = {"Best", "Normal", "Fast"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setHeader(getString(R.string.print_header_settings));
	setBody(R.layout.printoptionslayout);
	Intent intent = getIntent();
	// All three extras are required; without them only an alert is shown and no control gets a
	// listener.
	if (intent != null && intent.hasExtra(Constants.EXTRA_FLOWTYPE)
		&& intent.hasExtra(Constants.EXTRA_PRINTERINFO)
		&& intent.hasExtra(Constants.EXTRA_OREINTATION)) {
	    mFlowType = intent.getStringExtra(Constants.EXTRA_FLOWTYPE);
	    Log.d(TAG, "extra type in printer settings = " + mFlowType);
		mPrintInfo.mSelectedPrinter = (PrinterInfo) intent
				.getParcelableExtra(Constants.EXTRA_PRINTERINFO);
	    mOrientation = intent
		    .getStringExtra(Constants.EXTRA_OREINTATION);
	    Log.d(TAG, "Oreintation = " + mOrientation);
	    if (mFlowType.equals(Constants.OPENIN_FLOW)
		    && intent
			    .hasExtra(Constants.EXTRA_LOCALFILEURI))
		{
		mLocalFileUri = intent
			.getStringExtra(Constants.EXTRA_LOCALFILEURI);
	    } else {
		if (intent.hasExtra(Constants.EXTRA_JOBID)) {
		    mJobId = intent.getStringExtra(Constants.EXTRA_JOBID);
		    Log.d(TAG, "job Id = " + mJobId);
		}

	    }
	    if (mPrintInfo.mSelectedPrinter != null) {
	        // Sirius shows both the media source and orientation rows, Mercury only media source,
	        // and any other family leaves both as the layout defines them.
	        if(mPrintInfo.mSelectedPrinter.mPrinterFamily.equalsIgnoreCase(Constants.FAMILY_SIRIUS)){
	            ((LinearLayout) findViewById(R.id.printer_settings_media_source_layout))
	            .setVisibility(View.VISIBLE);
	        ((LinearLayout) findViewById(R.id.printer_settings_orientation_layout))
	                .setVisibility(View.VISIBLE);
		} else if (mPrintInfo.mSelectedPrinter.mPrinterFamily.equalsIgnoreCase(Constants.FAMILY_MERCURY)) {
	          ((LinearLayout) findViewById(R.id.printer_settings_media_source_layout))
	          .setVisibility(View.VISIBLE);
	        }
		// Runs only with a printer present, because setViews reads the printer's family and name.
		setViews();
	    }
	} else {
	    DialogManager.getInstance(PrintOptionsActivity.this).showAlertDialog(
		    getString(R.string.network_error),
		    getString(R.string.network_disconnected), true, true);
	}

    }

    private void setViews() {

	// Index 1 sends Normal, which matches the low quality label set further down.
	mPrintInfo.mPrintQuality = mPrintQualityRequestValue[1];
	// A landscape document starts with rotate on, so unless toggled startPrinting requests
	// portrait.
	if (mOrientation != null && mOrientation.equals(Constants.LANDSCAPE)) {
	    mIsRotateON = true;
	    ((Button) findViewById(R.id.printer_settings_rotate_button))
		    .setBackgroundResource(R.drawable.toggle_on);
	} else {
	    mIsRotateON = false;
	    ((Button) findViewById(R.id.printer_settings_rotate_button))
		    .setBackgroundResource(R.drawable.toggle_off);
	}
	// Defaults match list indices: Sirius gets Main, shown as Tray (index 2), and Mercury gets
	// Auto (index 0).
	if(mPrintInfo.mSelectedPrinter.mPrinterFamily.equalsIgnoreCase(Constants.FAMILY_SIRIUS)){
	mPrintInfo.mMediaSource = mMediaSourceRequestValueForSirius[2];
	((TextView) findViewById(R.id.media_source_value)).setText(getString(R.string.printer_media_tray));
        } else if(mPrintInfo.mSelectedPrinter.mPrinterFamily.equalsIgnoreCase(Constants.FAMILY_MERCURY)){
            mPrintInfo.mMediaSource = mMediaSourceRequestValueForMercury[0];
        ((TextView) findViewById(R.id.media_source_value)).setText(getString(R.string.printer_media_auto));
        }

	((TextView) findViewById(R.id.printer_name_value))
		.setText(mPrintInfo.mSelectedPrinter.mPrinterName);
	((TextView) findViewById(R.id.quality_value)).setText(getString(R.string.print_quality_low));
	((ImageButton) findViewById(R.id.printer_settings_decrement_button))
		.setEnabled(false);
	((TextView) findViewById(R.id.copy)).setText(getString(R.string.print_copies) + " "
		+ mPrintInfo.mPrintCopyCount);
	((LinearLayout) findViewById(R.id.printer_settings_media_source_layout))
		.setOnClickListener(this);
	((LinearLayout) findViewById(R.id.printer_settings_quality_layout))
		.setOnClickListener(this);
	((ImageButton) findViewById(R.id.printer_settings_increment_button))
		.setOnClickListener(this);

	((ImageButton) findViewById(R.id.printer_settings_decrement_button))
		.setOnClickListener(this);
	((Button) findViewById(R.id.printer_settings_rotate_button))
		.setOnClickListener(this);
	((Button) findViewById(R.id.btn_print)).setOnClickListener(this);
    }

    private void updateCopyView() {
	((TextView) findViewById(R.id.copy)).setText(getString(R.string.print_copies) + " "
		+ mPrintInfo.mPrintCopyCount);
    }

    /**
     * which is the row index in the shown list and listId picks the value array; item is the row
     * text used as the new label.
     */
    private void updateView(int which, int listId, String item) {
	if (listId == MEDIA_SOURCE_LIST_DIALOG) {
	    if(mPrintInfo.mSelectedPrinter.mPrinterFamily.equals(Constants.FAMILY_SIRIUS)){
	        mPrintInfo.mMediaSource = mMediaSourceRequestValueForSirius[which];
	    }else{
	        mPrintInfo.mMediaSource = mMediaSourceRequestValueForMercury[which];
	    }
		// Roll sources default to rotate on for portrait and off for landscape, other sources the
		// opposite. Traced through startPrinting, a roll therefore requests landscape either way
		// (portrait plus on, or landscape plus off), and any other source requests portrait. An
		// orientation that is neither value leaves the toggle untouched.
		if (mOrientation.equals(Constants.PORTRAIT)) {
	         if(mPrintInfo.mMediaSource.equals(ROLL) || mPrintInfo.mMediaSource.equals(ROLL1) || mPrintInfo.mMediaSource.equals(ROLL2)){
	             mIsRotateON = true;
	              ((Button) findViewById(R.id.printer_settings_rotate_button))
	               .setBackgroundResource(R.drawable.toggle_on);
	         }else{
	             mIsRotateON = false;
	         ((Button) findViewById(R.id.printer_settings_rotate_button))
		    .setBackgroundResource(R.drawable.toggle_off);
	         }
		}else if (mOrientation.equals(Constants.LANDSCAPE)) {
			 if(mPrintInfo.mMediaSource.equals(ROLL) || mPrintInfo.mMediaSource.equals(ROLL1) || mPrintInfo.mMediaSource.equals(ROLL2)){
			     mIsRotateON = false;
		              ((Button) findViewById(R.id.printer_settings_rotate_button))
		               .setBackgroundResource(R.drawable.toggle_off);
			         }else{
			             mIsRotateON = true;
			         ((Button) findViewById(R.id.printer_settings_rotate_button))
				    .setBackgroundResource(R.drawable.toggle_on);
			         }
			}
	  ((TextView) findViewById(R.id.media_source_value)).setText(item);
	} else if (listId == QUALITY_LIST_DIALOG) {
	    mPrintInfo.mPrintQuality = mPrintQualityRequestValue[which];
	    ((TextView) findViewById(R.id.quality_value)).setText(item);

	}
    }

    private void initiateRemotePrinting() {
	DialogManager.getInstance(PrintOptionsActivity.this)
		.showLoadingDialog(getString(R.string.processing), false, false);
	// The open-in flow runs in three steps, each started by the previous response: create print
	// event, upload content, then startPrinting. Other flows already hold a job id and
	// go straight to printing. mIsOpenIn must be set before this call because uploadContent passes
	// it into the upload request.
	if (mFlowType.equals(Constants.OPENIN_FLOW)) {
	    mIsOpenIn = true;
	    createPrintEvent();
	} else {
	    mPrintInfo.mPrintJobId = mJobId;
	    startPrinting();
	}
    }

    /**
     * getPayload returns null when there is no URI or the content name cannot be read, and then an
     * alert replaces the request. A successful reply arrives in onResponseSuccess as
     * CREATEPRINTEVENT.
     */
    private void createPrintEvent() {
	String payload = getPayload();
	if (payload == null) {
	    if (!isFinishing()) {
		DialogManager.getInstance(PrintOptionsActivity.this)
			.showAlertDialog(
				getString(R.string.print_header_remoteprint),
				getString(R.string.network_disconnected), true,
				false);
	    }

	} else {
	    Request request = RequestProvider.getCreatePrintEventRequest(this,
		    payload);
	    RequestHandler.processRequest(request, isOpenInActivity());
	}

    }

    /**
     * Called with the file URL and MIME type from the create print event response. A content URI
     * is sent unchanged, a file URI is sent re-encoded, and the reply comes back as
     * UPLOADLOCALCONTENT, which starts printing.
     */
    private void uploadContent(String createPrintEventFileUrl,
	    String createPrintEventMimeType) {
	FileInputStream uploadStream = getUploadStream();
	if (uploadStream == null) {
	    if (!isFinishing()) {
		DialogManager.getInstance(PrintOptionsActivity.this)
			.showAlertDialog(
				getString(R.string.print_header_remoteprint),
				getString(R.string.network_disconnected), true,
				false);
	    }

	} else {
	    UploadContentRequest request = (UploadContentRequest) RequestProvider
		    .getUploadContentRequest(this, createPrintEventFileUrl,
			    createPrintEventMimeType, mIsOpenIn);
	    request.mPayloadStream = uploadStream;
	    request.mFileUri = mLocalFileUri
		    .contains(Constants.CONTENTURL) ? mLocalFileUri
		    : getEncodedUrl();
	    request.mFileName = mFileNameWithExtension;
	    RequestHandler.processRequest(request, isOpenInActivity());
	}

    }

    /**
     * Any exception, including the cast failing when the resolver's stream is not a
     * FileInputStream, dismisses the loading dialog, shows an alert and returns null.
     */
    private FileInputStream getUploadStream() {

	FileInputStream stream = null;

	try {
	    if (mLocalFileUri.contains(Constants.CONTENTURL)) {
		Uri local = Uri.parse(mLocalFileUri);
		stream = (FileInputStream) getContentResolver().openInputStream(
	     local);
	    } else {
		// File URIs are re-encoded first because URI.create throws on characters such as spaces in
		// the file name.
		String encodedFileUri = getEncodedUrl();
		File uploadFile = new File(URI.create(encodedFileUri));
		stream = new FileInputStream(uploadFile);

	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    DialogManager.getInstance(PrintOptionsActivity.this)
		    .dismissLoadingDialog();

	    if (!isFinishing()) {
		DialogManager.getInstance(PrintOptionsActivity.this)
			.showAlertDialog(
				getString(R.string.print_header_remoteprint),
				getString(R.string.network_disconnected), true,
				false);
	    }

	}
	return stream;
    }

    private String getEncodedUrl() {
	String encodedUrl = "";
	String[] splittedString = mLocalFileUri.split("/");
	String fileName = splittedString[splittedString.length - 1];
	fileName = Uri.decode(fileName);

	fileName = Uri.encode(fileName);
	splittedString[splittedString.length - 1] = fileName;
	for (String temp : splittedString) {
	    encodedUrl = encodedUrl + temp + "/";
	}
	encodedUrl = encodedUrl.substring(0, encodedUrl.length() - 1);
	return encodedUrl;
    }

    private void startPrinting() {
	// A request is sent only for PRINTER_TYPE_REMOTE. For any other type nothing is sent, and the
	// loading dialog shown in initiateRemotePrinting is left as it is.
	if (mPrintInfo.mSelectedPrinter.mPrinterType == Constants.PRINTER_TYPE_REMOTE) {
	    // The requested orientation is the document orientation, flipped when rotate is on; for
	    // example, portrait with rotate on sends landscape.
	    if (mOrientation.equals(Constants.PORTRAIT)) {
		if (mIsRotateON) {
		    mPrintInfo.mOrientationRequested = Constants.LANDSCAPE;
		} else {
		    mPrintInfo.mOrientationRequested = Constants.PORTRAIT;
		}
	    } else {
		if (mIsRotateON) {
		    mPrintInfo.mOrientationRequested = Constants.PORTRAIT;
		} else {
		    mPrintInfo.mOrientationRequested = Constants.LANDSCAPE;
		}
	    }
	    Request request = RequestProvider.getRemotePrintRequest(this,
		    mPrintInfo);
	    RequestHandler.processRequest(request, isOpenInActivity());

	}

    }

    /**
     * Returns null when there is no local URI, or when a content URI's name cannot be read. The
     * file name comes from DISPLAY_NAME for content URIs and from the last path segment otherwise.
     */
    private String getPayload() {
	String fileName = null;
	String payloadData = null;
	if (mLocalFileUri != null && !TextUtils.isEmpty(mLocalFileUri)) {
	    if (mLocalFileUri.contains(Constants.CONTENTURL)) {
		Cursor cursor = null;
		try {
		    cursor = getContentResolver().query(
			    Uri.parse(mLocalFileUri),
			    new String[] { OpenableColumns.DISPLAY_NAME }, null,
			    null, null);
		    // A null or empty cursor throws here, which the catch turns into an alert and a null
		    // payload.
		    cursor.moveToFirst();
		    int nameIndex = cursor
			    .getColumnIndex(OpenableColumns.DISPLAY_NAME);
		    if (nameIndex >= 0) {
			mFileNameWithExtension = cursor.getString(nameIndex);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    DialogManager.getInstance(PrintOptionsActivity.this)
			    .dismissLoadingDialog();

		    if (!isFinishing()) {
			DialogManager.getInstance(PrintOptionsActivity.this)
				.showAlertDialog(
					getString(R.string.print_header_remoteprint),
					getString(R.string.network_disconnected),
					true, false);
		    }
		    return null;
		} finally {
		    if (cursor != null) {
			cursor.close();
		    }
		}
	    } else {
		String splitted[] = mLocalFileUri.split("/");
		mFileNameWithExtension = splitted[splitted.length - 1];
	    }
	    // Decoding then encoding normalises the name to a single encoding, e.g. My File.pdf
	    // becomes My%20File.pdf; the dot is left unencoded, so the extension search below still
	    // works.
	    mFileNameWithExtension = Uri.decode(mFileNameWithExtension);
	    mFileNameWithExtension = Uri.encode(mFileNameWithExtension);
	    if (mFileNameWithExtension != null
		    && !TextUtils.isEmpty(mFileNameWithExtension)) {
		// The event name is the part before the last dot, e.g. My%20File from My%20File.pdf; with
		// no dot, fileName stays null.
		int indexOfExtension = mFileNameWithExtension.lastIndexOf('.');
		if (indexOfExtension >= 0) {
		    fileName = mFileNameWithExtension.substring(0,
			    indexOfExtension);
		}

	    }
	    // The printer name is escaped so it cannot break the XML payload
	    String printerName = mPrintInfo.mSelectedPrinter.mPrinterName == null ? null
		    : TextUtils.htmlEncode(mPrintInfo.mSelectedPrinter.mPrinterName);
	    // CHECKSTYLE:OFF
	    payloadData = Constants.PAYLOAD_EVENTNAME
		    +fileName+Constants.PAYLOAD_PRINTERNAME

		    + printerName + Constants.PAYLOAD_FILENAME
		    + mFileNameWithExtension + Constants.PAYLOAD_MIMETYPE + "application/pdf"
		    + Constants.PAYLOAD_END;
	    // CHECKSTYLE:ON

	}
	return payloadData;
    }

    @Override
    public void onClick(View v) {
	Log.d(TAG, "inside onclick");
	switch (v.getId()) {
	// Each list built here must stay index-aligned with the request value arrays, because
	// updateView maps by position.
	case R.id.printer_settings_media_source_layout:
	    String mediaSourceItems[] = null;
	    if(mPrintInfo.mSelectedPrinter.mPrinterFamily.equals(Constants.FAMILY_SIRIUS)){
	        mediaSourceItems = new String[]{
		        getString(R.string.printer_media_roll),
		        getString(R.string.printer_media_single_sheet),
		        getString(R.string.printer_media_tray) };
	    }else{
	    // Makes whose make-and-model contains t920 get a single Roll entry at index 2, which sends
	    // roll-1.
	    if(mPrintInfo.mSelectedPrinter.mMakeAndModel.toLowerCase().contains("t920")){
	        mediaSourceItems = new String[]{
	                getString(R.string.printer_media_auto),
	                getString(R.string.printer_media_manual),
	                getString(R.string.printer_media_roll) };
	    }else{
	    mediaSourceItems = new String[] {
		    getString(R.string.printer_media_auto),
		    getString(R.string.printer_media_manual),
		    getString(R.string.printer_media_roll1),
		    getString(R.string.printer_media_roll2) };
	     }
	    }

	    DialogManager.getInstance(this).showListDialog(
		    MEDIA_SOURCE_LIST_DIALOG, null, mediaSourceItems);
	    break;

	case R.id.printer_settings_rotate_button:
	    if (mIsRotateON) {
		mIsRotateON = false;
		((Button) findViewById(R.id.printer_settings_rotate_button))
			.setBackgroundResource(R.drawable.toggle_off);
	    } else {
		mIsRotateON = true;
		((Button) findViewById(R.id.printer_settings_rotate_button))
			.setBackgroundResource(R.drawable.toggle_on);
	    }
	    break;

	// Re-enables increment, then disables decrement on reaching the minimum, e.g. 2 becomes 1 and
	// decrement turns off.
	case R.id.printer_settings_decrement_button:
	    findViewById(R.id.printer_settings_increment_button).setEnabled(
		    true);
	    mPrintInfo.mPrintCopyCount--;
	    if (mPrintInfo.mPrintCopyCount == MIN_PRINT_COPIES) {
		findViewById(R.id.printer_settings_decrement_button)
			.setEnabled(false);
	    }
	    updateCopyView();
	    break;
	// At 98 a press gives 99 and disables increment, so the count cannot pass MAX_PRINT_COPIES
	// through this button.
	case R.id.printer_settings_increment_button:
	    findViewById(R.id.printer_settings_decrement_button).setEnabled(
		    true);
	    mPrintInfo.mPrintCopyCount++;
	    if (mPrintInfo.mPrintCopyCount == MAX_PRINT_COPIES) {
		findViewById(R.id.printer_settings_increment_button)
			.setEnabled(false);
	    }
	    updateCopyView();
	    break;
	case R.id.printer_settings_quality_layout:
	    String[] qualityItems = null;
	    // Sirius and Mercury only get medium and low, so they can only send Best or Normal; other
	    // families can also pick high, which sends Fast.
	    if (mPrintInfo.mSelectedPrinter.mPrinterFamily.equals(Constants.FAMILY_SIRIUS)
		    || mPrintInfo.mSelectedPrinter.mPrinterFamily.equals(Constants.FAMILY_MERCURY)) {
		qualityItems = new String[] {
			getString(R.string.print_quality_medium),
			getString(R.string.print_quality_low) };
	    } else {
		qualityItems = new String[] {
			getString(R.string.print_quality_medium),
			getString(R.string.print_quality_low),
			getString(R.string.print_quality_high) };
	    }
	    DialogManager.getInstance(this).showListDialog(
		    QUALITY_LIST_DIALOG, null, qualityItems);

	    break;

	case R.id.btn_print:
	    // The network is checked before any dialog or request, so nothing is queued while offline.
	    if (NetworkHandler.isNetworkAvailable(this)) {
		initiateRemotePrinting();
	    } else {
		DialogManager.getInstance(PrintOptionsActivity.this)
			.showNetworkErrorDialog(true, false);
	    }
	    break;
	}

    }

    @Override
    public void onDialogButtonClick(int which, int dialogId) {
	switch (which) {
	case DialogManager.NEUTRAL_BUTTON:
	    // Only the neutral button on the success alert in the history flow returns RESULT_CODE_FOR_HISTORY and
	    // closes the screen. The other flows stay open.
	    if (dialogId == PRINT_SUCCESS) {
		if (mFlowType.equals(Constants.HISTORY_FLOW)) {
		    setResult(Constants.RESULT_CODE_FOR_HISTORY);
		    finish();
		}
	    }
	    break;
	}
    }

    @Override
    public void onDialogListItemClick(int which, int listId, View view) {
	super.onDialogListItemClick(which, listId, view);
	// The row's text becomes the visible label, and the dialog is closed before updateView changes
	// the screen.
	String item = ((TextView) view.findViewById(R.id.dialog_item_text))
		.getText().toString();
	DialogManager.getInstance(this).dismissDialog();
	updateView(which, listId, item);

    }

    @Override
    public void onResponseSuccess(int requestId, BaseResponse response) {
	super.onResponseSuccess(requestId, response);
	switch (requestId) {
	case Constants.REMOTEPRINT:
	    // Remote print accepted
	    DialogManager
		    .getInstance(PrintOptionsActivity.this)
		    .showAlertDialog(PRINT_SUCCESS,
			    getString(R.string.print_header_remoteprint),
			    getString(R.string.print_job_success), true, false);
	    break;
	case Constants.CREATEPRINTEVENT:
	    // Print event created: the job id is the second to last URL segment
	    String splittedReplacedCreatePrintEventFileUrl[] = ((CreatePrintEventResponse) response).mPrintEventFileUrl
		    .split("/");
	    mPrintInfo.mPrintJobId = splittedReplacedCreatePrintEventFileUrl[splittedReplacedCreatePrintEventFileUrl.length - 2];
	    uploadContent(
		    ((CreatePrintEventResponse) response).mPrintEventFileUrl,
		    ((CreatePrintEventResponse) response).mPrintEventMimeType);
	    break;
	case Constants.UPLOADLOCALCONTENT:
	    // Content uploaded
	    startPrinting();
	    break;
	default:
	    break;
	}

    }

    /**
     * Responses with STATUS_ERROR show a print failure alert here; any other status goes to the
     * base class handler.
     */
    @Override
    public void onResponseFailure(int requestId, BaseResponse response,
	    boolean cancelable) {
	if (response.mStatus.equalsIgnoreCase(Constants.STATUS_ERROR)) {
	    DialogManager.getInstance(PrintOptionsActivity.this)
		    .showAlertDialog(
			    getString(R.string.print_header_remoteprint),
			    getString(R.string.print_job_failure), true,
			    cancelable);
	} else {
	    super.onResponseFailure(requestId, response, cancelable);
	}
    }

}
