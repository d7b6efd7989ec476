/*
 * Clears favorite data through Utility.clearFavoriteData on a background thread, then reports
 * completion to the IFileOperation listener on the UI thread.
 */
package com.hp.eps.utils;

import android.content.Context;
import android.os.AsyncTask;

/**
 * This class is used to clear favorite data
 * 
 */
public class FileOperationsTask extends AsyncTask<Void, Void, Void> {

    Context mContext;
    IFileOperation mFileOperation;

    public FileOperationsTask(Context context, IFileOperation fileOperation) {
        mContext = context;
        mFileOperation = fileOperation;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Utility.clearFavoriteData(mContext);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // Called after every finished run, since doInBackground returns no result to check.
        mFileOperation.onFileOperationCompleted();
    }

}
