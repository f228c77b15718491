package com.brabelor.musiclib.lazylist;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads images into views in the background, with caching, through Picasso.
 */
public class ImageLoader_new {

	private Context context;

	public ImageLoader_new(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		Picasso.with(context).load(url).into(imageView);
	}
}
