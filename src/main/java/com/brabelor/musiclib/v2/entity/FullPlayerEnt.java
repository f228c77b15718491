/*
 * Holds the resource ids and flags of the full-screen player; SplashAct fills it and hands it to
 * FullPlayerAct.initActivity, and any field left unset keeps Java's default of 0 or false.
 */
package com.brabelor.musiclib.v2.entity;

/**
 * Configuration of FullPlayerAct and its WallpaperPagerAdapter. A res_layout_full_player_screen
 * of 0 means "not configured".
 */
public class FullPlayerEnt {

	public int res_layout_full_player_screen, res_id_toolbar, res_id_tv_song_title, res_id_iv_play_pause,
			res_id_iv_previous, res_id_seekbar, res_id_iv_next, res_id_iv_download, res_id_tv_current_time,
			res_id_tv_total_time, res_id_vp_wallpaper, res_id_iv_repeat, res_drawable_pauseIcon;
	public int res_layout_wallpaper_pager_item, res_id_iv_wallpaper;
	public boolean Admob_Banner_Required, Admob_Child_Directed_Treatment_Required;
	public int res_id_admob_ad_view;

	public FullPlayerEnt() {
	}
}
