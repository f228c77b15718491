/*
 * Binds video rows from a VideoListEnt layout and routes their taps. Each bind writes the title
 * and lets SongItemsAdapter.showDownloadState set the download, cancel and progress views from the
 * DownloadManager status of the video link, so binding a row again refreshes it. The holder
 * resolves a click by comparing the tapped view: download first passes
 * SongItemsAdapter.canStartDownload, then it goes to the ItemControlListener like cancel, play and
 * share, and any other tap goes to the OnRVItemClickListener.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.entity.VideoListEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

/** One row per video: title, play, share and the download controls of its link (getStrVLink). */
public class VideoRVListAdapter extends RecyclerView.Adapter<VideoRVListAdapter.ViewHolder> {
	VideoListEnt videoListEnt;
	ArrayList<VideoCls> alVideo;
	DownloadManager downloadManager;
	ItemControlListener itemControlListener;
	OnRVItemClickListener itemClickListener;
	Utilities mUtilities;

	/**
	 * The context is used only to build the Utilities that shows toasts and runs the storage and
	 * network checks of canStartDownload; the context itself is not kept.
	 */
	public VideoRVListAdapter(Context context, VideoListEnt videoListEnt, ArrayList<VideoCls> alVideo, DownloadManager downloadManager, ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener) {
		this.videoListEnt = videoListEnt;
		this.alVideo = alVideo;
		this.downloadManager = downloadManager;
		this.itemControlListener = itemControlListener;
		this.itemClickListener = itemClickListener;
		mUtilities = new Utilities(context);
	}

	@Override
	public int getItemCount() {
		// alVideo must not be null here, unlike SongItemsAdapter, which counts a null list as 0.
		return alVideo.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(videoListEnt.res_layout_video_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		String url = alVideo.get(position).getStrVLink();
		holder.txtvwVideoTitle.setText(alVideo.get(position).getStrTitle());
		// Passing true shows the download button whenever the status is INCOMPLETE, since these
		// rows have no per-row download flag as song rows do.
		SongItemsAdapter.showDownloadState(downloadManager.getStatus(url), url, true, holder.imgvwVideoDownload, holder.imgvwDownloadCancel, holder.progBarDownload);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public TextView txtvwVideoTitle;
		public ImageView imgvwVideoPlay, imgvwVideoDownload, imgvwDownloadCancel, imgvwVideoShare;
		public ProgressBar progBarDownload;

		public ViewHolder(View itemView) {
			super(itemView);
			txtvwVideoTitle = (TextView) itemView.findViewById(videoListEnt.res_id_txtvwVideoTitle);
			imgvwVideoPlay = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwVideoPlay);
			imgvwVideoDownload = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwVideoDownload);
			imgvwDownloadCancel = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwDownloadCancel);
			imgvwVideoShare = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwVideoShare);
			progBarDownload = (ProgressBar) itemView.findViewById(videoListEnt.res_id_progBarDownload);
			// Every view in this array must be found in the layout, because each one gets
			// setOnClickListener; the bind also needs the title, bar and both download views.
			for (View v : new View[]{itemView, imgvwVideoPlay, imgvwVideoDownload, imgvwDownloadCancel, imgvwVideoShare})
				v.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position of the last layout, used to read the tapped video's link for every
			// branch below.
			int position = getLayoutPosition();
			String url = alVideo.get(position).getStrVLink();
			if (v == imgvwVideoDownload) {
				if (SongItemsAdapter.canStartDownload(mUtilities, downloadManager)) {
					// Hidden at once; the next bind of this row sets it again from the new status.
					v.setVisibility(View.INVISIBLE);
					itemControlListener.onItemDownloadClicked(position, url);
				}
			} else if (v == imgvwDownloadCancel) {
				v.setVisibility(View.INVISIBLE);
				itemControlListener.onItemCancelClicked(position, url);
			} else if (v == imgvwVideoPlay) {
				itemControlListener.onItemPlayPauseClicked(position, url);
			} else if (v == imgvwVideoShare) {
				itemControlListener.onItemShareClicked(position, alVideo.get(position).getStrTitle());
			} else {
				itemClickListener.onItemClick(v, position);
			}
		}
	}
}
