/*
 * Feeds a picture grid where each entry is a local file path, an http URL, or a placeholder
 * containing "default" that draws the add-picture image. Each real picture gets a delete button; a
 * tap on it records the id of any matching MciCcImage in ParentHomeworkPublishActivity.delList and
 * then removes the entry. Removing an entry adds a placeholder back if none is left. One cell
 * size, worked out from the screen width, is shared by all cells.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.LocalBean.MciCcImage;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkPublishActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AlbumGridImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> dataList;
	private DisplayImageOptions options;
	private DisplayMetrics dm;
	private LayoutInflater listContainer;
	private List<MciCcImage> imgs;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Static, so every new adapter sets the cell size used by all instances.
	 */
	private static RelativeLayout.LayoutParams params;
	private WindowManager wm;

	public AlbumGridImageAdapter(Context c, ArrayList<String> dataList) {
		mContext = c;
		this.dataList = dataList;
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		listContainer = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.btn_smartinfo_edit_add_pic)
				.showImageOnFail(R.drawable.btn_smartinfo_edit_add_pic)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1)).build();
		wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// Four columns less 70 px each: a 1080 px wide screen gives 1080/4 - 70 = 200 px square
		// cells.
		int WIDTH = screenWidth/4-70; 
		params = new RelativeLayout.LayoutParams(WIDTH, WIDTH);
	}
	
	/**
	 * Remote images whose URLs are matched against grid entries when one is deleted; may be null.
	 */
	public List<MciCcImage> getImgs()
	{
		return imgs;
	}

	public void setImgs(List<MciCcImage> imgs)
	{
		this.imgs = imgs;
	}

	public ArrayList<String> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<String> dataList) {
		this.dataList = dataList;
	}

	public int getCount() {
		return dataList.size();
	}

	public String getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	// 用新列表替换图片
	public void addList(ArrayList<String> list)
	{
		if(list.size() == 2)
		{
			dataList.add(list.get(0));
			notifyDataSetChanged();
		}
		dataList.clear();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	// 删除一张图片
	private void removeItem(int position) {

		dataList.remove(position);
		int count = 0;

		for (String s : dataList) {
			// Finding one placeholder is enough, so the loop stops there.
			if (s.contains("default")) {
				count++;
				break;
			}
		}

		if (count == 0) {
			// Adds the add-picture slot back, for example after removing one photo from a grid
			// that had no placeholder.
			dataList.add("camera_default");
		}
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.gridview_add_pic, null);
			holder.imagePic = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			holder.imageDel = (ImageView) convertView
					.findViewById(R.id.item_grida_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imagePic.setAdjustViewBounds(false);
		holder.imagePic.setScaleType(ImageView.ScaleType.FIT_XY);
		// A new listener is made on each bind, so a recycled cell deletes the position it now
		// shows.
		holder.imageDel.setOnClickListener(new OnClickDelListener(position));
		
		Log.v("getView", getItem(position) + "  "
				+ getItem(position).contains("default"));

		holder.imagePic.setLayoutParams(params);

		// Checked in this order: a placeholder first, then a URL containing "http", and anything
		// else is loaded as a local file path.
		if (getItem(position).contains("default")) {

			// The placeholder can't be deleted, so its delete button is hidden.
			holder.imageDel.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.btn_smartinfo_edit_add_pic)),
					holder.imagePic, options, animateFirstListener);

		} else if (getItem(position).contains("http")) {   
			holder.imageDel.setVisibility(View.VISIBLE);
		     ImageLoader.getInstance().displayImage(getItem(position),holder.imagePic, options, animateFirstListener);			

		} else {

			holder.imageDel.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.FILE.wrap(getItem(position)),
					holder.imagePic, options, animateFirstListener);

		}

		return convertView;
	}

	/* class ViewHolder */
	public class ViewHolder {
		public ImageView imagePic;
		public ImageView imageDel;
	}

	private final class OnClickDelListener implements View.OnClickListener {

		private int position;

		public OnClickDelListener(int _position) {
			position = _position;
		}

		@Override
		public void onClick(View arg0) {
			// This must run before removeItem, while getItem(position) still returns the entry
			// being deleted.
			if(imgs != null)
			{
				for(int i = 0 ; i < imgs.size() ; i++ )
				{
					if(imgs.get(i).getUrl().equals(getItem(position)) == true)
					{
						// Adds the id of each image whose URL equals the entry, so duplicates add
						// more than one id.
						ParentHomeworkPublishActivity.delList.add(imgs.get(i).getId());
					}
				}
			}
			removeItem(position);
		}
	}

	public int dipToPx(int dip) {
		// Rounds to the nearest pixel: 10 dip at density 2.0 gives 20.5, which becomes 20.
		return (int) (dip * dm.density + 0.5f);
	}

	/* image loader */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every listener and remembers URIs for the
		 * life of the process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first display of a URI fades in over 100 ms; later displays appear at
				// once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
