/*
 * Lets a user compose and publish a homework entry (a title, text, up to four photos, a target
 * class and a subject) to the Homework/AddHomework endpoint. In proxy mode (isPublishHomework) the
 * grade list is fetched at start and the class list is fetched per grade on demand; otherwise the
 * classes come from the logged-in teacher's profile. Each onClick case either opens a picker or
 * sends a request, and onSuccess routes replies by tag into name lists whose positions match the
 * model lists, so a tapped row maps back to an id. On publish, photos are downsampled and encoded
 * off the main thread, then mHandler finishes validation and sends the request.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ListView;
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
import com.android.SYEvlaTix.Base.Views.SmiliesEditText;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.PictureUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceWebParam;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.ClassInfoModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.Adapter.AlbumGridImageAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.LocalBean.MciMediaNoticeImage;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.AcademicSubjectViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.ParentHomeworkWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.ClassInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.GradeInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.PageListResultOfGrade;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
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
 * 发布作业
 * */
public class ParentHomeworkPublishActivity extends BaseActivity {

	// 拍摄照片返回标识
	private static final int CAMERA_CAPTURE = 1;
	// 本地相册返回标识
	private static final int CAMERA_SELECT = 2;
	public static List<Integer> delList = new ArrayList<Integer>();
	// 文章预览状态
	private final int PREVIEW_ARTICLE = 2;

	private RelativeLayout rl_grade;

	private EditText et_grade, et_subject, et_title, et_class;
	private SmiliesEditText set_content;
	private TextView tis;

	private MyGrideView GVImgData;
	private AlbumGridImageAdapter GVAdapter;
	/**
	 * Holds the chosen image paths and, while fewer than four are picked, a trailing
	 * "camera_default" entry that acts as the add-photo cell; getIntentArrayList strips that entry
	 * whenever only real paths are needed.
	 */
	private ArrayList<String> bmpZipList;// 获取选择的图片地址
	private List<String> listGradeName = new ArrayList<String>();
	private List<String> listSubject = new ArrayList<String>();
	private List<String> listClass = new ArrayList<String>();
	/**
	 * Downsampled bitmaps, cleared and rebuilt from bmpZipList each time publish is pressed.
	 */
	private List<Bitmap> bmpList;
	private TitleBar titleBar;
	/**
	 * Ids come from the picker dialogs; classId can also be preset in initView for a head teacher,
	 * which lets the subject be picked without opening the class dialog.
	 */
	private String gradeId, classId, subjectId, schoolId, lastTime;
	private String selectGrade = "", selectClass = "", selectSubject = "";
	private File photoFile;
	private List<ClassInfoModel> classInfoModels;
	private List<GradeInfo> gradeInfos;
	private List<AcademicSubjectViewModel> subjectInfos;
	/**
	 * Class models for non-proxy mode, kept in the same order as listClass so a dialog position
	 * indexes both.
	 */
	private List<ClassInfo> fClasses = new ArrayList<ClassInfo>();
	private String FTitle, FContent, FPubTime;
	/**
	 * Encoded image strings from the last preview run; they are sent as the last value of the
	 * AddHomework request.
	 */
	private ArrayList<String> pathList = null;

	public int[] ids = { R.id.homework_publish_QD_Btn,
			R.id.homework_publish_class, R.id.homework_publish_subject,
			R.id.homework_publish_grade };

