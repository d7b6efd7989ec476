/*
 * Request for one page of an event's har file, keeping the selected Event and the page number next
 * to the common fields.
 */
package com.hp.eps.model.requestmodel;

import com.hp.eps.http.IResponseNotifier;
import com.hp.eps.model.Event;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Model class for Req to get har file
 */
public class HarFileRequest extends Request {

	public Event mEvent;
	public String mPageNumber;

	public HarFileRequest(int requestType, String[] requestUriParams,
			List<NameValuePair> requestUriFields, IResponseNotifier notifier,
			boolean isRequestCancellable, boolean isActivityCancellable,
			Event selectedEvent, int pageNumber) {
		super(requestType, requestUriParams, requestUriFields, notifier,
				isRequestCancellable, isActivityCancellable);
		mEvent = selectedEvent;
		// The page number is kept as decimal text, so 3 becomes "3" and -1 becomes "-1".
		mPageNumber = Integer.toString(pageNumber);
	}

}
