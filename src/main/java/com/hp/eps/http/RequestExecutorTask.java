package com.hp.eps.http;

import android.os.AsyncTask;

import com.hp.eps.constants.Constants;
import com.hp.eps.model.requestmodel.Request;
import com.hp.eps.model.responsemodel.BaseResponse;

/**
 * This async class will make http rest call and process the reponse.
 * And returns the response back to respective activities.
 */
public class RequestExecutorTask extends AsyncTask<Request, Void, BaseResponse> {

    /**
     * Kept from doInBackground so that onPostExecute can reach the caller's notifier; only the
     * first request passed is used.
     */
    private Request mRequest;

    @Override
    protected BaseResponse doInBackground(Request... request) {
        // This will make REST call
        mRequest = request[0];
        return ProxyWebClient.execute(request[0]);
    }

    /**
     * AsyncTask does not call this for a cancelled task, so a cancelled request notifies no one.
     */
    @Override
    protected void onPostExecute(BaseResponse response) {
        super.onPostExecute(response);

        // if request got success, send the response back to client
        if (response.mStatus.equals(Constants.STATUS_SUCCESS)) {
            // Status "1" is the only success value; anything else, including "-1", goes to
            // onResponseFailure.
            mRequest.mResponseNotifier.onResponseSuccess(mRequest.mRequestType, response);
        } else {
            mRequest.mResponseNotifier.onResponseFailure(mRequest.mRequestType, response,
                    mRequest.mIsActivityCancelable);
        }
    }
}
