/*
 * Builds banner image views by inflating one layout and loading an image URL into it.
 */
package com.example.beecarddriving.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.example.beecarddriving.R;
import com.example.beecarddriving.imagecache.ImageLoader;

public class ViewFactory {
	public static ImageView getImageView(Context context, String url) {
		ImageView imageview = (ImageView) LayoutInflater.from(context)
				.inflate(R.layout.view_banner, null);
		// Each call makes a fresh ImageLoader, so no loader instance is shared between banner
		// images.
		ImageLoader imageLoader = new ImageLoader(context);
		imageLoader.DisplayImage(url, imageview);
		return imageview;
	}
}
