/*
 * Shows the user's event history as a list, filtered by a tab type (all, printed, scanned, shared
 * with me) and an optional search text, and sorted by name or date from a stored preference. Every
 * load goes through loadEvents, which shows a loading dialog and sends a request.
 * onResponseSuccess then replaces mEventList, marks favourites from DataManager and rebuilds the
 * adapter in updateListView. A multi-select mode, opened from the header menu, lets up to five
 * events be picked and saved through FavoriteHandler. Its storage, network, mobile-data and cancel
 * dialogs report back through onDialogButtonClick and onDialogCancel, while thumbnails for visible
 * rows download in background tasks.
 */
package com.hp.eps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.hp.eps.constants.Constants;
import com.hp.eps.db.DataManager;
import com.hp.eps.http.RequestHandler;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.http.URLProvider;
import com.hp.eps.model.Event;
import com.hp.eps.model.TwoStateTextView;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.model.responsemodel.EventListResponse;
import com.hp.eps.model.responsemodel.SaveFavoriteResponse;
import com.hp.eps.utils.DialogManager;
import com.hp.eps.utils.EventListAdapter;
import com.hp.eps.utils.FavoriteHandler;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.NetworkHandler;
import com.hp.eps.utils.StorageHandler;
import com.hp.eps.utils.Utility;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * The activity is its own list, scroll, editor, click and text listener, and setUpViews registers
 * it for each of these with this.
 */
