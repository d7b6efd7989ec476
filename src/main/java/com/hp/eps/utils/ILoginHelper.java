package com.hp.eps.utils;

import android.content.Context;

/**
 * Interface to provide context of the activity on which from where Login Helper
 * instantiated
 * 
 *
 */
public interface ILoginHelper {

    /**
     * Get context of the activity on which login functionality hosted
     * 
     * @return activity context
     */
    public Context getActivityContext();

}
