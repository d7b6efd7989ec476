package com.hp.eps.model.responsemodel;

import com.hp.eps.model.Event;

/**
 * Model class for Event Info response
 */
public class EventInfoResponse extends BaseResponse{

	public Event mEvent;

	/**
	 * mEvent is created empty up front, so it is non-null unless reassigned.
	 */
	public EventInfoResponse() {
		mEvent = new Event();
	}
	
}
