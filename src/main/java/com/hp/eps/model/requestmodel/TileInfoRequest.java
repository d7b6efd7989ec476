/*
 * Request that pairs an Event with the common request fields for a tile info call.
 */
package com.hp.eps.model.requestmodel;

import com.hp.eps.http.IResponseNotifier;
import com.hp.eps.model.Event;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Model class for TileInfo request
 */
public class TileInfoRequest extends Request {

	public Event mEvent;

	/**
	 * The event comes before the two cancel flags here, unlike HarFileRequest, so arguments must
	 * be passed in this order.
	 */
	public TileInfoRequest(int requestType, String[] requestUriParams,
			List<NameValuePair> requestUriFields,
			IResponseNotifier responseNotifier, Event event,
			boolean isRequestCancellable, boolean isActivityCancellable) {
		super(requestType, requestUriParams, requestUriFields, responseNotifier,
				isRequestCancellable, isActivityCancellable);
		this.mEvent = event;
	}

}
