/*
 * Shows a print preview in one of two ways. For an FTP item it chains server requests (print event
 * id, event info polled until the preview is ready, file info, then one page image) and draws the
 * JPEG page inside a WebView. For a history or favorite event it fetches tile info page by page
 * and feeds a MapView through a custom tile source, or uses HAR tiles already on the device. The
 * flow type, current page number and event are shared state that navigation, rotation, printing
 * and favorite handling all read. Each response reaches onResponseSuccess or onResponseFailure by
 * request type and starts the next step, while dialog ids route the user's answers and the Handler
 * carries polling and favorite results.
 */
package com.hp.eps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.eps.constants.Constants;
import com.hp.eps.constants.NativeViewerConstants;
import com.hp.eps.db.DataManager;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.http.URLProvider;
import com.hp.eps.http.UserInfoProvider;
import com.hp.eps.model.Event;
import com.hp.eps.model.File;
import com.hp.eps.model.PageDimension;
import com.hp.eps.model.RotateView;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.model.responsemodel.DownloadStreamResponse;
import com.hp.eps.model.responsemodel.EventInfoResponse;
import com.hp.eps.model.responsemodel.FTPPrintEventIdResponse;
import com.hp.eps.model.responsemodel.FileInfoResponse;
import com.hp.eps.model.responsemodel.HarFileResponse;
import com.hp.eps.model.responsemodel.ShareEventResponse;
import com.hp.eps.model.responsemodel.TileInfoResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.NetworkHandler;
import com.hp.eps.utils.StorageHandler;
import com.hp.eps.utils.Utility;

import java.util.ArrayList;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.CustomXYTileSource;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.OnSingleTapListenter;
import org.osmdroid.views.MapView;

/**
 * Displays the selected file / favorite preview
 */
public class PrintPreviewActivity extends BaseActivity implements NativeViewerConstants, View.OnClickListener{

    /**
     * Id of the list dialog opened by showShareDialog; its item positions 0 and 1 map to email and
     * clipboard in onDialogListItemClick.
     */
    private static final int PREVIEW_SHARE_DIALOG  = 10;

    private static final int INDEX_ZERO = 0;
    private static final int INDEX_ONE = 1;

    /**
     * Handler message codes for polling: DELAY_REQUEST schedules REQUEST 5000 ms later, and
     * REQUEST sends the event info request again, repeating until the preview status reports
     * success.
     */
    private static final int DELAY_REQUEST = 312;
    private static final int REQUEST = 313;

    /**
     * Alert dialog ids compared against dialogId in onDialogButtonClick and onDialogCancel, so
     * each value must stay distinct from the other ids used there.
     */
    private static final int EXTERNAL_STORAGE_DIALOG = 315;
    private static final int MOBILE_DATA_WARNING_DIALOG = 320;
    private static final int MULTIPAGE_FAVORTITE = 316;

    /**
     * Handler message, not a dialog id: it is sent after every add or remove attempt so that the
     * result is shown on the main thread.
     */
    private static final int SAVE_FAVORITE = 314;

    private static final int SAVE_FAVORITE_SUCCESS_DIALOG = 318;
    private static final int SAVE_FAVORITE_FAILURE_DIALOG = 319;
    private static final int CANCEL_CONFIRMATION_DIALOG = 317;

    private static final String TAG = "PrintPreviewActivity";

    /**
     * Set only from the intent in onCreate. onClick and onDialogCancel call equals on it directly,
     * so both rely on the flow type extra being present.
     */
    private String mFlowType;
    private WebView mWebview;
    /**
     * Filled in by getScreenZoomLevel and handed to the MapView by initMapView, which runs only
     * after that call inside UpdateNativeViewer.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Taken from the event in the map flows and from the event info response in the FTP flow, then
     * used for page downloads and passed to the printer list.
     */
    private String mJobId;
    private MapView mNativeMapView;
    private ImageButton mRotateButton;
    private Event mEvent;
    private int minZoomLevel;
    /**
     * True while the map is turned 90 degrees; reloadMapView resets it because a rebuilt MapView
     * starts unrotated.
     */
    private boolean mIsPreviewRotated = false;
    /**
     * One-based page index; setNumOfPages sets it to 0 when the total is 0, and downloadPreview
     * reads mPageDimensions at this value minus one.
     */
    private int mCureentPageNumber = 1;
    private int mTotalPages;
    private TextView mFileDimensionView;
    private TextView mPageNumberView;
    /**
     * Starts as landscape, is recomputed from each page's size and is flipped by rotatePreview,
     * and it is the orientation sent to the printer list.
     */
    private String mOrientaion = Constants.LANDSCAPE;
    /**
     * Toggled by a single tap on the map; it decides whether the map's vertical offset includes
     * the extra 100 pixels for the header and footer.
     */
    private boolean mIsInFullScreen = false;
    private String mFtpEventId;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFileInfoDetailsLayout;
    private LinearLayout mFooterLayout;
    /**
     * One entry per page from the file info response, in page order, so page n lives at index n-1.
     */
    private ArrayList<PageDimension> mPageDimensions = new ArrayList<PageDimension>();
    /**
     * Container that holds the MapView. It is looked up only in setMapHeaderView, so only the map
     * flows have it.
     */
    private RotateView mRotateView;
    /**
     * Set while tile info is being fetched on the way to a HAR download. It changes how response
     * GETTILEINFO is handled.
     */
    private boolean mIsHarFileRequestCalled;
    /**
     * Records whether the event was already a favorite when the save or remove began; the
     * SAVE_FAVORITE handler uses it to pick between add-result dialogs and the removal follow-up.
     */
    private boolean mIsEventWasFavorite;
    private TextView mPreviewMsg;
    /**
     * Set by the GETSHAREEVENT response before the share dialog is shown; email and clipboard
     * sharing both read it.
     */
    private String mShareUrl;

