/*
 * Builds, shows, hides and rebuilds the app's modal dialogs (loading, alert, confirmation and
 * list) and sends button, list-item and cancel events back to an IDialogHelper. getInstance keeps
 * two shared instances, one for helpers that report isOpenInActivity and one for all others, and
 * gives the caller's helper to the chosen one. Each show method goes through createDialog, which
 * first dismisses any current dialog, and records its arguments with setLastCreatedDialog so
 * reShowDialog can rebuild the same dialog later. hideDialog and reShowDialog share the hidden
 * flag, and the button listeners read mDialogId and mIsNeutralButton when clicked, so they act on
 * the newest dialog.
 */
package com.hp.eps.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hp.eps.LoginActivity;
import com.hp.eps.R;
import com.hp.eps.constants.Constants;
import com.hp.eps.model.DialogInfo;

public class DialogManager {

	/**
	 * Dialog types passed to createDialog and stored in DialogInfo.mDialogType; loading, alert and
	 * confirmation share one layout, and the list type uses its own.
	 */
	public static final int LOADING_DIALOG = 0;
	public static final int ALERT_DIALOG = 1;
	public static final int CONFIRMATION_DIALOG = 2;
	public static final int LIST_DIALOG = 3;

	private static final String TAG = "DialogManager";

	/**
	 * Static instances of this class
	 * */
	private static DialogManager mDialogManager = null;
	private static DialogManager mOpenInDialogManager = null;
	/**
	 * Dialog ids kept in mDialogId and passed to the helper callbacks; DO_NOTHING is the id used
	 * when a caller gives none, and UN_AUTHORIZED_DIALOG makes the positive button open the login
	 * screen instead of calling the helper.
	 */
	private static final int DO_NOTHING = -112;
	public static final int NETWORK_DIALOG = -111;
	private static final int UN_AUTHORIZED_DIALOG = -113;
	private static final int UNKNOWN_ERROR_DIALOG = -114;
	public static final int REMOVE_FAVORITE_DIALOG = -115;
	public static final int SAVE_FAVORITE_DIALOG = -116;

	/**
	 * The dialog now shown or hidden, or null after dismissal; there is at most one per instance,
	 * since createDialog dismisses the old one first.
	 */
	private Dialog mDialog;
	/**
	 * Bound by initDialogViews to the common layout of the newest non-list dialog; list dialogs do
	 * not rebind these fields.
	 */
	private TextView mHeader, mMessage;
	private ProgressBar mProgressBar;
	private Button mPositiveButton, mNegativeButton;
	/**
	 * True after hideDialog hid a showing dialog; reShowDialog rebuilds only when it is true and
	 * resets it to false on every call.
	 */
	private boolean mIsDialogVisible;
	/**
	 * Arguments of the most recent show call, kept so reShowDialog can rebuild the dialog.
	 */
	private DialogInfo mLastDialogInfo;
	/**
	 * Each instance keeps its own helper. Each getInstance call replaces the helper of the instance
	 * it returns, which then calls back into the helper that asked it last.
	 */
	private IDialogHelper mDialogHelper;
	/**
	 * Id of the newest dialog; the listeners read this field at click time rather than capturing a
	 * copy.
	 */
	private int mDialogId;
	/**
	 * True for alert dialogs, so their single OK button reports NEUTRAL_BUTTON; false for
	 * confirmation dialogs.
	 */
	private boolean mIsNeutralButton;

	/**
	 * Button codes passed to IDialogHelper.onDialogButtonClick.
	 */
	public final static int POSITIVE_BUTTON = 101;
	public final static int NEGETIVE_BUTTON = 102;
	public final static int NEUTRAL_BUTTON = 103;

	/**
	 * static method to return the instance of this DialogManager
	 * 
	 * @param dialogHelper
	 *            helper that provides the activity context and receives the
	 *            dialog callbacks
	 * @return {@link DialogManager} DialogManager
	 * */
	public static DialogManager getInstance(IDialogHelper dialogHelper) {
		// The branch picks the instance, so an open-in helper and a launcher helper never share a
		// dialog or its state; within one branch the newest helper replaces the old one.
		if (dialogHelper.isOpenInActivity()) {
			Log.d(TAG, "open in instance");
			if (mOpenInDialogManager == null) {
				mOpenInDialogManager = new DialogManager();
			}
			mOpenInDialogManager.mDialogHelper = dialogHelper;
			return mOpenInDialogManager;
		} else {
			Log.d(TAG, "Launcher instance");
			if (mDialogManager == null) {
				mDialogManager = new DialogManager();
			}
			mDialogManager.mDialogHelper = dialogHelper;
			return mDialogManager;
		}
	}