public class HistoryActivity extends BaseActivity implements OnItemClickListener, OnScrollListener,
		OnEditorActionListener, OnClickListener, TextWatcher {

	private static final String TAG = "HistoryActivity";

	/**
	 * Values for Event.mThumbStatus. Every load resets events to NOT_DOWNLOADED, checkThumbnail
	 * sets DOWNLOADING before it starts a task, and the task sets DOWNLOADED after decoding, so a
	 * row with a pending task is not fetched again.
	 */
	private final static int NOT_DOWNLOADED = 100;
	private final static int DOWNLOADED = 101;
	private final static int DOWNLOADING = 102;
	public static final int NO_EVENTS = 12;

	/**
	 * Events from the latest event-list response, replaced as a whole on each GETEVENTLIST;
	 * updateListView rebuilds the adapter from it.
	 */
	private ArrayList<Event> mEventList;

	/**
	 * Set by onScroll; checkThumbnail walks positions from mFirstVisibleItem up to
	 * mFirstVisibleItem + mVisibleItemCount - 1.
	 */
	private int mVisibleItemCount, mFirstVisibleItem;
	private ListView mEventsListView;
	private EventListAdapter mListAdapter;

	/**
	 * Filled only by updateFavoriteList and null before that; isFavoriteEvent iterates it, so the
	 * response path loads it before marking events.
	 */
	private ArrayList<Event> mFavoriteEventList;

	/**
	 * Events picked in multi-select mode; onItemClick keeps it at MULTI_SELECTION_LIMIT or fewer,
	 * and the helpers compare entries by mEventId.
	 */
	private ArrayList<Event> mSelectedFavoriteArrayList;
	private EditText mSearchField;

	/**
	 * mClickedView is the tab whose load is pending; mPreviousSelection is the tab shown as
	 * selected. The highlight moves only when a response arrives, so a cancelled load leaves the
	 * old tab highlighted.
	 */
	private TwoStateTextView mClickedView;
	private TwoStateTextView mPreviousSelection;
	private FavoriteHandler mFavoriteHandler;

	private final static int MOBILE_DATA_WARNING_DIALOG = 1004;
	/**
	 * A sixth pick is added and then undone in onItemClick, with an alert.
	 */
	private final static int MULTI_SELECTION_LIMIT = 5;
	private boolean mIsMultipleSelection = false;

	/**
	 * Positions in the header menu array built in onRightHeaderButtonClicked (refresh, manage
	 * favourites, sort toggle); they must stay in that order.
	 */
	private final static int SAVE_FAVORITES = 1;
	private final static int SORT_BY = 2;
	private final static int REFRESH_EVENTS = 0;

	/**
	 * Dialog ids passed to DialogManager and handed back in the dialog callbacks to tell the
	 * dialogs apart.
	 */
	private final static int CANCEL_CONFIRMATION_DIALOG = 1003;
	private final static int SAVE_FAVORITE_RESULT_DIALOG = 1001;
	private final static int EXTERNAL_STORAGE_DIALOG = 1002;
	private final static int HISTORYEVENTS = 15;
	private final static int SORT_DIALOG = 14;

	// Loading dialog shown while favorites are being saved
	private final static int SAVE_FAVORITE_LOADER = -116;
	// Request code for the print preview screen
	private final static int PRINT_PREVIEW_REQUEST = 107;

	private ImageButton mTextClearButton;

	/**
	 * True when the shown list was built with non-empty search text; clearing the search or
	 * closing the save result triggers a reload only in that case.
	 */
	private boolean mIsSearchEventsLoaded;
	/**
	 * Sent with each event-list request and written to preferences after each list rebuild.
	 */
	private boolean mIsNameSorter;
	/**
	 * mCurrentType is the type last requested; mPreviousType is put back if the user cancels that
	 * load.
	 */
	private String mCurrentType;
	private String mPreviousType;
	private LinearLayout mTabButtonLayout;
	private LinearLayout mSaveOfflineLayout;

	/**
	 * Lists and types are set before the views, the All tab is highlighted at once because
	 * mPreviousSelection is still null, and the first load lets the user cancel both dialog and
	 * activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEventList = new ArrayList<Event>();
		mSelectedFavoriteArrayList = new ArrayList<Event>();
		mCurrentType = Constants.TYPE_ALL;
		mPreviousType = Constants.TYPE_ALL;
		setUpViews();

		mClickedView = (TwoStateTextView) findViewById(R.id.btn_all);
		toggleButtonState(mClickedView);
		loadEvents(mCurrentType, true, true);
	}

	private void setUpViews() {
		setTopRightImageButton(R.drawable.header_menu_selector);
		setHeader(getString(R.string.history));
		setBody(R.layout.history_layout);
		mTabButtonLayout = (LinearLayout) findViewById(R.id.tab_button_layout);
		mEventsListView = (ListView) findViewById(R.id.history_listview);
		mEventsListView.setOnItemClickListener(this);
		mEventsListView.setOnScrollListener(this);
		mListAdapter = new EventListAdapter(getApplicationContext(),
				R.layout.event_listitem);
		mEventsListView.setAdapter(mListAdapter);
		// The stored sort order is read here, before the first request in onCreate uses it.
		mIsNameSorter = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getBoolean(Constants.SORT_PREFERENCE, false);

		mSearchField = (EditText) findViewById(R.id.search_field);
		mSearchField.setOnEditorActionListener(this);
		mSearchField.addTextChangedListener(this);

		mTextClearButton = ((ImageButton) findViewById(R.id.search_text_clear));

		findViewById(R.id.btn_all).setOnClickListener(this);
		findViewById(R.id.btn_printed).setOnClickListener(this);
		findViewById(R.id.btn_scanned).setOnClickListener(this);
		findViewById(R.id.btn_shared).setOnClickListener(this);
		mSaveOfflineLayout = (LinearLayout) findViewById(R.id.save_offline_layout);

	}

	/**
	 * The first call only turns the given tab on. Later calls turn the old tab off and the new one
	 * on, and passing the current tab again changes nothing, so repeated loads of one tab never
	 * switch it off.
	 */
	private void toggleButtonState(TwoStateTextView btn) {
		if (mPreviousSelection == null) {
			mPreviousSelection = btn;
			btn.toggle();
		} else {
			if (mPreviousSelection != btn) {
				mPreviousSelection.toggle();
				btn.toggle();
				mPreviousSelection = btn;
			}
		}
	}

	private void updateUI(boolean isMultiSelection) {
		mIsMultipleSelection = isMultiSelection;

		// Multi-select hides the tabs and header menu and shows the save/cancel layout with row
		// checkboxes.
		if (isMultiSelection) {
			mListAdapter.showChechBox();
			setHeader(getString(R.string.favorites_header));
			hideTopRightImageButton();
			mTabButtonLayout.setVisibility(View.GONE);
			mSaveOfflineLayout.setVisibility(View.VISIBLE);
		} else {
			// Leaving multi-select drops the selection, so no later reload flips its events.
			mSelectedFavoriteArrayList.clear();
			mListAdapter.hideCheckBox();
			setHeader(getString(R.string.history));
			showTopRightImageButton();
			mTabButtonLayout.setVisibility(View.VISIBLE);
			mSaveOfflineLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the adapter from mEventList, scrolls to the top, dismisses the loading dialog, sets
	 * the empty-view text and stores the sort flag.
	 */
	private void updateListView() {
		mListAdapter.clear();
		mListAdapter.setCurrentRequestType(mCurrentType);
		// Uses untrimmed text while the loop below trims, so a search of "  " counts as a search
		// here yet adds every event unfiltered.
		mIsSearchEventsLoaded = !TextUtils.isEmpty(mSearchField.getText()
				.toString());
		for (Event eventObj : mEventList) {

			if (mSearchField.getText().toString().trim().length() > 0) {

				searchResultFilter(eventObj);

			} else {

				mListAdapter.add(eventObj);

			}
		}
		mListAdapter.notifyDataSetChanged();
		// Posted so the selection applies after the list has laid out the new data.
		mEventsListView.post(new Runnable() {
			@Override
			public void run() {
				mEventsListView.setSelection(0);
			}
		});
		DialogManager.getInstance(this).dismissLoadingDialog();

		mEventsListView
				.setEmptyView(getEmptyView(mIsSearchEventsLoaded ? getString(R.string.no_reslut_found)
						: getString(R.string.no_events)));
		// A list with exactly one SHARE event whose mLegacy is "false" also gets the history
		// empty-case alert.
		if (mListAdapter.getCount() == 1) {
			Event event = mListAdapter.getItem(0);
			if (event.mEventType.equals(Constants.SHARE) && event.mLegacy != null &&
					event.mLegacy.equals("false")) {
				DialogManager.getInstance(this).showAlertDialog(getString(R.string.history_empty_case_dialog_title),
						getString(R.string.history_empty_case_dialog_message),true,false);
			}
		}

		updateSortByPreference();
	}

	/**
	 * Filters one event by tab while a search is active: All keeps every event, Print and Scan
	 * need a matching mEventType ignoring case, and Shared-with-me needs a SHARE event whose owner
	 * differs from the stored USERNAME. Anything else is dropped.
	 */
	private void searchResultFilter(Event eventObj) {
		if (mCurrentType.equals(Constants.TYPE_ALL)) {
			mListAdapter.add(eventObj);
		} else if (mCurrentType.equals(Constants.TYPE_PRINT)
				&& eventObj.mEventType
						.equalsIgnoreCase(Constants.TYPE_PRINT)) {
			mListAdapter.add(eventObj);
		} else if (mCurrentType.equals(Constants.TYPE_SCAN)
				&& eventObj.mEventType
						.equalsIgnoreCase(Constants.TYPE_SCAN)) {
			mListAdapter.add(eventObj);
		} else if (mCurrentType.equals(Constants.TYPE_SHARED_WITH_ME)
				&& ((eventObj.mEventType
						.equalsIgnoreCase(Constants.SHARE))
						&& !eventObj.mOwnerName
								.equals(PreferenceManager
										.getDefaultSharedPreferences(this)
										.getString(
												Constants.USERNAME,
												null)))) {
			mListAdapter.add(eventObj);
		}

	}

	private void updateSortByPreference() {

		SharedPreferences sortPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor prefEditor = sortPrefs.edit();
		prefEditor.putBoolean(Constants.SORT_PREFERENCE, mIsNameSorter);
		// commit writes synchronously, so onRightHeaderButtonClicked reads the new value right
		// after a rebuild.
		prefEditor.commit();
	}

	/**
	 * The result returns to onActivityResult under PRINT_PREVIEW_REQUEST.
	 */
	private void launchPrintPreviewScreen(Event event) {
		Intent intent = new Intent(this, PrintPreviewActivity.class);
		intent.putExtra(Constants.EXTRA_FLOWTYPE, Constants.HISTORY_FLOW);
		intent.putExtra(Constants.EXTRA_EVENT, event);
		startActivityForResult(intent, PRINT_PREVIEW_REQUEST);
	}

	/**
	 * Shows the HISTORYEVENTS loader, then sends the request with type, trimmed search text and
	 * sort flag. Success arrives in onResponseSuccess as GETEVENTLIST, and cancelling the loader
	 * reaches onDialogCancel with HISTORYEVENTS.
	 */
	private void loadEvents(String type, boolean dialogCancelable,
			boolean activityCancelable) {
		Log.d(TAG, " calling loadEvents");
		DialogManager.getInstance(this).showLoadingDialog(HISTORYEVENTS,
				getString(R.string.default_loading), dialogCancelable,
				activityCancelable);
		Request request = RequestProvider.getEventListRequest(this, type,
				mSearchField.getText().toString().trim(), mIsNameSorter,
				dialogCancelable, activityCancelable);
		RequestHandler.processRequest(request, isOpenInActivity());
	}

	/**
	 * With nothing selected this only leaves multi-select. Otherwise mFavoriteHandler keeps the
	 * handler so a cancel confirmation can stop it, and the outcome returns as
	 * SAVE_FAVORITE_EVENT.
	 */
	private void saveFavoriteEvents() {

		if (mSelectedFavoriteArrayList.size() > 0) {
			DialogManager.getInstance(this).showLoadingDialog(
					SAVE_FAVORITE_LOADER,
					getString(R.string.downloading), true, false);
			mFavoriteHandler = new FavoriteHandler(this,
					getApplicationContext());
			mFavoriteHandler
					.processSaveFavoriteEventsRequest(mSelectedFavoriteArrayList);
		} else {
			updateUI(false);
		}
	}

	/**
	 * Matches by mEventId and stops at the first hit. A match also copies that favourite's
	 * mTileInfo onto the event.
	 */
	private boolean isFavoriteEvent(Event event) {
		boolean isFavorite = false;

		for (Event favoriteEvent : mFavoriteEventList) {
			if (favoriteEvent.mEventId.equals(event.mEventId)) {
				event.mTileInfo = favoriteEvent.mTileInfo;
				isFavorite = true;
				break;
			}
		}

		return isFavorite;
	}

	private boolean isSelectedEvent(Event event) {
		boolean isSelected = false;

		for (Event selectedEvent : mSelectedFavoriteArrayList) {
			if (selectedEvent.mEventId.equals(event.mEventId)) {
				isSelected = true;
				break;
			}
		}

		return isSelected;
	}

	/**
	 * Callers follow this with updateEventList so the refreshed favourites reach the rows.
	 */
	private void updateFavoriteList() {
		Utility.UpdateFavoriteExistence(getActivityContext());
		mFavoriteEventList = DataManager.getInstance(getActivityContext())
				.getFavoriteEvents();
	}

	/**
	 * Recomputes every flag from stored favourites, which undoes any pending toggles made in
	 * multi-select.
	 */
	private void updateEventList() {
		for (Event event : mEventList) {
			if (isFavoriteEvent(event)) {
				event.mIsfavourite = true;
			} else {
				event.mIsfavourite = false;
			}
		}
		mListAdapter.notifyDataSetChanged();
	}

	/**
	 * With first visible 3 and visible count 4, positions 3 to 6 are checked, and each
	 * NOT_DOWNLOADED event gets its own task while the network is up.
	 */
	private void checkThumbnail() {
		for (int position = mFirstVisibleItem; position < mFirstVisibleItem
				+ mVisibleItemCount; position++) {
			if (NetworkHandler.isNetworkAvailable(this)) {
				try {

					Event event = mListAdapter.getItem(position);
					if (event.mThumbStatus == NOT_DOWNLOADED) {
						event.mThumbStatus = DOWNLOADING;
						ThumbnailDownloaderTask task = new ThumbnailDownloaderTask(
								event);
						task.execute();
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The URL is built in the constructor on the UI thread. The download runs in the background,
	 * and the bitmap is applied back on the UI thread.
	 */
	private class ThumbnailDownloaderTask extends AsyncTask<Void, Void, Bitmap> {
		private Event mEvent;
		private String mUrl;

		public ThumbnailDownloaderTask(Event event) {
			mUrl = URLProvider
					.createThumbnailUrl(getApplicationContext(), event);
			mEvent = event;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return downloadThumbnail(mUrl);
		}

		/**
		 * Returns null on a non-200 status, a null stream or any exception. The client is closed
		 * in finally on every path.
		 */
		private Bitmap downloadThumbnail(String url) {
			final AndroidHttpClient client = AndroidHttpClient
					.newInstance("Android");
			final HttpGet getRequest = new HttpGet(url);
			Bitmap thumbnail = null;
			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					Log.d("ThumbnailDownloader", "Error " + statusCode
							+ " while retrieving bitmap from " + url);
					return null;
				}

				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = entity.getContent();
					if (inputStream == null) {
						return null;
					}
					thumbnail = BitmapFactory.decodeStream(inputStream);
					mEvent.mThumbStatus = DOWNLOADED;
				}
			} catch (Exception e) {
				// Aborting releases the connection after any failure before null is returned.
				getRequest.abort();
				return null;
			} finally {
				if (client != null) {
					client.close();
				}
			}
			return thumbnail;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {

			// A null bitmap leaves the default thumbnail set in onResponseSuccess; the adapter is
			// refreshed either way.
			if (bitmap != null) {
				mEvent.mThumbnailBitmap = bitmap;
			}
			mListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Flips mIsfavourite and the row icon together, so calling it twice restores both, which the
	 * limit handling in onItemClick relies on.
	 */
	private void updateFavoriteImageState(View view, Event event) {
		if (event.mIsfavourite) {
			view.findViewById(R.id.item_favoriteImage).setBackgroundResource(
					R.drawable.unchecked_fav_icon);
			event.mIsfavourite = false;
		} else {
			view.findViewById(R.id.item_favoriteImage).setBackgroundResource(
					R.drawable.checked_fav_icon);
			event.mIsfavourite = true;
		}
	}

	/**
	 * Enabled only with at least one selection; the null check covers the lookup returning no
	 * view.
	 */
	private void updateSaveButtonState() {
		if (findViewById(R.id.save_button) != null) {
			Button saveButton = (Button) findViewById(R.id.save_button);
			saveButton.setEnabled((mSelectedFavoriteArrayList.size() > 0));
		}
	}

	public boolean isEventAddedToSelectedList(String mEventId) {
		boolean isAdded = false;

		for (Event event : mSelectedFavoriteArrayList) {
			if (mEventId.equals(event.mEventId)) {
				isAdded = true;
				break;
			}
		}

		return isAdded;
	}

	/**
	 * Reuses the single history_emptyview TextView, replacing its text on each call.
	 */
	@Override
	public TextView getEmptyView(String text) {
		TextView emptyView = (TextView) findViewById(R.id.history_emptyview);
		emptyView.setText(text);
		return emptyView;
	}

	/**
	 * Clearing this flag keeps the mobile data warning from showing again.
	 */
	public void updateMobileDataWarningSharedPreference() {
		SharedPreferences mobileWarningDataPrefs = getSharedPreferences(
				Constants.MOBILE_DATA_WARNING, MODE_PRIVATE);
		SharedPreferences.Editor mobileDataPrefEditor = mobileWarningDataPrefs
				.edit();
		mobileDataPrefEditor.putBoolean(
				Constants.SHOW_MOBILE_DATA_WARNING_DIALOG, false);
		mobileDataPrefEditor.commit();
	}

	/**
	 * For save, external storage is checked first, then the network, then the one-time mobile data
	 * warning.
	 */
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.save_button:

			if (!StorageHandler.isExternalStorageAvailable()) {

				DialogManager.getInstance(this).showAlertDialog(
						EXTERNAL_STORAGE_DIALOG, null,
						getString(R.string.external_storage_not_available),false,false);

			} else {
				if (!NetworkHandler.isNetworkAvailable(this)) {
					DialogManager.getInstance(this).showNetworkErrorDialog(true,false);
				} else {
					SharedPreferences prefs = getSharedPreferences(
							Constants.MOBILE_DATA_WARNING,
							MODE_PRIVATE);
					boolean showDataWarningDialog = prefs.getBoolean(
							Constants.SHOW_MOBILE_DATA_WARNING_DIALOG, false);

					// The warning appears at most once: showing it clears the flag. Saving then
					// continues from the neutral button on MOBILE_DATA_WARNING_DIALOG, and cancelling
					// leaves multi-select without saving.
					if (showDataWarningDialog
							&& NetworkHandler.isMobileNetworkAvailable(this)) {

						DialogManager.getInstance(this).showAlertDialog(
								MOBILE_DATA_WARNING_DIALOG, null,
								getString(R.string.mobile_data_warning_message),
								true, false);
						updateMobileDataWarningSharedPreference();

					} else {
						saveFavoriteEvents();
					}
				}
			}

			break;
		// Whitespace-only text is left alone. A reload happens only if the list was built from
		// search text; otherwise it already shows unfiltered events.
		case R.id.search_text_clear:
			if (!(TextUtils.isEmpty(mSearchField.getText().toString()) || mSearchField
					.getText().toString().trim().length() == 0)) {
				((EditText) findViewById(R.id.search_field)).setText(null);

				if (mIsSearchEventsLoaded) {
					loadEvents(mCurrentType, true, false);
				}
			}
			break;
		// Clearing before updateEventList makes every row show its stored favourite state again.
		case R.id.cancel_button: // Cancel multiple selection
			mSelectedFavoriteArrayList.clear();
			updateEventList();
			updateUI(false);
			break;
		}
	}

	/**
	 * Re-reads the stored flag so the third entry offers the other order; the choice returns to
	 * onDialogListItemClick by position.
	 */
	@Override
	public void onRightHeaderButtonClicked(View view) {
		super.onRightHeaderButtonClicked(view);
		mIsNameSorter = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getBoolean(Constants.SORT_PREFERENCE, false);
		String[] items = new String[] { getString(R.string.refresh),
				getString(R.string.manage_offline_favorites),
				(mIsNameSorter ? getString(R.string.sort_by_date)
						: getString(R.string.sort_by_name)) };
		DialogManager.getInstance(this).showListDialog(SORT_DIALOG, null, items);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {

		// Tab clicks need the network and are ignored for the tab already highlighted.
		if (!NetworkHandler.isNetworkAvailable(this)) {
			DialogManager.getInstance(this).showNetworkErrorDialog(true,false);
		} else {

			// mPreviousType is saved before the switch so onDialogCancel can restore it if this
			// load is cancelled.
			if (!mPreviousSelection.equals(view)) {
				mPreviousType = mCurrentType;
				mClickedView = (TwoStateTextView) view;
				switch (view.getId()) {

				case R.id.btn_all:
					mCurrentType = Constants.TYPE_ALL;
					break;
				case R.id.btn_printed:
					mCurrentType = Constants.TYPE_PRINT;
					break;
				case R.id.btn_scanned:
					mCurrentType = Constants.TYPE_SCAN;
					break;
				case R.id.btn_shared:
					mCurrentType = Constants.TYPE_SHARED_WITH_ME;
					break;

				default:
					break;
				}
				loadEvents(mCurrentType, true, false);
			}
		}

	}

	/**
	 * Only at the top of the list are thumbnails checked on every scroll, as on first layout;
	 * other positions wait for the idle state.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mVisibleItemCount = visibleItemCount;
		mFirstVisibleItem = firstVisibleItem;
		if (mFirstVisibleItem == 0)
			checkThumbnail();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d(TAG, "onScrollStateChanged scrollState =  " + scrollState
				+ " mFirstVisibleItem = " + mFirstVisibleItem
				+ " mVisibleItemCount = " + mVisibleItemCount);
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
			checkThumbnail();
	}

	/**
	 * Empty or whitespace-only text consumes the action without loading. A search action with text
	 * hides the keyboard and reloads the current tab, and other actions with text return false.
	 */
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (!(TextUtils.isEmpty(mSearchField.getText().toString()) || mSearchField
				.getText().toString().trim().length() == 0)) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				if (!NetworkHandler.isNetworkAvailable(this)) {
					DialogManager.getInstance(this).showNetworkErrorDialog(true,
							false);
				} else {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mSearchField.getWindowToken(), 0);
					loadEvents(mCurrentType, true, false);
				}
				return true;
			}
			return false;
		}
		return true;

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {

		// Any text, even spaces, shows the clear button.
		if (TextUtils.isEmpty(s.toString())) {
			mTextClearButton.setVisibility(View.GONE);
		} else {
			mTextClearButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Only rows with the event_list_item id respond. In multi-select a click toggles membership
	 * and the icon; otherwise it opens print preview.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (view.getId()) {

		case R.id.event_list_item:
			if (mIsMultipleSelection) {
				Event event = mListAdapter.getItem(position);
				if (!isEventAddedToSelectedList(event.mEventId)) {
					mSelectedFavoriteArrayList.add(event);
				} else {
					mSelectedFavoriteArrayList.remove(event);
				}
				updateFavoriteImageState(view, event);
				updateSaveButtonState();
				// Going over the limit undoes the add and the icon flip; the save button keeps the
				// state set from before the undo.
				if (mSelectedFavoriteArrayList.size() > MULTI_SELECTION_LIMIT) {
					mSelectedFavoriteArrayList.remove(event);
					updateFavoriteImageState(view, event);
					DialogManager
							.getInstance(this)
							.showAlertDialog(
									null,
									getString(R.string.selection_limit_message),
									true, false);
				}
			} else {
				launchPrintPreviewScreen(mListAdapter.getItem(position));
			}
			break;

		}

	}

	/**
	 * Cancelling the event loader restores the previous type and tab so they match what is shown.
	 * Cancelling the save loader asks for confirmation instead of stopping, and cancelling the
	 * mobile data warning leaves multi-select without saving.
	 */
	@Override
	public void onDialogCancel(int dialogType, int dialogId, boolean isActivityCancelable) {

		if (dialogId == HISTORYEVENTS) {
			Log.d(TAG, "inside onDialogCancel condition");
			super.onDialogCancel(dialogType, dialogId, isActivityCancelable);
			mCurrentType = mPreviousType;
			mClickedView = mPreviousSelection;
		} else if (dialogId == SAVE_FAVORITE_LOADER) {
			DialogManager.getInstance(this).showConfirmationDialog(
					CANCEL_CONFIRMATION_DIALOG, null,
					getString(R.string.save_favorite_cancel_confirmation_dialog));
		} else if (dialogId == MOBILE_DATA_WARNING_DIALOG) {
			DialogManager.getInstance(this).dismissDialog();
			updateFavoriteList();
			updateEventList();
			updateUI(false);
		} else {
			super.onDialogCancel(dialogType, dialogId, isActivityCancelable);
		}

	}

	/**
	 * Positive on the cancel confirmation stops the save, and negative shows the save loader
	 * again.
	 */
	@Override
	public void onDialogButtonClick(int whichButton, int dialogId) {
		super.onDialogButtonClick(whichButton, dialogId);
		switch (whichButton) {
		case DialogManager.POSITIVE_BUTTON:

			if (dialogId == CANCEL_CONFIRMATION_DIALOG) {
				mFavoriteHandler.cancelSaveFavoriteEventsRequest();
				DialogManager.getInstance(this).dismissDialog();
			}

			break;
		case DialogManager.NEGETIVE_BUTTON:

			if (dialogId == CANCEL_CONFIRMATION_DIALOG) {
				DialogManager.getInstance(this).showLoadingDialog(
						SAVE_FAVORITE_LOADER,
						getString(R.string.downloading), true, false);
			}

			break;
		case DialogManager.NEUTRAL_BUTTON:

			switch (dialogId) {

			// After a save result or a storage alert, the search is cleared, favourites are
			// reloaded and multi-select is closed; a reload follows only if search results were
			// shown.
			case SAVE_FAVORITE_RESULT_DIALOG:
			case EXTERNAL_STORAGE_DIALOG: {
				DialogManager.getInstance(this).dismissDialog();
				// Setting empty text also fires afterTextChanged, which hides the clear button.
				mSearchField.setText("");
				updateFavoriteList();
				updateEventList();
				updateUI(false);
				if (mIsSearchEventsLoaded) {
					mSelectedFavoriteArrayList.clear();
					loadEvents(mCurrentType, true, false);
				}
				break;
			}
			case MOBILE_DATA_WARNING_DIALOG:
				saveFavoriteEvents();
				break;
			}
			break;

		}

	}

	/**
	 * Every menu choice needs the network, even entering multi-select.
	 */
	@Override
	public void onDialogListItemClick(int pos, int dialogId, View view) {
		Log.d(TAG, "inside onDialogListItemClick");
		if (!NetworkHandler.isNetworkAvailable(this)) {
			DialogManager.getInstance(this).showNetworkErrorDialog(true,
					false);
		} else {

			switch (pos) {

			case REFRESH_EVENTS:
				loadEvents(mCurrentType, true, false);
				break;
			case SAVE_FAVORITES:
				mSelectedFavoriteArrayList.clear();
				updateUI(true);
				updateSaveButtonState();
				break;
			case SORT_BY: // sort by

				// A reload happens only when more than one item is shown, and updateListView
				// stores the new order after it.
				mIsNameSorter = !mIsNameSorter;
				if (mListAdapter.getCount() > 1) {
					loadEvents(mCurrentType, true, false);
				}

				break;

			}

		}

	}

	/**
	 * For GETEVENTLIST the highlight moves to mClickedView now, then each event gets the default
	 * thumbnail, NOT_DOWNLOADED status and its stored favourite flag.
	 */
	@Override
	public void onResponseSuccess(int requestType, BaseResponse response) {
		super.onResponseSuccess(requestType, response);
		switch (requestType) {
		case Constants.GETEVENTLIST:
			mEventList = ((EventListResponse) response).mEventList;
			toggleButtonState(mClickedView);
			updateFavoriteList();
			for (Event event : mEventList) {
				event.mThumbStatus = NOT_DOWNLOADED;
				event.mThumbnailBitmap = BitmapFactory.decodeResource(this
						.getResources(), R.drawable.default_thumbnail);
				event.mIsfavourite = isFavoriteEvent(event);
				// Selected events keep their pending toggle visible: a stored favourite that is
				// selected shows as not favourite.
				if ((mSelectedFavoriteArrayList.size() > 0)
						&& isSelectedEvent(event)) {
					event.mIsfavourite = !event.mIsfavourite;
				}
			}
			updateListView();

			break;
		case Constants.SAVE_FAVORITE_EVENT:

			SaveFavoriteResponse saveFavoriteResponse = (SaveFavoriteResponse) response;
			// Both outcomes use SAVE_FAVORITE_RESULT_DIALOG, so its neutral button handling in
			// onDialogButtonClick is shared.
			if (saveFavoriteResponse.mSelectedFavoriteEventsCount == saveFavoriteResponse.mSuccessfulSaveCount) {
				DialogManager.getInstance(this).dismissLoadingDialog();
				DialogManager.getInstance(this).showAlertDialog(
						SAVE_FAVORITE_RESULT_DIALOG,
						null,
						getString(R.string.history_save_favorite_success_message),
						false, false);
			} else {
				DialogManager.getInstance(this).dismissLoadingDialog();
				DialogManager.getInstance(this).showAlertDialog(
						SAVE_FAVORITE_RESULT_DIALOG, null,
						getString(R.string.save_favorite_failure_message),
						false, false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d(TAG, "inside on activity result");
		if (requestCode == PRINT_PREVIEW_REQUEST) {

			// RESULT_CODE_FOR_HISTORY reloads without letting the user cancel the dialog. The other only
			// refreshes favourite flags from storage.
			if (resultCode == Constants.RESULT_CODE_FOR_HISTORY) {

				loadEvents(mCurrentType, false, false);

			} else if (resultCode == Constants.RESULT_CODE_FOR_UPDATE_FAVORITE_LIST) {

				updateFavoriteList();
				updateEventList();

			}
		}
	}

	/**
	 * In multi-select, back leaves the mode, dropping the selection, and restores stored favourite
	 * flags; otherwise the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		if (mIsMultipleSelection) {
			updateUI(false);
			updateEventList();
		} else {
			finish();
		}
	}

}
