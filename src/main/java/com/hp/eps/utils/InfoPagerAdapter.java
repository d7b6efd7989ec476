/*
 * Supplies the pages of an intro pager. Position 0 is a fixed first page, positions 1 and 2 are
 * tip pages filled with the text and image at the same array index, and position 3 is the login
 * page. All login page controls share one click listener, which hands the typed credentials,
 * account creation and browser links to LoginHelper. The page count comes from the constructor,
 * and each page view serves as its own key object for the pager.
 */
package com.hp.eps.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.eps.R;

/**
 * Helper class to provide functions associated with ViewPager object
 * functionality
 * 
 */
public class InfoPagerAdapter extends PagerAdapter {

    /**
     * Indexed by page position, so tip pages 1 and 2 read entries 1 and 2 of both arrays.
     */
    private String[] mInfoScreenTexts = new String[3];
    private int[] mInfoScreenImageIds = {
            R.drawable.info_screen1_t120,
            R.drawable.info_screen2,
            R.drawable.tips_screen_2,
    };

    private int mScreenSize;
    private LoginHelper mLoginHelper;

    private EditText mUserName, mPassWord;

    /**
     * One listener serves all login page controls and dispatches by view id; the login case reads
     * both text fields at the moment of the click.
     */
    private View.OnClickListener btnClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    // The two fields are set when page 3 is instantiated, which happens before its
                    // button can be clicked.
                    mLoginHelper.prepareForRequest(mUserName.getText().toString(), mPassWord
                            .getText().toString());
                    break;

                case R.id.btn_create_account:
                    mLoginHelper.showCreateAccount();
                    break;

                case R.id.forget_password_link:
                    // Each link case opens a fixed address in the browser through LoginHelper.
                    String resetPassowrdUrl = "https://accounts.example/forgotpassword";
                    mLoginHelper.launchBrowser(resetPassowrdUrl);
                    break;

                case R.id.hp_website_link:
                    mLoginHelper.launchBrowser("http://www.vendor.example/go/eprintandshare");
                    break;

                case R.id.privacy_link:
                    mLoginHelper.launchBrowser("http://www.vendor.example/us/en/privacy/ww-privacy.html");
                    break;
            }
        }
    };

    public InfoPagerAdapter(Context context, int noOfScreen, LoginHelper loginHelper) {

        mInfoScreenTexts[0] = context.getString(R.string.infoscreen1_message);
        mInfoScreenTexts[1] = context.getString(R.string.infoscreen2_message);
        // The third tip joins two strings with a blank line between them.
        mInfoScreenTexts[2] = new StringBuilder(context.getString(R.string.infoscreen3_message1))
                .append("\n\n")
                .append(context.getString(R.string.infoscreen3_message2)).toString();
        mScreenSize = noOfScreen;
        mLoginHelper = loginHelper;
    }

    @Override
    public int getCount() {
        return mScreenSize;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the inflated view itself, so the key object and the page view
        // are the same.
        return arg0 == ((View) arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View ret;

        // Position 3 is checked first; any position other than 0 and 3 falls to the tips layout,
        // which indexes the three-entry arrays.
        if (position == 3) {
            ret = layoutInflater.inflate(R.layout.login, null);
            initLoginLayoutViews(ret);
        } else if (position == 0) {
            ret = layoutInflater.inflate(R.layout.info_first_page, null);
        } else {
            ret = layoutInflater.inflate(R.layout.tips_body, null);
            initTipsLayoutViews(ret, position);
        }
        ((ViewPager) container).addView(ret, 0);

        return ret;
    }

    /**
     * Keeps the two fields so that the listener and clearCredentials can read them later.
     */
    private void initLoginLayoutViews(View loginView) {
        mUserName = (EditText) loginView.findViewById(R.id.uid);
        mPassWord = (EditText) loginView.findViewById(R.id.password);
        loginView.findViewById(R.id.btn_login).setOnClickListener(btnClicked);
        loginView.findViewById(R.id.btn_create_account).setOnClickListener(btnClicked);
        loginView.findViewById(R.id.forget_password_link).setOnClickListener(btnClicked);
        loginView.findViewById(R.id.hp_website_link).setOnClickListener(btnClicked);
        loginView.findViewById(R.id.privacy_link).setOnClickListener(btnClicked);
    }

    private void initTipsLayoutViews(View view, int position) {
        TextView tipsTxt = (TextView) view.findViewById(R.id.tips_text_view);
        ImageView tipsImg = (ImageView) view.findViewById(R.id.tips_image_view);

        tipsTxt.setText(mInfoScreenTexts[position]);
        tipsImg.setImageResource(mInfoScreenImageIds[position]);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public void clearCredentials() {
        // Requires the login page to have been instantiated, since the fields are set only in
        // initLoginLayoutViews.
        mUserName.setText("");
        mUserName.requestFocus();
        mPassWord.setText("");
    }
}
