/*
 * Lets the user pick up to a set number of images from the device's media store and hands the
 * chosen paths back to the caller. onCreate reads the current selection and the limit from the
 * launching intent, builds the title bar and grid, then starts an AsyncTask whose background step
 * fills thumbnailList from the thumbnail table before turning each image row into an image/thumb
 * map. The grid adapter is given dataList and selectedDataList. The click listener edits
 * selectedDataList and refreshes the "完成(n/limit)" counter. The left button returns the selection
 * as it was on entry, and the right button returns the edited one.
 */
package com.android.SYEvlaTix.Base.Views;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.AlbumGridViewAdapter;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 多选图片的Activity */

public class AlbumMultiSelectActivity extends BaseActivity{
    private static String TAG = "AlbumMultiSelectActivity";
    private GridView gridView;
    private TitleBar titleBar;
    private AlbumGridViewAdapter gridImageAdapter;
    
    //多选图片时用到   
    private int PhotoCount = 8;
    /**
     * Grid rows, each a map with "image" (file path) and "thumb" (thumbnail path, or null when
     * none was found); refilled in place when loading finishes.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    private ArrayList<String> selectedDataList = new ArrayList<String>();
    /**
     * Copy of the incoming selection, returned by onLeftClick so that backing out drops any edits.
     */
    private ArrayList<String> oldSelectedDataList = new ArrayList<String>();
    private String cameraDir = "/DCIM/";
    /**
     * Thumbnail path keyed by the image ID as a decimal string, filled by getThumbnailColumnData.
     */
    private HashMap<String, String> thumbnailList = new HashMap<String, String>();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = loadContentView(R.layout.activity_album_multiselect);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Replaces the field's initial empty list with the caller's list, so the caller must pass
		// the "dataList" extra.
		selectedDataList = (ArrayList<String>) bundle
				.getSerializable("dataList");
		// getInt yields 0 when the key is absent, and the next check maps that to 8.
		PhotoCount = bundle.getInt("PhotoCount");
		if (0 == PhotoCount) {
			PhotoCount = 8;
		}
		// Snapshot taken before any clicks so that onLeftClick can restore it.
		oldSelectedDataList.addAll(selectedDataList);
		// 设置内容区域可见
		setContentLayoutVisible(true);
		// 做一些初始化化
		setTitleBar();
		initeView(v);
		// initListener needs the adapter created by initeView, so these two calls keep this order.
		initListener();
	}
	 private void initListener() {
        //设置按键的点击监听
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
					public void onItemClick(ToggleButton toggleButton, int position,
							String imagePath, boolean isChecked) {
						// At or past the limit, each tap is forced off. Tapping a selected image
						// still removes it, while tapping an unselected one only shows the limit
						// toast. For example, with PhotoCount 8 and 8 chosen, tapping a chosen
						// image drops the count to 7, and tapping another image shows "只能选择8张图片".
						if (selectedDataList.size() >= PhotoCount) {
							toggleButton.setChecked(false);
							if (!removePath(imagePath)) {
								showToast("只能选择" + PhotoCount + "张图片");
							}
							return;
						}
						if (isChecked) {
							// Below the limit, a checked tap appends the path and updates the
							// counter, so 3 of 8 becomes "完成(4/8)".
							selectedDataList.add(imagePath);
							titleBar.setRightText("完成(" + selectedDataList.size()
									+ "/" + PhotoCount + ")");
						} else {
							removePath(imagePath);
						}
					}
				});
    }
	private void initeView(View v) {
	    //在设置内容区域可以不显示
        setProgressBarVisibility(false);
        gridView = (GridView)v.findViewById(R.id.myGrid);
        // The adapter is given these same list objects, so dataList is refilled with clear/addAll
        // rather than reassigned.
        gridImageAdapter = new AlbumGridViewAdapter(this, dataList, selectedDataList);
        gridView.setAdapter(gridImageAdapter);
        refreshData();
    }
	 //设置ActionBar
    private void setTitleBar() {
        setTitleBarVisible(true);
        showTitleBar(true, false, true);
        titleBar = getTitleBar();
        titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titleBar.setRightText("完成("+ selectedDataList.size()+ "/"+ PhotoCount + ")");
        titleBar.setRightBackgroundResource(R.color.login_btn_team);
    }
    
    /**
     * Removes the first matching path, rewrites the counter whatever the outcome, and reports
     * whether the path was present.
     */
    private boolean removePath(String imagePath) {
        boolean isin = removeOneData(selectedDataList, imagePath);
        titleBar.setRightText("完成("+ selectedDataList.size()+ "/"+ PhotoCount + ")");
        return isin;
    }
    
    /**
     * Linear scan that removes only the first equal entry, so a path listed twice needs two calls.
     */
    private boolean removeOneData(ArrayList<String> imagePathList, String imagePath) {
        boolean isin = false;
        for (int i = 0; i < imagePathList.size(); i++) {
            if (imagePathList.get(i).equals(imagePath)) {
                imagePathList.remove(i);
                isin = true;
                break;
            }
        }
        return isin;
    }
    
    /** 异步加载手机上的所有图片 */
    private void refreshData() {
        AsyncTask<Void, Void, ArrayList<Map<String, String>>> task = new AsyncTask<Void, Void, ArrayList<Map<String, String>>>() {
            @Override
            protected void onPreExecute() {
				// Shown on the UI thread before the query; onPostExecute hides it again on both
				// the null and the non-null branch.
				setProgressBarVisibility(true);
                super.onPreExecute();
            }
            @Override
            protected ArrayList<Map<String, String>> doInBackground(Void... params) {
                // Runs the thumbnail and image queries off the UI thread.
                return buildImagesBucketList();
            }
            @Override
            protected void onPostExecute(ArrayList<Map<String, String>> result) {
                // The task can finish after the user has left, so results are dropped for a
                // finishing activity.
                if (AlbumMultiSelectActivity.this == null || AlbumMultiSelectActivity.this.isFinishing()) {
                    return;
                } else {
                    if (result == null) {
                    	setProgressBarVisibility(false);
                    	showToast("没有找到相关图片");
                    	return;
                    } else {
                    	setProgressBarVisibility(false);
                        dataList.clear();
                        dataList.addAll(result);
                        gridImageAdapter.notifyDataSetChanged();
                    }
                }
            }

        };
        
        task.execute();
    }
    
    /** 列出某一个目录下的子目录 */
    private ArrayList<String> listAlldir(File nowDir){
        ArrayList<String> listDir = new ArrayList<String>();
        File nowDir1 = new File(Environment.getExternalStorageDirectory() + nowDir.getPath());
        if (nowDir1.isDirectory()) {
            File[] files = nowDir1.listFiles();
            if (files == null) {
                listDir = null;
            } else {
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].getName().substring(0, 1).equals(".")) {
                        File tmpNowFile = new File(files[i].getPath());
                        if (tmpNowFile.isDirectory()) {
                            listDir.add(files[i].getPath());
                        }
                    }
                }
            }
        }
        return listDir;
    }
    
    /** 将一个目录下的文件列出来 */
    private ArrayList<String> listAllfile(File uri, ArrayList<String> tmpList){
        if (uri == null || uri.exists() == false) {
            return tmpList;
        }
        File[] file = uri.listFiles();
        for (File f : file) {
            if (f.getPath().endsWith(".jpg") || f.getPath().endsWith(".png")) {
                tmpList.add(f.getPath());
            }
        }
        return tmpList;
    }
    
    /** 得到缩略图的信息 **/
    @SuppressWarnings("deprecation")
    private void getThumbnail() {
    	Cursor cursor;
        String[] projection = { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
        // Build.VERSION.SDK is the API level as a string. Below 17 the cursor comes from
        // managedQuery, which ties it to the activity; otherwise it comes from a plain
        // ContentResolver query.
        if (Integer.parseInt(Build.VERSION.SDK) < 17) {
            cursor = managedQuery(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        } else {
            cursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        }
        getThumbnailColumnData(cursor);
    }
    
    /**
     * Copies every thumbnail row into thumbnailList as IMAGE_ID to DATA; a later row for the same
     * image ID overwrites the earlier one, and an empty cursor adds nothing.
     */
    private void getThumbnailColumnData(Cursor cur) {
        if (cur.moveToFirst()) {
            int _id;
            int image_id;
            String image_path;
            int _idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails._ID);
            int image_idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                // Get the field values
                _id = cur.getInt(_idColumn);
                image_id = cur.getInt(image_idColumn);
                image_path = cur.getString(dataColumn);
                thumbnailList.put("" + image_id, image_path);
            } while (cur.moveToNext());
        }
        try {
			// Closes the cursor only below API 14 or from API 17 on, leaving the managed cursor
			// open on 14 to 16; errors from close are ignored.
			if (Integer.parseInt(Build.VERSION.SDK) < 14 || Integer.parseInt(Build.VERSION.SDK) >= 17) {
				cur.close();
			}
		} catch (Exception e) {
		}
    }
    
    /** 得到所有的图片 */
    @SuppressWarnings("deprecation")
    private ArrayList<Map<String, String>> getAlumbAll(){
        String[] IMAGE_PROJECTION = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA };
        Cursor cur;
        if (Integer.parseInt(Build.VERSION.SDK) < 17) {
            cur =  managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, null);
        } else {
            cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, null);
        }
        ArrayList<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
        if (cur.moveToFirst()) {
            int photoIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
            int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            final int count = cur.getCount();
            do {
                String _id = cur.getString(photoIDIndex);
                String path = cur.getString(photoPathIndex);
                Map<String, String> imageMap = new HashMap<String, String>();
                imageMap.put("image", path);
                imageMap.put("thumb", thumbnailList.get(_id));
                tmpList.add(imageMap);
            } while (cur.moveToNext());
        }
        try {
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cur.close();
			}
		} catch (Exception e) {
		}
        return tmpList;
    }
    
    /** 得到手机上所有图片的路径和ID **/
    private ArrayList<Map<String, String>> buildImagesBucketList() {
        final String columns[] = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, 
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
        long startTime = System.currentTimeMillis();
        getThumbnail();
        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        ArrayList<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
        if (cur.moveToFirst()) {
            int photoIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            do {
                String _id = cur.getString(photoIDIndex);
                String path = cur.getString(photoPathIndex);
                Map<String, String> imageMap = new HashMap<String, String>();
                imageMap.put("image", path);
                imageMap.put("thumb", thumbnailList.get(_id));
                tmpList.add(imageMap);
            } while (cur.moveToNext());
        }
        long endTime = System.currentTimeMillis();
        // Logs the time taken by both queries together.
        Log.d(TAG, "use time: " + (endTime - startTime) + " ms");
        try {
			// This cursor is never from managedQuery, so it is closed on every API level; close
			// failures are ignored.
			cur.close();
		} catch (Exception e) {
		}
        return tmpList;
    }
    
	@Override
	public void onLeftClick() {
		// Back returns RESULT_OK with the snapshot taken on entry, leaving the caller's selection
		// as it was.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("dataList", oldSelectedDataList);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onMiddleClick() {
		
	}

	@Override
	public void onRightClick() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Returns the edited selection under the same "dataList" key the activity was launched
		// with.
		bundle.putStringArrayList("dataList", selectedDataList);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		
	}

	@Override
	public void onFailed(String mTag, String Message) {
	}

}
