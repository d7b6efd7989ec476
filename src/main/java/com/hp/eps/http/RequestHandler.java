package com.hp.eps.http;

import android.util.Log;

import com.hp.eps.model.requestmodel.Request;

/**
 * Client can send the request through this class.
 */
public class RequestHandler {

    // last started task of each flow, kept so it can be cancelled
    private static RequestExecutorTask mMainFlowRequestExecutorTask;
    /**
     * There is one slot per flow. Each new request overwrites its slot, so cancelRequest reaches
     * only the latest task of that flow.
     */
    private static RequestExecutorTask mOpenInFlowRequestExecutorTask;

    /**
     * Process the request. This should be called by the client who want to make rest call.
     *
     * @param request       : request url should be provided.
     * @param isOpenInFlow: true if it is openIn flow. else false.
     */
    public static void processRequest(Request request, boolean isOpenInFlow) {

        // check which flow this request is from. And assign it to correct executor.
        if (isOpenInFlow) {
            mOpenInFlowRequestExecutorTask = new RequestExecutorTask();
            mOpenInFlowRequestExecutorTask.execute(request);
        } else {
            mMainFlowRequestExecutorTask = new RequestExecutorTask();
            mMainFlowRequestExecutorTask.execute(request);
        }
    }

    /**
     * This cancels the task that is still in progress.
     *
     * @param isOpenInFlow : true if it is openIn flow. else false
     */
    public static void cancelRequest(boolean isOpenInFlow) {

        // The cancel result is only read and logged for the main flow.
        boolean isCancelled;

        // check which flow this request is from. And cancel it to correct executor.
        if (isOpenInFlow) {
            if (mOpenInFlowRequestExecutorTask != null) {
                // cancel(true) may interrupt the running request. It returns false and has no
                // effect if the task has already completed.
                mOpenInFlowRequestExecutorTask.cancel(true);
            }

        } else {
            if (mMainFlowRequestExecutorTask != null) {
                isCancelled = mMainFlowRequestExecutorTask.cancel(true);
                Log.d("TAG", "is Request Cancelled = " + isCancelled);
            }
        }
    }
}
