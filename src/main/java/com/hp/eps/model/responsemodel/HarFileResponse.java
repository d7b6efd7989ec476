package com.hp.eps.model.responsemodel;

import com.hp.eps.model.Event;

import java.io.InputStream;

/**
 * Model class for Har File response
 */
public class HarFileResponse extends BaseResponse {

	/**
	 * All four start null. mPageNumber is text, matching the string form kept in HarFileRequest.
	 */
	public InputStream mInputStream;
	public String mContentType;
	public Event mEvent;
	public String mPageNumber;
	
}
