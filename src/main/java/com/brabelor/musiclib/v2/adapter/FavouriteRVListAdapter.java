/*
 * Shows the favourite songs using the shared row behaviour of SongItemsAdapter and changes only
 * two things. A row tap goes to the OnRVItemClickListener, and a row is marked as playing only
 * while the favourites list is the current playback source.
 */
package com.brabelor.musiclib.v2.adapter;

import android.view.View;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

/**
 * The favourite songs. Their favourite button removes the song, after which the AdapterListener
 * reloads the list.
 */
public class FavouriteRVListAdapter extends SongItemsAdapter {
	/**
	 * Receives every row tap; it must be non-null, since onRowClicked calls it without a check.
	 */
	OnRVItemClickListener itemClickListener;

	public FavouriteRVListAdapter(BaseAct activity, FavouriteListEnt favouriteListEnt, ArrayList<AudioCls> alAudio, DownloadManager downloadManager, ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener) {
		super(activity, favouriteListEnt, alAudio, downloadManager, itemControlListener);
		this.itemClickListener = itemClickListener;
	}

	@Override
	void onRowClicked(View view, int position) {
		itemClickListener.onItemClick(view, position);
	}

	/** FAVOURITE_LIST_ID 1 means the queue is this list. */
	@Override
	boolean isPlayingRow(int position) {
		// Both checks are needed because BaseAct.iPosition indexes whichever list is playing; e.g.
		// iPosition 2 from a song list must not mark the third favourite.
		return FavouriteListActivity.FAVOURITE_LIST_ID == 1 && BaseAct.iPosition == position;
	}
}
