/*
 * Lists the user's favorite events and opens a print preview for the one tapped. The list view is
 * built in code, given an empty-state text view and placed in the base layout's body.
 * setFavoriteList fills the adapter from DataManager after Utility refreshes favorite data. When
 * the preview returns the update result, the adapter is cleared and filled again.
 */
package com.hp.eps;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hp.eps.constants.Constants;
import com.hp.eps.db.DataManager;
import com.hp.eps.model.Event;
import com.hp.eps.utils.EventListAdapter;
import com.hp.eps.utils.Utility;

import java.util.ArrayList;

public class FavoriteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mFavoriteListView;
	private EventListAdapter mFavoriteListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHeader(getString(R.string.favorites));
		mFavoriteListView = new ListView(this);
		mFavoriteListView.setCacheColorHint(Color.TRANSPARENT);
		mFavoriteListView.setBackgroundColor(Color.WHITE);
		mFavoriteListView.setOnItemClickListener(this);
		
		mFavoriteListAdapter = new EventListAdapter(
				getApplicationContext(), R.layout.event_listitem);
		mFavoriteListView.setAdapter(mFavoriteListAdapter);
		
		
		// getEmptyView finds android.R.id.empty in the base layout, so the list shows that text
		// whenever the adapter holds no events.
		mFavoriteListView.setEmptyView(getEmptyView(getString(R.string.no_favorite_events)));//Setting empty view
		setBody(mFavoriteListView);	
		
		setFavoriteList();
	}

	private void setFavoriteList()
	{		
		// Runs before the query on every fill, including the refill after a preview returns.
		Utility.UpdateFavoriteExistence(getApplicationContext());
		
		ArrayList<Event> favoriteEvents = DataManager.getInstance(getApplicationContext()).getFavoriteEvents();
		for(Event event : favoriteEvents){
			// Each event from this query is flagged as favorite before it is added, so the adapter
			// treats every row as a favorite.
			event.mIsfavourite=true;
			mFavoriteListAdapter.add(event);	
		}

		mFavoriteListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		launchPrintPreviewScreen(mFavoriteListAdapter.getItem(position));
	}
	private void launchPrintPreviewScreen(Event event) 
	{
		Intent intent = new Intent(this, PrintPreviewActivity.class);	
		// The flow type tells the preview it was opened from this list, and the event itself
		// travels as an extra.
		intent.putExtra(Constants.EXTRA_FLOWTYPE, Constants.FAVORITE_FLOW);
		intent.putExtra(Constants.EXTRA_EVENT, event);
		// This request code is the one matched in onActivityResult.
		startActivityForResult(intent, Constants.REQ_CODE_TO_LAUNCH_PREVIEW);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) 
		{
		case Constants.REQ_CODE_TO_LAUNCH_PREVIEW:	
			// Only this result from the preview reloads the list; clearing first matters because
			// setFavoriteList only appends.
			if(resultCode == Constants.RESULT_CODE_FOR_UPDATE_FAVORITE_LIST)
			{
				mFavoriteListAdapter.clear();
				setFavoriteList();				
			}
			break;
		}
	}
}
