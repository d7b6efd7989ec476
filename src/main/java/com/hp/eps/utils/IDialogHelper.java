package com.hp.eps.utils;

import android.content.Context;
import android.view.View;

/**
 * Interface to provide detail information on Dialog actions
 * 
 */
public interface IDialogHelper {

    /**
     * Get context of the activity on which dialog shown
     * 
     * @return activity context
     */
    public Context getActivityContext();

    /**
     * Check if app opened in activity other than launcher activity
     * 
     * @return
     */
    public boolean isOpenInActivity();

    /**
     * Callback method on dialog button click event
     * 
     * @param dialogID
     *            id of the shown dialog
     * @param button
     *            id of the click button
     */
    public void onDialogButtonClick(int dialogID, int button);

    /**
     * Callback method on dialog cancel
     * 
     * @param dialogID
     *            id of the shown dialog
     * @param cancelledState
     *            value passed by the dialog on dialog dismiss
     * @param isCancelledByBackKey
     *            if back button of the device clicked
     */
    public void onDialogCancel(int dialogID, int cancelledState, boolean isCancelledByBackKey);

    /**
     * Callback method to notify the option of dialog list item selected
     * 
     * @param dialogID
     *            id of the shown dialog
     * @param position
     *            of the list item selected
     * @param v
     *            view of the shown dialog list
     */
    public void onDialogListItemClick(int dialogID, int position, View v);

    /**
     * Method to indicate action on activity dialog helper associated with
     */
    public void onActivityFinish();
}
