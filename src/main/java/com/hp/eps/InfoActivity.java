/*
 * Shows a paged set of info screens with a row of dot indicators, and on a successful login
 * response stores the user data and moves on. onCreate reads the first-launch flag and a local
 * file URI from the Intent. A first launch gets the app-name header and four pages, any other
 * launch the info header and three pages. The LoginHelper is shared with InfoPagerAdapter;
 * onResponseSuccess uses it to update preferences and launch the next screen with mLocalFileUri,
 * then clears the adapter's credentials.
 */
package com.hp.eps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.UserInfoProvider;
import com.hp.eps.model.responsemodel.AuthenticationResponse;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.ILoginHelper;
import com.hp.eps.utils.InfoPagerAdapter;
import com.hp.eps.utils.LoginHelper;

/**
 * The Activity to show HP app info to user.
 */

public class InfoActivity extends BaseActivity implements ILoginHelper, ViewPager.OnPageChangeListener{
	private LinearLayout mPagerIndicator;
	private InfoPagerAdapter mTipsPagerAdapter;
	private LoginHelper mLoginHelper;
	private boolean mIsFirstLaunch;
	private String mLocalFileUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent fromIntent = getIntent();
		mLoginHelper = new LoginHelper(this);
		// Both extras must be present and the flag true; otherwise mIsFirstLaunch stays false and
		// mLocalFileUri stays null.
		if (null != fromIntent
				&& fromIntent.hasExtra(Constants.EXTRA_FIRSTLAUNCH)
				&& fromIntent.hasExtra(Constants.EXTRA_LOCALFILEURI)) {
			if (fromIntent.getBooleanExtra(Constants.EXTRA_FIRSTLAUNCH,
					false)) {
				mIsFirstLaunch = true;
				mLocalFileUri = fromIntent.getStringExtra(Constants.EXTRA_LOCALFILEURI);
			}
		}
		initPagerView();
	}

	/**
	 * Initialize ViewPager
	 */
	private void initPagerView() {
		if (mIsFirstLaunch) {
			setHeader(getString(R.string.app_name));
		} else {
			setHeader(getString(R.string.info));

		}
		setTopLeftImage(R.drawable.hp_logo);
		setBody(R.layout.view_pager_layout);
		ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
		if(mIsFirstLaunch){
			// The same page count goes to the adapter and to setPagerIndicator so there is one dot
			// per page.
			mTipsPagerAdapter = new InfoPagerAdapter(this, 4, mLoginHelper);
			mViewPager.setAdapter(mTipsPagerAdapter);
			setPagerIndicator(4);
		}else{
			mTipsPagerAdapter = new InfoPagerAdapter(this, 3, mLoginHelper);
			mViewPager.setAdapter(mTipsPagerAdapter);
			setPagerIndicator(3);
		}
		
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * Set Paging indicators lilke circle dots
	 */
	private void setPagerIndicator(int NumberOfPages) {
		mPagerIndicator = (LinearLayout) findViewById(R.id.pager_indicator_layout);
		// One ImageView per page: the first dot starts white to match page 0, the rest gray, each
		// with 10 pixels of padding.
		for (int i = 0; i < NumberOfPages; i++) {
			/* initiaizlizing paging indicator, and adding it in linear layout */
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(i == 0 ? R.drawable.white_circle_indicator
					: R.drawable.gray_circle_indicator);
			imageView.setPadding(10, 10, 10, 10);
			mPagerIndicator.addView(imageView);
		}
	}

	/**
	 * To clear credentials for login
	 */
	private void clearCredentials() {
		mTipsPagerAdapter.clearCredentials();
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int selectedPageIndex) {
		if (mPagerIndicator != null) {
			// Only the neighbours of the selected page are reset: selecting page 2 grays dots 1
			// and 3 and whitens dot 2. At page 0 or the last page, getChildAt returns null for the
			// missing neighbour, so that step is skipped.
			if (mPagerIndicator.getChildAt(selectedPageIndex - 1) != null) {
				ImageView imageView = (ImageView) mPagerIndicator
						.getChildAt(selectedPageIndex - 1);
				imageView.setImageResource(R.drawable.gray_circle_indicator);
			}
			if (mPagerIndicator.getChildAt(selectedPageIndex) != null) {
				ImageView imageView = (ImageView) mPagerIndicator
						.getChildAt(selectedPageIndex);
				imageView.setImageResource(R.drawable.white_circle_indicator);
			}
			if (mPagerIndicator.getChildAt(selectedPageIndex + 1) != null) {
				ImageView imageView = (ImageView) mPagerIndicator
						.getChildAt(selectedPageIndex + 1);
				imageView.setImageResource(R.drawable.gray_circle_indicator);
			}
		}

	}

	@Override
	public void onResponseSuccess(int requestID, BaseResponse result) {
		// The result is cast to AuthenticationResponse without checking requestID.
		AuthenticationResponse authenticationResponse = (AuthenticationResponse) result;
		mLoginHelper.updateUserInfoSharedPrefrence(authenticationResponse);
		mLoginHelper.updateNewLoginSharedPrefrence();
		mLoginHelper.updateMobileDataWarningSharedPreference();
		mLoginHelper.updateFirstLaunchSharedPreferences();
		UserInfoProvider.setCurrentUserInfo(getApplicationContext());
	    DialogManager.getInstance(this).dismissLoadingDialog();
		// The next screen receives the URI saved in onCreate, and the credentials are cleared only
		// after it has been launched.
		mLoginHelper.launchNext(mLocalFileUri);
		clearCredentials();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Exit and login results from a child are passed on to this activity's caller and this
		// screen closes, so the stack unwinds.
		switch (resultCode) {
	     case Constants.RESULT_CODE_FOR_EXIT:
	    	 setResult(Constants.RESULT_CODE_FOR_EXIT);
	 		 finish();
			 break;
	     case Constants.RESULT_CODE_FOR_LOGIN:
	    	 setResult(Constants.RESULT_CODE_FOR_LOGIN);
	 		 finish();
			 break;
		}
		// The base class still receives every result, including after finish has been called
		// above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed(){
		// Backing out reports RESULT_CODE_FOR_EXIT only on first launch; otherwise the caller gets the default
		// result.
		if(mIsFirstLaunch){
			setResult(Constants.RESULT_CODE_FOR_EXIT);
		}
		finish();
	}
}
