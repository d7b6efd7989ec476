package com.hp.eps.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.hp.eps.CreateAccountActivity;
import com.hp.eps.LauncherActivity;
import com.hp.eps.PrinterListActivity;
import com.hp.eps.R;
import com.hp.eps.constants.Constants;
import com.hp.eps.http.IResponseNotifier;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.AuthenticationResponse;

/**
 * Helper class to provide login screen related functionality
 * 
 */
public class LoginHelper {
    private static final String TAG = "LoginHelper";

    private Context mContext;
    private IDialogHelper mDialogHelper;

    /**
     * The object returned by getActivityContext must be a Context that implements IDialogHelper.
     * Later calls also cast it to IResponseNotifier and to Activity.
     */
    public LoginHelper(ILoginHelper loginHelper) {
        mContext = loginHelper.getActivityContext();
        mDialogHelper = (IDialogHelper) loginHelper.getActivityContext();
    }

    /**
     * Prepare to send user and password details to get authenticate using user
     * credential
     * 
     * @param userID
     *            user name provided at the time of login
     * @param password
     *            password of the corresponding user name
     */
    public void prepareForRequest(String userID, String password) {

        // Checks run in order: email format, then password, then network. Each failure shows its
        // own dialog, and a request is sent only when all pass.
        if (!TextUtils.isEmpty(userID) && Utility.isValidEmailAddress(userID)) {
            if (TextUtils.isEmpty(password)) {
                DialogManager.getInstance(mDialogHelper).showAlertDialog(
                        mContext.getString(R.string.login),
                        mContext.getString(R.string.enter_password),
                        true,
                        false);
            } else if (!NetworkHandler.isNetworkAvailable(mContext)) {

                /*
                 * If the device not connected to network show no network dialog
                 */
                DialogManager.getInstance(mDialogHelper).showNetworkErrorDialog(true, false);

            } else {
                authenticateUser(userID, password);
            }

        } else {
            DialogManager.getInstance(mDialogHelper).showAlertDialog(
                    mContext.getString(R.string.login),
                    mContext.getString(R.string.invalid_email), true, false);
        }

    }

    /**
     * Use to start a web browser.
     * 
     * @param uri
     *            launcher Urls
     */
    public void launchBrowser(String uri) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

        mContext.startActivity(browserIntent);
    }

    private void authenticateUser(String userID, String userPassword) {
        Log.d(TAG, "inside authenticateUser");

        // The loading dialog is shown before the request is sent. The response goes to the
        // activity through IResponseNotifier.
        DialogManager.getInstance(mDialogHelper).showLoadingDialog(
                mContext.getString(R.string.default_loading), false, false);
        Request request = RequestProvider.getAuthenticationRequest(userID, userPassword,
                (IResponseNotifier) mContext);

        RequestHandler.processRequest(request, mDialogHelper.isOpenInActivity());
    }

    /**
     * Store user information in shared preferences
     * 
     * @param loginResponse
     *            data of the user who logged in
     */
    public void updateUserInfoSharedPrefrence(AuthenticationResponse loginResponse) {
        // commit writes synchronously; the keys are read back elsewhere by name.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext
                .getApplicationContext());
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString(Constants.UUID, loginResponse.mUserInfo.mUserId);
        prefEditor.putString(Constants.SESSIONID, loginResponse.mUserInfo.mSessionId);
        prefEditor.putString(Constants.USERNAME, loginResponse.mUserInfo.mUserName);
        prefEditor.commit();
    }

    /**
     * Sets the new login flag in shared preferences
     */
    public void updateNewLoginSharedPrefrence() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences loginPrefs = mContext.getSharedPreferences(Constants.NEW_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor loginPrefEditor = loginPrefs.edit();
        loginPrefEditor.putBoolean(Constants.IS_NEW_LOGIN, true);
        loginPrefEditor.commit();
    }

    /**
     * Enables the mobile data warning dialog in shared preferences
     */
    public void updateMobileDataWarningSharedPreference() {
        SharedPreferences dataSuggestionSharedPreference = mContext.getSharedPreferences(
                Constants.MOBILE_DATA_WARNING, 0);
        SharedPreferences.Editor dataSuggestionPreferenceEditor = dataSuggestionSharedPreference.edit();
        dataSuggestionPreferenceEditor.putBoolean(Constants.SHOW_MOBILE_DATA_WARNING_DIALOG, true);
        dataSuggestionPreferenceEditor.commit();
    }

    /**
     * Updates the first launch shared preference
     */
    public void updateFirstLaunchSharedPreferences() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constants.FIRST_LAUNCH,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constants.IS_FIRST_LAUNCH, false);
        editor.commit();
    }

    /**
     * Start screen next.
     * 
     * @param localFileUri
     *            Url of local file.
     */
    public void launchNext(String localFileUri) {
        Log.d(TAG, "inside launchNext");
        // Null means a normal launch. A file URI means the app was opened to print that file.
        if (localFileUri == null) {
            showLauncher();
        } else {
            showPrinterListActivity(localFileUri);
        }
    }

    /**
     * Start printer list screen
     * 
     * @param url
     *            Url of local file.
     */
    public void showPrinterListActivity(String url) {
        Intent printerListIntent = new Intent(mContext, PrinterListActivity.class);
        Log.d(TAG, " url: " + url);
        // The printer list uses this flow type to tell the open-in flow from a normal start.
        // Results return to the activity with the printer list and launcher request codes.
        printerListIntent.putExtra(Constants.EXTRA_FLOWTYPE, Constants.OPENIN_FLOW);
        printerListIntent.putExtra(Constants.EXTRA_LOCALFILEURI, url);
        ((Activity) mContext).startActivityForResult(printerListIntent, Constants.REQ_CODE_TO_lAUNCH_PRINTERLIST);
    }

    /**
     * Start launcher screen.
     */
    public void showLauncher() {
        Intent launcherIntent = new Intent(mContext, LauncherActivity.class);
        ((Activity) mContext).startActivityForResult(launcherIntent, Constants.REQ_CODE_TO_lAUNCH_LAUNCHER);
    }

    /**
     * Start create account endpoint user screen
     */
    public void showCreateAccount() {
        Intent createAccountIntent = new Intent(mContext, CreateAccountActivity.class);
        // Passes the open-in flow on, so account creation knows it started from a shared file.
        if (mDialogHelper.isOpenInActivity()) {
            createAccountIntent.putExtra(Constants.EXTRA_FLOWTYPE, Constants.OPENIN_FLOW);
        }
        mContext.startActivity(createAccountIntent);
    }

}
