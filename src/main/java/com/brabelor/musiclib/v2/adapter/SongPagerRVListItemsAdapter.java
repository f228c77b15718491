/*
 * Adapts the songs of one pager page to the shared song row of SongItemsAdapter. The constructor
 * takes the download manager from the activity and passes no listener. setPagerItemControlListener
 * wraps a PagerItemControlListener in an ItemControlListener, so the row controls reach the pager
 * with the row's index and this page's whole list rather than a link. A tap on the row reuses the
 * play/pause path, and the playing row is found by its link, not by its index.
 */
package com.brabelor.musiclib.v2.adapter;

import android.view.View;

import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;

import java.util.ArrayList;

/**
 * The songs of one page of SongRVListPagerAdapter. Controls report the position in the page and
 * the page's list to the PagerItemControlListener; a tap on the row plays it.
 */
public class SongPagerRVListItemsAdapter extends SongItemsAdapter {
	int pagerPosition;

	public SongPagerRVListItemsAdapter(BaseAct activity, ArrayList<AudioCls> alAudio, SongListPagerEnt songListPagerEnt) {
		// itemControlListener stays null here, so setPagerItemControlListener must run before any
		// row or control is tapped.
		super(activity, songListPagerEnt, alAudio, activity.downloadManager, null);
	}

	public void setPagerItemControlListener(final PagerItemControlListener listener) {
		// Each call replaces the listener. The download, play, ringtone, cancel and caller-tune
		// callbacks drop the url and pass this page's list in its place.
		itemControlListener = new ItemControlListener() {
			@Override
			public void onItemDownloadClicked(int pos, String url) {
				listener.onPagerItemDownloadClicked(pos, alAudio);
			}

			@Override
			public void onItemPlayPauseClicked(int pos, String url) {
				listener.onPagerItemPlayPauseClicked(pos, alAudio);
			}

			@Override
			public void onItemRingtoneClicked(int pos, String url) {
				listener.onPagerItemRingtoneClicked(pos, alAudio);
			}

			@Override
			public void onItemCancelClicked(int pos, String url) {
				listener.onPagerItemCancelClicked(pos, alAudio);
			}

			@Override
			public void onItemCallertuneClicked(int pos, String url) {
				listener.onPagerItemCallertuneClicked(pos, alAudio);
			}

			@Override
			public void onItemFavouriteClicked(int pos, String msg) {
				listener.onItemFavouriteClicked(pos, msg);
			}

			@Override
			public void onItemShareClicked(int pos, String title) {
				listener.onItemShareClicked(pos, title);
			}
		};
	}

	public void setPagerPosition(int pagerPosition) {
		this.pagerPosition = pagerPosition;
	}

	public ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	@Override
	void onRowClicked(View view, int position) {
		itemControlListener.onItemPlayPauseClicked(position, alAudio.get(position).getStrSLink());
	}

	/** Matched by link: once a page is played, BaseAct.iPosition counts within that page. */
	@Override
	boolean isPlayingRow(int position) {
		// The link check ignores case, and both id checks must also hold; when any of the three
		// fails, no row of this page is highlighted.
		return alAudio.get(position).getStrSLink().equalsIgnoreCase(BaseAct.strSongURL)
				&& BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1;
	}
}
