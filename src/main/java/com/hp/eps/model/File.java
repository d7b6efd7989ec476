/*
 * Holds the metadata of one file as strings (status, job, URLs, name, id, format, size, date,
 * owner, page count, preview state) together with a list of page dimensions.
 */
package com.hp.eps.model;

import java.util.ArrayList;

public class File {
    public String mFileStatus;
    public String mJobId;
    public String mFileURL;
    public String mFullPreviewURL;
    public String mFileName;
    public String mFileId;
    public String mFileFormat;
    public String mFileSize;
    public String mFileDate;
    public String mFileOwnerEmail;
    public String mNoOfPages;
    public String mPreviewStatus;

    /**
     * Starts empty rather than null, so callers can add page sizes straight away.
     */
    public ArrayList<PageDimension> mDimensions = new ArrayList<PageDimension>();

   /**
    * Leaves out the full preview URL, preview status and dimensions.
    */
   public String toString(){
      String fileString = "FileID: "+ mFileId + " FileName: "+mFileName +
                                " File URL: "+mFileURL +" File jobId: "+mJobId+
                                " File Format: "+ mFileFormat+" File Size: "+ mFileSize+
                                " File Date: "+mFileDate+" File Owner Email: "+mFileOwnerEmail+
                                " No Of Pages: "+ mNoOfPages+" Status: "+mFileStatus;
      return fileString;
   }
}
