/*
 * Plain data holder describing one dialog to show: its title, message, optional list entries,
 * cancel flags, type and id, and the Context it belongs to. toString joins every field into a
 * multi-line string for logging.
 */
package com.hp.eps.model;

import android.content.Context;

public class DialogInfo {
    public String mDialogTitle;
    public String mDialogMsg;
    public String[] mListItems;
    public boolean mIsDialogCancelable;
    public boolean mIsActivityCancelable;
    public int mDialogType;
    public Context mActivityContext;
    public int mDialogId;

    @Override
    public String toString(){
        String dialogInfo = "Dialog Type = "+mDialogType+"\n Dialog ID = "+mDialogId+"\n Title = "+mDialogTitle+"\n Message = "+mDialogMsg+
                "\n Is Dialog Cancelable = "+mIsDialogCancelable+"\n Is Actitivity Cancelable = "+mIsActivityCancelable+
                "\n list items = "+mListItems+"\n ActivityContext = "+mActivityContext;

        return dialogInfo;
    }
}
