/*
 * Binds a list of AudioCls songs to rows whose layout, view ids, colours, drawables and optional
 * controls all come from a SongListEnt. onCreateViewHolder inflates the configured row layout, and
 * ViewHolder finds each child by the configured ids. onBindViewHolder wires the row click and then
 * hands the row to updateSongControls. That method reads the song's download status from the
 * DownloadManager by its link and sets which controls show. It also reads shared static state in
 * BaseAct (media player, playing index, progress map, download cap) to highlight the playing row
 * and show progress. Control clicks go to ItemControlListener, while favourite toggles write to
 * DatabaseHelper_Favourites directly and then ask the AdapterListener to refresh.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class SongRVListAdapter extends RecyclerView.Adapter<SongRVListAdapter.ViewHolder>{
    Context con;
    /**
     * Stored by reference as passed in; every bind and click indexes it by adapter position.
     */
    ArrayList<AudioCls> alAudio;
    DownloadManager downloadManager;
    ItemControlListener itemControlListener;
    /**
     * Created once in the constructor and queried on every bind and every favourite click.
     */
    DatabaseHelper_Favourites databaseHelper;
    /**
     * Optional: it stays null unless setAdapterListener is called, and it is null-checked before
     * refreshAdapter.
     */
    AdapterListener adapterListener;
    protected Utilities mUtilities;
    
    SongListEnt songListEnt;
    /**
     * Applied only when songListEnt.Typeface_Required is set; rows bound before setTypeface keep
     * their font until they are bound again.
     */
    private Typeface typeface;
    
    OnRVItemClickListener itemClickListener;

    /**
     * Row clicks call itemClickListener and control clicks call itemControlListener without null
     * checks, so both need to be non-null once rows can be tapped.
     */
    public SongRVListAdapter(Context context, SongListEnt songListEnt, ArrayList<AudioCls> alAudio, DownloadManager downloadManager, ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener){
        this.con = context;
        this.songListEnt = songListEnt;
        this.alAudio = alAudio;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;
        this.itemClickListener = itemClickListener;
        mUtilities = new Utilities(context);
        databaseHelper = new DatabaseHelper_Favourites(context);
    }

    public void setAdapterListener(AdapterListener adapterListener){
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the other methods are never called on it.
        return alAudio!=null?alAudio.size():0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The listener reports the position the row had when it was bound.
        viewHolder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        updateSongControls(viewHolder, position);
    }

    public void setTypeface(Typeface typeface){
        this.typeface = typeface;
    }

    private void updateSongControls(final SongRVListAdapter.ViewHolder viewHolder, final int position){
        // The song link is the single key used for the download status, the progress map, the
        // favourites lookup and the play and ringtone callbacks.
        final String url = alAudio.get(position).getStrSLink();
        final Status status = downloadManager.getStatus(url);

        /*	Set Song name	*/
        if(songListEnt.Typeface_Required && typeface!=null){
            viewHolder.txtvwSongTitle.setTypeface(typeface);
            viewHolder.txtvwSongArtist.setTypeface(typeface);
        }

        viewHolder.txtvwSongTitle.setText(alAudio.get(position).getStrTitle());

        /*	Set Song artist	*/
        String strSecondLine;
        // The second line shows the album when bShowAlbumName is set, otherwise the artist.
        if(songListEnt.bShowAlbumName)
            strSecondLine = alAudio.get(position).getStrAlbum();
        else
            strSecondLine = alAudio.get(position).getStrArtist();

        viewHolder.txtvwSongArtist.setText(strSecondLine);
        // A null or empty second line is set to GONE rather than INVISIBLE, so it takes no space;
        // an artist of "" hides the view.
        if(strSecondLine!=null && !strSecondLine.equalsIgnoreCase(""))
            viewHolder.txtvwSongArtist.setVisibility(View.VISIBLE);
        else
            viewHolder.txtvwSongArtist.setVisibility(View.GONE);


        // The colour is reset to normal on every bind so that a recycled row drops an old
        // highlight; the playing-row check further down may override it.
        viewHolder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_normal);

        /*	Set controls by download status	*/
        if (status==Status.COMPLETE) {
            if(songListEnt.Item_Play_Pause_Required)
                viewHolder.imgvwSongPlayPause.setVisibility(View.VISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
        }else{
            if(songListEnt.Item_Play_Pause_Required){
                // With Show_Play_After_Download set, play stays hidden until the status becomes
                // COMPLETE.
                if(songListEnt.Show_Play_After_Download)
                    viewHolder.imgvwSongPlayPause.setVisibility(View.INVISIBLE);
                else
                    viewHolder.imgvwSongPlayPause.setVisibility(View.VISIBLE);
            }
        }

        /*	Set Download Image	*/
        if(status==Status.INCOMPLETE){
            viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setProgress(0);
            viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
        }

        // A queued song shows cancel instead of download, and no progress bar.
        if(status==Status.IN_QUEUE && songListEnt.Item_Download_Required){
            viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setProgress(0);
        }

        // While downloading, the percentage comes from BaseAct.progressMapBase by link. The bar
        // shows only for 0 to 99, so 45 shows at 45, while 100 or -1 hides it and resets it to 0.
        // Cancel is shown either way.
        if (status==Status.IN_PROGRESS) {
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            if(BaseAct.progressMapBase.containsKey(url)){
                int percentage = BaseAct.progressMapBase.get(url);
                if(percentage>=0 && percentage<100){
                    viewHolder.progBarDownload.setVisibility(View.VISIBLE);
                    viewHolder.progBarDownload.setProgress(percentage);
                }else{
                    viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                    viewHolder.progBarDownload.setProgress(0);
                }
                if(songListEnt.Item_Download_Required)
                    viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                viewHolder.progBarDownload.setProgress(0);
            }
            viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
        }

        // Download and cancel click handlers are attached only when the row config enables
        // downloading.
        if(songListEnt.Item_Download_Required){
            viewHolder.imgvwSongDownload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in this order: SD card first, then the download cap, then
                    // network, each with its own message.
                    if (!mUtilities.isSDCardAvailable()) {
                        Toast toast = Toast.makeText(con, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }else{
                        // The cap counts all entries in the manager's download list; with
                        // MAX_DOWNLOADS at 5 and 5 entries, the tap shows a toast and the download
                        // image stays visible.
                        int iCount=downloadManager.getDownloadList().size();
                        if(iCount<BaseAct.MAX_DOWNLOADS){
                            if(mUtilities.isOnline()){
                                // The download image is hidden before the listener runs; the next
                                // bind resets visibility from the real status.
                                viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
                                itemControlListener.onItemDownloadClicked(position,alAudio.get(position).getStrSLink());
                            }
                            else
                            {
                                viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
                                if(mUtilities!=null)	mUtilities.showToast(AppConstants.NetworkNotAvailable);
                            }
                        }else{
                            Toast toast = Toast.makeText(con, "We cannot add more than "+BaseAct.MAX_DOWNLOADS+" files for downloading.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            viewHolder.imgvwDownloadCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel hides its own image first, then reports the position and link.
                    viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                    itemControlListener.onItemCancelClicked(position,alAudio.get(position).getStrSLink());
                }
            });
        }
        // The title gets the highlight colour only when the player is playing, BaseAct.iPosition
        // equals this row's position, LIST_ARTIST_ID equals BASE_ARTIST_ID and FAVOURITE_LIST_ID
        // is not 1; every other case keeps the normal colour.
        if(BaseAct.mediaPlayer!=null){
            if(BaseAct.mediaPlayer.isPlaying()){
                if(BaseAct.iPosition==position){
                    if(BaseAct.LIST_ARTIST_ID==BaseAct.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID!=1)
                        viewHolder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_highlight);
                    else
                        viewHolder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_normal);
                }else{
                    viewHolder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_normal);
                }
            }else{
                if(BaseAct.bSongPaused){

                }
            }
        }

        // The favourite icon shows the selected drawable when the database holds a row for this
        // link. It is looked up again on each bind.
        if(songListEnt.Item_Favourite_Required){
            viewHolder.imgvwSongFavourite.setVisibility(View.VISIBLE);
            AudioCls audioCls = databaseHelper.getSong(alAudio.get(position).getStrSLink());

            if(audioCls!=null){
                viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_selected);
            }else{
                viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_normal);
            }

            viewHolder.imgvwSongFavourite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The database is queried again at click time, so the toggle follows the
                    // stored state rather than the icon drawn at bind time.
                    AudioCls song = alAudio.get(position);
                    AudioCls favouriteSong = databaseHelper.getSong(song.getStrSLink());

                    if(favouriteSong!=null){
                        // On a successful delete, the icon reverts, the listener gets "Favourite
                        // Removed : " plus the title, and the adapter refresh is requested. A
                        // failed delete only shows a toast and leaves the icon as it was.
                        if(databaseHelper.deleteSong(song)){
                            viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_normal);
                            Toast toast = Toast.makeText(con, "Song Removed from Favourites", Toast.LENGTH_SHORT);
                            itemControlListener.onItemFavouriteClicked(position,"Favourite Removed : "+alAudio.get(position).getStrTitle());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            if(adapterListener != null)
                                adapterListener.refreshAdapter();
                        }else{
                            Toast toast = Toast.makeText(con, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }else{
                        // Adding mirrors removal: the icon, listener message and refresh change
                        // only when addSong reports success.
                        if(databaseHelper.addSong(song)){
                            Toast toast = Toast.makeText(con, "Song Added to Favourites", Toast.LENGTH_SHORT);
                            itemControlListener.onItemFavouriteClicked(position,"Favourite Added : "+alAudio.get(position).getStrTitle());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_selected);

                            if(adapterListener != null)
                                adapterListener.refreshAdapter();
                        }else{
                            Toast toast = Toast.makeText(con, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }

                }
            });

        }

        /*
         * Start Play Pause Image
         */
        if(songListEnt.Item_Play_Pause_Required){
            // The click passes the bind-time position and link; whether this starts or pauses
            // playback is left to the listener.
            viewHolder.imgvwSongPlayPause.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemPlayPauseClicked(position, url); 	// To start playing the Audio
                }
            });

            // While a player exists, the icon is set to res_drawable_list_play whatever its state
            // or source; with no player, the icon is left as it was.
            if(BaseAct.mediaPlayer!=null){
                if(BaseAct.mediaPlayer.isPlaying()){
                    if(url.equalsIgnoreCase(BaseAct.mediaPlayer.getStrDataSoure())){
                        viewHolder.imgvwSongPlayPause.setImageResource(songListEnt.res_drawable_list_play);
                    }else{
                        viewHolder.imgvwSongPlayPause.setImageResource(songListEnt.res_drawable_list_play);
                    }
                }else{
                    viewHolder.imgvwSongPlayPause.setImageResource(songListEnt.res_drawable_list_play);
                }
            }
        }


        // The ringtone image is visible only for a completed download, though its click handler is
        // attached in every status.
        if(songListEnt.Item_Ringtone_Required){
            if (status==Status.COMPLETE) {
                viewHolder.imgvwSetRingtone.setVisibility(View.VISIBLE);
            }else{
                viewHolder.imgvwSetRingtone.setVisibility(View.INVISIBLE);
            }
            viewHolder.imgvwSetRingtone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemRingtoneClicked(position, url);
                }
            });
        }

        // Share passes the song title, not its link.
        if(songListEnt.Item_Share_Required){
            viewHolder.imgvwSongShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemShareClicked(position,alAudio.get(position).getStrTitle());
                }
            });
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public SongRVListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(songListEnt.res_layout_song_list_item, parent, false);

        // create ViewHolder
        return new SongRVListAdapter.ViewHolder(itemLayoutView);
    }

    /**
     * An inner class, not static, because it reads the view ids from the enclosing adapter's
     * songListEnt.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtvwSongTitle, txtvwSongArtist, txtvwDownloadPercent;
        public ImageView imgvwSongPlayPause, imgvwSongDownload, imgvwDownloadCancel, imgvwSetRingtone, imgvwSongFavourite, imgvwSongShare;
        public ProgressBar progBarDownload;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            // findViewById returns null for ids missing from the layout. The title, artist,
            // progress bar, download and cancel views are touched for some statuses without
            // checking feature flags, so the layout needs them.
            txtvwSongTitle =  (TextView) itemLayoutView.findViewById(songListEnt.res_id_txtvwSongTitle);
            txtvwSongArtist =  (TextView) itemLayoutView.findViewById(songListEnt.res_id_txtvwSongArtist);
            txtvwDownloadPercent =  (TextView) itemLayoutView.findViewById(songListEnt.res_id_txtvwDownloadPercent);

            imgvwSongPlayPause =  (ImageView) itemLayoutView.findViewById(songListEnt.res_id_imgvwSongPlayPause);
            progBarDownload =  (ProgressBar) itemLayoutView.findViewById(songListEnt.res_id_progBarDownload);
            imgvwSongDownload =  (ImageView) itemLayoutView.findViewById(songListEnt.res_id_imgvwSongDownload);
            imgvwDownloadCancel =  (ImageView) itemLayoutView.findViewById(songListEnt.res_id_imgvwDownloadCancel);
            imgvwSetRingtone =  (ImageView) itemLayoutView.findViewById(songListEnt.res_id_imgvwRingtone);
            imgvwSongFavourite =  (ImageView) itemLayoutView.findViewById(songListEnt.res_id_imgvwSongFavourite);
            imgvwSongShare =  (ImageView) itemLayoutView.findViewById(songListEnt.res_id_imgvwSongShare);
        }
    }
}
