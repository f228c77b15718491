/*
 * Shows a song list as pages of a ViewPager, where SongRVListPagerAdapter supplies one
 * RecyclerView per page, and turns row actions (play, download, cancel, ringtone, caller tune,
 * favourite) into changes to the hosting BaseAct's static player and download state. The screen
 * configuration (layout, view ids, search flag) is staged through the static initFragment before
 * the fragment is created, and onCreate copies it into the instance. onAttach registers the
 * fragment as the activity's download and highlight listener. Progress, status and now-playing
 * callbacks therefore come back here and refresh rows of the page at iPagerPosition only.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SearchAct;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongPagerRVListItemsAdapter;
import com.brabelor.musiclib.v2.adapter.SongRVListPagerAdapter;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;

public class SongListPagerFragment extends Fragment implements
		DownloadListener, HighlightListener,
		ViewPager.OnPageChangeListener, PagerItemControlListener {

	/**
	 * Also written to BaseAct.strPlayFrom in onItemClick, to mark this screen as where playback
	 * started.
	 */
	public static final String TAG = "SongListPagerFragment";
	/**
	 * Set in onAttach, which runs before onCreate uses it to build Utilities.
	 */
	private BaseAct activity;
	private Utilities mUtilities;
	/**
	 * Public and static, and this class never fills it, so its contents are set elsewhere. It is
	 * passed as is to the pager adapter and to the search screen.
	 */
	public static ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	ViewPager viewPagerSongs;
	/**
	 * Index of the selected page, written only by onPageSelected; every row refresh looks up the
	 * RecyclerView of this page.
	 */
	public int iPagerPosition = 0;
	private ImageView imgvwLeftArrow, imgvwRightArrow;
	private TextView txtvwPageIndicator;
	/**
	 * Static row index of the last highlighted song, shared by all instances and starting at 0.
	 */
	public static int iLastHighlightPosition = 0;
	/**
	 * Stays in the static field after onDestroyView, which only detaches it from its container so
	 * it can be returned again.
	 */
	static View viewRoot;
	SongListPagerEnt mSongListPagerEnt;
	SongRVListPagerAdapter songRVListPagerAdapter;
	/**
	 * Staging slot filled by initFragment; it stays set, so later instances also pick it up.
	 */
	static SongListPagerEnt songListPagerEnt;

	/**
	 * Must be called before the fragment reaches onCreate, otherwise onCreateView takes the
	 * restart path.
	 */
	public static void initFragment(SongListPagerEnt entity) {
		songListPagerEnt = entity;
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);

		// The host must be a BaseAct; any other activity makes this cast throw ClassCastException.
		activity = (BaseAct) context;
		// This is how the DownloadListener and HighlightListener methods below get called.
		activity.setDownloadListener(this);
		activity.setHighlightListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUtilities = new Utilities(activity);
		// A fresh instance takes the staged entity; if none was staged the field stays null.
		if (songListPagerEnt != null) {
			mSongListPagerEnt = songListPagerEnt;
		}

		if (mSongListPagerEnt == null) {
			mSongListPagerEnt = songListPagerEnt;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mSongListPagerEnt != null) {
			// viewRoot is static and shared by every instance. It is inflated once and reused by an
			// instance that has set up its views, unless the arguments ask for a replacement.
			// getArguments() must not be null here, so the fragment needs arguments before it is
			// shown.
			if (viewRoot == null || songRVListPagerAdapter == null || getArguments().containsKey("REPLACE_FRAGMENT")) {
				viewRoot = inflater.inflate(
						mSongListPagerEnt.res_layout_songs_list_pager_screen,
						container, false);
				if (getArguments().containsKey("com.brabelor.musiclib.SONG_LIST")) {

				}

				MyLog.d(TAG, "getArguments alAudio = " + alAudio.size());
				setupViews(viewRoot);
			} else {
				if (songRVListPagerAdapter != null) {
					// The reused root keeps its pages, so only a data refresh is needed to show
					// list changes.
					songRVListPagerAdapter.notifyDataSetChanged();
				}
			}
		} else {
			// Screen data is gone (e.g. process restored), so ask the app to restart
			Intent intent = new Intent(getActivity()
					.getApplicationContext().getPackageName()
					+ ".RESTART_APP");
			// The broadcast action is the package name plus ".RESTART_APP", so it targets this
			// app's own receiver.
			activity.sendBroadcast(intent);
			BaseAct
					.removeNotification(getActivity());

			// Result code 5 lets whoever started this activity tell this forced exit apart from a
			// normal one.
			activity.setResult(5);
			activity.finish();
			// Returns the base Fragment view instead of the shared root, because the activity is
			// already finishing.
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return viewRoot;
	}

	/**
	 * Order matters: the adapter and the indicator and arrow views must exist before
	 * onPageSelected(0) runs, since it reads all of them.
	 */
	private void setupViews(View view) {
		viewPagerSongs = (ViewPager) view
				.findViewById(mSongListPagerEnt.res_id_vwpgrSongs);

		songRVListPagerAdapter = new SongRVListPagerAdapter(activity, alAudio,
				mSongListPagerEnt);
		songRVListPagerAdapter
				.setPagerItemControlListener(SongListPagerFragment.this);
		viewPagerSongs.setAdapter(songRVListPagerAdapter);

		txtvwPageIndicator = (TextView) view
				.findViewById(mSongListPagerEnt.res_id_txtvwPageIndicator);
		imgvwLeftArrow = (ImageView) view
				.findViewById(mSongListPagerEnt.res_id_imgvwLeftArrow);
		imgvwRightArrow = (ImageView) view
				.findViewById(mSongListPagerEnt.res_id_imgvwRightArrow);

		imgvwLeftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Past either end, ViewPager clamps the index (for example -1 on the first page
				// becomes 0), and the arrows are hidden at the ends anyway.
				viewPagerSongs.setCurrentItem(iPagerPosition - 1);
			}
		});

		imgvwRightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPagerSongs.setCurrentItem(iPagerPosition + 1);
			}
		});

		viewPagerSongs.setOnPageChangeListener(SongListPagerFragment.this);
		// Called by hand because setting the listener does not report the page already showing, so
		// the indicator and arrows would otherwise stay unset.
		SongListPagerFragment.this.onPageSelected(0);

		if (mSongListPagerEnt.Search_Required) {
			// The search icon belongs to the activity's layout, not to viewRoot, so it is looked
			// up on the activity.
			activity.imgvwSearchIcon = (ImageView) activity
					.findViewById(mSongListPagerEnt.res_id_imgvwSearchIcon);
			activity.imgvwSearchIcon.setVisibility(View.VISIBLE);
			activity.imgvwSearchIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SearchAct.class);
					if (alAudio != null) {
						// Large lists are handed over statically instead of through the intent
						if (alAudio.size() > 400) {
							// At 401 or more songs the intent carries no list extra; at 400 or
							// fewer the list goes in the intent.
							SearchAct.alAudioCls = alAudio;
						} else {
							intent.putParcelableArrayListExtra(
									"com.brabelor.musiclib.SONG_LIST", alAudio);
						}
					}
					// The chosen song comes back through onActivityResult below.
					startActivityForResult(intent, 1);
				}
			});
		}

		if (!mUtilities.isOnline()) {
			// Only a warning; setup has already finished and the pages stay usable offline.
			mUtilities.showToast(AppConstants.NetworkNotAvailable);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A view that still has a parent cannot be added to another container, so detaching it
		// lets a later onCreateView return the same static root.
		if (null != viewRoot && viewRoot.getParent() != null) {
			((ViewGroup) viewRoot.getParent()).removeView(viewRoot);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The search screen reports the chosen row through resultCode, used as an index into the
		// returned list. A null data intent or a bad index ends in the catch block, and nothing
		// changes.
		try {
			if (data.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
				ArrayList<AudioCls> alAudios = data
						.getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST");
				AudioCls tempAudioCls = alAudios.get(resultCode);

				// The playlist is replaced by a one-item list, so index 0 is the chosen song and
				// the title and URL are read from it.
				BaseAct.alBaseAudio = new ArrayList<AudioCls>();
				BaseAct.alBaseAudio.add(tempAudioCls);
				BaseAct.strSongURL = BaseAct.alBaseAudio.get(0).getStrSLink();
				BaseAct.strSongTitle = BaseAct.alBaseAudio.get(0).getStrTitle();

				// The player is stopped and reset and the seek bar cleared before the new URL is
				// played.
				if (BaseAct.mediaPlayer != null) {
					if (BaseAct.mediaPlayer.isPlaying()) {
						BaseAct.mediaPlayer.stop();
					}
					BaseAct.mediaPlayer.reset();
					activity.skBar.setProgress(0);
					activity.skBar.setSecondaryProgress(0);
				}
				BaseAct.bSongPlaying = false;
				BaseAct.bSongPaused = false;
				// With both flags cleared, the simulated click goes through the activity's
				// play/pause handler as if nothing were playing.
				activity.imgvwPlayPause.performClick();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void highlightOnListItem(final int position) {

		// Acts only when the shown list is the one playing (the artist ids match, which
		// onItemClick ensures) and the favourites list id is not 1.
		if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID
				&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {

			// Rebinds the old row, then the new one, so each row redraws its highlight state. Rows
			// that are not laid out return null and are skipped. For example, moving from row 2 to
			// row 5 rebinds row 2, then row 5, then stores 5.
			if (position != iLastHighlightPosition) {

				View previousChild = songRVListPagerAdapter
						.getRecyclerView(iPagerPosition).getLayoutManager().findViewByPosition(
								iLastHighlightPosition);

				if (previousChild != null) {
					SongPagerRVListItemsAdapter.ViewHolder previousViewHolder = (SongPagerRVListItemsAdapter.ViewHolder) songRVListPagerAdapter
							.getRecyclerView(iPagerPosition)
							.getChildViewHolder(previousChild);
					((SongPagerRVListItemsAdapter) songRVListPagerAdapter
							.getRecyclerView(iPagerPosition).getAdapter())
							.bindViewHolder(previousViewHolder,
									iLastHighlightPosition);
				}

				View child = songRVListPagerAdapter.getRecyclerView(
						iPagerPosition).getLayoutManager().findViewByPosition(position);

				if (child != null) {
					SongPagerRVListItemsAdapter.ViewHolder viewHolder = (SongPagerRVListItemsAdapter.ViewHolder) songRVListPagerAdapter
							.getRecyclerView(iPagerPosition)
							.getChildViewHolder(child);

					((SongPagerRVListItemsAdapter) songRVListPagerAdapter
							.getRecyclerView(iPagerPosition).getAdapter())
							.bindViewHolder(viewHolder, position);
				}
			}

			// Stored even when the position is unchanged; the full refresh and the scroll below
			// then still run.
			iLastHighlightPosition = position;

			((SongPagerRVListItemsAdapter) songRVListPagerAdapter
					.getRecyclerView(iPagerPosition).getAdapter())
					.notifyDataSetChanged();

			// Posting puts the scroll after the layout pass that the data change triggers, so it
			// scrolls through up-to-date rows.
			songRVListPagerAdapter.getRecyclerView(iPagerPosition).post(
					new Runnable() {
						public void run() {
							songRVListPagerAdapter
									.getRecyclerView(iPagerPosition)
									.getLayoutManager()
									.smoothScrollToPosition(
											songRVListPagerAdapter
													.getRecyclerView(iPagerPosition),
											new RecyclerView.State(), position);
						}
					});
		}
	}

	@Override
	public void removeHighlightOnListItems() {
		try {
			View previousChild = songRVListPagerAdapter
					.getRecyclerView(iPagerPosition).getLayoutManager().findViewByPosition(
							iLastHighlightPosition);

			if (previousChild != null) {
				SongPagerRVListItemsAdapter.ViewHolder previousViewHolder = (SongPagerRVListItemsAdapter.ViewHolder) songRVListPagerAdapter
						.getRecyclerView(iPagerPosition).getChildViewHolder(
								previousChild);

				((SongPagerRVListItemsAdapter) songRVListPagerAdapter
						.getRecyclerView(iPagerPosition).getAdapter())
						.bindViewHolder(previousViewHolder,
								iLastHighlightPosition);

				((SongPagerRVListItemsAdapter) songRVListPagerAdapter
						.getRecyclerView(iPagerPosition).getAdapter())
						.notifyDataSetChanged();
			} else {
				((SongPagerRVListItemsAdapter) songRVListPagerAdapter
						.getRecyclerView(iPagerPosition).getAdapter())
						.notifyItemChanged(iLastHighlightPosition);
				((SongPagerRVListItemsAdapter) songRVListPagerAdapter
						.getRecyclerView(iPagerPosition).getAdapter())
						.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemDownloadProgressChanged(String Url, final int iProgress) {

		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + Url + "; iProgress="
				+ iProgress);

		synchronized (Url) {
			// The progress is stored in the shared map before any view work, so it is kept even
			// when no row is visible.
			BaseAct.progressMapBase.put(Url, iProgress);

			RecyclerView rclvwItems = null;
			LinearLayoutManager linearLayoutManager = null;

			if (songRVListPagerAdapter != null) {
				rclvwItems = songRVListPagerAdapter
						.getRecyclerView(iPagerPosition);

				if (rclvwItems != null) {
					linearLayoutManager = (LinearLayoutManager) rclvwItems
							.getLayoutManager();
				}
			}

			// Stays empty unless the page adapter is the song item adapter.
			ArrayList<AudioCls> alPageAudio = new ArrayList<AudioCls>();

			if (rclvwItems != null) {
				RecyclerView.Adapter adapter = rclvwItems.getAdapter();

				if (adapter instanceof SongPagerRVListItemsAdapter) {
					SongPagerRVListItemsAdapter itemsAdapter = (SongPagerRVListItemsAdapter) adapter;
					alPageAudio = itemsAdapter.getAlAudio();
				}
			}

			if (linearLayoutManager != null) {
				// Refresh only the visible row that belongs to this download
				for (int j = linearLayoutManager
						.findFirstVisibleItemPosition(); j <= linearLayoutManager
						.findLastVisibleItemPosition(); j++) {
					if (j != RecyclerView.NO_POSITION) {
						if (Url.equalsIgnoreCase(alPageAudio.get(j).getStrSLink())) {
							final int i = j;

							// The child index is the adapter position minus the first visible
							// position. For example, first visible 10 and a match at 12 gives
							// child 2.
							View child = rclvwItems.getChildAt(j
									- linearLayoutManager
											.findFirstVisibleItemPosition());

							if (child != null) {

								SongPagerRVListItemsAdapter.ViewHolder viewHolder = (SongPagerRVListItemsAdapter.ViewHolder) rclvwItems
										.getChildViewHolder(child);
								((SongPagerRVListItemsAdapter) rclvwItems
										.getAdapter()).bindViewHolder(
										viewHolder, j);
							} else {
								// When no child view is found, a change notice for that row is
								// posted instead. The page's RecyclerView is fetched again when
								// the posted code runs.
								rclvwItems.post(new Runnable() {
									public void run() {
										RecyclerView recyclerView = songRVListPagerAdapter
												.getRecyclerView(iPagerPosition);
										if (recyclerView != null) {
											((SongPagerRVListItemsAdapter) recyclerView
													.getAdapter())
													.notifyItemChanged(i);
										}
									}
								});
							}
							// Only the first visible row with a matching URL is refreshed.
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onDownloadStatusChanged(final Downloader.DownloadStatus status,
			final String Url, final String filePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url=" + Url
				+ "; filePath=" + filePath);

		// COMPLETE drops the progress entry and DOWNLOADING keeps it. Both hide the activity's
		// download button when the URL is the current song's; any other status shows it.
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

		final RecyclerView rclvwSongs = songRVListPagerAdapter
				.getRecyclerView(iPagerPosition);
		// A page not built yet shows the new status when it is built.
		if (rclvwSongs == null) {
			return;
		}

		try {
			// Same visible-row scan as the progress callback, but the matching row is marked
			// changed instead of rebound directly.
			ArrayList<AudioCls> alPageAudio = new ArrayList<AudioCls>();

			if (rclvwSongs != null) {
				RecyclerView.Adapter adapter = rclvwSongs.getAdapter();

				if (adapter instanceof SongPagerRVListItemsAdapter) {
					SongPagerRVListItemsAdapter itemsAdapter = (SongPagerRVListItemsAdapter) adapter;
					alPageAudio = itemsAdapter.getAlAudio();
				}
			}

			synchronized (Url) {
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rclvwSongs
						.getLayoutManager();

				for (int j = linearLayoutManager
						.findFirstVisibleItemPosition(); j <= linearLayoutManager
						.findLastVisibleItemPosition(); j++) {
					if (j != RecyclerView.NO_POSITION) {
						if (Url.equalsIgnoreCase(alPageAudio.get(j).getStrSLink())) {
							((SongPagerRVListItemsAdapter) rclvwSongs
									.getAdapter()).notifyItemChanged(j);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the scan throws, for example because the page list is shorter than the visible
			// range, the whole page is refreshed after a post.
			rclvwSongs.post(new Runnable() {
				public void run() {
					((SongPagerRVListItemsAdapter) rclvwSongs.getAdapter())
							.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pos) {
		iPagerPosition = pos;
		int iPageNo = pos + 1;
		txtvwPageIndicator.setText(iPageNo + "/" + songRVListPagerAdapter.getCount());
		if (pos == 0) {
			imgvwLeftArrow.setVisibility(View.INVISIBLE);
		} else {
			imgvwLeftArrow.setVisibility(View.VISIBLE);
		}

		if (pos == (songRVListPagerAdapter.getCount() - 1)) {
			imgvwRightArrow.setVisibility(View.INVISIBLE);
		} else {
			imgvwRightArrow.setVisibility(View.VISIBLE);
		}

		try {
			// A page that is not built yet makes this lookup or postDelayed throw, and the
			// exception is only printed.
			final RecyclerView recyclerView = songRVListPagerAdapter
					.getRecyclerView(pos);
			// The 300 ms delayed refresh redraws the newly selected page's rows with the current
			// progress and highlight.
			recyclerView.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						recyclerView.getAdapter().notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 300);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs on every selection, including the manual call from setupViews.
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen",
				"Songs Pager Changed", "Songs Pager Changed", null);
	}

	@Override
	public void onPagerItemDownloadClicked(final int pos,
			final ArrayList<AudioCls> alAudio) {

		try {
			// Registers this fragment again before starting, so progress for this download comes
			// back here.
			activity.setDownloadListener(this);
			final String title = alAudio.get(pos).getStrTitle();

			AnalyticsHelper.getInstance(activity).TrackEvent(
					"Songs Pager Screen", "Item Download Button Clicked",
					"Item Download Button Clicked - " + title, null);

			activity.startItemDownloading(pos, alAudio.get(pos)
					.getStrSLink());
			((SongPagerRVListItemsAdapter) songRVListPagerAdapter
					.getRecyclerView(iPagerPosition).getAdapter())
					.notifyItemChanged(pos);

			// Refreshes the same row again after one second so it shows the download state once
			// the start has been handled.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					((SongPagerRVListItemsAdapter) songRVListPagerAdapter
							.getRecyclerView(iPagerPosition).getAdapter())
							.notifyItemChanged(pos);
				}
			}, 1000);
		} catch (Exception e) {
			Log.d(TAG, "" + e.getMessage());
		}
	}

	@Override
	public void onPagerItemPlayPauseClicked(final int pos,
			final ArrayList<AudioCls> alAudio) {
		// Registers this fragment again so the now-playing highlight comes back to this screen.
		activity.setHighlightListener(this);
		onItemClick(pos, alAudio);

		final String title = alAudio.get(pos).getStrTitle();

		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen",
				"Songs List Play Clicked", "Songs List Play Clicked" + title,
				null);
	}

	/**
	 * Sets BaseAct's static playback state from the tapped row. Setting BASE_ARTIST_ID to
	 * LIST_ARTIST_ID and FAVOURITE_LIST_ID to 0 is what lets highlightOnListItem act on this list.
	 * PLAY_SONG_NUMBER and iPosition both take the row index.
	 */
	private void onItemClick(final int position,
			final ArrayList<AudioCls> alAudio) {

		BaseAct.strPlayFrom = TAG;
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio = alAudio;

		FavouriteListActivity.FAVOURITE_LIST_ID = 0;

		BaseAct.PLAY_SONG_NUMBER = position;

		BaseAct.iPosition = position;

		BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition)
				.getStrTitle();

		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL = alAudio.get(BaseAct.iPosition)
				.getStrSLink();

		// Without a player there is nothing to stop; the simulated play/pause click still runs.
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
		activity.imgvwPlayPause.performClick();
	}

	@Override
	public void onPagerItemRingtoneClicked(int pos,
			final ArrayList<AudioCls> alAudio) {

		// The file path is what the download manager reports for the song URL; setAsRingTone
		// receives it unchanged with the title and artist.
		String Url = alAudio.get(pos).getStrSLink();
		String strAbsPath = activity.downloadManager.getFilePath(Url);
		String strTitle = alAudio.get(pos).getStrTitle();
		String strArtist = alAudio.get(pos).getStrArtist();

		activity.setAsRingTone(strAbsPath, strTitle, strArtist);

		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen",
				"Songs List Ringtone Clicked",
				"Songs List Ringtone Clicked - " + strTitle, null);
	}

	@Override
	public void onPagerItemCancelClicked(final int pos,
			final ArrayList<AudioCls> alAudio) {
		String strTitle = alAudio.get(pos).getStrTitle();
		String Url = alAudio.get(pos).getStrSLink();
		// The removed value shows whether progress was being tracked; the cancel toast only
		// appears when it was.
		Integer progress = BaseAct.progressMapBase.remove(Url);

		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen",
				"Songs List Cancel Clicked",
				"Songs List Cancel Clicked - " + strTitle, null);

		// The status is read before cancelDownload, which is called for every status.
		DownloadManager.Status status = activity.downloadManager.getStatus(Url);
		activity.downloadManager.cancelDownload(Url);
		if (status == DownloadManager.Status.COMPLETE) {

		}
		// In progress, queued or incomplete downloads also show the activity's download button
		// again when the song is the current one.
		if (status == DownloadManager.Status.IN_PROGRESS || status == DownloadManager.Status.IN_QUEUE
				|| status == DownloadManager.Status.INCOMPLETE) {

			if (progress != null) {
				Toast toast = Toast.makeText(activity,
						"Song download cancelled", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}

		((SongPagerRVListItemsAdapter) songRVListPagerAdapter
				.getRecyclerView(iPagerPosition).getAdapter())
				.notifyItemChanged(pos);

		// After one second the highlighted row is refreshed, but only when checkIfVisible returns
		// false for it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!activity.checkIfVisible(
						(LinearLayoutManager) songRVListPagerAdapter
								.getRecyclerView(iPagerPosition)
								.getLayoutManager(), iLastHighlightPosition))
					((SongPagerRVListItemsAdapter) songRVListPagerAdapter
							.getRecyclerView(iPagerPosition).getAdapter())
							.notifyItemChanged(iLastHighlightPosition);
			}
		}, 1000);
	}

	@Override
	public void onPagerItemCallertuneClicked(int pos,
			ArrayList<AudioCls> alAudio) {

		// The dialog gets the song title and the caller tune list as arguments; a null or empty
		// list shows a "data not available" toast instead.
		ArrayList<CallerTuneCls> alCallerTuneCls = alAudio.get(pos)
				.getAlCallerTuneCls();

		if (alCallerTuneCls != null) {
			if (alCallerTuneCls.size() > 0) {
				FragmentManager fm = activity.getSupportFragmentManager();
				CallertuneDialogFragment callertuneDialogFragment = new CallertuneDialogFragment();
				Bundle args = new Bundle();

				String strSongTitle = alAudio.get(pos).getStrTitle();
				args.putString("song_title", strSongTitle);
				args.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE",
						alCallerTuneCls);
				callertuneDialogFragment.setArguments(args);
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

		// The analytics event is sent whether or not the dialog was shown.
		String strTitle = alAudio.get(pos).getStrTitle();

		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen",
				"Songs List Callertune Clicked",
				"Songs List Callertune Clicked - " + strTitle, null);
	}

	@Override
	public void onItemShareClicked(int position, String strTitle) {

	}

	@Override
	public void onItemFavouriteClicked(int position, String strTitle) {

		// Only records an analytics event, with the title as both action and label.
		AnalyticsHelper.getInstance(getActivity()).TrackEvent("Favourite", strTitle, strTitle, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is null when setupViews never ran, for example after the restart path in
		// onCreateView.
		if (songRVListPagerAdapter != null) {
			songRVListPagerAdapter.notifyDataSetChanged();
		}
	}
}
