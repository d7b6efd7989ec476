/*
 * Describes one FTP listing entry, with type, date, path, size and name kept as strings.
 */
package com.hp.eps.model;

public class FTPItem {
    public String mFTPItemType;
    public String mFTPItemdate;
    public String mFTPItemPath;
    public String mFTPItemSize;
    public String mFTPItemName;

}
