/*
 * Backs a grid of album tiles from a list of CategoryModelClass entries. The grid calls getCount
 * and getView for each position, and getView inflates or reuses a tile, keeping its image and
 * title views in a GridHolder stored as the view's tag. Tiles titled with the favourites or
 * non-stop radio strings get bundled drawables. Every other tile loads its image from the entry's
 * getStrTLink through PicassoHelper. The list is kept by reference, so changes to it show after
 * the grid refreshes.
 */
package com.solmevex.thousand.bhaktisongs.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevex.thousand.bhaktisongs.R;
import com.solmevex.thousand.bhaktisongs.parser.CategoryModelClass;
import com.brabelor.musiclib.lazylist.ImageLoader_new;

import java.util.ArrayList;

public class AlbumGridAdapter extends BaseAdapter {
    Context context;
    GridHolder holder;
    ArrayList<CategoryModelClass> alAlbums;
    ImageLoader_new imageLoader;
    private LayoutInflater inflater;

    public AlbumGridAdapter(Context mContext, ArrayList<CategoryModelClass> albumList) {
        context = mContext;
        alAlbums = albumList;
        imageLoader = new ImageLoader_new(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return alAlbums.size();
    }

    @Override
    public CategoryModelClass getItem(int position) {
        return alAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled tile exists, so one is inflated and its child views
        // are looked up once; recycled tiles reuse the holder from their tag.
        if (convertView == null) {
            holder = new GridHolder();
            convertView = inflater.inflate(R.layout.album_grid_item, parent, false);
            holder.imgvwIcon = (ImageView) convertView.findViewById(R.id.ximgvwAlbumIcon);
            holder.txtvwTitle = (TextView) convertView.findViewById(R.id.xtxtvwAlbumTitle);
            convertView.setTag(holder);

        } else
            holder = (GridHolder) convertView.getTag();
        String album = alAlbums.get(position).getTitle();
        holder.txtvwTitle.setText(album);
        // The title is set but hidden, so the tile shows only its image.
        holder.txtvwTitle.setVisibility(View.GONE);
        // Titles are matched against the localized strings ignoring case, so "FAVOURITES" still
        // gets the favourites thumbnail.
        if (album.equalsIgnoreCase(context.getString(R.string.favourites)))
            holder.imgvwIcon.setImageResource(R.drawable.favorites_thumb);
        else if (album.equalsIgnoreCase(context.getString(R.string.nonstopradio))) {
            holder.imgvwIcon.setImageResource(R.drawable.ic_radio_thumb);
        } else {

            // Any other album loads its thumbnail from the entry's link. The launcher icon is
            // decoded on each call and given to the helper as the default bitmap before apply.
            PicassoHelper picassoHelper = new PicassoHelper(context, holder.imgvwIcon, alAlbums.get(position).getStrTLink());
            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
            picassoHelper.setDefaultBitmap(defaultBitmap);
            picassoHelper.apply(true);

        }

        return convertView;
    }

    // Maps an album title to its bundled thumbnail drawable
    private int getImageResource(String album) {
        return album.equalsIgnoreCase(context.getString(R.string.all_songs)) ? R.drawable.all_songs_thumb
                : album.equalsIgnoreCase(context.getString(R.string.favourites)) ? R.drawable.favorites_thumb
                : album.equalsIgnoreCase("Devi") ? R.drawable.devi_thumb
                : album.equalsIgnoreCase("Hanuman") ? R.drawable.hanuman_thumb
                : album.equalsIgnoreCase("Krishna") ? R.drawable.krishna_thumb
                : album.equalsIgnoreCase("Ram") ? R.drawable.ram_thumb
                : album.equalsIgnoreCase("Shiva") ? R.drawable.shiva_thumb
                : album.equalsIgnoreCase("Ganesh") ? R.drawable.ganesh_thumb : R.drawable.ic_launcher;
    }


    /**
     * Per-tile cache of child views, attached to each inflated tile with setTag.
     */
    public class GridHolder {
        ImageView imgvwIcon;
        TextView txtvwTitle;
    }

}
