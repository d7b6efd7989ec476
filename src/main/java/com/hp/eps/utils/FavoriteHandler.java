/*
 * Saves a user's favorite changes in two phases. Events flagged as favorite are added with one
 * AsyncTask each, which fetches tile info, downloads and stores the HAR file if it is absent, and
 * records the event in the database. After all of those have posted their results, a single task
 * removes the unflagged events. Shared counters track progress: mFavoriteEventsCount counts
 * finished events across both phases and mSuccessfulSaveCount counts successes, and the removal
 * task's onPostExecute sends SAVE_FAVORITE_EVENT once the finished count equals the selection
 * size. processSaveFavoriteEventsRequest must run before cancelSaveFavoriteEventsRequest, since it
 * creates the task list that the cancel walks.
 */
package com.hp.eps.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.hp.eps.constants.Constants;
import com.hp.eps.db.DataManager;
import com.hp.eps.http.IResponseNotifier;
import com.hp.eps.http.ProxyWebClient;
import com.hp.eps.http.RequestProvider;
import com.hp.eps.model.Event;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.BaseResponse;
import com.hp.eps.model.responsemodel.HarFileResponse;
import com.hp.eps.model.responsemodel.SaveFavoriteResponse;
import com.hp.eps.model.responsemodel.TileInfoResponse;

import java.util.ArrayList;

/**
 * Helper class to process save favorite events request
 *
 */
public class FavoriteHandler {

    private static final String TAG = "FavoriteHandler";

    /**
     * Task kind selectors passed to SaveFavoriteTask; a download task handles one event, while a
     * delete task handles the whole removal list.
     */
    private final int HAR_DOWNLOAD = 100;
    private final int DELETE_FAVORITE = 101;

    /**
     * Events finished so far in the current request, downloads first and then removals; it is
     * compared with the selection size to decide when the request is done.
     */
    private int mFavoriteEventsCount;
    /**
     * Events whose add or removal succeeded; this is reported as the saved count.
     */
    private int mSuccessfulSaveCount;
    private int mSelectedFavoriteEventsCount;

    private ArrayList<Event> mHarFileDownloadEvents;
    private ArrayList<Event> mRemoveFavoriteEvents;
    /**
     * Holds every task started for the current request so that all of them can be cancelled; a new
     * list replaces it on each request.
     */
    private ArrayList<SaveFavoriteTask> mSaveFavoriteTasks;
    private IResponseNotifier mResponseNotifier;
    private Context mContext;

    public FavoriteHandler(IResponseNotifier responseNotifier, Context context) {

        mResponseNotifier = responseNotifier;
        mContext = context;
    }

    /**
     * Process save favorite events request to add or delete event based on
     * favorite event item
     *
     * @param favoriteEventsList
     */
    public void processSaveFavoriteEventsRequest(ArrayList<Event> favoriteEventsList) {

        // Each call resets all counters and lists, so results from an earlier request are not
        // mixed into this one.
        mSuccessfulSaveCount = 0;
        mFavoriteEventsCount = 0;
        mSelectedFavoriteEventsCount = favoriteEventsList.size();
        mHarFileDownloadEvents = new ArrayList<Event>();
        mRemoveFavoriteEvents = new ArrayList<Event>();
        mSaveFavoriteTasks = new ArrayList<SaveFavoriteTask>();

        // Empty input starts no task. The listener gets SAVE_FAVORITE_EVENT at once, with 0 selected and 0
        // saved.
        if (mSelectedFavoriteEventsCount > 0) {
            for (Event event : favoriteEventsList) {
                // The flag holds the wanted state: true means add to favorites and false means
                // remove.
                if (event.mIsfavourite) {
                    mHarFileDownloadEvents.add(event);
                } else {
                    mRemoveFavoriteEvents.add(event);
                }
            }

            // Downloads go first; in that case the removal task is started from the last
            // download's onPostExecute, not from here.
            if (mHarFileDownloadEvents.size() > 0) {
                processHarFileDownLoad();
            } else if (mRemoveFavoriteEvents.size() > 0) {
                processRemoveFavorite();
            }

        } else {

            mResponseNotifier.onResponseSuccess(Constants.SAVE_FAVORITE_EVENT, new SaveFavoriteResponse(
                    mSelectedFavoriteEventsCount, mSuccessfulSaveCount));
        }

    }

    /**
     * Cancel all asynchronous task instances
     */
    public void cancelSaveFavoriteEventsRequest() {

        // cancel(true) also interrupts a running doInBackground. A cancelled task runs onCancelled
        // instead of onPostExecute, so its result never reaches the counters.
        for (SaveFavoriteTask task : mSaveFavoriteTasks) {
            task.cancel(true);
        }
    }

    private void processRemoveFavorite() {
        // No event is bound because the task walks mRemoveFavoriteEvents, even when it is empty,
        // so a request with only additions still ends through this task's onPostExecute.
        SaveFavoriteTask task = new SaveFavoriteTask(DELETE_FAVORITE, null);
        task.execute();

        mSaveFavoriteTasks.add(task);
    }

    private void processHarFileDownLoad() {
        for (Event event : mHarFileDownloadEvents) {
            synchronized (event) {
                // Starts one task per event; each reports back through onPostExecute on the UI
                // thread.
                SaveFavoriteTask task = new SaveFavoriteTask(HAR_DOWNLOAD, event);
                task.execute();

                mSaveFavoriteTasks.add(task);
            }
        }
    }

    private class SaveFavoriteTask extends AsyncTask<Void, Void, BaseResponse> {

        private int mProcessType;
        private Event mEvent;
        /** A HAR file that was on disk before the task stays there when the task is cancelled. */
        private boolean mIsHarFileExisting;

