/*
 * Decides at start-up whether to show a first-launch tips screen, a login form, or to go straight
 * on when a saved session exists. The stored UUID and session id in the default shared preferences
 * drive that choice, and a not-authorized (logout) intent removes them first. Button clicks hand
 * the typed credentials and links to LoginHelper. A successful authentication response is written
 * back to preferences through the helper, and the next screen is launched with any file URI
 * carried by the starting intent. When the tips or launcher screen returns, onActivityResult may
 * show the form, using mIsTheViewSet to do it only once.
 */
package com.hp.eps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.UserInfoProvider;
import com.hp.eps.model.responsemodel.AuthenticationResponse;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.ILoginHelper;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.LoginHelper;

import org.osmdroid.views.util.MapUtility;

public class LoginActivity extends BaseActivity implements ILoginHelper, View.OnClickListener {

  private static final String TAG = "LoginActivity";

  /**
   * Only assigned in setViews, so clearCredentials and onClick need the login form to have been
   * set first.
   */
  private EditText mUserName;
  private EditText mPassWord;
  private LoginHelper mLoginHelper;

  /**
   * Set to true when initSession or onActivityResult shows the form; the not-authorized path in
   * onCreate calls setViews without setting it.
   */
  private boolean mIsTheViewSet;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    MapUtility.setAppPackageName(getPackageName());

    mLoginHelper = new LoginHelper(LoginActivity.this);

