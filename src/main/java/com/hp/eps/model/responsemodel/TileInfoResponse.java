package com.hp.eps.model.responsemodel;

import com.hp.eps.model.Event;

/**
 * Model class for Tile Info response
 */
public class TileInfoResponse extends BaseResponse{

	/**
	 * Starts null, unlike EventInfoResponse, which creates its Event up front.
	 */
	public Event mEvent;
	
}
