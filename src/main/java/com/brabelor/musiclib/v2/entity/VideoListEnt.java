/*
 * Holds the resource ids of the video screen and its rows; VideoRVListAdapter needs every row id
 * to resolve.
 */
package com.brabelor.musiclib.v2.entity;

/** VideoListFragment's screen and the rows of VideoRVListAdapter. */
public class VideoListEnt {

	public int res_layout_video_screen, res_id_rclvwVideos;
	public int res_layout_video_list_item, res_id_txtvwVideoTitle, res_id_imgvwVideoPlay, res_id_progBarDownload,
			res_id_imgvwVideoDownload, res_id_imgvwDownloadCancel, res_id_imgvwVideoShare;

	public VideoListEnt() {
	}
}
