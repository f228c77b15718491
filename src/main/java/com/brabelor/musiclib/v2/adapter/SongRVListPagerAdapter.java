/*
 * Splits one song list into pages of songListPagerEnt.single_list_size songs and shows each page
 * as a vertical RecyclerView inside a ViewPager. instantiateItem inflates a page, builds a
 * SongPagerRVListItemsAdapter over that page's slice from getItemAudioList, and passes it the
 * control listener and page index. It then records the RecyclerView so getRecyclerView can reach
 * live pages, and destroyItem drops both the view and the record. The listener is handed over only
 * when a page is built, so setPagerItemControlListener must come first for pages to receive it.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;

import java.util.ArrayList;

public class SongRVListPagerAdapter extends PagerAdapter{
    ArrayList<AudioCls> alAudioCls;
    BaseAct activity;
    SongListPagerEnt songListPagerEnt;
    final String TAG = "SongRVListPagerAdapter";
    private PagerItemControlListener pagerItemControlListener;

    /**
     * This adapter's built pages, keyed by page index; a page's entry goes when the page is destroyed.
     */
    private SparseArray<RecyclerView> recyclerViews = new SparseArray<RecyclerView>();

    public SongRVListPagerAdapter(BaseAct activity, ArrayList<AudioCls> alAudioCls, SongListPagerEnt songListPagerEnt){
        this.alAudioCls = alAudioCls;
        this.activity = activity;
        this.songListPagerEnt = songListPagerEnt;
    }

    @Override
    public int getCount() {
        // Ceiling division: 23 songs at 10 per page gives 23 % 10 = 3, so 2 + 1 = 3 pages; 20
        // songs give exactly 2. An empty list gives 0 pages, and single_list_size must be
        // positive.
        return alAudioCls.size()%songListPagerEnt.single_list_size==0?
                alAudioCls.size()/songListPagerEnt.single_list_size:(alAudioCls.size()/songListPagerEnt.single_list_size+1) ;
    }

    public void setPagerItemControlListener(PagerItemControlListener pagerItemControlListener){
        this.pagerItemControlListener = pagerItemControlListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page root returned by instantiateItem is itself the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MyLog.e(TAG, "pager instantiateItem position = "+position);

        View itemView = null;
        // If any step throws, the trace is printed, the page is not recorded in recyclerViews, and
        // whatever itemView holds is returned (null if inflation failed).
        try{
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(songListPagerEnt.res_layout_songs_pager_item, null);
            // The page index is kept as the view's tag.
            itemView.setTag(position);
            RecyclerView rclvwSongs = (RecyclerView) itemView.findViewById(songListPagerEnt.res_id_rclvwSongs);
            SongPagerRVListItemsAdapter itemsAdapter = new SongPagerRVListItemsAdapter(activity, getItemAudioList(position), songListPagerEnt);
            itemsAdapter.setPagerItemControlListener(pagerItemControlListener);
            itemsAdapter.setPagerPosition(position);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rclvwSongs.setLayoutManager(layoutManager);
            rclvwSongs.setHasFixedSize(true);
            rclvwSongs.setAdapter(itemsAdapter);
            ((ViewPager) container).addView(itemView, 0);

            // Recorded only after the page has been added to the pager.
            recyclerViews.put(position, rclvwSongs);
        } catch(Exception e){
            e.printStackTrace();
        }

        return itemView;
    }

    public ArrayList<AudioCls> getItemAudioList(int position){
        // Page 2 at 10 per page covers indices 20 to 29, and the loop stops at the list end: with
        // 23 songs it copies 20, 21 and 22. A page past the end yields an empty list.
        int firstItemPosition = position * songListPagerEnt.single_list_size;

        ArrayList<AudioCls> alPageAudio = new ArrayList<AudioCls>();
        for(int i=firstItemPosition; i<songListPagerEnt.single_list_size+firstItemPosition && i<alAudioCls.size(); i++) {
            alPageAudio.add(alAudioCls.get(i));
            MyLog.e(TAG, "getItemAudioList added item = "+i);
        }

        return alPageAudio;
    }

    /**
     * Returns null for a page index not instantiated, or destroyed since.
     */
    public RecyclerView getRecyclerView(int position) {
        return recyclerViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        // The entry is removed so that getRecyclerView returns null for pages the pager has let
        // go.
        recyclerViews.remove(position);
    }
}