    /**
     * Two flows. "ftp_flow" needs ftpId, item path and item name, and chains FTP event id,
     * event info, file info and page download into a WebView. "history_flow" and
     * "favorite_flow" need a parcelable event and show tiles in a MapView. With any other extras
     * nothing is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Runs before either flow is set up because both paths use the text views and buttons it
        // looks up.
        initViews();
        hideHeader();
        if (intent != null && intent.hasExtra(Constants.EXTRA_FLOWTYPE)) {
            mFlowType = intent.getStringExtra(Constants.EXTRA_FLOWTYPE);
            if (mFlowType != null && mFlowType.equals(Constants.FTP_FLOW)
                    && intent.hasExtra(Constants.EXTRA_FTPID)
                    && intent.hasExtra(Constants.EXTRA_FTPITEMPATH)
                    && intent.hasExtra(Constants.EXTRA_FTPREPONAME)) {
                // The WebView is prepared before the first request so that it exists by the time
                // the page image response arrives.
                initWebView(intent.getStringExtra(Constants.EXTRA_FTPREPONAME));
                processFtpEventIdRequest(intent.getStringExtra(Constants.EXTRA_FTPID));
            } else if (mFlowType != null && (mFlowType.equals(Constants.HISTORY_FLOW) || mFlowType.equals(Constants.FAVORITE_FLOW))
                    && intent.hasExtra(Constants.EXTRA_EVENT)) {
                mEvent = (Event) intent.getParcelableExtra(Constants.EXTRA_EVENT);
                mJobId = mEvent.mJobId;
                // Must precede setupTilesToMapView: it finds mRotateView, creates the rotate
                // button and sets the page count that the tile request and navigation buttons
                // depend on.
                setMapHeaderView();
                // Both flags are true on the first load so the loading dialog, and the screen, can
                // be backed out of.
                setupTilesToMapView(true ,true);
            }
        }
    }

    /**
     * Inflates the preview layout and routes five footer buttons to onClick; the header rotate
     * button is wired later in setPreviewTopRightImage.
     */
    private void initViews() {
        setBody(R.layout.preview_layout);
        
        mHeaderLayout = (LinearLayout) findViewById(R.id.preview_header_layout);
        mFileInfoDetailsLayout = (LinearLayout) findViewById(R.id.preview_file_details_layout);
        mFooterLayout = (LinearLayout) findViewById(R.id.preview_footer_layout);
        mFileDimensionView = (TextView)findViewById(R.id.preview_file_size);
        mPageNumberView = (TextView)findViewById(R.id.preview_file_page_number);
        mPreviewMsg = (TextView) findViewById(R.id.preview_text);

        findViewById(R.id.preview_previous_page).setOnClickListener(this);
        findViewById(R.id.preview_next_page).setOnClickListener(this);
        findViewById(R.id.preview_print_button).setOnClickListener(this);
        findViewById(R.id.preview_share_button).setOnClickListener(this);
        findViewById(R.id.preview_save_favorite_button).setOnClickListener(this);
    }

