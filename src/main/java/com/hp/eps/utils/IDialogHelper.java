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
     * @param button
     *            id of the click button
     * @param dialogID
     *            id of the shown dialog
     */
    public void onDialogButtonClick(int button, int dialogID);

    /**
     * Callback method on dialog cancel
     * 
     * @param dialogType
     *            type of the shown dialog
     * @param dialogID
     *            id of the shown dialog
     * @param isActivityCancelable
     *            if the dialog was shown as closing its activity
     */
    public void onDialogCancel(int dialogType, int dialogID, boolean isActivityCancelable);

    /**
     * Callback method to notify the option of dialog list item selected
     * 
     * @param position
     *            of the list item selected
     * @param dialogID
     *            id of the shown dialog
     * @param v
     *            view of the shown dialog list
     */
    public void onDialogListItemClick(int position, int dialogID, View v);

    /**
     * Method to indicate action on activity dialog helper associated with
     */
    public void onActivityFinish();
}
