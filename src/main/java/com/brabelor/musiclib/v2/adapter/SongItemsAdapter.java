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
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongItemEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;

import java.util.ArrayList;

/**
 * Song rows of the expandable, favourite and pager lists, on the model of SongRVListAdapter: the
 * row layout and its controls come from a SongItemEnt, and every bind reads the download status
 * and BaseAct.progressMapBase again, so a fragment can refresh one row with bindViewHolder.
 * Subclasses decide what a tap on the row does and which row is the one playing.
 */
public abstract class SongItemsAdapter extends RecyclerView.Adapter<SongItemsAdapter.ViewHolder> {
	Context con;
	SongItemEnt ent;
	ArrayList<AudioCls> alAudio;
	DownloadManager downloadManager;
	ItemControlListener itemControlListener;
	AdapterListener adapterListener;
	DatabaseHelper_Favourites databaseHelper;
	Utilities mUtilities;

	SongItemsAdapter(Context context, SongItemEnt ent, ArrayList<AudioCls> alAudio, DownloadManager downloadManager, ItemControlListener itemControlListener) {
		this.con = context;
		this.ent = ent;
		this.alAudio = alAudio;
		this.downloadManager = downloadManager;
		this.itemControlListener = itemControlListener;
		mUtilities = new Utilities(context);
		databaseHelper = new DatabaseHelper_Favourites(context);
	}

	/** A tap on the row itself, not on one of its controls. */
	abstract void onRowClicked(View view, int position);

	/** Whether the song playing now is this list's row at position (its title is then highlighted). */
	abstract boolean isPlayingRow(int position);

