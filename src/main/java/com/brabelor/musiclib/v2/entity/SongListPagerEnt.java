package com.brabelor.musiclib.v2.entity;

/**
 * SongListPagerFragment's screen, its pages of single_list_size (> 0) songs, and (inherited) the
 * rows of SongPagerRVListItemsAdapter. res_id_imgvwSearchIcon lies in BaseAct's layout.
 */
public class SongListPagerEnt extends SongItemEnt {

	public int res_layout_songs_list_pager_screen, res_id_vwpgrSongs, res_id_txtvwPageIndicator,
			res_id_imgvwLeftArrow, res_id_imgvwRightArrow, res_id_imgvwSearchIcon;
	public boolean Search_Required;
	public int res_layout_songs_pager_item, res_id_rclvwSongs, single_list_size;

	public SongListPagerEnt() {
	}
}
