/*
 * Request that carries a string payload next to the common request fields, which go to the Request
 * constructor unchanged.
 */
package com.hp.eps.model.requestmodel;

import com.hp.eps.http.IResponseNotifier;

import java.util.List;

import org.apache.http.NameValuePair;

public class CreatePrintEventRequest extends Request {

	public CreatePrintEventRequest(int requestType, String[] requestUriParams,
			List<NameValuePair> requestUriFields,
			IResponseNotifier responseNotifier, boolean isRequestCancelabe,
			boolean isActivitycancelable, String playload) {
		super(requestType, requestUriParams, requestUriFields, responseNotifier,
				isRequestCancelabe, isActivitycancelable);
		mPlayload = playload;

	}

	/**
	 * Set once in the constructor from playload, but it is public and can be reassigned.
	 */
	public String mPlayload;
}
