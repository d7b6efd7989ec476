/*
 * Upload request that holds a file stream, a URI and a name next to the common request fields.
 */
package com.hp.eps.model.requestmodel;

import com.hp.eps.http.IResponseNotifier;

import java.io.FileInputStream;
import java.util.List;

import org.apache.http.NameValuePair;

public class UploadContentRequest extends Request {
	
public FileInputStream mPayloadStream;

public String mFileUri;

public String mFileName;

	/**
	 * Only the common fields are set here; mPayloadStream, mFileUri and mFileName stay null until
	 * assigned directly.
	 */
	public UploadContentRequest(int requestType, String[] requestUriParams,
			List<NameValuePair> requestUriFields,
			IResponseNotifier responseNotifier, boolean isRequestCancelabe,
			boolean isActivitycancelable) {
		super(requestType, requestUriParams, requestUriFields,
				responseNotifier, isRequestCancelabe, isActivitycancelable);
		
	}

	
}
