package com.brabelor.musiclib.v2.entity;

/**
 * The song row shared by the song lists: its layout, view ids, ARGB title colours, drawables and
 * which controls it offers. Title, artist, progress bar, download and cancel must be in the layout;
 * the other controls only when their flag is set.
 */
public class SongItemEnt {

	public int res_layout_song_list_item, res_id_txtvwSongTitle, res_id_txtvwSongArtist, res_id_progBarDownload,
			res_id_imgvwSongPlayPause, res_id_imgvwSongDownload, res_id_imgvwDownloadCancel, res_id_imgvwRingtone,
			res_id_imgvwSongFavourite, res_id_imgvwSongShare;
	public int res_color_item_normal, res_color_item_highlight;
	public int res_drawable_list_play, res_drawable_favourite_normal, res_drawable_favourite_selected;
	public boolean bShowAlbumName, Item_Play_Pause_Required, Show_Play_After_Download, Item_Download_Required,
			Item_Favourite_Required, Item_Ringtone_Required, Item_Share_Required;

	public SongItemEnt() {
	}
}
