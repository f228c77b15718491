/*
 * Shows a vertical RecyclerView of songs passed in through the arguments bundle. Its layout and
 * view ids come from a SongExpListEnt supplied earlier through the static initFragment. The
 * fragment registers itself with the host BaseAct as download and highlight listener, while the
 * adapter calls back into it for each row's play, download, cancel, ringtone and caller-tune
 * buttons. Playback works by writing the chosen list and position into BaseAct's static fields and
 * then clicking the activity's play/pause button, so this fragment and the activity share that
 * static state. Download progress and status callbacks update the shared progress map and refresh
 * only the visible row whose link matches the URL.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongExpRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.SongExpListEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;

import java.util.ArrayList;

public class SongExpListFragment extends Fragment implements
		ItemControlListener, DownloadListener, HighlightListener {

	public static final String TAG = "SongExpListFragment";

	public static int lastCollapsePosition = -1;

	BaseAct activity;

	RecyclerView rclvwSongs;

	/** This object will contains all custom ids. */
	SongExpListEnt mSongExpListEnt;

	SongExpRVListAdapter songExpRVListAdapter;

	/** This list is used to get list of songs under any particular artist. */
	private ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();

	/**
	 * Row index most recently highlighted, starting at 0; removeHighlightOnListItems rebinds this
	 * row so its highlight is redrawn.
	 */
	private int iLastHighlightPosition = 0;

	LinearLayoutManager layoutManager;

	/** Sets the entity used by the fragment when it is created. */
	public static void initFragment(SongExpListEnt entity) {
		// The entity is static, so it is shared by every instance and stays stored until the next
		// call; onCreate copies it into the instance field, so this must run before the fragment
		// is created.
		songExpListEnt = entity;
	}

	private static SongExpListEnt songExpListEnt;

	public static int lastExpandPosition = -1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a BaseAct; registering both
		// listeners lets the activity route download and highlight events to this fragment.
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (songExpListEnt != null)
			mSongExpListEnt = songExpListEnt;
		if (mSongExpListEnt == null)
			mSongExpListEnt = songExpListEnt;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		if (mSongExpListEnt != null) {
			view = inflater.inflate(mSongExpListEnt.res_layout_exp_song_screen,
					container, false);

			// getArguments() must be non-null here; if the key is absent, alAudio stays the empty
			// list, and the same list object is later handed to the adapter and to
			// BaseAct.alBaseAudio.
			if (getArguments().containsKey("com.brabelor.musiclib.SONG_LIST"))
				alAudio = getArguments().getParcelableArrayList(
						"com.brabelor.musiclib.SONG_LIST");

			setupViews(view);
		} else {
			// With no entity there is no layout to inflate, so a broadcast whose action is the
			// package name followed by ".RESTART_APP" is sent, the activity finishes with result
			// code 5, and the default Fragment view is returned.
			Intent intent = new Intent(getActivity()
					.getApplicationContext().getPackageName()
					+ ".RESTART_APP");
			activity.sendBroadcast(intent);
			BaseAct.removeNotification(getActivity());
			activity.setResult(5);
			activity.finish();

			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	/** Method to initialize views */

	private void setupViews(View viewRoot) {
		rclvwSongs = (RecyclerView) viewRoot
				.findViewById(mSongExpListEnt.res_id_rclvwSongs);
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rclvwSongs.setLayoutManager(layoutManager);
		rclvwSongs.addItemDecoration(new DividerItemDecoration(getActivity(),
				LinearLayoutManager.VERTICAL));
		// The RecyclerView's own size does not depend on adapter content, so item changes do not
		// trigger a full relayout of the list.
		rclvwSongs.setHasFixedSize(true);
		// The adapter receives the same alAudio reference and the activity's download manager, and
		// reports row clicks back to this fragment as its ItemControlListener.
		songExpRVListAdapter = new SongExpRVListAdapter(activity,
				mSongExpListEnt, alAudio, activity.downloadManager,
				SongExpListFragment.this);
		rclvwSongs.setAdapter(songExpRVListAdapter);

	}

	// implementation of ItemControlListener

	@Override
	public void onItemDownloadClicked(final int pos, String url) {
		// Registering again makes download callbacks come to this fragment even if another screen
		// registered itself since attach.
		activity.setDownloadListener(this);
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Exp Screen",
				"Item Download Button Clicked",
				"Item Download Button Clicked - " + title, null);
		activity.startItemDownloading(pos, url);
		// The row is rebound once immediately by nothing here, so this delayed refresh after 1000
		// ms lets the state set by startItemDownloading appear; the Handler posts to the calling
		// thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				songExpRVListAdapter.notifyItemChanged(pos);
			}
		}, 1000);
	}

	@Override
	public void onItemPlayPauseClicked(final int pos, String url) {
		// Playing from a row is handled entirely by onListItemClicked; the option value 0 has no
		// effect there.
		onListItemClicked(pos, 0);
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Exp Screen",
				"Songs List Play Clicked",
				"Songs List Play Clicked - " + title, null);

	}

	/**
	 * This method is responsible for operations performed on clicking of played
	 * item.
	 * 
	 * @param position
	 *            Position of the item clicked.
	 * @param iOpt
	 *            Option flag, not used here.
	 */
	private void onListItemClicked(int position, int iOpt) {
		// These static fields are what the activity's player reads, so they must all be set before
		// the play/pause click below.
		BaseAct.strPlayFrom = TAG;
		// Marking this artist list as the playing source is what later lets highlightOnListItem
		// match the two ids.
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio = alAudio;
		// Setting 0 here means highlightOnListItem, which skips only when the id is 1, treats this
		// playback as not coming from favourites.
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
		BaseAct.PLAY_SONG_NUMBER = position;
		BaseAct.iPosition = position;
		BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL = alAudio.get(BaseAct.iPosition).getStrSLink();

		// Any existing player is stopped and reset, and both seek bar progress values are zeroed,
		// so the next click starts the newly chosen song from the beginning.
		if (BaseAct.mediaPlayer != null) {

			if (BaseAct.mediaPlayer.isPlaying()) {
				BaseAct.mediaPlayer.stop();
			}
			BaseAct.bSongPlaying = false;
			activity.isPrepared = false;
			BaseAct.mediaPlayer.reset();
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
		}
		BaseAct.removeNotification(getActivity());
		// Clicking the activity's play/pause button starts playback using the static title, URL
		// and position set above.
		activity.imgvwPlayPause.performClick();

	}

	@Override
	public void onItemRingtoneClicked(int pos, String url) {

		// The ringtone is set from the file path the download manager maps to this URL.
		String strAbsPath = activity.downloadManager.getFilePath(url);
		String title = alAudio.get(pos).getStrTitle();
		String artist = alAudio.get(pos).getStrArtist();
		activity.setAsRingTone(strAbsPath, title, artist);
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Screen",
				"Songs List Ringtone Clicked",
				"Songs List Ringtone Clicked", null);
	}

	@Override
	public void onItemCancelClicked(final int pos, String url) {
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Screen",
				"Songs List Cancel Clicked",
				"Songs List Cancel Clicked - " + title, null);
		// The status is read before cancelling because the cancel call can change it.
		DownloadManager.Status status = activity.downloadManager
				.getStatus(url);
		activity.downloadManager.cancelDownload(url);
		// The removed value is non-null only if progress was reported for this URL; that value
		// decides whether the cancel toast is shown.
		Integer progress = BaseAct.progressMapBase.remove(url);
		if (status == DownloadManager.Status.COMPLETE) {
		}
		// Only unfinished downloads are handled here, and if the URL is the song currently
		// selected, the activity's download button becomes visible again.
		if (status == DownloadManager.Status.IN_PROGRESS
				|| status == DownloadManager.Status.IN_QUEUE
				|| status == DownloadManager.Status.INCOMPLETE) {
			if (progress != null) {
				Toast toast = Toast.makeText(activity,
						"Song download cancelled", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		// The row is refreshed right away and again after 1000 ms, so a status that changes
		// shortly after the cancel is also shown.
		songExpRVListAdapter.notifyItemChanged(pos);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				songExpRVListAdapter.notifyItemChanged(pos);
			}
		}, 1000);
	}

	@Override
	public void onItemCallertuneClicked(int pos, String url) {
		// The caller-tune dialog opens only for a non-null, non-empty list; a null or empty list
		// shows the "data not available" toast instead, and the analytics event is sent in every
		// case.
		ArrayList<CallerTuneCls> list = alAudio.get(pos).getAlCallerTuneCls();
		if (list != null) {
			if (list.size() > 0) {
				FragmentManager fm = activity.getSupportFragmentManager();
				CallertuneDialogFragment callertuneDialogFragment = new CallertuneDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("song_title", alAudio.get(pos)
						.getStrTitle());
				bundle.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE", list);
				callertuneDialogFragment.setArguments(bundle);

				callertuneDialogFragment.show(fm, "CallertuneDialogFragment");
			} else {
				Toast toast = Toast.makeText(activity,
						AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} else {
			Toast toast = Toast.makeText(activity,
					AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		String title = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Exp Screen",
				"Songs List Callertune Clicked",
				"Songs List Callertune Clicked - " + title, null);

	}

	@Override
	public void onItemFavouriteClicked(int pos, String url) {
	}

	@Override
	public void onItemShareClicked(int pos, String title) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is null if onCreateView took the restart branch, so the refresh is skipped
		// then.
		if (songExpRVListAdapter != null)
			songExpRVListAdapter.notifyDataSetChanged();
	}

	@Override
	public void highlightOnListItem(final int position) {
		// The stored position is updated only while the playing list is this artist list and
		// favourites id 1 is not active; the list is refreshed in every case.
		if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID
				&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			if (position == iLastHighlightPosition) {
			}
			iLastHighlightPosition = position;
		}
		songExpRVListAdapter.notifyDataSetChanged();
		// Posting defers the scroll until after the refresh has been laid out.
		rclvwSongs.post(new Runnable() {
			@Override
			public void run() {
				layoutManager.smoothScrollToPosition(rclvwSongs,
						new RecyclerView.State(), position);

			}
		});

	}

	@Override
	public void removeHighlightOnListItems() {

		// findViewByPosition returns null when that row is scrolled off screen.
		View lastHighlightChild = layoutManager
				.findViewByPosition(iLastHighlightPosition);

		// A null child means no row of that position is attached, so the whole list is refreshed
		// instead.
		if (lastHighlightChild != null) {
			SongExpRVListAdapter.ViewHolder holder = (SongExpRVListAdapter.ViewHolder) rclvwSongs
					.getChildViewHolder(lastHighlightChild);
			// Rebinding the attached holder in place redraws that single row without a full data
			// refresh.
			songExpRVListAdapter.bindViewHolder(holder,
					iLastHighlightPosition);
		} else {
			songExpRVListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemDownloadProgressChanged(String url, int iProgress) {
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url
				+ "; iProgress=" + iProgress);
		synchronized (url) {

			// The progress is stored before rebinding because the adapter reads it from the shared
			// map when it binds the row.
			BaseAct.progressMapBase.put(url, iProgress);
			// Only visible positions are scanned; with no rows both ends are NO_POSITION (-1), so
			// the loop runs once with i = -1, which the check below skips.
			for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
					.findLastVisibleItemPosition(); i++) {
				if (i != RecyclerView.NO_POSITION) {
					if (url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
						// The child index is the adapter position minus the first visible
						// position; for example, with first visible 4 and a match at 6, child 2 is
						// used.
						View child = rclvwSongs.getChildAt(i
								- layoutManager.findFirstVisibleItemPosition());
						final int j = i;
						if (child != null) {
							SongExpRVListAdapter.ViewHolder holder = (SongExpRVListAdapter.ViewHolder) rclvwSongs
									.getChildViewHolder(child);
							songExpRVListAdapter.bindViewHolder(holder, i);
						} else {
							// With no attached child at that index, a change notification is
							// posted for the row instead.
							rclvwSongs.post(new Runnable() {
								@Override
								public void run() {
									songExpRVListAdapter.notifyItemChanged(j);
								}
							});
						}
						// The scan stops at the first row whose link matches, so a second visible
						// row with the same link is not updated.
						break;
					}
				}

			}
		}
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url,
			String filePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url="
				+ Url + "; filePath=" + filePath);
		// COMPLETE also clears the stored progress; COMPLETE and DOWNLOADING hide the activity's
		// download button for the selected song, while any other status shows it.
		if (status == Downloader.DownloadStatus.COMPLETE) {
			BaseAct.progressMapBase.remove(Url);
			if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else if (status == Downloader.DownloadStatus.DOWNLOADING) {
			if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else {
			if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}

		// Any exception during the scan, for example a visible position beyond alAudio's size,
		// falls back to a posted full refresh of the list.
		try {
			synchronized (Url) {
				for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
						.findLastVisibleItemPosition(); i++) {
					if (i != RecyclerView.NO_POSITION) {
						if (Url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
							MyLog.d(TAG,
									"onDownloadStatusChanged notifyItemChanged start i="
											+ i + "; Url=" + Url + ";");
							// Unlike the progress callback, this notifies the adapter rather than
							// rebinding the holder directly, letting RecyclerView rebind the row
							// on its next layout.
							songExpRVListAdapter.notifyItemChanged(i);
							MyLog.d(TAG,
									"onDownloadStatusChanged notifyItemChanged finish i="
											+ i + "; Url=" + Url + ";");
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(TAG, "onDownloadStatusChanged Exception e="
					+ e.getMessage());
			rclvwSongs.post(new Runnable() {
				@Override
				public void run() {
					songExpRVListAdapter.notifyDataSetChanged();
				}
			});
		}

	}
}