	/**
	 * Returns null until the first show call on this instance.
	 */
	public DialogInfo getLastCreatedDilalog() {
		return mLastDialogInfo;
	}

	/**
	 * method to show Loading dialog on the screen.
	 * 
	 * @param message
	 * @param isDialogCancelable
	 * @param isActivityCancelable
	 * */
	public void showLoadingDialog(String message, boolean isDialogCancelable, boolean isActivityCancelable) {
		// Uses DO_NOTHING as the id, so callbacks from this dialog carry that value.
		showLoadingDialog(DO_NOTHING, message, isDialogCancelable, isActivityCancelable);
	}

	/**
	 * method to show Loading dialog on the screen.
	 * 
	 * @param dialogID
	 *            dialog id
	 * @param message
	 * @param isDialogCancelable
	 * @param isActivityCancelable
	 * */
	public void showLoadingDialog(int dialogID, String message, boolean isDialogCancelable, boolean isActivityCancelable) {
		Log.d(TAG, "inside showLoadingDialog");
		// Set before createDialog so the new dialog's cancel listener reports this id.
		mDialogId = dialogID;
		mDialog = createDialog(LOADING_DIALOG, isDialogCancelable, isActivityCancelable);
		// The stored title is the app name, but the loading layout hides the header, so only the
		// message is seen.
		setLastCreatedDialog(LOADING_DIALOG, dialogID, getString(R.string.hp_app_name), message, isDialogCancelable,
				isActivityCancelable, null);
		mMessage.setText(message);
		showDialog();
	}

	/**
	 * method to show Network error on the screen.
	 * 
	 * @param isDialogCancelable
	 * @param isActivityCancelable
	 * */
	public void showNetworkErrorDialog(boolean isDialogCancelable, boolean isActivityCancelable) {
		Log.d(TAG, "inside showNetworkErrorDialog");
		// The alert type gives one OK button that reports NEUTRAL_BUTTON, unless
		// isActivityCancelable is true, in which case OK asks the helper to finish the activity.
		mDialog = createDialog(ALERT_DIALOG, isDialogCancelable, isActivityCancelable);
		setLastCreatedDialog(ALERT_DIALOG, NETWORK_DIALOG, getString(R.string.no_network_error),
				getString(R.string.no_network_error_description), isDialogCancelable, isActivityCancelable, null);
		mDialogId = NETWORK_DIALOG;
		mHeader.setText(getString(R.string.no_network_error));
		mMessage.setText(getString(R.string.no_network_error_description));
		showDialog();
	}

	/**
	 * method to show Alert dialog on the screen.
	 * 
	 * @param dialogID
	 *            dialog id
	 * @param title
	 * @param msg
	 * @param isDialogCancelable
	 * @param isActivityCancelable
	 * */
	public void showAlertDialog(int dialogID, String title, String msg, boolean isDialogCancelable,
			boolean isActivityCancelable) {
		Log.d(TAG, "inside showAlertDialog");
		mDialog = createDialog(ALERT_DIALOG, isDialogCancelable, isActivityCancelable);
		setLastCreatedDialog(ALERT_DIALOG, dialogID, title, msg, isDialogCancelable, isActivityCancelable, null);
		mDialogId = dialogID;
		// A null title hides the header view instead of showing empty text.
		if (title != null) {
			mHeader.setText(title);
		} else {
			mHeader.setVisibility(View.GONE);
		}
		mMessage.setText(msg);
		showDialog();
	}

	/**
	 * method to show Alert dialog on the screen.
	 * 
	 * @param title
	 * @param msg
	 * @param isDialogCancelable
	 * @param isActivityCancelable
	 * */
	public void showAlertDialog(String title, String msg, boolean isDialogCancelable, boolean isActivityCancelable) {
		showAlertDialog(DO_NOTHING, title, msg, isDialogCancelable, isActivityCancelable);
	}

