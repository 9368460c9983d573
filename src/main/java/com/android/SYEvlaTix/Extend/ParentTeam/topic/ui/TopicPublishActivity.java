/*
 * Runs a screen for writing and publishing a topic, where the user picks a class, a title,
 * content, a visibility and up to six images. Pressing confirm validates the input and then
 * shrinks the chosen images on a background thread. The results go through a Handler back to the
 * main thread, which sends the "Topic/AddTopic" request. The selected images live in bmpZipList,
 * which ends with a "camera_default" add tile while there is room. isLoading stops a second
 * request while one is in flight. On success the screen broadcasts a refresh and finishes, and
 * leaving by Back asks for confirmation first.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.AlbumMultiSelectActivity;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.MyGrideView;
import com.android.SYEvlaTix.Base.Views.PhotoChooseWindow;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.PictureUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.Adapter.AlbumGridImageAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.LocalBean.MciMediaNoticeImage;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.WebEntity.TopicWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.ClassInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Gets network results through onSuccess/onFailed and view clicks through onClick, which it
 * overrides from BaseActivity.
 */
public class TopicPublishActivity extends BaseActivity
{

	private Button btn;
	private RelativeLayout rl;
	private EditText etClass;
	private EditText etTitle;
	private EditText etContent;
	private RadioGroup showType_RG;
	private RadioButton showType_gongkai_RB;
	private RadioButton showType_benban_RB;
	private TextView tis;

	private String Ftitle;
	private String Fcontent;
	/**
	 * 0 means public and 1 means this class only. It is set through showTypeListener, including
	 * once at start-up when the public button is checked.
	 */
	private int FShowType;
	private AlbumGridImageAdapter GVAdapter;
	/**
	 * Filled in automatically when the user has exactly one class, otherwise by selectClass.
	 * ValidateData refuses to publish while it is null.
	 */
	private String classId;
	private String fSchoolId;
	private AppBaseDialog dialog;

	private MyGrideView GVImgData;
	/**
	 * Paths of the chosen images, given to the grid adapter. The last entry is the
	 * "camera_default" placeholder while fewer than six images are chosen.
	 */
	private ArrayList<String> bmpZipList;
	/**
	 * Holds the decoded, down-sampled bitmaps. It is cleared and refilled on the background thread
	 * each time the user publishes.
	 */
	private List<Bitmap> bmpList;
	public static List<Integer> delList = new ArrayList<Integer>();
	/**
	 * Where the camera is asked to write its photo. onActivityResult falls back to it when the
	 * result Intent carries no Uri.
	 */
	private File photoFile;
	private static final int CAMERA_CAPTURE = 1;
	private static final int CAMERA_SELECT = 2;
	/**
	 * Used as the Handler message code, not as a request code, so sharing the value 2 with
	 * CAMERA_SELECT does not clash.
	 */
	private final int PREVIEW_ARTICLE = 2;
	private boolean isLoading = false;
	/**
	 * String forms of the compressed images, set by mHandler just before AddTopic sends them.
	 */
	private ArrayList<String> pathList = null;
	private List<ClassInfo> clist;
	/**
	 * Names of classes with a non-null name, in clist order. selectClass relies on this order to
	 * map a tapped row back to clist.
	 */
	private List<String> cNameList;
	
