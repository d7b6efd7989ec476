package com.hp.eps.model.requestmodel;

import com.hp.eps.http.IResponseNotifier;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Model have all common members for All requests
 */
public class Request{

	/**
	 * mIsRequestCancelable --> checks whether the req is cancelable or not
	 * mIsActivityCancelable->checks whether the request can be cancelled on back pressed
	 */
	public int mRequestType;
	public String[] mRequestUriParams;
	public List<NameValuePair> mRequestUriFields;
	public IResponseNotifier mResponseNotifier;
	public boolean mIsRequestCancelable ;
	public boolean mIsActivityCancelable;

	/**
	 * Stores every argument by reference, without copying or null checks. The caller's array and
	 * list therefore stay shared with this request, and any later change to them is seen here.
	 */
	public Request(int requestType, String[] requestUriParams,
			List<NameValuePair> requestUriFields,
			IResponseNotifier responseNotifier, boolean isRequestCancelabe,
			boolean isActivityCancelable) {
		mRequestType = requestType;
		mRequestUriParams = requestUriParams;
		mRequestUriFields = requestUriFields;
		mResponseNotifier = responseNotifier;
		mIsRequestCancelable = isRequestCancelabe;
		mIsActivityCancelable = isActivityCancelable;
	}

}
