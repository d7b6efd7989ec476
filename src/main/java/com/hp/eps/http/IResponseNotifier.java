package com.hp.eps.http;

import android.content.Context;

import com.hp.eps.model.responsemodel.BaseResponse;

/**
 * All activities/fragments that want to receive response notification should
 * implement this interface.
 */

public interface IResponseNotifier {
    /**
     * When the request process completed, this callback will be called.
     *
     * @param response the response object.
     */
    public void onResponseSuccess(int requestType, BaseResponse response);

    /**
     * When an error is encountered during the request process, this callback will be
     * called.
     *
     * @param response the response object.
     */
    public void onResponseFailure(final int requestType, final BaseResponse response,
                                  boolean isActivityCancelable);

    /**
     * Get activity context
     *
     * @return activity context
     */
    public Context getContext();
}