	/**
	 * Taken from the "tpfrom" extra (or -1) and sent back unchanged as "refresh.type" in the
	 * success broadcast.
	 */
	private int from=-1;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// clist must be loaded before initView, which iterates it to build the class names.
		clist = UserUtil.getInstance().getFClass();
		fSchoolId = UserUtil.getInstance().getSchoolID();
		View view = loadContentView(R.layout.topic_public_layout);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		initView(view);
		TitleBar titleBar = this.getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("发布话题");
	}

	private void initView(View view)
	{
		bmpZipList = new ArrayList<String>();
		bmpList = new ArrayList<Bitmap>();
		cNameList = new ArrayList<String>();
		from = getIntent().getIntExtra("tpfrom", -1);
		btn = (Button) view.findViewById(R.id.topic_publish_QD_Btn);
		btn.setOnClickListener(this);
		rl = (RelativeLayout) view.findViewById(R.id.topic_publish_rl);
		// When the user's FType is 1, the class row is hidden.
		if (UserUtil.getInstance().getFType()==1)
			rl.setVisibility(View.GONE);
		etClass = (EditText) view.findViewById(R.id.topic_publish_FClass);
		etClass.setOnClickListener(this);
		etTitle = (EditText) view.findViewById(R.id.topic_publish_FTitle);
		etContent = (EditText) view.findViewById(R.id.topic_publish_FContent);
		showType_RG = (RadioGroup) view.findViewById(R.id.topic_publish_FShowType_RG);
		// The listener is registered before the public button is checked, so the check below also
		// sets FShowType to 0 through it.
		showType_RG.setOnCheckedChangeListener(showTypeListener);
		showType_gongkai_RB = (RadioButton) view.findViewById(R.id.topic_publish_Gongkai_RB);
		showType_gongkai_RB.setChecked(true);
		showType_benban_RB = (RadioButton) view.findViewById(R.id.topic_publish_Benban_RB);
		tis = (TextView) view.findViewById(R.id.topic_publish_tishi);

		GVImgData = (MyGrideView) view.findViewById(R.id.topic_publish_imgData_GV);
		// Starts the grid with only the add tile.
		bmpZipList.add("camera_default");
		GVAdapter = new AlbumGridImageAdapter(TopicPublishActivity.this, bmpZipList);
		GVImgData.setNumColumns(4);
		GVImgData.setAdapter(GVAdapter);
		GVAdapter.setImgs(null);
		GVImgData.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
			{
				HideInputToken(etContent);
				// Only the last tile reacts. Placeholders are filtered out before counting, so
				// with six real images (no add tile left) a tap on the last image just shows the
				// limit message.
				if (position == bmpZipList.size() - 1)
				{
					if (getIntentArrayList(bmpZipList).size() >= 6)
					{
						showToast("最多只能添加6张图片");
					}
					else
					{
						showChoiceWin();
					}
				}
			}
		});

		for (ClassInfo info : clist)
		{
			if (info.getFName()!=null)
			cNameList.add(info.getFName());
		}
		// With a single class there is nothing to choose, so it is selected without the dialog.
		if (clist.size()==1)
			classId = clist.get(0).getFCID();
	}
	private void AddTopic()
	{
		// Repeated calls are ignored until onSuccess or onFailed clears isLoading.
		if (!isLoading)
		{
			isLoading = true;
			// The values are listed in a fixed order next to TopicWebParam.paraAddTopic. pathList
			// holds the image strings made in previewArticle.
			Object[] values = { fSchoolId, classId, FShowType, Ftitle, Fcontent, pathList };
			KLApplication.getInstance_2().doRequest(this, "Topic/AddTopic", TopicWebParam.paraAddTopic,
					values, mWebService, mWebService);
		}
	}
	@Override
	public void onSuccess(String mTag, MciResult response)
	{
		// Only the AddTopic response is handled here. Any content is passed to
		// RequestHelper.pharseZipResult as a String type.
		if (mTag.equals("Topic/AddTopic"))
		{
			Type zipType = new TypeToken<String>()
			{
			}.getType();
			if (response.getContent() != null)
			{
				RequestHelper.pharseZipResult(response, zipType);
			}
			ToastUtils.showMessage(this, "发布成功");
			isLoading = false;
			dimissDialog();
			Intent intent1 = new Intent();
			// Other screens can listen for "mypublict.refresh" through LocalBroadcastManager, with
			// "from" telling them which list to reload.
			intent1.setAction("mypublict.refresh");
			intent1.putExtra("refresh.type", from);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
			this.finish();
		}
	}
	@Override
	public void onFailed(String mTag, String errorMsg)
	{
		// The failure message appears only when an error text is given. The dialog and the flag
		// are always reset so the user can try again.
		if (errorMsg != null)
		{
			ToastUtils.showMessage(this, "发布失败");
		}

		dimissDialog();
		isLoading = false;
	}
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.topic_publish_QD_Btn:
			// The progress dialog is shown first, then previewArticle compresses the images and
			// ends in AddTopic through mHandler.
			if (ValidateData())
			{
				showDialogByStr("正在发布...");
				previewArticle();
			}
			break;
		case R.id.topic_publish_FClass:
			selectClass();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftClick()
	{
		// The title-bar back button asks for confirmation just like the hardware Back key.
		showDialog();
	}

	@Override
	public void onMiddleClick() {}

	@Override
	public void onRightClick() {}
	//显示范围选择（公开 / 本班）
	RadioGroup.OnCheckedChangeListener showTypeListener = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{

			// Maps the checked button to FShowType: public gives 0 and own class gives 1.
			if (checkedId == showType_gongkai_RB.getId())
			{
				FShowType = 0;
				showType_gongkai_RB.setChecked(true);
			}
			else if (checkedId == showType_benban_RB.getId())
			{
				FShowType = 1;
				showType_benban_RB.setChecked(true);
			}
		}
	};

	/**
	 * 显示拍照选择相机 or 相册抉择窗口
	 */
	private void showChoiceWin()
	{
		// Each option starts its picker and then closes the chooser window.
		final PhotoChooseWindow getPhotoView = new PhotoChooseWindow(this, getResources().getString(
				R.string.select_from_camera), getResources().getString(R.string.select_from_storage));
		getPhotoView.show();
		getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				takePhotoFromCamera();
				getPhotoView.dismiss();
			}
		});

		getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				takePhotoFromGallery();
				getPhotoView.dismiss();
			}
		});
	}

	/**
	 * 从照相机选择图片
	 */
	private void takePhotoFromCamera()
	{
		// The camera needs mounted external storage, because the photo is written to the
		// DCIM/Camera folder under a time-stamped name.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
			photoFile = new File(path + getPhotoFileName());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, CAMERA_CAPTURE);
		}
		else
		{
			Toast.makeText(this, "No SDCard", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName()
	{
		Date date = new Date(System.currentTimeMillis());
		// Quoting IMG makes it literal, so names look like IMG_ followed by the date and the time
		// to the second, then ".jpg".
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 从图库选择图片
	 */
	private void takePhotoFromGallery()
	{
		// The picker gets the current real paths (placeholders removed) and the limit of six.
		Intent intent = new Intent(this, AlbumMultiSelectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("dataList", getIntentArrayList(bmpZipList));
		bundle.putInt("PhotoCount", 6);
		intent.putExtras(bundle);
		startActivityForResult(intent, CAMERA_SELECT);
	}

	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList)
	{
		// Drops every entry containing "default". For example, ["a.jpg", "camera_default"] becomes
		// ["a.jpg"].
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String s : dataList)
		{
			if (!s.contains("default"))
				tDataList.add(s);
		}
		return tDataList;
	}

	/**
	 * 压缩所选图片后发布话题
	 */
	private void previewArticle()
	{
		// doInBackground does the decoding off the main thread. onPostExecute runs on the main
		// thread and posts the result to mHandler.
		new AsyncTask<String, Void, ArrayList<String>>()
		{
			@Override
			protected void onPostExecute(ArrayList<String> result)
			{
				super.onPostExecute(result);
				Message message = mHandler.obtainMessage();
				message.what = PREVIEW_ARTICLE;
				message.obj = result;
				mHandler.sendMessage(message);
			}

			@Override
			protected void onPreExecute() {}

			@Override
			protected ArrayList<String> doInBackground(String... arg0)
			{
				List<MciMediaNoticeImage> LImages = new ArrayList<MciMediaNoticeImage>();
				ArrayList<String> pathList = new ArrayList<String>();
				// Cleared so that publishing again does not add the previous bitmaps a second
				// time.
				bmpList.clear();
				for (String path : bmpZipList)
				{
					// Skips missing or zero-length files, the add-tile placeholder and remote http
					// entries.
					if (path != null && path != "" && new File(path).exists() && new File(path).length() != 0
							&& !path.contains("default") && !path.contains("http"))
					{
						try
						{
							bmpList.add(decodeUri(path));
						}
						catch (FileNotFoundException e)
						{
							// An image that throws here is left out, and the rest are still sent.
							e.printStackTrace();
						}
					}
				}

				String picture;

				// Each bitmap gets a tag such as "<--img0-->", "<--img1-->". Its string form is
				// added to the returned list, and a copy is saved to external storage under a
				// millisecond time-stamp name.
				for (int i = 0; i < bmpList.size(); i++)
				{
					MciMediaNoticeImage noticeImage = new MciMediaNoticeImage();
					picture = PictureUtil.bitmapToString(bmpList.get(i));
					noticeImage.setFTagName("<--img" + i + "-->");
					noticeImage.setFUrl(picture);
					LImages.add(noticeImage);
					PictureUtil.savePicToSdcard(bmpList.get(i), "/sdcard/Android/data/com.android.EvlaTix/",
							System.currentTimeMillis() + ".jpg");
					pathList.add(picture);
				}
				return pathList;
			}
		}.execute();
	}

	/**
	 * A first pass with inJustDecodeBounds reads only the size, and a power-of-two inSampleSize is
	 * then chosen for the real decode.
	 */
	private Bitmap decodeUri(String path) throws FileNotFoundException
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int REQUIRED_SIZE = 400;
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		int scale = 1;
		// 每次缩小一半，直到宽或高小于目标尺寸的两倍
		while (width_tmp / 2 >= REQUIRED_SIZE && height_tmp / 2 >= REQUIRED_SIZE)
		{
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, o2);
	}

	/**
	 * Created on the main thread as a field initializer, so handleMessage runs there and can
	 * update state and start the request.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case PREVIEW_ARTICLE:
				pathList = (ArrayList<String>) msg.obj;
				AddTopic();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 处理拍照和相册选择的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 解析返回图片的Uri
		String picturePath;

		switch (requestCode)
		{
			// 拍照返回
		case CAMERA_CAPTURE:
			// A cancelled capture changes nothing.
			if (resultCode != RESULT_OK)
			{
				break;
			}
			if (data != null)
			{
				Uri uri = data.getData();
				if (uri == null)
				{
					// Some camera apps return an Intent without a Uri when EXTRA_OUTPUT was given,
					// so the requested file is used instead.
					uri = Uri.fromFile(photoFile);
				}
				Log.v("CAMERA_CAPTURE", uri.toString());

				// Below SDK 17 the path is looked up with managedQuery. Otherwise a file Uri gives
				// its path directly and a content Uri is queried.
				if (Integer.parseInt(Build.VERSION.SDK) < 17)
				{
					picturePath = getRealPathFromURIByManagedQuery(uri);
					if (picturePath != null)
					{
						reSetDefaultBmp(picturePath);
					}
				}
				else
				{
					picturePath = "file".equals(uri.getScheme()) ? uri.getPath() : getRealPathFromURI(uri);
					if (picturePath != null)
					{
						reSetDefaultBmp(picturePath);
					}
				}
			}
			else
			{
				// With no Intent at all, the photo is expected at the EXTRA_OUTPUT file.
				picturePath = photoFile.getPath();
				if (picturePath != null)
				{
					reSetDefaultBmp(picturePath);
					Log.v("CAMERA_CAPTURE 2", picturePath);
				}
			}
			break;
		case CAMERA_SELECT:
			if (data != null)
			{
				// The picker returns the whole selection, which replaces the grid contents. The
				// add tile is appended only while fewer than six images are chosen.
				ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
				if (tDataList != null)
				{
					if (tDataList.size() < 6)
					{
						tDataList.add("camera_default");
					}
					GVAdapter.addList(tDataList);
					tis.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}

	public String getRealPathFromURI(Uri contentUri)
	{
		// Returns null when the query gives no cursor or no row. The cursor is always closed.
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		if (null != cursor)
		{
			if (cursor.moveToFirst())
			{
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				res = cursor.getString(column_index);
			}

			try
			{
				cursor.close();
			}
			catch (Exception ex) {}
		}

		return res;
	}

	/**
	 * 替换默认图片
	 * 
	 * @param img_path
	 *            图片路径
	 */
	private void reSetDefaultBmp(String img_path)
	{
		// Rebuilds the list as the existing images plus the new one. For example, five images plus
		// one makes six, so no add tile is appended and the grid is full.
		ArrayList<String> tBmpZipList = getIntentArrayList(bmpZipList);
		tBmpZipList.add(img_path);
		tis.setVisibility(View.GONE);
		if (tBmpZipList.size() < 6)
		{
			tBmpZipList.add("camera_default");
		}
		GVAdapter.addList(tBmpZipList);
		Log.v("reSetDefaultBtmp", img_path + " ===> ");
	}

	public String getRealPathFromURIByManagedQuery(Uri uri)
	{
		String[] proj = { MediaStore.Images.Media.DATA };
		// A managedQuery cursor is tied to the Activity. It is closed here only below SDK 14.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String res = cursor.getString(actual_image_column_index);
		try
		{
			if (Integer.parseInt(Build.VERSION.SDK) < 14)
			{
				cursor.close();
			}
		}
		catch (Exception ex) {}
		return res;
	}
	private void selectClass()
	{
		// Does nothing when no class has a name.
		if (cNameList.size() > 0)
		{
			final List<String> bsNameList = new ArrayList<String>();
			bsNameList.addAll(cNameList);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item,
					bsNameList)
			{
				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					// Use super class to create the View
					View v = super.getView(position, convertView, parent);
					try
					{
						String url = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(url);
						tv.setSingleLine();
						// Rows are single-line at 17dip.
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
					}
					catch (Exception e)
					{}
					return v;
				}
			};
			final Dialog filterDialog = new Dialog(this, com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = factory.inflate(R.layout.my_alertdialog, null);
			ListView lv = (ListView) view.findViewById(R.id.mycustomdialog_lv);
			lv.setAdapter(adapter);
			lv.setFocusable(true);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId)
				{
					// Example: with clist [A, unnamed, B], the list shows [A, B]. Tapping position
					// 1 counts A as 0, skips the unnamed class and matches B as 1.
					String item = bsNameList.get(position);
					etClass.setText(item);
					// Maps the tapped index back to clist, skipping classes with no name.
					int n = -1;
					for (ClassInfo info : clist)
					{
						if (info.getFName() != null && ++n == position)
						{
							classId = info.getFCID();
							break;
						}
					}
					filterDialog.dismiss();
				}
			});
			filterDialog.setContentView(view);
			filterDialog.show();
		}

	}
	
	private boolean ValidateData()
	{
		boolean result = false;

		// Stores the trimmed title and the untrimmed content for AddTopic. The content is trimmed
		// only for the emptiness check.
		Ftitle = etTitle.getText().toString().trim();
		Fcontent = etContent.getText().toString();
		// Checks run in order (class, title, title length of at most 50, content), and only the
		// first failure is reported.
		if (classId == null || classId == "")
		{
			ToastUtils.showMessage(this, "请选择班级");
			return result;
		}
		if (StringUtils.isNull(Ftitle) || Ftitle.length() == 0)
		{
			ToastUtils.showMessage(this, "请输入正确的标题");
			return result;

		}
		else if (Ftitle.length() > 50)
		{
			showToast("标题不能超过50字");
			result = false;
			return result;

		}
		if (StringUtils.isNull(Fcontent.trim()) || Fcontent.trim().length() == 0)
		{
			ToastUtils.showMessage(this, "请输入内容");
			return result;
		}
		result = true;

		return result;
	}

	private void showDialog()
	{
		// Confirming finishes the screen without publishing, and cancelling only closes the
		// dialog.
		dialog = new AppBaseDialog(this, "提示", R.style.MyDialog,
				getString(R.string.homework_publish_back_string), "确定", "取消",
				new AppBaseDialog.DialogListener()
				{

					@Override
					public void onPositive()
					{
						TopicPublishActivity.this.finish();
					}

					@Override
					public void onNegative()
					{
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes Back so the screen stays until the dialog is answered.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
