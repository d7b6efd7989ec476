/*
 * Pairs a page width and height, kept as strings, and prints them for logging.
 */
package com.hp.eps.model;

public class PageDimension {
    public String mPageWidth;
    public String mPageHeight;

    public String toString(){
        String fileString = "PageWidth: "+ mPageWidth +" PageHeight: "+mPageHeight;
        return fileString;
    }
}
