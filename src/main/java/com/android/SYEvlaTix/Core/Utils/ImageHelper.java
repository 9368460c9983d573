/*
 * Saves bitmaps as JPEG files and loads or shrinks them toward a requested size. File decoding
 * reads the bounds first and picks a whole-number sample step from calculateInSampleSize, while
 * in-memory bitmaps are scaled by a matrix using calculateBitmapResize. A zero width or height in
 * either method means no resizing.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageHelper {
	
	public static boolean SaveBitmapToFile(File file, Bitmap bitmap){
		boolean b = false;
		if (file != null && bitmap != null){
			OutputStream output = null;
			try {
				output = new BufferedOutputStream(new FileOutputStream(file));
				
				// Quality 100; the result is false on null arguments or any exception, and the
				// stream is closed in finally either way.
				b = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			} catch (Exception e) {
				
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (Exception e) {
						
					}
				}
			}
		}
		return b;
	}
	
	public static Bitmap decodeFileToBitmap(File file,int reqWidth, int reqHeight ){
		Bitmap bitmap = null;
		if (file != null && file.exists()){
			if (reqWidth == 0 || reqHeight == 0){
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}else{
				BitmapFactory.Options o = new BitmapFactory.Options(); 
				// The first pass reads only the image size into o without allocating pixels; the
				// second decodes using the sample step.
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getAbsolutePath(), o);
				o.inSampleSize = calculateInSampleSize(o, reqWidth, reqHeight);
				o.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
			}
		}
		return bitmap;
	}
	
	public static Bitmap decodeBitmapToBitmap(Bitmap bitmap, int reqWidth, int reqHeight ){
		Bitmap tempBitmap = null;
		if (bitmap == null){
			return null;
		}
		if (reqWidth == 0 || reqHeight == 0){
			return bitmap;
		}else{
			float scale = calculateBitmapResize(bitmap, reqWidth, reqHeight);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return tempBitmap;
	}
	
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    // Images already within the requested size keep step 1. Otherwise the step follows the
	    // shorter side: 4000x3000 asked for 800x600 gives round(3000/600) = 5.
	    if (height > reqHeight || width > reqWidth) {
	    	if (width > height){
	    		inSampleSize = Math.round((float)height / (float)reqHeight);
	    	}else{
	    		inSampleSize = Math.round((float)width / (float)reqWidth);
	    	}
	    }
	    return inSampleSize;
	}
	
	public static float calculateBitmapResize(Bitmap bmp, int reqWidth, int reqHeight) {
	    float scale = 1.0f;

	    final int height = bmp.getHeight();
	    final int width = bmp.getWidth();
	    // Same side rule as a scale factor: 1000x500 asked for 200x200 gives 200/500 = 0.4, so the
	    // result is 400x200.
	    if (height > reqHeight || width > reqWidth) {
	    	if (width > height){
	    		scale = (float) reqHeight / height;
	    	}else{
	    		scale = (float)reqWidth / width;
	    	}
	    }
	    
	    return scale;
	}
}
