/*
 * Response holding the child FTPItem entries of a listing.
 */
package com.hp.eps.model.responsemodel;

import com.hp.eps.model.FTPItem;

import java.util.ArrayList;

public class FTPChildListResponse extends BaseResponse {

	public ArrayList<FTPItem> mFTPChildList;

	/**
	 * The list starts empty, not null, so it can be filled or iterated at once.
	 */
	public FTPChildListResponse() {
		mFTPChildList = new ArrayList<FTPItem>();
	}

}
