/*
 * Shows wallpapers in a ViewPager, one image per page, using the layout and view ids from
 * FullPlayerEnt. Each wallpaper's link is loaded into the page's ImageView through PicassoHelper,
 * and taps on an image go to an optional ItemClickListener with the page position.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmevex.thousand.bhaktisongs.helper.PicassoHelper;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.v2.entity.FullPlayerEnt;

import java.util.ArrayList;

public class WallpaperPagerAdapter extends PagerAdapter {

    private final Context context;
    private final FullPlayerEnt fullPlayerEnt;

    private final ArrayList<WallpapersCls> wallpaperList;
    ItemClickListener itemClickListener;

    public WallpaperPagerAdapter(Context context, FullPlayerEnt fullPlayerEnt, ArrayList<WallpapersCls> wallpaperList) {
        this.context = context;
        this.fullPlayerEnt = fullPlayerEnt;
        this.wallpaperList = wallpaperList;
    }
    @Override
    public int getCount() {
        // A null list yields zero pages.
        return wallpaperList!=null?wallpaperList.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page root returned by instantiateItem is itself the key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with the container for layout params but not attached; it is
        // added explicitly below.
        View viewLayout = inflater.inflate(fullPlayerEnt.res_layout_wallpaper_pager_item, container, false);

        ImageView ivWallpaper =  (ImageView) viewLayout.findViewById(fullPlayerEnt.res_id_iv_wallpaper);
        String url =  wallpaperList.get(position).getStrTLink();

        // With a null or empty link, no image is loaded and no click handler is set, but the page
        // is still added.
        if (url!=null && !url.equalsIgnoreCase("")) {
            PicassoHelper helper = new PicassoHelper(context,ivWallpaper,url);
            helper.setStatusListener(new PicassoHelper.StatusListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });

            // itemClickListener is read at tap time, so a listener set after pages exist still
            // receives taps.
            ivWallpaper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            // Loading starts only after the status listener and click handler are set up.
            helper.apply();
        }

        ((ViewPager) container).addView(viewLayout, 0);
        return viewLayout;
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped view and the page position.
     */
    public interface ItemClickListener{
         void onItemClick(View view, int position);
    }

}
