package com.brabelor.musiclib.v2.entity;

/** WallpaperGridFragment's screen and the cells of WallpaperRVGridAdapter. */
public class WallpaperGridEnt {

	public int res_layout_wallpaper_screen, res_id_rclvwWallpapers;
	public int res_layout_wallpaper_grid_item, res_id_imgvwWallpaper, res_id_imgvwDownload, res_id_progBarDownload;

	public WallpaperGridEnt() {
	}
}
