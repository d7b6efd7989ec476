/*
 * Pairs an FTP entry's id with its name.
 */
package com.hp.eps.model;

public class FTP {
   public String mFTPID;
   public String mFTPName;
}
