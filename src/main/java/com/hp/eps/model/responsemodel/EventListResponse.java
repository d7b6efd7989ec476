package com.hp.eps.model.responsemodel;

import com.hp.eps.model.Event;

import java.util.ArrayList;

/**
 * Model class for Event list response
 */
public class EventListResponse extends BaseResponse{

	public ArrayList<Event> mEventList;

	/**
	 * The list starts empty rather than null, so it can be iterated without a check.
	 */
	public EventListResponse() {
		mEventList = new ArrayList<Event>();
	}

}
