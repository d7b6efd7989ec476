/*
 * Response holding a list of FTP entries.
 */
package com.hp.eps.model.responsemodel;

import com.hp.eps.model.FTP;

import java.util.ArrayList;

public class FTPListResponse extends BaseResponse {

	public ArrayList<FTP> mFTPList;

	/**
	 * Starts with an empty list rather than null.
	 */
	public FTPListResponse() {
		mFTPList = new ArrayList<FTP>();
	}

}