    /**
     * Builds the header for the map flows: title, rotate button, page count and favorite button
     * label. The share button is hidden when Utility.isSharedEvent reports the event, judged by
     * its owner name, as shared.
     */
    private void setMapHeaderView() {
        setPreviewHeader(mEvent.mEventName);
        setPreviewTopRightImage(R.drawable.header_rotate_right_selector);
        setNumOfPages(mEvent.mNumOfPages);
        findViewById(R.id.preview_save_favorite_button).setVisibility(View.VISIBLE);
        updateEventFavoriteState();
        findViewById(R.id.preview_share_button).setVisibility(Utility.isSharedEvent(mEvent.mOwnerName, getApplicationContext())? View.INVISIBLE : View.VISIBLE);
        mRotateView = (RotateView) findViewById(R.id.rotate_view);
        mRotateView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the screen size and a vertical offset to the map. The offset is the status bar height
     * in full screen and 100 pixels more otherwise, matching the values the single-tap listener
     * sets.
     */
    private void initMapView() {
        mNativeMapView.setScreenWidth(mScreenWidth);
        mNativeMapView.setScreenHeight(mScreenHeight);
        int i = mIsInFullScreen ? getStatusBarHeight() : getStatusBarHeight() + 100;
        mNativeMapView.setStatusBarHeightDiff(i);
        mNativeMapView.setOnSingleTapListener(mOnSingleTapListener);
    }

    /**
     * Sets up the FTP flow: hides rotate, favorite and share, and turns on built-in zoom with a
     * wide viewport so the single page image can be pinched and zoomed.
     */
    private void initWebView(String headerName) {
        // Header
        setPreviewHeader(headerName);
        hideTopRightImageButton();

        // Footer layout
        findViewById(R.id.preview_save_favorite_button).setVisibility(View.INVISIBLE);
        findViewById(R.id.preview_share_button).setVisibility(View.INVISIBLE);

        mWebview = (WebView) findViewById(R.id.preview_webview);
        mWebview.setVisibility(View.VISIBLE);
        WebSettings settings = mWebview.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLightTouchEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Reads the top edge of the window's visible display frame as the status bar height.
     */
    private int getStatusBarHeight() {
        Rect rectgle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        int statusBarHeight = rectgle.top;
        return statusBarHeight;
    }

    private void setPreviewHeader(String headerString) {
        LinearLayout headerView = (LinearLayout) findViewById(R.id.preview_header_layout);
        TextView headerText = (TextView) headerView.findViewById(R.id.header_text);
        headerText.setText(headerString);
    }

    /**
     * Inflates the right-corner header layout into its frame on each call and keeps the button in
     * mRotateButton. updateTopRotateImage and onResponseFailure use that field, so this must have
     * run first.
     */
    private void setPreviewTopRightImage(int imageId) {
        View previewHeader = findViewById(R.id.preview_header_layout);
        int layoutId = R.layout.right_header_image_layout;
        FrameLayout bodyVeiw = (FrameLayout) previewHeader.findViewById(R.id.right_corner_btn);
        getLayoutInflater().inflate(layoutId, bodyVeiw);
        mRotateButton = (ImageButton) bodyVeiw.findViewById(R.id.header_r_image);
        mRotateButton.setImageResource(imageId);
        bodyVeiw.findViewById(R.id.header_r_image).setOnClickListener(this);
    }

    private void updateTopRotateImage(int imageId) {
        mRotateButton.setImageResource(imageId);
    }

    /**
     * The two flags are passed to the loading dialog: true on the first load from onCreate, false
     * on page changes and reloads.
     */
    private void setupTilesToMapView(boolean isDialogCancelable ,boolean isActivityCancelable) {
        // Page 1 of a favorite whose HAR file is already on the device is drawn from local tiles,
        // with no fp token, no data connection and no network check. Every other case fetches tile
        // info first.
        if (mEvent.mIsfavourite && Utility.isHarFileExists(mEvent.mFileId) && mCureentPageNumber==1) { // Favorite with HAR file
            mFileInfoDetailsLayout.setVisibility(View.VISIBLE);
            // The local path passes a null fp token and no data connection, so the tiles come only
            // from the HAR file on the device.
            updateFileInfoDetails(mEvent.mTileInfo.mWidthMicrons, mEvent.mTileInfo.mHeightMicrons);
            UpdateNativeViewer(mEvent.mTileInfo.mWidth, mEvent.mTileInfo.mHeight, null, false);
        } else { // Favorite flow / History flow
            if(NetworkHandler.isNetworkAvailable(this)) {
                DialogManager.getInstance(this).showLoadingDialog(getString(R.string.default_loading), isDialogCancelable, isActivityCancelable);
                // The GETTILEINFO response draws the page, unless mIsHarFileRequestCalled
                // redirects it to a HAR download.
                processTileInfoRequest();
            } else {
                // Without a network only the error dialog appears, and the map stays empty for
                // this page.
                DialogManager.getInstance(this).showNetworkErrorDialog(false, true);
            }
        }
    }

    /**
     * Derives the zoom range from the screen and the image size, then builds a tile source for the
     * current page. Example: if getScreenZoomLevel gives 3 and getMaximumZoomLevel gives 5, then
     * min is 2, tilePathMax is 4, and max is 4 offline and 4 online. If getMaximumZoomLevel gives
     * 2 instead, tilePathMax is 1 and both min and max are capped at 1.
     */
    private void UpdateNativeViewer(String width, String height, String fpToken, boolean isDataConnection) {
        // Zeros are substituted only when both sizes are null.
        if (width == null && height == null) {
            width = "0";
            height = "0";
        }
        int imageWidth = Integer.parseInt(width);
        int imageHeight = Integer.parseInt(height);
        minZoomLevel  = getScreenZoomLevel();
        // Drops one level when above 1, so the first view is one step further out than the screen
        // fit.
        minZoomLevel = (minZoomLevel > 1) ? minZoomLevel - 1 : minZoomLevel;
        int tilePathMaxZoomLevel = Utility.getMaximumZoomLevel(imageWidth, imageHeight) - 1;
        minZoomLevel = (minZoomLevel > tilePathMaxZoomLevel) ? tilePathMaxZoomLevel : minZoomLevel;
        // Offline tiles are limited to level 4, or to the tile path depth if lower; with a data
        // connection the full tile path depth is allowed.
        int maxHarZoomLevel = 4;
        maxHarZoomLevel = (maxHarZoomLevel > tilePathMaxZoomLevel) ? tilePathMaxZoomLevel : maxHarZoomLevel;
        maxHarZoomLevel = isDataConnection ? tilePathMaxZoomLevel : maxHarZoomLevel;
        Log.d(TAG, "isDataConnection = " + isDataConnection + " tilePathMaxZoomLevel = " + tilePathMaxZoomLevel + " minZoomLevel = " + minZoomLevel + " and maxZoomLevel = " + maxHarZoomLevel);
        String baseTileUrl = URLProvider.getBaseTileUrl(getActivityContext(), mEvent.mEventId);
        String sessionId = UserInfoProvider.getCurrentUserInfo(getApplicationContext()).mSessionId;
        ITileSource customXYTileSource = new CustomXYTileSource(mEvent.mFileId ,fpToken,
                sessionId, mCureentPageNumber, minZoomLevel, maxHarZoomLevel, tilePathMaxZoomLevel, TILE_SIZE, TILE_IMAGE_EXTENSION, baseTileUrl);
        MapTileProviderBasic mTileProvider = new MapTileProviderBasic(this, customXYTileSource, null, isDataConnection);
        // The MapView is created once and reused until clearNativeView nulls it. Only a new
        // instance is added to mRotateView and configured, and initMapView relies on the screen
        // size that getScreenZoomLevel stored just above.
        if (mNativeMapView == null) {
            mNativeMapView = new MapView(this, TILE_SIZE, new DefaultResourceProxyImpl(this), mTileProvider);
            mRotateView.addView(mNativeMapView);
            initMapView();
        }
        mNativeMapView.setImageWidth(imageWidth);
        mNativeMapView.setImageHeight(imageHeight);
        mNativeMapView.setUseDataConnection(isDataConnection);
        mNativeMapView.setMultiTouchControls(true);
        // The tile source and zoom are reset on every call, so a reused MapView shows the new page
        // from its top-left corner at the minimum zoom.
        mNativeMapView.setTileSource(customXYTileSource);
        mNativeMapView.getController().setZoom(minZoomLevel);

        // Scroll map to the first position.
        mNativeMapView.scrollTo(0, 0);
    }

    /**
     * Stores the screen size as a side effect and returns how many tiles fit across the shorter
     * side. For example, with a tile size of 256, a 720-pixel side gives floor(2.8), which is 2.
     */
    private int getScreenZoomLevel() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        mScreenWidth = displaymetrics.widthPixels;
        mScreenHeight = displaymetrics.heightPixels;
        
        int screenZoomLevel;
        if(mScreenWidth < mScreenHeight) {
            screenZoomLevel = (int) Math.floor(mScreenWidth/TILE_SIZE);
        } else {
            screenZoomLevel = (int) Math.floor(mScreenHeight/TILE_SIZE);
        }
        return screenZoomLevel;
    }

    /**
     * The icon and label follow mEvent.mIsfavourite; this is called again after every add or
     * remove result.
     */
    private void updateEventFavoriteState() {
        ((TextView) findViewById(R.id.preview_save_favorite_button))
        .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        !mEvent.mIsfavourite ? getResources().getDrawable(R.drawable.preview_save_favorite) : getResources().getDrawable(R.drawable.preview_remove_favorite),
                        null, null);
        ((TextView) findViewById(R.id.preview_save_favorite_button)).setText(!mEvent.mIsfavourite ? R.string.save_favorite
                : R.string.remove_favorite);
    }

