/*
 * Supplies image URLs to a Gallery and displays them. setData replaces the list and refreshes the
 * widget. getView builds a full-size image view for a position and has the shared ImageLoader fill
 * it. getBitmap loads the same URL synchronously, and getBitMapName derives a file-style name from
 * it.
 */
package com.android.SYEvlaTix.Base.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.android.SYEvlaTix.Base.Views.GalleryImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Locale;

public class GalleryAdapter extends BaseAdapter {

	private List<String> mItems;
	private Context context;
	private DisplayImageOptions options;

	public String getBitMapName(int pos) {
		String item = mItems.get(pos);
		return changeUrlToName(item);
	}
	
	private static String changeUrlToName(String sImageUrl) {
		String[] img = sImageUrl.toLowerCase(Locale.getDefault()).replace(".jpg", ".0").replace(".png", ".0")
				.split("/");
		return img[img.length - 1];
	}

	public void setData(List<String> data) {
		mItems = data;
		this.notifyDataSetChanged();
	}

	/**
	 * RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and loaded images are also
	 * kept in the disk cache.
	 */
	public GalleryAdapter(Context ctx) {
		this.context = ctx;
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null list, before setData is first called, shows an empty gallery; getItem, getBitmap
		// and getView assume a list has been set.
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Bitmap getBitmap(int position) {
		// Blocks the calling thread until the loader returns, unlike the asynchronous displayImage
		// used in getView.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
				mItems.get(position));
		return bitmap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call creates and lays out a new view.
		GalleryImageView viewImage = new GalleryImageView(context);
		viewImage.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));

		ImageLoader.getInstance().displayImage(mItems.get(position), viewImage,
				options);

		return viewImage;
	}

}
