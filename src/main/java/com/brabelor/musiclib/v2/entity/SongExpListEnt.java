package com.brabelor.musiclib.v2.entity;

/**
 * SongExpListFragment's screen and (inherited) its rows; res_id_layoutExpand is the row's panel
 * that a tap on the row opens or closes.
 */
public class SongExpListEnt extends SongItemEnt {

	public int res_layout_exp_song_screen, res_id_rclvwSongs, res_id_layoutExpand;

	public SongExpListEnt() {
	}
}