    /**
     * Flips mOrientaion on every call, even without a map, so the orientation sent to printing
     * follows the rotation. The map alternates between 0 and 90 degrees and the header icon
     * changes to match.
     */
    private void rotatePreview() {
        updateOrientaion();
        if (mNativeMapView != null) {
            if (mIsPreviewRotated) {
                mNativeMapView.setMapOrientation(0);
                mIsPreviewRotated = false;
                updateTopRotateImage(R.drawable.header_rotate_right_selector);
            } else {
                mNativeMapView.setMapOrientation(90);
                mIsPreviewRotated = true;
                updateTopRotateImage(R.drawable.header_rotate_left_selector);
            }
        }
    }

    /**
     * A null count leaves both fields unchanged. "0" sets the current page to 0, which makes
     * UpdatePageNumber show the no-pages text.
     */
    private void setNumOfPages(String numOfPages) {
        if (numOfPages != null) {
            mTotalPages = Integer.parseInt(numOfPages);
            mCureentPageNumber = mTotalPages != 0 ? 1 : 0;
        }
    }

    /**
     * Updates the page label, the size label and orientation, and then the navigation buttons,
     * each from the current page fields.
     */
    private void updateFileInfoDetails(String width, String height) {
        UpdatePageNumber();
        setCurrentPageDimension(width, height);
        enableNavigatorButton();
    }

    private void UpdatePageNumber() {
        // For example, page 2 of 5 shows "2/5"; a total of 0 shows the no-pages string.
        mPageNumberView.setText(mTotalPages != 0? mCureentPageNumber + "/" + mTotalPages :  getResources().getString(R.string.preview_no_of_pages));
    }

    /**
     * Converts microns to whole millimetres and sets the orientation. For example, 210000 by
     * 297000 shows "210 X 297 mm" and sets portrait.
     */
    private void setCurrentPageDimension(String widthInMicrons, String heightInMicrons) {
        double width = Double.parseDouble(widthInMicrons);
        double height = Double.parseDouble(heightInMicrons);
        mFileDimensionView.setText(Math.round(width/1000) + " X " + Math.round(height/1000) + " mm");
        setOrientaion(width, height);
    }

    private void setOrientaion(double width, double height) {
        // Equal width and height count as landscape.
        mOrientaion = (width < height) ? Constants.PORTRAIT : Constants.LANDSCAPE;
    }

    private void updateOrientaion() {
        mOrientaion = mOrientaion.equals(Constants.LANDSCAPE) ? Constants.PORTRAIT : Constants.LANDSCAPE;
    }

    /**
     * Next is disabled on the last page and previous on page 1 or below. With 1 of 1 both are off;
     * with 0 of 0 the equality check also disables next.
     */
    private void enableNavigatorButton() {
        if (mCureentPageNumber == mTotalPages) {
            findViewById(R.id.preview_next_page).setEnabled(false);
        } else {
            findViewById(R.id.preview_next_page).setEnabled(true);
        }
        if (mCureentPageNumber > 1) {
            findViewById(R.id.preview_previous_page).setEnabled(true);
        } else {
            findViewById(R.id.preview_previous_page).setEnabled(false);
        }
    }

    private void processFtpEventIdRequest(String ftpId) {
        // This loading dialog stays up through the whole chain until the GETFILEINFO response
        // dismisses it.
        DialogManager.getInstance(this).showLoadingDialog(getString(R.string.default_loading), true, true);
        // The item path comes straight from the intent, which onCreate checked for this extra.
        Request request =  RequestProvider.getFTPPrintEventIdRequest(this ,ftpId, getIntent().getStringExtra(Constants.EXTRA_FTPITEMPATH));
        RequestHandler.processRequest(request, isOpenInActivity());
    }

    /**
     * Uses mFtpEventId from the GETFTPPRINTEVENTID response, and the polling in mHandler sends it
     * again.
     */
    private void processEventInfoRequest() {
        Request request = RequestProvider.getEventInfoRequest(this ,mFtpEventId);
        RequestHandler.processRequest(request, isOpenInActivity());
    }

    private void processFileInfoRequest(String eventId, String jobId) {
        Log.d(TAG, "downloadPreviewDetails");
        // Kept for the page image requests and for the printer list.
        mJobId = jobId;
        Request request = RequestProvider.getFileInfoRequest(this, eventId, jobId);
        RequestHandler.processRequest(request, isOpenInActivity());
    }

    private void processTileInfoRequest() {
        // The GETTILEINFO response either draws the page or, when mIsHarFileRequestCalled is set,
        // leads to the HAR download.
        Request request = RequestProvider.getTileInfoRequest(this, mEvent , mCureentPageNumber);
        RequestHandler.processRequest(request, isOpenInActivity());
    }

    /**
     * Updates labels from the stored size of the current page before the image arrives, shows the
     * loader, and then requests that page's image by job id and page number.
     */
    private void downloadPreview() {
        updateFileInfoDetails(mPageDimensions.get(mCureentPageNumber -1).mPageWidth, mPageDimensions.get(mCureentPageNumber -1).mPageHeight);
        showPreviewLoader();
        Request request = RequestProvider.getDownloadPreviewRequest(this, mJobId, mCureentPageNumber);
        RequestHandler.processRequest(request, isOpenInActivity());
    }

    /**
     * Shows the progress view and hides the WebView until loadStream or a failure replaces it.
     */
    private void showPreviewLoader() {
        mPreviewMsg.setText(getString(R.string.default_loading));
        mPreviewMsg.setVisibility(View.VISIBLE);
        findViewById(R.id.preview_msg_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.round_progressbar).setVisibility(View.VISIBLE);
        mWebview.setVisibility(View.GONE);
    }

