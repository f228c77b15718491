/*
 * Song rows with an expandable panel, sharing row binding with SongItemsAdapter. The open row is
 * kept in SongExpListFragment's static lastExpandPosition. onBindViewHolder reads it to show or
 * hide each panel, and onRowClicked updates it before requesting rebinds of only the rows that
 * changed.
 */
package com.brabelor.musiclib.v2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongExpListEnt;
import com.brabelor.musiclib.v2.fragment.SongExpListFragment;

import java.util.ArrayList;

/**
 * Song rows whose panel (res_id_layoutExpand) a tap opens; one panel is open at a time, and
 * SongExpListFragment.lastExpandPosition / lastCollapsePosition record the rows opened and closed.
 */
public class SongExpRVListAdapter extends SongItemsAdapter {

	public SongExpRVListAdapter(BaseAct activity, SongExpListEnt songExpListEnt, ArrayList<AudioCls> alAudio, DownloadManager downloadManager, ItemControlListener itemControlListener) {
		super(activity, songExpListEnt, alAudio, downloadManager, itemControlListener);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Rows are recycled, so visibility is set on every bind in both directions; without the
		// GONE case a reused row could keep an earlier row's panel open.
		holder.itemView.findViewById(((SongExpListEnt) ent).res_id_layoutExpand)
				.setVisibility(position == SongExpListFragment.lastExpandPosition ? View.VISIBLE : View.GONE);
	}

	@Override
	void onRowClicked(View view, int position) {
		// E.g. row 2 open, tap row 5: lastCollapsePosition becomes 2, lastExpandPosition 5, and
		// rows 2 and 5 are rebound. Tap row 5 again: lastExpandPosition becomes NO_POSITION and
		// only row 5 is rebound. With nothing open, only the tapped row is rebound.
		int open = SongExpListFragment.lastExpandPosition;
		SongExpListFragment.lastCollapsePosition = open;
		SongExpListFragment.lastExpandPosition = open == position ? RecyclerView.NO_POSITION : position;
		if (open != RecyclerView.NO_POSITION)
			notifyItemChanged(open);
		if (open != position)
			notifyItemChanged(position);
	}

	@Override
	boolean isPlayingRow(int position) {
		// A row shows as playing only when the playback index matches, the playing list is this
		// artist's list, and the favourites list is not the source.
		return BaseAct.iPosition == position && BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1;
	}
}
