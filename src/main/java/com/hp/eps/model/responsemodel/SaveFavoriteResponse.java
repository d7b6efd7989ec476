/*
 * Response reporting how many selected favorite events were saved.
 */
package com.hp.eps.model.responsemodel;

public class SaveFavoriteResponse extends BaseResponse {

	public int mSuccessfulSaveCount;
	public int mSelectedFavoriteEventsCount;

	/**
	 * Takes the selected count first and the saved count second, so (5, 3) means five chosen and
	 * three saved.
	 */
	public SaveFavoriteResponse(int selectedCount, int saveCount) {
		mSelectedFavoriteEventsCount = selectedCount;
		mSuccessfulSaveCount = saveCount;
	}

}
