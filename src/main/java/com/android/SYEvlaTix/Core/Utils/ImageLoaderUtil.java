/*
 * Supplies Universal Image Loader display options from one lazily created shared instance. Every
 * variant caches in memory and on disk and decodes as RGB_565. The first three also ignore EXIF
 * orientation, downsample by whole-number steps and draw rounded corners, differing only in corner
 * radius and placeholder image.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageLoaderUtil {

	private static ImageLoaderUtil imgLoader;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static ImageLoaderUtil getInstance() {
		if (imgLoader == null) {
			imgLoader = new ImageLoaderUtil();
		}
		return imgLoader;
	}

	public DisplayImageOptions getDisplayOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(10)).build();

		return options;
	}

	/**
	 * defaultImage is shown while loading, for an empty URI and on failure; radius is the corner
	 * radius in pixels.
	 */
	public DisplayImageOptions getDisplayOptions(int radius, int defaultImage) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(radius)).build();

		return options;
	}

	
	/**
	 * Same as the radius variant with a fixed radius of 6.
	 */
	public DisplayImageOptions getDisplayOptions(int defaultImage) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(6)).build();

		return options;
	}
	
	/**
	 * Unlike the others, this honours EXIF orientation, sets no scale type and draws with the
	 * caller's displayer.
	 */
	public DisplayImageOptions getDisplayOptions(int defaultImage,SimpleBitmapDisplayer displayer){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultImage)
		.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
		.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(displayer).build();
		return options;
	}
	 

}