    Intent intent = getIntent();
    // First launch is checked before the not-authorized extra, so on a first launch a logout
    // intent still shows tips and leaves the stored session untouched.
    if (isFirstLaunch()) {
      // first welcome tips screen
      showWelcomeTipsScreen();
    } else
      if (intent != null && intent.hasExtra(Constants.EXTRA_NOTAUTHORIZED)
          && intent.getBooleanExtra(Constants.EXTRA_NOTAUTHORIZED, false)) {
        // Session keys are removed before either finishing or showing the form, so the next start
        // finds no session and lands on the login form.
        removeUserInfoFromPreference();

        // in this case, it is a logout intent
        if (intent.hasExtra(Constants.EXTRA_FINISHCURRENTACTIVITY)
            && intent.getBooleanExtra(Constants.EXTRA_FINISHCURRENTACTIVITY, false)) {
          // A logout that also asks to finish the current activity closes this screen without
          // showing the form.
          finish();

        } else {
          // UnAuthorized
          setViews();
        }

      } else {
        // try to get the info from SharedPreference
        initSession();
      }
  }

  private void removeUserInfoFromPreference() {
    Context context = getApplicationContext();
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    SharedPreferences.Editor prefEditor = sharedPreferences.edit();
    prefEditor.remove(Constants.UUID);
    prefEditor.remove(Constants.SESSIONID);
    prefEditor.remove(Constants.USERNAME);
    prefEditor.remove(Constants.SORT_PREFERENCE);
    // commit writes synchronously, so the keys are gone before finish or setViews runs.
    prefEditor.commit();
  }

  private boolean isFirstLaunch() {
    SharedPreferences preferences =
        getSharedPreferences(Constants.FIRST_LAUNCH, Context.MODE_PRIVATE);
    // With no stored value the default true applies, so a fresh install counts as a first launch.
    return preferences.getBoolean(Constants.IS_FIRST_LAUNCH, true);
  }

  private void showWelcomeTipsScreen() {
    Intent intent = new Intent(LoginActivity.this, InfoActivity.class);
    intent.putExtra(Constants.EXTRA_FIRSTLAUNCH, true);
    intent.putExtra(Constants.EXTRA_LOCALFILEURI, getLocalFileUri());
    // The tips request code is handled in onActivityResult together with the launcher's.
    startActivityForResult(intent, Constants.REQ_CODE_TO_LAUNCH_TIPS);
  }

  private String getLocalFileUri() {
    String localFileUri = null;
    Intent intent = getIntent();
    String action = intent.getAction();
    String type = intent.getType();

    // A share with a MIME type and a stream extra takes priority over the intent's data URI; a
    // plain launcher start has neither and yields null.
    if (Intent.ACTION_SEND.equals(action) && type != null && intent.hasExtra(Intent.EXTRA_STREAM)) {
      // extract the uri
      localFileUri = intent.getExtras().get(Intent.EXTRA_STREAM).toString();
    } else
      if (intent.getData() != null) {
        localFileUri = intent.getData().toString();
      }
    return localFileUri;
  }

  private void setViews() {
    Log.d(TAG, "inside setViews");
    setHeader(getString(R.string.please_login));
    setBody(R.layout.login);

    mUserName = (EditText) findViewById(R.id.uid);
    mPassWord = (EditText) findViewById(R.id.password);

    findViewById(R.id.btn_login).setOnClickListener(this);
    findViewById(R.id.btn_create_account).setOnClickListener(this);
    findViewById(R.id.forget_password_link).setOnClickListener(this);
    findViewById(R.id.hp_website_link).setOnClickListener(this);
    findViewById(R.id.privacy_link).setOnClickListener(this);
  }

  private void initSession() {
    Log.d(TAG, "inside initSession");
    String uid = null;
    String sessionId = null;
    Context context = getApplicationContext();
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    uid = sharedPreferences.getString(Constants.UUID, null);
    sessionId = sharedPreferences.getString(Constants.SESSIONID, null);

    Log.d(TAG, "savedUUID == null?" + (uid == null) + "savedSID == null?" + (sessionId == null));
    // Both values must be present; if either one is missing, the login form is shown instead.
    if (uid != null && sessionId != null) {
      mLoginHelper.launchNext(getLocalFileUri());
    } else {
      // show login panel
      mIsTheViewSet = true;
      setViews();
    }
  }

  private void clearCredentials() {
    mUserName.setText("");
    mUserName.requestFocus();
    mPassWord.setText("");
  }

  @Override
  public void onResponseSuccess(int requestId, BaseResponse response) {
    super.onResponseSuccess(requestId, response);

    // The cast assumes each successful response here is an AuthenticationResponse; any other type
    // throws ClassCastException.
    AuthenticationResponse authenticationResponse = (AuthenticationResponse) response;
    // write in the share preferences the new authenticationInfo data
    mLoginHelper.updateUserInfoSharedPrefrence(authenticationResponse);
    mLoginHelper.updateNewLoginSharedPrefrence();
    mLoginHelper.updateMobileDataWarningSharedPreference();
    mLoginHelper.updateFirstLaunchSharedPreferences();

    // Runs only after the four preference updates above have been made.
    UserInfoProvider.setCurrentUserInfo(getApplicationContext());

    // dismiss loading dialog
    DialogManager.getInstance(this).dismissLoadingDialog();
    // launch to next
    mLoginHelper.launchNext(getLocalFileUri());
    // Fields are emptied after launching the next screen, so coming back shows a blank form with
    // focus on the user name.
    clearCredentials();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_login:
        // Raw field text is passed with no trimming or empty check here.
        mLoginHelper.prepareForRequest(mUserName.getText().toString(),
            mPassWord.getText().toString());
        break;

      case R.id.btn_create_account:
        mLoginHelper.showCreateAccount();
        break;

      case R.id.forget_password_link:
        mLoginHelper.launchBrowser("https://accounts.example/forgotpassword");
        break;

      case R.id.hp_website_link:
        mLoginHelper.launchBrowser("http://www.example/go/printing");
        break;

      case R.id.privacy_link:
        mLoginHelper.launchBrowser("http://www.example/privacy.html");
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Finishing does not return early; the switch and the super call below still run.
    if (resultCode == Constants.RESULT_CODE_FOR_EXIT) {
      finish();
    }

    switch (requestCode) {
      case Constants.REQ_CODE_TO_LAUNCH_TIPS:
      case Constants.REQ_CODE_TO_lAUNCH_LAUNCHER:

        // RESULT_CODE_FOR_LOGIN shows the form only if it has not been set yet.
        if (resultCode == Constants.RESULT_CODE_FOR_LOGIN && !mIsTheViewSet) {
          //The case of LoginActivity not been initialised
          setViews();
          mIsTheViewSet = true;
        }

        break;
    }

    super.onActivityResult(requestCode, resultCode, data);

  }
}
