/*
 * Tests of the teacher's homework publish screen. Media answers the phone's picture-library
 * queries with one photo file, and pick drives the grade, class and subject pickers. The full test
 * picks all three, writes text, adds a photo from the album, publishes, then finds the homework in
 * the list and fetches its picture from the server. The camera tests feed results back to the
 * screen by hand and check the picture grid. The last two tests check the refusals for missing or
 * overlong input and the confirmation on back. rowTexts is shared with the teacher detail test.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.AlbumMultiSelectActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParentHomeworkPublishActivityTest
{
	/** The phone's picture library: one photo on storage. */
	public static class Media extends ContentProvider
	{
		/**
		 * Photo path set by the test before the provider is registered; query hands it out in the
		 * _data column.
		 */
		static String photo;

		public boolean onCreate()
		{
			return true;
		}

		/**
		 * Thumbnail queries get an empty cursor; any other query gets one row in the caller's
		 * column order, e.g. projection {"_id", "_data", "title"} gives {"1", photo, null}.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.toString().contains("thumbnails"))
				return c;
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++)
				row[i] = "_data".equals(projection[i]) ? photo : "_id".equals(projection[i]) ? "1" : null;
			c.addRow(row);
			return c;
		}

		public String getType(Uri uri)
		{
			return null;
		}

		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		public int delete(Uri uri, String s, String[] a)
		{
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a)
		{
			return 0;
		}
	}

	/** Opens the picker a view opens and picks the item with this text. */
	static void pick(Activity screen, int viewId, String item) throws Exception
	{
		// The dialog shown before the tap, so a newly opened picker can be told apart from it.
		final Dialog before = ShadowDialog.getLatestDialog();
		// a tap before the screen has its grades does nothing: the user taps again
		Screens.await(() -> {
			// The tap is repeated on each poll only while no new dialog has appeared, so a picker
			// that has opened is not opened twice.
			if (ShadowDialog.getLatestDialog() == before)
				screen.findViewById(viewId).performClick();
			return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
		});
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_lv);
		// Every item equal to the wanted text is clicked, with no stop after the first match.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (item.equals(list.getAdapter().getItem(i)))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	@Test
	public void teacherPublishesTextAndPictureForAClass() throws Exception
	{
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		// A 40x30 JPEG written to the cache dir, then registered under MediaStore.AUTHORITY so the
		// album screen's library queries reach Media.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
		Media.photo = photo.getPath();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

		Activity list = Screens.service("13800000001", true, 1);
		Activity publish = Screens.follow(list, list.findViewById(R.id.rightBtn));

		// Grade, class, subject must be picked in this order: publishRefusesWhatIsMissing shows
		// class refused before a grade and subject refused before a class.
		pick(publish, R.id.homework_publish_grade, "一年级");
		pick(publish, R.id.homework_publish_class, "1班");
		pick(publish, R.id.homework_publish_subject, "数学");
		((EditText) publish.findViewById(R.id.homework_publish_title)).setText("口算练习");
		((EditText) publish.findViewById(R.id.homework_publish_Content)).setText("完成第12页口算题");

		GridView grid = (GridView) publish.findViewById(R.id.homework_publish_imgData_GV);
		// Item 0 of the picture grid is the add slot, item "camera_default" in the
		// cancelled-camera test; tapping it opens the source popup.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Screens.popup().findViewById(R.id.wedget_get_image_from_storage).performClick();
		// The album is started for a result, so the test builds it by hand from the same intent
		// and later hands its result back.
		Intent albumIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
		final Activity album = Robolectric.buildActivity(AlbumMultiSelectActivity.class, albumIntent).setup().get();
		final GridView photos = (GridView) album.findViewById(R.id.myGrid);
		Screens.await(() -> photos.getAdapter().getCount() == 1);
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.toggle_button).performClick();
		album.findViewById(R.id.rightBtn).performClick();
		shadowOf(publish).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		// Two items: the picked photo plus the add slot.
		assertEquals(2, grid.getAdapter().getCount());

		publish.findViewById(R.id.homework_publish_QD_Btn).performClick();
		Screens.await(publish::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.activity_main_homework_teacher_lv)).getRefreshableView();
		Screens.await(() -> rowTexts(rows).contains("口算练习"));
		assertTrue(rowTexts(rows).contains("一年级1班"));

		// the publisher opens the homework from the list and sees the picture the server keeps
		rows.performItemClick(null, 1, 0);
		Activity detail = Screens.next(list);
		final View picture = detail.findViewById(R.id.homework_course_detail_img_one);
		Screens.await(() -> picture.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.homework_course_detail_img_two).getVisibility());
		assertEquals("完成第12页口算题", ((TextView) detail.findViewById(R.id.homework_course_detail_content_info)).getText().toString());
		// The picture view's tag holds the image address; fetching it checks the server answers
		// with a JPEG that has content.
		HttpURLConnection get = (HttpURLConnection) new URL((String) picture.getTag()).openConnection();
		assertEquals("image/jpeg", get.getContentType());
		assertTrue(get.getInputStream().readAllBytes().length > 0);
	}

	/** A teacher's homework publish screen that has just asked the camera for a photo (storage mounted). */
	private static Activity publishWithCamera() throws Exception
	{
		Activity list = Screens.service("13800000002", true, 1);
		Activity publish = Screens.follow(list, list.findViewById(R.id.rightBtn));
		GridView grid = (GridView) publish.findViewById(R.id.homework_publish_imgData_GV);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// External storage is set to mounted before the take-photo tap, so the screen runs its
		// camera path with storage present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Screens.popup().findViewById(R.id.wedget_get_image_take_photo).performClick();
		return publish;
	}

	@Test
	public void aCameraPhotoAnsweredWithAnIntentIsAdded() throws Exception
	{
		Activity publish = publishWithCamera();
		GridView grid = (GridView) publish.findViewById(R.id.homework_publish_imgData_GV);
		Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
		// The camera was asked to write to EXTRA_OUTPUT; the test writes a JPEG at that path as a
		// camera would.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
		// the camera answers with an intent that carries no address
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The new photo takes item 0 and the add slot moves behind it, giving a count of 2.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(photo.getPath(), grid.getAdapter().getItem(0));
	}

	@Test
	public void aCancelledCameraAddsNoPhoto() throws Exception
	{
		Activity publish = publishWithCamera();
		GridView grid = (GridView) publish.findViewById(R.id.homework_publish_imgData_GV);
		Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
		// the user backs out of the camera: nothing was written
		shadowOf(publish).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// Only the add slot remains, its item still "camera_default".
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("camera_default", grid.getAdapter().getItem(0));
	}

	@Test
	public void publishRefusesWhatIsMissing() throws Exception
	{
		Activity list = Screens.service("13800000002", true, 1);
		Activity publish = Screens.follow(list, list.findViewById(R.id.rightBtn));
		publish.findViewById(R.id.homework_publish_class).performClick();
		assertEquals("请您先选择年级", ShadowToast.getTextOfLatestToast());
		publish.findViewById(R.id.homework_publish_subject).performClick();
		assertEquals("请您先选择班级", ShadowToast.getTextOfLatestToast());

		EditText title = (EditText) publish.findViewById(R.id.homework_publish_title);
		// Twenty-one characters, one past the 20-character title limit.
		title.setText("一二三四五六七八九十一二三四五六七八九十一");
		publish.findViewById(R.id.homework_publish_QD_Btn).performClick();
		assertEquals("标题字数不能超过20个字!", ShadowToast.getTextOfLatestToast());
		title.setText("");
		publish.findViewById(R.id.homework_publish_QD_Btn).performClick();
		// With an empty title the next refusal is about content; the test polls because the toast
		// can come later than the click.
		Screens.await(() -> "请填写作业内容！".equals(ShadowToast.getTextOfLatestToast()));

		// with content but no class chosen the app refuses it
		((EditText) publish.findViewById(R.id.homework_publish_Content)).setText("预习第4课");
		publish.findViewById(R.id.homework_publish_QD_Btn).performClick();
		// Content alone is still refused for the missing class, and the screen stays open.
		Screens.await(() -> "请您先选择班级".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(publish.isFinishing());
	}

	@Test
	public void backAsksBeforeTheWrittenHomeworkIsLeft() throws Exception
	{
		Activity list = Screens.service("13800000002", true, 1);
		Activity publish = Screens.follow(list, list.findViewById(R.id.rightBtn));
		((EditText) publish.findViewById(R.id.homework_publish_Content)).setText("预习第4课");
		// Back with written content brings up an AppBaseDialog instead of closing the screen.
		Screens.backKey(publish);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AppBaseDialog && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(publish.isFinishing());
	}

	/** The texts of the rows an adapter view holds (its rows built as it would build them). */
	static List<String> rowTexts(AdapterView<?> view)
	{
		// Each row is built fresh through the adapter, with no view to reuse, and all its texts
		// are appended in row order.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			out.addAll(Screens.texts(view.getAdapter().getView(i, null, view)));
		return out;
	}
}