	/**
	 * method to show Confirmation dialog on the screen.
	 * 
	 * @param dialogID
	 *            dialog id
	 * @param title
	 * @param msg
	 * */
	public void showConfirmationDialog(int dialogID, String title, String msg) {
		Log.d(TAG, "inside showConfirmationDialog");
		// Confirmation dialogs are always cancelable by back press and never finish the activity;
		// the same flags are stored for reShowDialog.
		mDialog = createDialog(CONFIRMATION_DIALOG, true, false);
		setLastCreatedDialog(CONFIRMATION_DIALOG, dialogID, title, msg, true, false, null);
		mDialogId = dialogID;
		// REMOVE_FAVORITE_DIALOG replaces the yes/no labels set by createDialog with
		// remove/cancel; any other id keeps yes/no.
		if (dialogID == REMOVE_FAVORITE_DIALOG) {
			mPositiveButton.setText(getString(R.string.remove));
			mNegativeButton.setText(getString(R.string.cancel));
		}
		if (title != null) {
			mHeader.setText(title);
		} else {
			mHeader.setVisibility(View.GONE);
		}
		mMessage.setText(msg);
		showDialog();
	}

	/**
	 * method to show UnAuthorized_Error dialog on the screen.
	 */
	public void showUserUnAuthorizedDialog() {
		Log.d(TAG, "inside showUserUnAuthorizedDialog");
		// Not cancelable, so the user must press OK, and this id makes OK launch the login screen.
		showAlertDialog(UN_AUTHORIZED_DIALOG, getString(R.string.unauthorization_error),
				getString(R.string.user_unauthorized), false, false);
	}

	public void showUnknownErrorDialog(String title, String message, boolean isDialogCancelable,
			boolean isActivityCancelable) {
		// Unlike showAlertDialog, the title is set even when null, so the header stays visible.
		mDialog = createDialog(ALERT_DIALOG, isDialogCancelable, isActivityCancelable);
		setLastCreatedDialog(ALERT_DIALOG, UNKNOWN_ERROR_DIALOG, title, message, isDialogCancelable,
				isActivityCancelable, null);
		mDialogId = UNKNOWN_ERROR_DIALOG;
		mHeader.setText(title);
		mMessage.setText(message);
		showDialog();
	}

	/**
	 * 
	 * method to show list Dialog on the screen.
	 * 
	 * @param dialogID
	 *            dialog id
	 * @param header
	 * @param listItems
	 *            string array passed to show it as list
	 * 
	 * */
	public void showListDialog(int dialogID, String header, String[] listItems) {
		Log.d(TAG, "inside showListDialog");
		// createDialog must assign mDialog first, since initListDialogViews looks up the list view
		// inside it.
		mDialog = createDialog(LIST_DIALOG, true, false);
		initListDialogViews(dialogID, listItems);
		setLastCreatedDialog(LIST_DIALOG, dialogID, header, null, true, false, listItems);
		// The header view is made visible only when a header is given; otherwise it keeps the
		// visibility the layout gives it.
		if (header != null) {
			TextView headerTV = (TextView) mDialog.findViewById(R.id.dialog_list_header);
			headerTV.setVisibility(View.VISIBLE);
			headerTV.setText(header);
		}
		mDialogId = dialogID;
		showDialog();
	}

