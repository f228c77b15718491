package com.brabelor.musiclib.v2.entity;

/** SongListFragment's screen; its rows (SongRVListAdapter) are configured by the inherited fields. */
public class SongListEnt extends SongItemEnt {

	public int res_layout_song_screen, res_id_rclvwSongs, res_id_txtvwDownloadPercent;
	public boolean Typeface_Required;

	public SongListEnt() {
	}
}