	public void setAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	@Override
	public int getItemCount() {
		return alAudio != null ? alAudio.size() : 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(ent.res_layout_song_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		AudioCls song = alAudio.get(position);
		String url = song.getStrSLink();
		Status status = downloadManager.getStatus(url);

		holder.txtvwSongTitle.setText(song.getStrTitle());
		String subtitle = ent.bShowAlbumName ? song.getStrAlbum() : song.getStrArtist();
		holder.txtvwSongArtist.setText(subtitle);
		holder.txtvwSongArtist.setVisibility(subtitle != null && subtitle.length() > 0 ? View.VISIBLE : View.GONE);

		boolean playing = BaseAct.mediaPlayer != null && BaseAct.mediaPlayer.isPlaying();
		holder.txtvwSongTitle.setTextColor(playing && isPlayingRow(position) ? ent.res_color_item_highlight : ent.res_color_item_normal);

		showDownloadState(status, url, ent.Item_Download_Required, holder.imgvwSongDownload, holder.imgvwDownloadCancel, holder.progBarDownload);
		// Show_Play_After_Download keeps play hidden until the song is downloaded.
		if (ent.Item_Play_Pause_Required)
			holder.imgvwSongPlayPause.setVisibility(status != Status.COMPLETE && ent.Show_Play_After_Download ? View.INVISIBLE : View.VISIBLE);
		if (ent.Item_Ringtone_Required)
			holder.imgvwSetRingtone.setVisibility(status == Status.COMPLETE ? View.VISIBLE : View.INVISIBLE);
		if (ent.Item_Favourite_Required)
			holder.imgvwSongFavourite.setImageResource(databaseHelper.getSong(url) != null ? ent.res_drawable_favourite_selected : ent.res_drawable_favourite_normal);
	}

	/**
	 * Download button only while INCOMPLETE (and downloadable), cancel while IN_PROGRESS or IN_QUEUE,
	 * and the bar while IN_PROGRESS with a stored percentage in 0..99. cancel may be null.
	 */
	static void showDownloadState(Status status, String url, boolean downloadable, View download, View cancel, ProgressBar bar) {
		Integer percent = BaseAct.progressMapBase.get(url);
		boolean showBar = status == Status.IN_PROGRESS && percent != null && percent >= 0 && percent < 100;
		download.setVisibility(downloadable && status == Status.INCOMPLETE ? View.VISIBLE : View.INVISIBLE);
		if (cancel != null)
			cancel.setVisibility(status == Status.IN_PROGRESS || status == Status.IN_QUEUE ? View.VISIBLE : View.INVISIBLE);
		bar.setVisibility(showBar ? View.VISIBLE : View.INVISIBLE);
		bar.setProgress(showBar ? percent : 0);
	}

	/** The checks before a download tap is passed on: SD card, the MAX_DOWNLOADS cap, network. */
	static boolean canStartDownload(Utilities utilities, DownloadManager downloadManager) {
		if (!utilities.isSDCardAvailable())
			utilities.showToast(AppConstants.SDCardNotAvailable);
		else if (downloadManager.getDownloadList().size() >= BaseAct.MAX_DOWNLOADS)
			utilities.showToast("We cannot add more than " + BaseAct.MAX_DOWNLOADS + " files for downloading.");
		else if (!utilities.isOnline())
			utilities.showToast(AppConstants.NetworkNotAvailable);
		else
			return true;
		return false;
	}

	/** Adds the song to the favourites, or removes it when it is one already. */
	void toggleFavourite(ViewHolder holder, int position) {
		AudioCls song = alAudio.get(position);
		boolean remove = databaseHelper.getSong(song.getStrSLink()) != null;
		if (remove ? databaseHelper.deleteSong(song) : databaseHelper.addSong(song)) {
			holder.imgvwSongFavourite.setImageResource(remove ? ent.res_drawable_favourite_normal : ent.res_drawable_favourite_selected);
			mUtilities.showToast(remove ? "Song Removed from Favourites" : "Song Added to Favourites");
			itemControlListener.onItemFavouriteClicked(position, (remove ? "Favourite Removed : " : "Favourite Added : ") + song.getStrTitle());
			if (adapterListener != null)
				adapterListener.refreshAdapter();
		} else {
			mUtilities.showToast(remove ? "Unable to remove Song from Favourites" : "Unable to add Song to Favourites");
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public TextView txtvwSongTitle, txtvwSongArtist;
		public ImageView imgvwSongPlayPause, imgvwSongDownload, imgvwDownloadCancel, imgvwSetRingtone, imgvwSongFavourite, imgvwSongShare;
		public ProgressBar progBarDownload;

		public ViewHolder(View itemView) {
			super(itemView);
			txtvwSongTitle = (TextView) itemView.findViewById(ent.res_id_txtvwSongTitle);
			txtvwSongArtist = (TextView) itemView.findViewById(ent.res_id_txtvwSongArtist);
			progBarDownload = (ProgressBar) itemView.findViewById(ent.res_id_progBarDownload);
			imgvwSongDownload = (ImageView) itemView.findViewById(ent.res_id_imgvwSongDownload);
			imgvwDownloadCancel = (ImageView) itemView.findViewById(ent.res_id_imgvwDownloadCancel);
			itemView.setOnClickListener(this);
			imgvwSongDownload.setOnClickListener(this);
			imgvwDownloadCancel.setOnClickListener(this);
			// The optional controls are looked up only when their flag is set.
			if (ent.Item_Play_Pause_Required)
				(imgvwSongPlayPause = (ImageView) itemView.findViewById(ent.res_id_imgvwSongPlayPause)).setOnClickListener(this);
			if (ent.Item_Ringtone_Required)
				(imgvwSetRingtone = (ImageView) itemView.findViewById(ent.res_id_imgvwRingtone)).setOnClickListener(this);
			if (ent.Item_Favourite_Required)
				(imgvwSongFavourite = (ImageView) itemView.findViewById(ent.res_id_imgvwSongFavourite)).setOnClickListener(this);
			if (ent.Item_Share_Required)
				(imgvwSongShare = (ImageView) itemView.findViewById(ent.res_id_imgvwSongShare)).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position of the last bind, also when a fragment rebinds the holder itself.
			int position = getLayoutPosition();
			String url = alAudio.get(position).getStrSLink();
			if (v == imgvwSongDownload) {
				if (canStartDownload(mUtilities, downloadManager)) {
					// Hidden until the next bind shows the new status.
					v.setVisibility(View.INVISIBLE);
					itemControlListener.onItemDownloadClicked(position, url);
				}
			} else if (v == imgvwDownloadCancel) {
				v.setVisibility(View.INVISIBLE);
				itemControlListener.onItemCancelClicked(position, url);
			} else if (v == imgvwSongPlayPause) {
				itemControlListener.onItemPlayPauseClicked(position, url);
			} else if (v == imgvwSetRingtone) {
				itemControlListener.onItemRingtoneClicked(position, url);
			} else if (v == imgvwSongShare) {
				// The fragments of these lists leave onItemShareClicked empty: the row shares itself.
				((BaseAct) con).createShareIntent(alAudio.get(position).getStrTitle());
				itemControlListener.onItemShareClicked(position, alAudio.get(position).getStrTitle());
			} else if (v == imgvwSongFavourite) {
				toggleFavourite(this, position);
			} else {
				onRowClicked(v, position);
			}
		}
	}
}
