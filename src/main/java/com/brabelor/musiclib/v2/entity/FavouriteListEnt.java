package com.brabelor.musiclib.v2.entity;

/** FavouriteListFragment's screen and (inherited) its rows. */
public class FavouriteListEnt extends SongItemEnt {

	public int res_layout_favourite_list_screen, res_id_rclvwFavouriteSongs;

	public FavouriteListEnt() {
	}
}