        public SaveFavoriteTask(int processType, Event event) {
            mProcessType = processType;
            mEvent = event;
            // Read on the calling thread at construction, before the download begins, so it
            // records the disk state this task started from; it is false for the delete task,
            // whose event is null.
            mIsHarFileExisting = event != null && Utility.isHarFileExists(event.mFileId);
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            BaseResponse favoriteResponse = new BaseResponse();

            // favoriteResponse keeps its default status on every failure path, so only the
            // branches that set STATUS_SUCCESS are counted as saved.
            if (mProcessType == HAR_DOWNLOAD && mEvent != null) {
                Event filteredEvent = mEvent;
                Request request = RequestProvider
                        .getTileInfoRequest(mResponseNotifier, filteredEvent, 1);
                BaseResponse response = ProxyWebClient.execute(request);

                // isCancelled is checked after each network call, so a cancel between steps stops
                // the task before any file or database write.
                if (response.mStatus != Constants.STATUS_ERROR && response.mStatus != Constants.STATUS_UNKNOWN && !isCancelled()) {
                    Event tileEvent = ((TileInfoResponse) response).mEvent;
                    String fileId = tileEvent.mFileId;

                    // The file id comes from the fetched tile info, not from the input event; if
                    // that HAR file is already on disk, the second request is skipped and the task
                    // goes straight to the database insert.
                    if (!Utility.isHarFileExists(fileId)) {
                        request = RequestProvider.getHarFileRequest(mResponseNotifier, tileEvent,
                                1, 5);
                        response = ProxyWebClient.execute(request);
                        if (response.mStatus != Constants.STATUS_ERROR && response.mStatus != Constants.STATUS_UNKNOWN && !isCancelled()) {
                            // The database row and the favorite flag are written only if the HAR
                            // file was saved; a failed save leaves the event uncounted as a
                            // success.
                            if (Utility.saveHarFile((HarFileResponse) response)) {

                                DataManager.getInstance(mContext).insertFavoriteEvent(
                                        tileEvent);
                                filteredEvent.mIsfavourite = true;
                                favoriteResponse.mStatus = Constants.STATUS_SUCCESS;
                            }
                        }
                    } else {
                        if (!isCancelled()) {

                            DataManager.getInstance(mContext).insertFavoriteEvent(tileEvent);
                            filteredEvent.mIsfavourite = true;
                            favoriteResponse.mStatus = Constants.STATUS_SUCCESS;
                        }
                    }
                }
            } else if (mProcessType == DELETE_FAVORITE) {

                for (Event event : mRemoveFavoriteEvents) {

                    // The row is deleted first; if the file then cannot be removed, the row is
                    // inserted again and the flag stays true, so the event is kept as a favorite.
                    DataManager.getInstance(mContext).deleteFavoriteEvent(event.mEventId);

                    // When Utility.isCopiedEventExists reports true, the removal counts as done
                    // without removing the HAR file.
                    if (Utility.isCopiedEventExists(event, mContext)) {
                        event.mIsfavourite = false;
                        ++mSuccessfulSaveCount;

                    } else {
                        if (Utility.removeHarFile(event)) {
                            event.mIsfavourite = false;
                            ++mSuccessfulSaveCount;

                        } else {
                            DataManager.getInstance(mContext).insertFavoriteEvent(event);
                            event.mIsfavourite = true;
                        }

                    }
                    // Counted whether or not the removal succeeded, so the total still reaches the
                    // selection size.
                    ++mFavoriteEventsCount;

                }

            }

            return favoriteResponse;
        }

        @Override
        protected void onCancelled() {
            // onCancelled runs on the UI thread in place of onPostExecute.
            Log.d(TAG, "isRequestCancelled = " + isCancelled());
            if (isCancelled() && mProcessType == HAR_DOWNLOAD && mEvent != null) {

                // Only a file that this task downloaded is removed; a file present before the task
                // started is kept.
                if (!mIsHarFileExisting && Utility.isHarFileExists(mEvent.mFileId)) {
                    Utility.removeHarFile(mEvent);
                }

                if (Utility.isCopiedEventExists(mEvent, mContext)) {

                    DataManager.getInstance(mContext).deleteFavoriteEvent(mEvent.mEventId);
                }

            }
        }

        @Override
        protected void onPostExecute(BaseResponse favoriteResponse) {

            // By now the counter holds all finished downloads plus all removals. For example, 3
            // selected, 2 added and 1 removed gives 2 + 1 = 3, so SAVE_FAVORITE_EVENT is sent with (3, saved
            // count).
            if (mProcessType == DELETE_FAVORITE) {
                if (mFavoriteEventsCount == mSelectedFavoriteEventsCount) {
                    // The fetched list is used only for the log line.
                    ArrayList<Event> favoriteEvents = DataManager.getInstance(mContext)
                            .getFavoriteEvents();
                    Log.d(TAG, "favorite events size = " + favoriteEvents.size());
                    SaveFavoriteResponse saveFavoriteResponse = new SaveFavoriteResponse(
                            mSelectedFavoriteEventsCount, mSuccessfulSaveCount);
                    mResponseNotifier.onResponseSuccess(
                            Constants.SAVE_FAVORITE_EVENT,
                            saveFavoriteResponse);
                }
            } else {
                if (favoriteResponse.mStatus == Constants.STATUS_SUCCESS) {
                    // Download tasks update the counters only here, on the UI thread, and the
                    // removal task starts only after the last of them, so updates from the two
                    // phases do not overlap.
                    ++mSuccessfulSaveCount;
                }
                ++mFavoriteEventsCount;
                // For example, with 2 additions the second onPostExecute makes the count 2, which
                // equals the list size and starts the removal task.
                if (mFavoriteEventsCount == mHarFileDownloadEvents.size()) {
                    processRemoveFavorite();
                }
            }
        }
    }

}