	private void initListDialogViews(final int dialogId, String[] listItems) {
		Log.d(TAG, "inside initListDialogViews");
		ListView listView = (ListView) mDialog.findViewById(R.id.dialog_list);
		// One row per entry of listItems, inflated from dialog_list_item with the text placed in
		// its dialog_item_text view.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mDialogHelper.getActivityContext(),
				R.layout.dialog_list_item, R.id.dialog_item_text, listItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
				// The dialog is dismissed and the field cleared before the callback, so a dialog
				// the helper opens from inside the callback is not overwritten afterwards.
				mDialog.dismiss();
				mDialog = null;
				mDialogHelper.onDialogListItemClick(pos, dialogId, view);
			}

		});
	}

	/**
	 * Shows the last created dialog again if it was hidden.
	 * 
	 * */
	public void reShowDialog() {
		// Rebuilds only when a dialog was recorded, one still exists and hideDialog hid it; a
		// dismissed dialog (mDialog null) stays gone.
		if (mLastDialogInfo != null && mDialog != null && isDialogWashidden()) {
			// The hidden dialog object is discarded and a fresh one is built from mLastDialogInfo,
			// bound to the current helper's context.
			dismissDialog();
			Log.d(TAG, "inside reShowing Dialog");
			if (mLastDialogInfo.mDialogType == LIST_DIALOG) {
				// List dialogs go through showListDialog, which records mLastDialogInfo again with
				// the same values; other types are rebuilt inline and keep the stored record.
				showListDialog(mLastDialogInfo.mDialogId, mLastDialogInfo.mDialogTitle, mLastDialogInfo.mListItems);
			} else {
				mDialog = createDialog(mLastDialogInfo.mDialogType, mLastDialogInfo.mIsDialogCancelable,
						mLastDialogInfo.mIsActivityCancelable);
				mDialogId = mLastDialogInfo.mDialogId;
				if (mLastDialogInfo.mDialogId == REMOVE_FAVORITE_DIALOG) {
					mPositiveButton.setText(getString(R.string.remove));
					mNegativeButton.setText(getString(R.string.cancel));
				}
				if (mLastDialogInfo.mDialogTitle != null) {
					mHeader.setText(mLastDialogInfo.mDialogTitle);
				} else {
					mHeader.setVisibility(View.GONE);
				}
				mMessage.setText(mLastDialogInfo.mDialogMsg);
				showDialog();
			}
		}
		// Runs even when nothing was rebuilt, so any call clears the hidden flag.
		setDialogHiddenState(false);
	}

	public boolean isDialogShowing() {
		// False when no dialog exists.
		return mDialog == null ? false : mDialog.isShowing();
	}

	/**
	 * 
	 * shows dialog on screen.
	 * 
	 * */
	private void showDialog() {
		mDialog.show();
	}

	/**
	 * Hides Dialog on Screen.
	 * 
	 * */
	public void hideDialog() {
		Log.d(TAG, "inside Hide Dialog");
		// hide keeps the dialog object, unlike dismiss, so reShowDialog can still find it; the
		// hidden flag is set only if the dialog was actually showing.
		if (mDialog != null && mDialog.isShowing()) {
			Log.d(TAG, "dialog hidden");
			mDialog.hide();
			setDialogHiddenState(true);
		}
	}

	/**
	 * Dismiss the dialog from screen.
	 * 
	 * */
	public void dismissDialog() {
		// Dismisses the dialog whether it is shown or hidden and clears the field; does nothing
		// when there is none.
		if (mDialog != null && mDialog.isShowing()) {
			Log.d(TAG, "dialog dismissed");
			mDialog.dismiss();
			mDialog = null;
		} else if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Dismiss Loading Dialog on screen.
	 * 
	 * */
	public void dismissLoadingDialog() {
		Log.d(TAG, "inside dismiss Loding Dialog");
		dismissDialog();
	}

	/**
	 * 
	 * create Dialog.
	 * 
	 * @param dialogType
	 *            dialog type
	 * @param isDialogcancelable
	 *            set Weather dialog is cancelable or not
	 * @param isActivityCancelable
	 *            set weather you activity will be finish on cancellation of
	 *            dialog
	 * 
	 * */
	private Dialog createDialog(final int dialogType, boolean isDialogcancelable, final boolean isActivityCancelable) {
		// Dismissing first keeps at most one dialog per instance.
		dismissDialog();
		Dialog dialog = new Dialog(mDialogHelper.getActivityContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(isDialogcancelable);
		// Touches outside never cancel; only the back key does, and only when isDialogcancelable
		// is true.
		dialog.setCanceledOnTouchOutside(false);
		// List dialogs skip view binding and listeners here; their item listener comes from
		// initListDialogViews and they get no cancel listener.
		if (dialogType == LIST_DIALOG) {
			dialog.setContentView(R.layout.list_dialog_layout);
		} else {
			dialog.setContentView(R.layout.common_dialog_layout);
			initDialogViews(dialog);
			setDialogViews(dialogType, dialog, isActivityCancelable);
		}
		return dialog;
	}

	private void setLastCreatedDialog(int dialogType, int dialogId, String title, String msg, boolean isDialogcancelable,
			boolean isActivityCancelable, String[] listItems) {
		Log.d(TAG, "inside setLastCreatedDialog");
		// A new DialogInfo on each call, so an earlier record is never changed; it also stores the
		// helper's current context.
		mLastDialogInfo = new DialogInfo();
		mLastDialogInfo.mDialogType = dialogType;
		mLastDialogInfo.mDialogId = dialogId;
		mLastDialogInfo.mDialogTitle = title;
		mLastDialogInfo.mDialogMsg = msg;
		mLastDialogInfo.mIsDialogCancelable = isDialogcancelable;
		mLastDialogInfo.mIsActivityCancelable = isActivityCancelable;
		mLastDialogInfo.mListItems = listItems;
		mLastDialogInfo.mActivityContext = mDialogHelper.getActivityContext();
		Log.d(TAG, mLastDialogInfo.toString());

	}

	private void setDialogViews(final int dialogType, Dialog dialog, boolean isActivityCancelable) {
		switch (dialogType) {
			case ALERT_DIALOG:
				mIsNeutralButton = true;
				mPositiveButton.setText(getString(R.string.ok));
				// Example: showAlertDialog with isActivityCancelable false gives one OK button
				// that reports NEUTRAL_BUTTON with the dialog id.
				mNegativeButton.setVisibility(View.GONE);
				break;

			case CONFIRMATION_DIALOG:
				mIsNeutralButton = false;
				mPositiveButton.setText(getString(R.string.yes));
				mNegativeButton.setText(getString(R.string.no));
				break;

			// Header and footer are hidden, so there are no buttons and only back press, when
			// cancelable, closes it; mIsNeutralButton keeps its earlier value.
			case LOADING_DIALOG:
				LinearLayout headerlayout = (LinearLayout) dialog.findViewById(R.id.dialog_header_layout);
				headerlayout.setVisibility(View.GONE);
				LinearLayout footerLayout = (LinearLayout) dialog.findViewById(R.id.dialog_footer_layout);
				footerLayout.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				break;
		}

		setListeners(dialogType, dialog, isActivityCancelable);
	}

	private void setListeners(final int dialogType, Dialog dialog, final boolean isActivityCancelable) {

		// Cancel dismisses and then reports the dialog type, current id and isActivityCancelable
		// so the helper can decide whether to finish.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Log.d(TAG, "inside onCancel");
				dismissDialog();
				mDialogHelper.onDialogCancel(dialogType, mDialogId, isActivityCancelable);
			}
		});

		mPositiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "inside onCLick");
				// Dismissed first, then the action is chosen: the unauthorized id opens login;
				// otherwise isActivityCancelable asks the helper to finish; otherwise alerts
				// report NEUTRAL_BUTTON and confirmations POSITIVE_BUTTON.
				dismissDialog();
				if (mDialogId == UN_AUTHORIZED_DIALOG) {
					launchLogin();
				} else {

					if (isActivityCancelable) {
						Log.d(TAG, "finish activity");
						finish();
					} else if (mIsNeutralButton) {
						Log.d(TAG, "inside Neutral Button");
						mDialogHelper.onDialogButtonClick(NEUTRAL_BUTTON, mDialogId);
					} else {
						Log.d(TAG, "inside positive Button");
						mDialogHelper.onDialogButtonClick(POSITIVE_BUTTON, mDialogId);
					}
				}
			}
		});

		mNegativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports NEGETIVE_BUTTON with the current id; this listener does not dismiss the
				// dialog itself.
				mDialogHelper.onDialogButtonClick(NEGETIVE_BUTTON, mDialogId);
			}
		});

	}

	private void launchLogin() {
		Intent intent = new Intent(mDialogHelper.getActivityContext(), LoginActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing login activity in the task forward and closes
		// the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Open-in helpers also pass the finish-current-activity extra; the not-authorized extra is
		// added in every case.
		if (mDialogHelper.isOpenInActivity()) {

			intent.putExtra(Constants.EXTRA_FINISHCURRENTACTIVITY, true);
		}
		intent.putExtra(Constants.EXTRA_NOTAUTHORIZED, true);
		mDialogHelper.getActivityContext().startActivity(intent);
	}

	/**
	 * Stores the flag read by isDialogWashidden and reShowDialog; true means the dialog is hidden.
	 */
	public void setDialogHiddenState(boolean isVisible) {
		Log.d(TAG, "inside setDialoghiddenState and is Hidden = " + isVisible);
		mIsDialogVisible = isVisible;
	}

	public boolean isDialogWashidden() {
		Log.d(TAG, "inside isDialogWashidden");
		return mIsDialogVisible;
	}

	/**
	 * Finishing goes through the helper, so this class needs no Activity reference.
	 */
	private void finish() {
		Log.d(TAG, "inside finish");
		mDialogHelper.onActivityFinish();

	}

	private void initDialogViews(Dialog dialog) {
		Log.d(TAG, "inside initDialogViews");
		// Rebinds the shared view fields to the new dialog, so later setText calls affect only the
		// newest dialog.
		mHeader = (TextView) dialog.findViewById(R.id.dialog_header);
		mMessage = (TextView) dialog.findViewById(R.id.dialog_message);
		mProgressBar = (ProgressBar) dialog.findViewById(R.id.dialog_progress_bar);
		mPositiveButton = (Button) dialog.findViewById(R.id.dialog_button_positive);
		mNegativeButton = (Button) dialog.findViewById(R.id.dialog_button_negetive);
	}

	/**
	 * Resolves strings with the current helper's context, so getInstance must have set a helper
	 * before any show call.
	 */
	private String getString(int stringId) {
		return mDialogHelper.getActivityContext().getString(stringId);
	}

}
