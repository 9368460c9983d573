/*
 * Shows a list of images full screen in a swipeable gallery, starting at the index passed in the
 * intent, with an "n/total" label kept current on each selection. Double taps on the shown image
 * switch it between its minimum and maximum zoom. The download button writes the selected image's
 * bitmap to external storage as a JPEG. It then registers the file with the system gallery and
 * reports the result in a toast. Without intent extras the activity closes at once.
 */
package com.android.SYEvlaTix.Base.Views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.GalleryAdapter;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.NoticeImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图片查看显示操作
 * 
 */
public class ImageViewsActivity extends BaseActivity implements View.OnClickListener{
	int position = 0;// 点击的图片位置
	private GalleryAdapter mAdapter;
	private TextView tvLabel;
	private ImageGallery gallery;
	private ArrayList<NoticeImage> noticeImages = new ArrayList<NoticeImage>();
	/**
	 * Static, so the measured screen size set in initView is shared by every instance and kept
	 * after the activity closes.
	 */
	public static int screenHeight;
	public static int screenWidth;
	  public GalleryAdapter getAdapter() {
		    return mAdapter;
	  }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View contentView = loadContentView(R.layout.images_layout);
		
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(false);
		
		
		
		initView(contentView);

		
		// The extras must carry "position" and a parcelable list under "images"; with no extras
		// there is nothing to show and the activity finishes.
		if (getIntent().getExtras() != null) {
			position = getIntent().getExtras().getInt("position");
			noticeImages = getIntent().getExtras().getParcelableArrayList("images");
			tvLabel = (TextView) contentView.findViewById(R.id.tv_label);
		    // The label is 1-based: position 2 in a list of 10 images reads "3/10".
		    tvLabel.setText(position + 1 + "/" + noticeImages.size());

			gallery = (ImageGallery) contentView.findViewById(R.id.pic_gallery);
		    gallery.setVerticalFadingEdgeEnabled(false);
		    gallery.setHorizontalFadingEdgeEnabled(false);
		    // The gallery takes its gestures through this detector, which is how double taps reach
		    // MySimpleGesture.
		    gallery.setDetector(new GestureDetector(this, new MySimpleGesture()));
		    mAdapter = new GalleryAdapter(this);
			List<String> list = new ArrayList<String>();
			gallery.setAdapter(mAdapter);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					tvLabel.setText(arg2 + 1 + "/" + noticeImages.size());
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			// Only the URL of each image is handed to the adapter, in the same order as
			// noticeImages, so gallery index i matches image i.
			for (NoticeImage loc : noticeImages) {
				list.add(loc.getUrl());
			}
			mAdapter.setData(list);
			// Selection comes after setData so the requested index exists in the adapter.
			gallery.setSelection(position);
		} else {
			this.finish();
		}
	}
	
	private void initView(View contentView) {

		ImageView notice_image_back = (ImageView) contentView.findViewById(R.id.notice_image_back);
		ImageView notice_image_download = (ImageView) contentView.findViewById(R.id.notice_image_download);
		
		notice_image_back.setOnClickListener(this);
		notice_image_download.setOnClickListener(this);
		
		screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();  
		screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();  
		
	}

	/**
	 * Double tap zooms out to the minimum zoom if the image is enlarged at all, otherwise zooms in
	 * to the maximum. Single taps are consumed and do nothing.
	 */
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			View view = gallery.getSelectedView();
			if (view instanceof GalleryImageView) {
				GalleryImageView imageview = (GalleryImageView) view;
				// Any scale above the minimum counts as zoomed in, so a partly pinched image goes
				// back to its minimum on a double tap.
				if (imageview.getScale() > imageview.getMiniZoom()) {
					imageview.zoomTo(imageview.getMiniZoom());
				} else {
					imageview.zoomTo(imageview.getMaxZoom());
				}
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_image_back:
			this.finish();
			break;
		case R.id.notice_image_download:
			// The bitmap and its name are both taken from the adapter at the gallery's selected
			// index.
			Bitmap bitmap = mAdapter.getBitmap(gallery.getSelectedItemPosition());
			String fileName =  mAdapter.getBitMapName(gallery.getSelectedItemPosition());
			// Images without a name are all saved as default.jpeg, so each such save overwrites
			// the last one.
			if (StringUtils.isEmpty(fileName)){
				fileName ="default";
			}
			 
			if (Environment.getExternalStorageState().equals(
                     Environment.MEDIA_MOUNTED)) {            // 判断是否插入SD卡
                    // 创建文件夹
                    String appFileFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/evlatix/image";
                    File appFileFolder = new File(appFileFolderPath);
                    if (!appFileFolder.exists()) {
                            appFileFolder.mkdirs();
                    }
                    // The same name always maps to the same file, so saving an image twice
                    // overwrites the earlier copy.
                    File file = new File(appFileFolderPath, fileName+".jpeg");
                    FileOutputStream fos = null;
                    // saved turns true only once compress succeeded and the stream was flushed. A
                    // null bitmap or a failed compress leaves it false.
                    boolean saved = false;
                try {
	                    fos = new FileOutputStream(file);
	                    if (null != bitmap) {
                                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                        fos.flush();
                                        saved = true;
                                } 
                        }
                } catch (FileNotFoundException e) {
                    file.delete();
                    e.printStackTrace();
                } catch (IOException e) {
                    file.delete();
                    e.printStackTrace();
                } finally {
                    if (null != fos) {
                            try {
                                    fos.close();
                            } catch (IOException e) {
                                    e.printStackTrace();
                            }
                    }
               
                 }
                // On any failure the partial file is removed and the handler leaves the switch
                // before the gallery steps.
                if (!saved) {
                    file.delete();
                    ToastUtils.showMessage("保存失败");
                    break;
                }
                // The file is inserted into MediaStore under the given title and description, and
                // a media-scan broadcast for its URI is then sent. insertImage throws
                // FileNotFoundException if the file cannot be read.
                try {
                	   String absPath = file.getAbsolutePath();
                	
                	   //把文件插入到系统图库  
                   String s =MediaStore.Images.Media.insertImage(this.getContentResolver(), absPath, fileName, "示例教育");  
                    //通知图库更新  
                   Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));  
                   sendBroadcast(intent); 
                   
                   

					
					ToastUtils.showMessage("保存成功："+ file.getAbsolutePath());

					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
		     		ToastUtils.showMessage("保存失败");
				}
			 }else{
		     		// With no mounted external storage nothing is written and only this message is
		     		// shown.
		     		ToastUtils.showMessage("未检测到sd卡");
		     }
			
			
			
			break;
		}
		
	}
	/**
	 * These callbacks have empty bodies; the screen makes no network calls and shows no title bar.
	 */
	@Override
	public void onSuccess(String mTag, MciResult result) {
	}
	@Override
	public void onFailed(String mTag, String desc) {
	}
	@Override
	public void onLeftClick() {
	}
	@Override
	public void onMiddleClick() {
	}
	@Override
	public void onRightClick() {
	}
}