	private AppBaseDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The data requests start before initView, but in proxy mode the grade reply only fills
		// lists, so it does not depend on the views existing yet.
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.homework_publish_layout);
		setContentLayoutVisible(true);
		setTitleBar();
		// In proxy mode the school id is needed for the grade request; otherwise the class list is
		// built locally from the user profile and no request is sent.
		if (UserUtil.getInstance().isPublishHomework()) {
			schoolId = UserUtil.getInstance().getSchoolID();
			getGradeList();
		} else {
			getClassList();
		}
		initView(view);
	}

	private void initView(View view) {
		bmpZipList = new ArrayList<String>();
		bmpList = new ArrayList<Bitmap>();

		rl_grade = (RelativeLayout) view
				.findViewById(R.id.homework_publish_rl_grade);
		et_grade = (EditText) view.findViewById(R.id.homework_publish_grade);
		et_class = (EditText) view.findViewById(R.id.homework_publish_class);
		et_subject = (EditText) view
				.findViewById(R.id.homework_publish_subject);
		et_title = (EditText) view.findViewById(R.id.homework_publish_title);
		set_content = (SmiliesEditText) view
				.findViewById(R.id.homework_publish_Content);
		tis = (TextView) view.findViewById(R.id.homework_publish_tishi);
		GVImgData = (MyGrideView) view
				.findViewById(R.id.homework_publish_imgData_GV);

		// 初始化第一张图片
		bmpZipList.add("camera_default");
		// The list starts with only the placeholder, so the grid first shows just the add cell.
		GVAdapter = new AlbumGridImageAdapter(ParentHomeworkPublishActivity.this,
				bmpZipList);
		GVImgData.setNumColumns(4);
		GVImgData.setAdapter(GVAdapter);
		GVAdapter.setImgs(null);
		GVImgData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Only the last cell reacts to a tap. With fewer than four images it is the
				// placeholder; with four it is a real image, and the size check shows the limit
				// toast instead of the chooser.
				if (position == bmpZipList.size() - 1) {
					if (getIntentArrayList(bmpZipList).size() >= 4) {
						showToast("最多只能添加4张图片");
						return;
					} else {
						showChoiceWin();
					}
				}
				// Runs on every tap, including taps on image cells that do nothing else.
				hideSoftInputView();
			}
		});

		// 代发作业时要选择发布对象
		if (UserUtil.getInstance().isPublishHomework()) {
			rl_grade.setVisibility(View.VISIBLE);
		} else {
			rl_grade.setVisibility(View.GONE);
			// A head teacher outside proxy mode gets their own class filled in, so classId is
			// already set for the subject request.
			if (UserUtil.getInstance().isHeadTeacher()) {
				et_class.setText(UserUtil.getInstance().getTeacherIdentityInfo()
						.getFTeacherClassName());
				classId = UserUtil.getInstance().getTeacherIdentityInfo()
						.getFTeacherClassID();
			}
		}
	}

	private void showChoiceWin() {
		// 实例化PhotoChooseWindow
		final PhotoChooseWindow  getPhotoView = new PhotoChooseWindow(
				this, getResources().getString(R.string.select_from_camera),
				getResources().getString(R.string.select_from_storage));
		getPhotoView.show();
		// 照相按钮监听事件
		getPhotoView.getPhotoByCamera
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						takePhotoFromCamera();
						getPhotoView.dismiss();
					}
				});
		// 相册按钮监听事件
		getPhotoView.getPhotoByStorage
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						takePhotoFromGallery();
						getPhotoView.dismiss();
					}
				});

	}

	/**
	 * 拍照获取图片
	 * */
	private void takePhotoFromCamera() {
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			Toast.makeText(this, "No SDCard", Toast.LENGTH_SHORT).show();
			return;
		}
		// 通过意图调用手机照相，照片将会自动存储到指定的目录里
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Kept in a field because onActivityResult falls back to this file when the camera result
		// has no data or no uri.
		photoFile = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM/Camera/" + getPhotoFileName());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, CAMERA_CAPTURE); // 开启意图
	}

	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Gives IMG_ followed by the date and the time to the second, so two captures within the
		// same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	/**
	 * 从本地相册获取图片
	 * */
	private void takePhotoFromGallery() {
		Intent intent ;
		intent = new Intent(this, AlbumMultiSelectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("dataList", getIntentArrayList(bmpZipList)); // 传递一个序列化的值为不带默认图标的List<String>
		bundle.putInt("PhotoCount", 4); // 传递一个序列化的值为进入后需要选择的照片的总数量
		intent.putExtras(bundle);
		startActivityForResult(intent, CAMERA_SELECT);
	}

	/**
	 * Returns a new list without any entry containing "default". That drops the placeholder, and
	 * also any real path containing that word. The input list is not modified.
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		// 遍历List，去掉不需要的默认图像
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String dataItem : dataList) {
			if (dataItem.contains("default"))
				continue;
			tDataList.add(dataItem);
		}
		return tDataList;
	}
	
	/**
	 * 发布信息预览
	 * */
	private void previewArticle() {
		// Decoding and encoding run in doInBackground; the result goes to onPostExecute, which
		// forwards it to mHandler for the remaining checks and the upload.
		new AsyncTask<String, Void, ArrayList<String>>() {

			@Override
			protected void onPreExecute() {
			}

			// 异步执行主要方法
			@Override
			protected ArrayList<String> doInBackground(String... arg0) {
				List<MciMediaNoticeImage> LImages = new ArrayList<MciMediaNoticeImage>();// 图片对象
				ArrayList<String> pathList = new ArrayList<String>();// 存放转换后的图片字符串
				bmpList.clear();// 如果原list不为空则清空

				// Only existing, non-empty local files are decoded. The placeholder and any path
				// containing "http" are skipped, and a decode error for one file is logged and
				// skipped.
				for (String path : bmpZipList) {
					if (path != null && path != ""
							&& new File(path).exists()
							&& new File(path).length() != 0
							&& !path.contains("default")
							&& !path.contains("http")) {
						try {
							bmpList.add(decodeUri(path));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}

				// Each bitmap is turned into a string by PictureUtil.bitmapToString and tagged
				// img0, img1 and so on in order. A copy is also saved under a fixed folder with a
				// millisecond-timestamp name. Only the encoded strings are returned.
				for (int j = 0; j < bmpList.size(); j++) {
					MciMediaNoticeImage noticeImage = new MciMediaNoticeImage();
					String picture = PictureUtil.bitmapToString(bmpList.get(j));
					noticeImage.setFTagName("<--img" + j + "-->");
					noticeImage.setFUrl(picture);
					LImages.add(noticeImage);
					PictureUtil.savePicToSdcard(bmpList.get(j),
							"/sdcard/Android/data/com.android.EvlaTix/",
							System.currentTimeMillis() + ".jpg");

					pathList.add(picture);
				}
				return pathList;

			}

			@Override
			protected void onPostExecute(ArrayList<String> result) {
				super.onPostExecute(result);
				// Sending through mHandler keeps the content and class checks in one place, in the
				// PREVIEW_ARTICLE case.
				Message message = mHandler.obtainMessage();
				message.what = PREVIEW_ARTICLE;
				message.obj = result;
				mHandler.sendMessage(message);
			}

		}.execute();
	}

	/**
	 * 根据路径解析图片
	 * 
	 * @throws FileNotFoundException
	 * */
	private Bitmap decodeUri(String path) throws FileNotFoundException {

		// 解码图像大小
		BitmapFactory.Options o = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
		// no pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);

		// 找到正确的标度值，它应该是2的幂。
		final int REQUIRED_SIZE = 400;
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		int scale = 1;
		// The loop halves the image while both halves stay at or above 400. For example, 3000x2000
		// becomes 1500x1000 (scale 2), then 750x500 (scale 4); since 375 is below 400 it stops, so
		// the image decodes near 750x500. Any side below 800 keeps scale 1.
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// 按缩放比例解码
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// inSampleSize keeps one pixel per scale step in each direction, so scale 4 reduces memory
		// about sixteen-fold.
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, o2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMERA_CAPTURE: {
			// A cancelled capture leaves the grid unchanged.
			if (resultCode != RESULT_OK)
				break;
			// 返回时判断路径是否为空
			if (data != null) {
				Uri uri = data.getData();
				if (uri == null) {
					// When the result carries no uri, the file passed as EXTRA_OUTPUT is used
					// instead.
					uri = Uri.fromFile(photoFile);
				}
				// A file address is the photo itself: the content resolver has no row for it.
				if ("file".equals(uri.getScheme())) {
					reSetDefaultBmp(uri.getPath());
				}
				/**
				 * 兼容 API 17 之前版本
				 * */
				else if (Integer.parseInt(Build.VERSION.SDK) < 17) {
					String img_path = getRealPathFromURIByManagedQuery(uri);
					if (img_path != null) {
						reSetDefaultBmp(img_path);
					}
				}
				/**
				 * 兼容 API 17 及之后版本
				 * */
				else {
					String img_path = getRealPathFromURI(uri);
					if (img_path != null) {
						reSetDefaultBmp(img_path);
					}
				}

			} else {
				// With no data intent, the photo is taken to be at the path given in EXTRA_OUTPUT.
				String img_path = photoFile.getPath();
				if (img_path != null) {
					reSetDefaultBmp(img_path);
				}
			}
		}
			break;
		// The result code is not checked here; the code relies on data being non-null. The album
		// screen received the current selection as "dataList", so the list it returns is the whole
		// selection.
		case CAMERA_SELECT: {
            if(data != null){
                ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");

                if(tDataList != null ) {
                    // The placeholder is appended again only while there is room for another
                    // image.
                    if (tDataList.size() < 4) {
                        tDataList.add("camera_default");
                    }
                    GVAdapter.addList(tDataList);
                    tis.setVisibility(View.GONE);
                }
            }

		}
			break;
		}

	}

	/**
	 * Looks up the MediaStore DATA column for a content uri to get a file path that decodeUri can
	 * read.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null,
				null, null);
		// When the query returns no rows the method returns null, and callers then skip the image.
		// The cursor is closed before returning.
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		try {
			/**
			 * 解决部分手机在此处会报异常，兼容处理
			 * */
			cursor.close();
		} catch (Exception e) {
		}
		return res;
	}

	private void reSetDefaultBmp(String img_path) {
		// Rebuilds the list as the real paths, then the new path, then a placeholder if there is
		// room. For example, two images plus the placeholder become three images plus the
		// placeholder, while three images become four with no placeholder.
		ArrayList<String> tBmpZipList = getIntentArrayList(bmpZipList);
		tBmpZipList.add(img_path); // 添加传入的图片地址到数组中
		tis.setVisibility(View.GONE);
		if (tBmpZipList.size() < 4) {
			tBmpZipList.add("camera_default");
		}

		GVAdapter.addList(tBmpZipList); // 将数组重新填充到Adapter的数组中去
		Log.v("reSetDefaultBtmp", img_path + " ===> ");
	}

	/**
	 * Uses the activity-managed query for older platforms, reading the DATA column of the first
	 * row.
	 */
	public String getRealPathFromURIByManagedQuery(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String res = cursor.getString(actual_image_column_index);
		try {
			/**
			 * 解决部分手机在此处会报异常，兼容处理
			 * */
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * 获取年级列表
	 * */
	private void getGradeList() {
		// An empty school id is sent as null. lastTime is never assigned in this class, so it is
		// sent as null too.
		if ("".equals(schoolId)) {
			schoolId = null;
		}
		Object[] values = {
				schoolId, lastTime
		};
		// The reply comes back through mWebService to onSuccess or onFailed under the tag
		// "System/GetGradeList".
		KLApplication.getInstance_2().doRequest(this, "System/GetGradeList",
				UserWebParam.paraGetGradeList, values, mWebService,
				mWebService);
	}

	/**
	 * 获取班级列表
	 * */
	private void getClassByGradeList() {
		Object[] values = {
				gradeId
		};
		KLApplication.getInstance_2().doRequest(this,
				"System/GetClassListByGID",
				AttendanceWebParam.paraGetClassListByGID, values, mWebService,
				mWebService);
	}

	/**
	 * 获取班级列表(代理API V2)
	 * */
	private void getClassByGradeListV2() {
		// Unlike getClassByGradeList, this version also sends schoolId; onClick uses it when the
		// user is an agent.
		Object[] values = {
				gradeId, schoolId
		};
		KLApplication.getInstance_2().doRequest(this,
				"System/GetClassListByGIDV2",
				AttendanceWebParam.paraGetClassListByGIDV2, values,
				mWebService, mWebService);
	}

	/**
	 * 获取班级科目列表
	 * */
	private void getSubjectList() {
		// Requires classId; onClick checks for it first, and the reply opens the subject picker
		// from onSuccess.
		Object[] values = {
				classId
		};
		KLApplication.getInstance_2().doRequest(ParentHomeworkPublishActivity.this, "Homework/GetSubjectsByFCID",
				ParentHomeworkWebParam.paraGetSubjectsByFCID, values,
				mWebService, mWebService);
	}
	/**
	 * 获取班级列表
	 * */
	private void getClassList() {
		// Builds the class names for non-proxy mode. A head teacher with no FClass entries gets
		// one entry made from the teacher identity info, and any FClass entries are added after
		// it.
		listClass.clear();

		/**
		 * 1、如果是班主任，判断他的负责班级是否为空
		 * 2、为空则取TeacherIdentityInfo中的班级
		 * */
		if (UserUtil.getInstance().isHeadTeacher()) {
			if (UserUtil.getInstance().getFClass() == null
					|| UserUtil.getInstance().getFClass().size() == 0) {
				ClassInfo classInfo = new ClassInfo();
				classInfo.setFCID(UserUtil.getInstance().getTeacherIdentityInfo()
						.getFTeacherClassID());
				classInfo.setFName(UserUtil.getInstance().getTeacherIdentityInfo()
						.getFTeacherClassName());

				fClasses.add(classInfo);
			}
		}

		if (UserUtil.getInstance().getFClass() != null) {
			fClasses.addAll(UserUtil.getInstance().getFClass());
		}
		for (ClassInfo clInfo : fClasses) {
			listClass.add(clInfo.getFName());
		}

	}

	/**
	 * 选择发布班级
	 * */
	private void selectClass() {
		// When there are no names, nothing is shown and the click is silently ignored.
		if (listClass.size() > 0) {
			final List<String> bsNameList = new ArrayList<String>();
			bsNameList.addAll(listClass);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, bsNameList) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// Each row is forced to a single line at 17dip. Any error while styling is
					// swallowed, so the row keeps its default look.
					View v = super.getView(position, convertView, parent);
					try {
						// 如果想要修改列表中的Item可以通过v强转为相关的子类进行处理
						String text = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(text);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
					} catch (Exception e) {
					}
					return v;
				}
			};
			final Dialog filterDialog = new Dialog(this,
					com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.my_alertdialog, null);
			ListView listView = (ListView) view
					.findViewById(R.id.mycustomdialog_lv);
			listView.setAdapter(adapter);
			listView.setFocusable(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					String item = bsNameList.get(arg2);
					et_class.setText(item);
					selectClass = item;
					// The source list depends on the mode: in proxy mode listClass was filled from
					// classInfoModels, otherwise from fClasses. Either way the same position gives
					// the id. The bounds check leaves classId unchanged if the lists differ in
					// length.
					if (UserUtil.getInstance().isPublishHomework()) {
						if (arg2 < classInfoModels.size()) {
							classId = classInfoModels.get(arg2).getFCID();
						}
					} else {
						if (arg2 < fClasses.size()) {
							classId = fClasses.get(arg2).getFCID();
						}
					}
					filterDialog.dismiss();
				}
			});
			filterDialog.setContentView(view);
			filterDialog.show();
		}
	}

	private void setTitleBar() {
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		// The title shows whether the user is publishing on someone else's behalf or directly.
		if (UserUtil.getInstance().isPublishHomework()) {
			titleBar.setMiddleText("代发作业");
		} else {
			titleBar.setMiddleText("发布作业");
		}
	}

	/**
	 * 选择年级
	 * */
	private void selectGrade() {
		// Offers the grade names fetched at start. Picking one only sets gradeId; the class list
		// is fetched later, when the class field is tapped.
		if (listGradeName.size() > 0) {
			final List<String> bsNameList = new ArrayList<String>();
			bsNameList.addAll(listGradeName);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, bsNameList) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					try {
						// 如果想要修改列表中的Item可以通过v强转为相关的子类进行处理
						String text = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(text);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
					} catch (Exception e) {
					}
					return v;
				}
			};
			final Dialog filterDialog = new Dialog(this,
					com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.my_alertdialog, null);
			ListView listView = (ListView) view
					.findViewById(R.id.mycustomdialog_lv);
			listView.setAdapter(adapter);
			listView.setFocusable(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					String item = bsNameList.get(arg2);
					et_grade.setText(item);
					selectGrade = item;
					// gradeInfos was filled in the same order as listGradeName in onSuccess, so
					// the position maps straight to the grade id.
					if (arg2 < gradeInfos.size()) {
						gradeId = gradeInfos.get(arg2).getFGID();
					}
					filterDialog.dismiss();
				}
			});
			filterDialog.setContentView(view);
			filterDialog.show();
		}
	}

	/**
	 * 选择科目
	 * */
	private void selectSubject() {
		// Opened from onSuccess after the subject list for the chosen class arrives. Picking one
		// sets subjectId by the same position mapping.
		if (listSubject.size() > 0) {
			final List<String> bsNameList = new ArrayList<String>();
			bsNameList.addAll(listSubject);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, bsNameList) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					try {
						// 如果想要修改列表中的Item可以通过v强转为相关的子类进行处理
						String text = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(text);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
					} catch (Exception e) {

					}
					return v;
				}
			};
			final Dialog filterDialog = new Dialog(this,
					com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.my_alertdialog, null);
			ListView listView = (ListView) view
					.findViewById(R.id.mycustomdialog_lv);
			listView.setAdapter(adapter);
			listView.setFocusable(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					String item = bsNameList.get(arg2);
					et_subject.setText(item);
					selectSubject = item;
					if (arg2 < subjectInfos.size()) {
						subjectId = subjectInfos.get(arg2).getFASID();
					}
					filterDialog.dismiss();
				}
			});
			filterDialog.setContentView(view);
			filterDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The grade, class and subject fields are clicked to open pickers, and the confirm button
		// starts publishing.
		switch (v.getId()) {
		// 年级
		case R.id.homework_publish_grade:
			selectGrade();
			break;
		// 班级
		case R.id.homework_publish_class:
			if (UserUtil.getInstance().isPublishHomework()) {
				// In proxy mode a grade must be chosen first, because the class request is keyed
				// by gradeId.
				if (StringUtils.isNull(gradeId)) {
					showToast("请您先选择年级");
				} else {
					if (UserUtil.getInstance().isAgent()) {
						getClassByGradeListV2();
					} else {
						getClassByGradeList();
					}
				}
			} else {
				selectClass();
			}
			break;
		// 科目
		case R.id.homework_publish_subject:
			// Subjects are fetched per class, so a class id must already be set, either from the
			// picker or preset for a head teacher.
			if (StringUtils.isNull(classId)) {
				showToast("请您先选择班级");
			} else {
				getSubjectList();
			}
			break;
		// 发布
		case R.id.homework_publish_QD_Btn:
			// Validation only covers the title here; the content and class checks run after the
			// images are encoded.
			if (ValidateData()) {
				previewArticle();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 验证内容和标题
	 * */
	private boolean ValidateData() {
		// A blank title becomes "家庭作业", so only a title longer than 20 characters fails. The
		// trimmed content is stored in FContent for the check in mHandler.
		boolean valide = true;
		FTitle = et_title.getText().toString().trim();
		FContent = set_content.getText().toString().trim();
		if (StringUtils.isNull(FTitle)) {
			FTitle = "家庭作业";
		}

		if (FTitle.length() > 20) {
			showToast("标题字数不能超过20个字!");
			valide = false;
		}
		return valide;
	}

	// 立即发布
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PREVIEW_ARTICLE:
				pathList = (ArrayList<String>) msg.obj;
				// Images can stand in for text, so the content check fails only when there are
				// neither encoded images nor text.
				if (pathList.size() == 0 && StringUtils.isNull(FContent)) {
					showToast("请填写作业内容！");
					break;
				}
				if (StringUtils.isNull(classId)) {
					showToast("请您先选择班级");
					break;
				}
				postAddHomeWork();
				break;
			}
		}

	};

	/**
	 * 发布家庭作业
	 * */
	private void postAddHomeWork() {
		// This progress dialog is dismissed in onSuccess or onFailed under the AddHomework tag.
		showDialogByStr("正在发布，请稍候...");
		FPubTime = DateUtil.currentDateTimeToString();
		// subjectId is never required before this point, so it may be null if no subject was
		// picked.
		Object[] values = { classId, subjectId, FTitle, FContent, pathList };
		KLApplication.getInstance_2().doRequest(this,
				"Homework/AddHomework",
				ParentHomeworkWebParam.paraAddHomework, values, mWebService,
				mWebService);
	}

	@Override
	public void onLeftClick() {
		// The title-bar back button and the hardware back key both ask for confirmation;
		// confirming finishes the activity and cancelling only closes the dialog.
		showDialog();
	}

	/**
	 * 显示提示框
	 * */
	private void showDialog() {
		dialog = new AppBaseDialog(ParentHomeworkPublishActivity.this,
				"提示", R.style.MyDialog, getString(R.string.homework_publish_back_string),
				"确定", "取消", new AppBaseDialog.DialogListener() {

					@Override
					public void onPositive() {
						finish();
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed so the activity only closes through the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {

		// Zipped replies are unpacked by RequestHelper.pharseZipResult into the given type before
		// getContent is cast. Name lists are rebuilt in the same order as the models, so picker
		// positions match.
		if (mTag.equals("Homework/GetSubjectsByFCID")) {
			Type zipType = new TypeToken<List<AcademicSubjectViewModel>>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<AcademicSubjectViewModel> academicSubjects = (List<AcademicSubjectViewModel>) response
						.getContent();
				subjectInfos = academicSubjects;
				listSubject.clear();
				for (AcademicSubjectViewModel subInfo : subjectInfos) {
					listSubject.add(subInfo.getFName());
				}
			}
			// Called even when the content is null; the picker then shows whatever listSubject
			// already holds, or nothing if it is empty.
			selectSubject();
		} else if (mTag.equals("Homework/AddHomework")) {
			dimissDialog();
			showToast("提交成功");

			Intent intent = new Intent();
			// The "homeworklist.refresh" action is sent by LocalBroadcastManager, so only
			// receivers registered in this app get it before the activity finishes.
			intent.setAction("homeworklist.refresh");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			finish();
		} else if (mTag.equals("System/GetGradeList")) {
			Type zipType = new TypeToken<PageListResultOfGrade>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				PageListResultOfGrade pageListResultOfGrade = (PageListResultOfGrade) response
						.getContent();
				// Only the list names are stored here; the grade picker opens later, when the
				// grade field is clicked.
				gradeInfos = pageListResultOfGrade.getData();
				listGradeName.clear();
				for (GradeInfo gradeInfo : gradeInfos) {
					listGradeName.add(gradeInfo.getFName());
				}
			}
		} else if (mTag.equals("System/GetClassListByGID")) {
			Type zipType = new TypeToken<List<ClassInfoModel>>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<ClassInfoModel> caClassesList = (List<ClassInfoModel>) response
						.getContent();
				classInfoModels = caClassesList;
				listClass.clear();
				for (ClassInfoModel classInfoModel : caClassesList) {
					listClass.add(classInfoModel.getFName());
				}
			}
			// The class picker opens straight away, because this reply was triggered by tapping
			// the class field.
			selectClass();
		} else if (mTag.equals("System/GetClassListByGIDV2")) {
			Type zipType = new TypeToken<List<ClassInfoModel>>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<ClassInfoModel> caClassesList = (List<ClassInfoModel>) response
						.getContent();
				classInfoModels = caClassesList;
				listClass.clear();
				for (ClassInfoModel classInfoModel : caClassesList) {
					listClass.add(classInfoModel.getFName());
				}
			}
			selectClass();
		}

	}

	@Override
	public void onFailed(String mTag, String error) {
		// Only the publish request reports a failure to the user. Failed grade, class or subject
		// requests leave their lists as they were.
		if (mTag.equals("Homework/AddHomework")) {
			dimissDialog();
			if (error != null)
				showToast(error);
		}
	}

}
