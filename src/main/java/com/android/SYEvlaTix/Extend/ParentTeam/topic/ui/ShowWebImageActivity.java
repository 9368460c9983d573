/*
 * Shows one image, passed by URL in the intent extra image, in a DragImageView that is given the
 * screen size minus the status bar once layout has run. The download button checks for mounted
 * external storage, shows a progress dialog and calls input. input does the network and file work
 * on a new thread and reports back through handler as message 1 or 2. handler runs on the main
 * thread, closes the dialog and shows the result toast.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 显示网络图片
 * 
 */

public class ShowWebImageActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set from the intent in initView; when null, no image is loaded and no size listener is
	 * installed.
	 */
	private String imagePath = null;

	private DragImageView imageView = null;

	/** 屏幕宽 */
	private int window_width;
	/** 屏幕高 */
	private int window_height;
	/** 状态栏高 */
	private int state_height;

	private ViewTreeObserver viewTreeObserver;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		initView();
		if (imagePath != null) {
			ImageLoader.getInstance().displayImage(imagePath, imageView);
			imageView.setmActivity(this);
			viewTreeObserver = imageView.getViewTreeObserver();
			viewTreeObserver
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// Measures the status bar from the window's visible frame, which only
							// holds real values after layout; the check reruns this on later
							// layouts while the top stays 0. For example, a 1920-pixel display
							// with a 72-pixel top gives the image view a height of 1848.
							if (state_height == 0) {
								// 获取状况栏高度
								Rect frame = new Rect();
								getWindow().getDecorView()
										.getWindowVisibleDisplayFrame(frame);
								state_height = frame.top;
								imageView.setScreen_H(window_height
										- state_height);
								imageView.setScreen_W(window_width);
							}

						}
					});
		}
	}

	private void initView() {

		imagePath = getIntent().getStringExtra("image");

		imageView = (DragImageView) findViewById(R.id.show_webimage_imageview);
		ImageView back = (ImageView) findViewById(R.id.notice_image_back);
		ImageView save = (ImageView) findViewById(R.id.notice_image_download);
		back.setOnClickListener(this);
		save.setOnClickListener(this);

		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Full display size, read once here; the status bar height is subtracted later in the
		// layout listener.
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_image_back:
			finish();
			break;
		case R.id.notice_image_download:

			// Without mounted external storage the save directory cannot be created, so stop with
			// a toast.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				ToastUtils.showMessage("未检测到sd卡");
				return;
			}
			progressDialog = ProgressDialog.show(ShowWebImageActivity.this,
					null, "正在下载图片...");
			// Touching outside only hides the dialog; the download thread keeps running and the
			// handler later calls dismiss again.
			progressDialog.setCanceledOnTouchOutside(true);
			input(imagePath);

			break;
		}
	}

	/**
	 * Downloads imgurl on a background thread, writes it as a JPEG at quality 100 under
	 * image/evlatix on external storage, then adds it to MediaStore. The handler gets message
	 * 1 with the file path, or 2 if the download, the decode or the MediaStore insert fails.
	 */
	public void input(final String imgurl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(imgurl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();

					String bitName = System.currentTimeMillis() + "";
					String filePath = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/image/evlatix";
					File saveFile = new File(filePath);
					if (!saveFile.exists()) {
						saveFile.mkdirs();
					}
					File photoFile = new File(filePath, bitName + ".jpeg");
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(photoFile);

						// A failed decode leaves bitmap null, so nothing is written and an empty
						// file remains for the insert step.
						if (null != bitmap) {

							if (bitmap.compress(Bitmap.CompressFormat.JPEG,
									100, fos)) {
								fos.flush();
							}
						}
					} catch (FileNotFoundException e) {
						// Write errors remove the file but do not return, so the insert below
						// still runs against the deleted path.
						photoFile.delete();
						e.printStackTrace();
					} catch (IOException e) {
						photoFile.delete();
						e.printStackTrace();
					} finally {
						try {
							if (fos != null) {
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						String tmp = MediaStore.Images.Media.insertImage(
								getContentResolver(),
								photoFile.getAbsolutePath(), bitName, "示例图库");

						// Asks the media scanner to index the file whether or not the insert
						// succeeded.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.fromFile(photoFile)));

						// A null from insertImage deletes the file; the path still goes in obj,
						// but handler ignores obj for message 2.
						if (tmp == null) {
							photoFile.delete();
						}
						Message msg = new Message();
						msg.what = tmp != null ? 1 : 2;
						msg.obj = photoFile.getAbsolutePath();
						handler.sendMessage(msg);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * Built during activity construction on the main thread, so messages from the download thread
	 * are handled there and may touch the dialog and show toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null)
				progressDialog.dismiss();
			switch (msg.what) {
			case 1:
				ToastUtils.showMessage("保存成功：" + msg.obj);
				break;
			case 2:
				ToastUtils.showMessage("保存失败");
			}
		}
	};

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onSuccess(String mTag, MciResult response) {

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {

	}

}