    /**
     * Centres the image by placing it at 50 percent with negative margins of half its size. For
     * example, an 800 by 600 image gets margin-top -300 and margin-left -400. A null stream shows
     * the no-preview text instead.
     */
    private void loadStream(String imageStream, int imageWidth, int imageHeight) {
        if(imageStream != null) {
            String mimeType = "text/html";
            String pageData = "<Html><style type=\"text/css\">#myinnercontainer { position:absolute; top:50%; left:50%; margin-top:-" 
                + imageHeight/2 + "; margin-left:-" + imageWidth/2 + "; }</style><div id=\"myinnercontainer\"><p><img src=\"data:image/jpeg;base64,"+ imageStream + "\"/></p></div></html>";
            mWebview.loadDataWithBaseURL(null, pageData, mimeType, null, null);
            mWebview.setBackgroundColor(Color.TRANSPARENT);
            findViewById(R.id.preview_msg_layout).setVisibility(View.GONE);
            mWebview.setVisibility(View.VISIBLE);
        } else {
            mPreviewMsg.setText(getString(R.string.no_preview));
            mPreviewMsg.setVisibility(View.VISIBLE);
            mWebview.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the map from its container and drops the reference, so the next UpdateNativeViewer
     * builds a new MapView and tile provider.
     */
    private void clearNativeView() {
        if(mNativeMapView != null) {
            mNativeMapView.getOverlays().clear();
        }
        mRotateView.removeAllViews();
        mNativeMapView = null;
    }

    private void loadNextPage(){
        Log.d(TAG, "inside next page");
        // The page number changes before the load starts. Map flows reload tiles, and the FTP flow
        // downloads the new page image into a cleared WebView.
        mCureentPageNumber++;
        if (mFlowType != null && (mFlowType.equals(Constants.HISTORY_FLOW) || mFlowType.equals(Constants.FAVORITE_FLOW))) {
            updateFavoriteButtonVisibility();
            reloadMapView();
        } else {
            mWebview.clearView();
            downloadPreview();
        }
    }

    private void loadPreviousPage(){
        Log.d(TAG, "inside previous page");
        // Mirrors loadNextPage one page back; onClick handles page 2 to page 1 of a favorite
        // without a network check.
        mCureentPageNumber--;
        if (mFlowType != null && (mFlowType.equals(Constants.HISTORY_FLOW) || mFlowType.equals(Constants.FAVORITE_FLOW))) {
            updateFavoriteButtonVisibility();
            reloadMapView();
        } else {
            mWebview.clearView();
            downloadPreview();
        }
    }

    /**
     * Rebuilds the map for the current page with non-cancelable dialogs and resets rotation to
     * match the new, unrotated MapView. mOrientaion is set again once the page size is known.
     */
    private void reloadMapView() {
        clearNativeView();
        updateFavoriteButtonVisibility();
        mIsPreviewRotated = false;
        updateTopRotateImage(R.drawable.header_rotate_right_selector);
        setupTilesToMapView(false, false);
    }

    /**
     * Favorites are saved or removed only from page 1, so the button is hidden on later pages.
     */
    private void updateFavoriteButtonVisibility() {
        findViewById(R.id.preview_save_favorite_button).setVisibility(mCureentPageNumber > 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void shareUrl() {
        // Not cancelable; the GETSHAREEVENT response dismisses it and opens the share choices.
        DialogManager.getInstance(this).showLoadingDialog(getString(R.string.processing), false ,false);
        Request request = RequestProvider.getShareEventRequest(this, mEvent.mEventId);
        RequestHandler.processRequest(request, isOpenInActivity());
    }

    /**
     * Created on the main thread with the activity, so messages from addFavorite's worker thread
     * are handled here on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DELAY_REQUEST) {
                sendEmptyMessageDelayed(REQUEST, 5000);
            } else if (msg.what == REQUEST) {
                // The delayed poll is dropped once the screen is finishing, so no request starts
                // after it closes.
                if (!PrintPreviewActivity.this.isFinishing()) {
                    processEventInfoRequest();
                }
            } else if (msg.what == SAVE_FAVORITE) {
                if (!PrintPreviewActivity.this.isFinishing()) {
                    DialogManager.getInstance(PrintPreviewActivity.this).dismissDialog();
                    // Add path: by now the add attempt has set mEvent.mIsfavourite, which picks
                    // the success or failure alert.
                    if(!mIsEventWasFavorite) {
                        if(mEvent.mIsfavourite) {
                            DialogManager.getInstance(PrintPreviewActivity.this).showAlertDialog(SAVE_FAVORITE_SUCCESS_DIALOG,
                                    null, String.format(getString(R.string.preview_save_favorite_success_message) ,mEvent.mEventName), false, false);
                        } else {
                            DialogManager.getInstance(PrintPreviewActivity.this).showAlertDialog(SAVE_FAVORITE_FAILURE_DIALOG,
                                    null, getString(R.string.save_favorite_failure_message), false, false);
                        }
                    } else {
                        updateEventFavoriteState();
                        // Removing a favorite while in the favorite flow closes the screen with
                        // RESULT_CODE_FOR_UPDATE_FAVORITE_LIST. In the history flow the map is reloaded instead.
                        if(mFlowType.equals(Constants.FAVORITE_FLOW)){
                            setResult(Constants.RESULT_CODE_FOR_UPDATE_FAVORITE_LIST);
                            finish();
                        } else {
                            reloadMapView();
                        }
                    }
                }
            }
        }
    };

    /**
     * Adding passes up to three gates: a one-time mobile data warning, a confirmation for events
     * with more than one page, then the save. The preference defaults to false, so the warning
     * shows only once the flag has been stored as true. Removing asks for confirmation, which
     * onDialogButtonClick handles.
     */
    private void saveFavoriteEvent() {
        if(! mEvent.mIsfavourite) {
            mIsEventWasFavorite = false ;
            SharedPreferences sharedPrefs = getSharedPreferences(Constants.MOBILE_DATA_WARNING, MODE_PRIVATE);
            boolean showMobileDataWarningDialog = sharedPrefs.getBoolean(Constants.SHOW_MOBILE_DATA_WARNING_DIALOG, false);
            if(showMobileDataWarningDialog && NetworkHandler.isMobileNetworkAvailable(this)) {
                DialogManager.getInstance(this).showAlertDialog(MOBILE_DATA_WARNING_DIALOG, null, getString(R.string.mobile_data_warning_message), true ,false);
                // Clears the flag right after showing, so the warning appears only once.
                updateMobileDataWarningSharedPreference();
            } else if(Integer.parseInt(mEvent.mNumOfPages) > 1) {
                String message = getString(R.string.multipage_confirmation_message1) + " " + mEvent.mEventName + " " + getString(R.string.multipage_confirmation_message2);
                DialogManager.getInstance(this).showAlertDialog(MULTIPAGE_FAVORTITE, null, message, true ,false);
            } else {
                saveFavorite();
            }
        } else {
            mIsEventWasFavorite = true;
            DialogManager.getInstance(this).showConfirmationDialog(DialogManager.REMOVE_FAVORITE_DIALOG, null, mEvent.mEventName + " " + getString(R.string.preview_favorite_remove_confirmation_messaage));
        }
    }

    private void saveFavorite() {
        DialogManager.getInstance(this).showLoadingDialog(DialogManager.SAVE_FAVORITE_DIALOG, getString(R.string.downloading), true, false);
        // The HAR request needs the tile width and height. When they are missing, tile info is
        // fetched first, and its response goes on to the HAR request because
        // mIsHarFileRequestCalled is set.
        if(mEvent.mTileInfo.mWidth != null && mEvent.mTileInfo.mHeight != null) {
            // The HAR file is already on the device, so only the database row is added and no
            // download is made.
            if (Utility.isHarFileExists(mEvent.mFileId)) {
                DialogManager.getInstance(this).dismissDialog();
                DataManager.getInstance(getApplicationContext()).insertFavoriteEvent(mEvent);
                mEvent.mIsfavourite = true;
                mHandler.sendEmptyMessage(SAVE_FAVORITE);
            } else {
                RequestHandler.processRequest(RequestProvider.getHarFileRequest(this, mEvent, 1, 5), isOpenInActivity());
            }
        } else {
            mIsHarFileRequestCalled = true;
            processTileInfoRequest();
        }
    }

    /**
     * Writes the HAR file off the main thread, adds the database row only if the write succeeds,
     * and records the outcome on the response's event. SAVE_FAVORITE is posted in both cases.
     */
    private void addFavorite(final HarFileResponse harFileResponse) {
        Thread fileWriterThread = new Thread() {
            @Override
            public void run() {
                if (Utility.saveHarFile(harFileResponse)) {
                    DataManager.getInstance(getApplicationContext()).insertFavoriteEvent(harFileResponse.mEvent);
                    harFileResponse.mEvent.mIsfavourite = true; 
                } else {
                    harFileResponse.mEvent.mIsfavourite = false;
                }
                mHandler.sendEmptyMessage(SAVE_FAVORITE);
                super.run();
            }
        };
        fileWriterThread.start();
    }

    /**
     * Runs on the main thread. A result of 1 means the row was deleted, so the file is removed
     * next; any other count leaves the event marked as a favorite.
     */
    private void removeFavorite() {
        int result = DataManager.getInstance(getApplicationContext()).deleteFavoriteEvent(mEvent.mEventId);
        if(result == 1) {
            removeHarFile();
        } else {
            mEvent.mIsfavourite = true;
        }
        mHandler.sendEmptyMessage(SAVE_FAVORITE);
    }

    /**
     * The file is kept when Utility reports a copied event. If deletion fails, the row is inserted
     * again so the database and storage stay in step.
     */
    private void removeHarFile() {
        if (Utility.isCopiedEventExists(mEvent, getApplicationContext())) {
            mEvent.mIsfavourite = false;
        } else {
            if (Utility.removeHarFile(mEvent)) {
                mEvent.mIsfavourite = false;
            } else {
                mEvent.mIsfavourite = true;
                DataManager.getInstance(getApplicationContext()).insertFavoriteEvent(mEvent);
            }
        }
    }

    private void showShareDialog() {
        // The item order must match the positions handled in onDialogListItemClick: 0 for email, 1
        // for clipboard.
        String[] items = new String[] { getString(R.string.email_link), getString(R.string.copy_link_to_clipboard) };
        DialogManager.getInstance(this).showListDialog(PREVIEW_SHARE_DIALOG,
                getString(R.string.how_would_you_like_to_share), items);
    }

    /**
     * Sends the share URL as plain text through the system chooser.
     */
    private void shareByEmail() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, mShareUrl);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
    }

    private void copyToClipBoard() {
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(mShareUrl);
    }

    /**
     * Passes the flow, orientation and job id; a history result code from this screen is handled
     * in onActivityResult.
     */
    private void launchPrinterListScreen() {
        Intent intent = new Intent(this, PrinterListActivity.class);
        intent.putExtra(Constants.EXTRA_FLOWTYPE, mFlowType);
        intent.putExtra(Constants.EXTRA_OREINTATION, mOrientaion);
        intent.putExtra(Constants.EXTRA_JOBID, mJobId);
        startActivityForResult(intent, Constants.REQ_CODE_TO_lAUNCH_PRINTERLIST);
    }

    public void updateMobileDataWarningSharedPreference() {
        SharedPreferences mobileDataPrefs = getSharedPreferences(Constants.MOBILE_DATA_WARNING, MODE_PRIVATE);
        SharedPreferences.Editor mobileDataPrefEditor = mobileDataPrefs.edit();
        mobileDataPrefEditor.putBoolean(Constants.SHOW_MOBILE_DATA_WARNING_DIALOG, false);
        mobileDataPrefEditor.commit();
    }

    @Override
    public void onDialogListItemClick(int pos, int dialogId, View view) {
        Log.d(TAG, "inside onDialogListItemClick");
        // Only list position matters here; the share dialog is the only list dialog shown by this
        // screen.
        switch (pos) {
        case 0:
            shareByEmail();
            break;

        case 1:
            copyToClipBoard();
            break;

        default:
            break;
        }
    }

    @Override
    public void onDialogButtonClick(int whichButton, int dialogId) {
        super.onDialogButtonClick(whichButton, dialogId);
        switch (whichButton) {
        case DialogManager.POSITIVE_BUTTON:
            // The removal confirmation is shown by saveFavoriteEvent.
            if (dialogId == DialogManager.REMOVE_FAVORITE_DIALOG){
                DialogManager.getInstance(this).dismissDialog();
                removeFavorite();
            } else if (dialogId == CANCEL_CONFIRMATION_DIALOG) {
                // Cancels the pending download and clears the HAR flag, so a later tile info
                // response draws the map instead of starting a HAR download.
                RequestHandler.cancelRequest(isOpenInActivity());
                mIsHarFileRequestCalled = false;
                DialogManager.getInstance(this).dismissDialog();
            }
            break;

        case DialogManager.NEGETIVE_BUTTON:
            if (dialogId == DialogManager.REMOVE_FAVORITE_DIALOG){
                DialogManager.getInstance(this).dismissDialog();
            } else if (dialogId == CANCEL_CONFIRMATION_DIALOG) {
                // Declining the cancel confirmation shows the downloading dialog again,
                // since onDialogCancel dismissed it.
                DialogManager.getInstance(this).showLoadingDialog(DialogManager.SAVE_FAVORITE_DIALOG, getString(R.string.downloading), true, false);
            }
            break;

        case DialogManager.NEUTRAL_BUTTON:
            if (dialogId == EXTERNAL_STORAGE_DIALOG) {
                DialogManager.getInstance(this).dismissDialog();
            } else if (dialogId == MULTIPAGE_FAVORTITE) {
                saveFavorite();
            } else if (dialogId == SAVE_FAVORITE_SUCCESS_DIALOG) {
                // After a successful save the map is reloaded, so page 1 now draws from the local
                // HAR tiles.
                updateEventFavoriteState();
                reloadMapView();
            } else if (dialogId == SAVE_FAVORITE_FAILURE_DIALOG) {
                updateEventFavoriteState();
            } else if(dialogId == MOBILE_DATA_WARNING_DIALOG) {
                // After the mobile data warning, the flow continues with the same page-count check
                // saveFavoriteEvent uses.
                if(Integer.parseInt(mEvent.mNumOfPages) > 1) {
                    String message = getString(R.string.multipage_confirmation_message1) + " " + mEvent.mEventName + " " + getString(R.string.multipage_confirmation_message2);
                    DialogManager.getInstance(this).showAlertDialog(MULTIPAGE_FAVORTITE, null, message, true ,false);
                } else {
                    saveFavorite();
                }
            }
            break;
        }
    }

    @Override
    public void onDialogCancel(int dialogType, int dialogId, boolean isActivityCancelable) {
        // In the FTP flow, dismissing the network dialog leaves a no-preview message in place of
        // the loader.
        if (!mFlowType.equals(Constants.HISTORY_FLOW) && !mFlowType.equals(Constants.FAVORITE_FLOW)
                && dialogId == DialogManager.NETWORK_DIALOG) {
            mPreviewMsg.setText(getString(R.string.no_preview));
            mPreviewMsg.setVisibility(View.VISIBLE);
            findViewById(R.id.preview_msg_layout).setVisibility(View.VISIBLE);
            mWebview.setVisibility(View.GONE);
            findViewById(R.id.round_progressbar).setVisibility(View.GONE);
        } else if (dialogId == DialogManager.SAVE_FAVORITE_DIALOG) {
            DialogManager.getInstance(this).dismissDialog();
            // Backing out of the downloading dialog asks before cancelling; the answer is handled
            // under CANCEL_CONFIRMATION_DIALOG.
            DialogManager.getInstance(this).showConfirmationDialog(CANCEL_CONFIRMATION_DIALOG, null, getString(R.string.save_favorite_cancel_confirmation_dialog));
        } else if (dialogId == MOBILE_DATA_WARNING_DIALOG) {
            // Dismissing the warning saves nothing and only refreshes the button.
            updateEventFavoriteState();
        } else {
            super.onDialogCancel(dialogType, dialogId, isActivityCancelable);
        }

    }

    @Override
    public void onClick(View view) {
        // Moving from page 2 back to page 1 of a favorite in a map flow skips the network check,
        // because page 1 can draw from the local HAR file. Every other button, including print and
        // rotate, requires a network.
        if(!mFlowType.equals(Constants.FTP_FLOW) && view.getId() == R.id.preview_previous_page && mEvent.mIsfavourite &&  mCureentPageNumber == 2) {
            loadPreviousPage();
        } else if (NetworkHandler.isNetworkAvailable(this)) {
            switch (view.getId()) {
            case R.id.preview_previous_page:
                loadPreviousPage();
                break;

            case R.id.preview_next_page:
                loadNextPage();
                break;

            case R.id.preview_save_favorite_button:
                // Favorites are written to external storage, so saving is refused when it is not
                // available.
                if(! StorageHandler.isExternalStorageAvailable()) {
                    DialogManager.getInstance(this).showAlertDialog(EXTERNAL_STORAGE_DIALOG, null, getString(R.string.external_storage_not_available), false ,false);
                } else {
                    saveFavoriteEvent();
                }
                break;

            case R.id.preview_share_button:
                shareUrl();
                break;

            case R.id.preview_print_button:
                launchPrinterListScreen();
                break;

            case R.id.header_r_image:
                rotatePreview();
                break;

            default:
                break;
            }
        } else {
            DialogManager.getInstance(this).showNetworkErrorDialog(true, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns the update-favorite-list code, so the caller refreshes its list
        // whether or not anything changed.
        setResult(Constants.RESULT_CODE_FOR_UPDATE_FAVORITE_LIST);
        finish();
    }

    /**
     * A single tap toggles full screen: header, file details and footer are hidden or shown, and
     * the map's vertical offset changes by 100 pixels to match.
     */
    private OnSingleTapListenter mOnSingleTapListener = new OnSingleTapListenter() {
        @Override
        public void onSingleTap(View arg0) {
            int mapViewHeightDiff;
            if (mIsInFullScreen) {
                mIsInFullScreen = false;
                mapViewHeightDiff = getStatusBarHeight() + 100;
                mNativeMapView.setStatusBarHeightDiff(mapViewHeightDiff);
                mHeaderLayout.setVisibility(View.VISIBLE);
                mFileInfoDetailsLayout.setVisibility(View.VISIBLE);
                mFooterLayout.setVisibility(View.VISIBLE);
            } else {
                mIsInFullScreen = true;
                mapViewHeightDiff = getStatusBarHeight();
                mNativeMapView.setStatusBarHeightDiff(mapViewHeightDiff);
                mHeaderLayout.setVisibility(View.GONE);
                mFileInfoDetailsLayout.setVisibility(View.GONE);
                mFooterLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_CODE_FOR_HISTORY from launchPrinterListScreen's screen is passed on to
        // this activity's caller.
        if (requestCode == Constants.REQ_CODE_TO_lAUNCH_PRINTERLIST && resultCode == Constants.RESULT_CODE_FOR_HISTORY) {
            setResult(Constants.RESULT_CODE_FOR_HISTORY);
            finish();
        }
        // The superclass still receives every result, including the one forwarded above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Lets an existing map swap its stored width and height after a rotation, since the
        // activity handles the configuration change itself.
        if (mNativeMapView != null) {
            mNativeMapView.swapScreenDimension();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResponseSuccess(int requestType, BaseResponse response) {
        super.onResponseSuccess(requestType, response);
        switch (requestType) {
        case Constants.GETFTPPRINTEVENTID:
            // The event id is stored for both the first event info request and the later polls.
            mFtpEventId = ((FTPPrintEventIdResponse) response).mPrintEventId;
            processEventInfoRequest();
            break;

        case Constants.GETEVENTINFO:
            Event event = ((EventInfoResponse) response).mEvent; 
            // Until the preview status reports success, polling retries every 5 seconds through
            // mHandler.
            if (event.mPreviewStatus != null && event.mPreviewStatus.equalsIgnoreCase(Constants.PREVIEW_STATUS_SUCCESS)) {
                processFileInfoRequest(event.mEventId, event.mJobId);
            } else {
                mHandler.sendEmptyMessage(DELAY_REQUEST);
            }
            break;

        case Constants.DOWNLOADPREVIEW:
            byte[] imageRaw = ((DownloadStreamResponse) response).mRawImage;
            if(imageRaw != null) {
                // Base64 text is embedded as a data URI in loadStream; the bitmap options supply
                // the pixel size used for centring.
                String image64 = Base64.encodeToString(imageRaw, Base64.DEFAULT);
                BitmapFactory.Options bitmapOtions = Utility.getBitmapOptions(imageRaw);
                loadStream(image64, bitmapOtions.outWidth, bitmapOtions.outHeight);
            } else {
                mPreviewMsg.setText(getString(R.string.no_preview));
                mPreviewMsg.setVisibility(View.VISIBLE);
                mWebview.setVisibility(View.GONE);
                findViewById(R.id.round_progressbar).setVisibility(View.GONE);
            }
            break;

        case Constants.GETFILEINFO:
            // Closes the loading dialog opened in processFtpEventIdRequest. setNumOfPages resets
            // to page 1 before the first image is requested.
            DialogManager.getInstance(this).dismissLoadingDialog();
            File previewFileInfo = ((FileInfoResponse) response).mFile;
            mFileInfoDetailsLayout.setVisibility(View.VISIBLE);
            mPageDimensions = previewFileInfo.mDimensions;
            setNumOfPages(previewFileInfo.mNoOfPages);
            downloadPreview();
            break;

        case Constants.GETSHAREEVENT:
            mShareUrl = ((ShareEventResponse) response).mShareUrl;
            DialogManager.getInstance(this).dismissLoadingDialog();
            if (!isFinishing()) {
                showShareDialog();
            }
            break;

        case Constants.DOWNLOADHARFILE:
            HarFileResponse harFileResponse = (HarFileResponse) response;
            // Saving continues on a worker thread; the result comes back as SAVE_FAVORITE.
            addFavorite(harFileResponse);
            break;

        case Constants.GETTILEINFO:
            TileInfoResponse tileInfoResponse = (TileInfoResponse) response;
            // The flag is cleared before the HAR request, so the next tile info response draws the
            // map normally.
            if(mIsHarFileRequestCalled) {
                mIsHarFileRequestCalled = false;
                RequestHandler.processRequest(RequestProvider.getHarFileRequest(this, tileInfoResponse.mEvent, 1, 5), isOpenInActivity());
            } else {
                DialogManager.getInstance(this).dismissDialog();
                mFileInfoDetailsLayout.setVisibility(View.VISIBLE);
                updateFileInfoDetails(tileInfoResponse.mEvent.mTileInfo.mWidthMicrons, tileInfoResponse.mEvent.mTileInfo.mHeightMicrons);
                // Online path: passes the fp token and uses the data connection, allowing the full
                // zoom depth.
                UpdateNativeViewer(tileInfoResponse.mEvent.mTileInfo.mWidth, tileInfoResponse.mEvent.mTileInfo.mHeight, tileInfoResponse.mEvent.mTileInfo.mFpToken, true);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onResponseFailure(int requestType, BaseResponse response, boolean isActivityCancelable) {
        // A failed tile request hides the details, rotate and favorite controls and clears the HAR
        // flag. mRotateButton is set only in the map flows, which are the only ones that send this
        // request.
        if (requestType == Constants.GETTILEINFO) {
            mFileInfoDetailsLayout.setVisibility(View.INVISIBLE);
            mRotateButton.setVisibility(View.INVISIBLE);
            findViewById(R.id.preview_save_favorite_button).setVisibility(View.INVISIBLE);
            mIsHarFileRequestCalled = false;
            super.onResponseFailure(requestType, response, isActivityCancelable);
        } else if (requestType == Constants.DOWNLOADHARFILE) {
            // A failed HAR download shows the save failure alert while the screen is still open;
            // mEvent.mIsfavourite is left unchanged.
            if (!isFinishing()) {
                DialogManager.getInstance(this).showAlertDialog(SAVE_FAVORITE_FAILURE_DIALOG,
                        null, getString(R.string.save_favorite_failure_message), false, false);
            }
        } else {
            super.onResponseFailure(requestType, response, isActivityCancelable);
        }
    }
}
