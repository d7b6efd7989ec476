package com.hp.eps.utils;

/**
 * Interface to notify file operation status
 * 
 */
public interface IFileOperation {

    /**
     * Callback method to give information to UI on completion of file
     * operations
     */
    void onFileOperationCompleted();
}
