/*
 * Binds a grid of local images to checkable tiles. Each row's map holds the full image path under
 * "image" and an optional thumbnail path under "thumb", and a tile shows as checked when the
 * shared selection list contains its full path. Tapping a tile's toggle passes the new checked
 * state to the registered listener, which must update the selection list. The overlay mark then
 * follows whatever checked state the toggle is left in.
 */
package com.android.SYEvlaTix.Base.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 相册多选的网格适配器。每项为一张图片（"image" 原图路径，"thumb" 缩略图路径，可为空），
 * 已选中的原图路径在 selectedDataList 中，点击由 OnItemClickListener 处理。
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Map<String, String>> dataList;
	/**
	 * Held by reference and only read here, so the click handler must add and remove paths in this
	 * same list for checks to survive view recycling.
	 */
	private ArrayList<String> selectedDataList;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * 点击某张图片：toggleButton 已切换为 isChecked
	 */
	public interface OnItemClickListener {
		public void onItemClick(ToggleButton toggleButton, int position, String imagePath, boolean isChecked);
	}

	public AlbumGridViewAdapter(Context context, ArrayList<Map<String, String>> dataList, ArrayList<String> selectedDataList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class Holder {
		ImageView imageView;
		ToggleButton toggleButton;
		ImageView focusView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A Holder caching the three child views is built only for a fresh tile. A recycled tile
		// reuses its tag, so every field below must be reset for the new position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.multi_select_imageview, parent, false);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holder.focusView = (ImageView) convertView.findViewById(R.id.image_fcous);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Map<String, String> item = dataList.get(position);
		final String imagePath = item.get("image");
		String thumb = item.get("thumb");
		// Falls back to the full image when there is no thumbnail. Both values are file paths, so
		// the file scheme is prepended for the image loader.
		String showPath = thumb != null ? thumb : imagePath;
		ImageLoader.getInstance().displayImage("file://" + showPath, holder.imageView,
				ImageLoaderUtil.getInstance().getDisplayOptions());

		// The check state and overlay are set from the selection list on every bind, so a recycled
		// tile never keeps the previous tile's state.
		boolean selected = selectedDataList.contains(imagePath);
		holder.toggleButton.setChecked(selected);
		holder.focusView.setVisibility(selected ? View.VISIBLE : View.GONE);
		// The click listener is replaced on every bind so that position and imagePath refer to the
		// tile now shown, not the one the recycled view held before.
		holder.toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToggleButton toggleButton = (ToggleButton) v;
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(toggleButton, position, imagePath, toggleButton.isChecked());
				}
				// 回调可能撤销选中（超出数量时），按最终状态显示选中标记
				holder.focusView.setVisibility(toggleButton.isChecked() ? View.VISIBLE : View.GONE);
			}
		});
		return convertView;
	}
}
