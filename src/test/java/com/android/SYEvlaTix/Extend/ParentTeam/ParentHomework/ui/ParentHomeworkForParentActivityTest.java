/*
 * Tests of the parent side of class homework. The first test has a teacher add homework with one
 * JPEG through the backend and makes two parents VIP. It then opens one parent's homework list,
 * opens the first row's detail, rates it in the dialog that detail shows, and checks the new
 * comment, the list row's new state and the picture's full-size screen. A parent of another class
 * must not see the homework. The second test takes VIP away after login and expects the VIP offer.
 * groups and firstRow read the expandable list both tests inspect; groupTexts comes from the
 * teacher detail test.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui;

import static com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkForTeacherDetailActivityTest.groupTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshPinnedHeaderExpandableListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.ShowWebImageActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Base64;
import java.util.List;

import backend.TestAccess;

@RunWith(RobolectricTestRunner.class)
public class ParentHomeworkForParentActivityTest
{
	/**
	 * Unwraps the pull-to-refresh widget to the inner ExpandableListView, whose adapter holds the
	 * homework groups and rows.
	 */
	static ExpandableListView groups(Activity list)
	{
		return ((PullToRefreshPinnedHeaderExpandableListView) list.findViewById(R.id.activity_main_homework_parent_lv)).getRefreshableView();
	}

	static List<String> firstRow(ExpandableListView groups)
	{
		// Builds child 0 of group 0 fresh through the adapter, with no view to reuse, and returns
		// its texts; the first test expects state, title and teacher at positions 0 to 2.
		return Screens.texts(groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups));
	}

	@Test
	public void vipParentSeesTheClassHomeworkAndRatesIt() throws Exception
	{
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 20x20 bitmap compressed to JPEG; these bytes go up with the homework and are later
		// compared byte for byte with what the picture's address serves.
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		TestAccess.call("13800000001", "Homework/AddHomework", "FClassID", "C0101", "FTitle", "背诵古诗", "FContent", "背诵《静夜思》",
				"FImages", List.of(Base64.getEncoder().encodeToString(jpeg.toByteArray())));
		// Both parents are made VIP so the homework entry opens the list; the second test shows
		// what a parent without VIP gets instead.
		TestAccess.setVip("13900000001", true);
		TestAccess.setVip("13900000002", true);

		Activity list = Screens.service("13900000001", true, 1);
		final ExpandableListView groups = groups(list);
		// The list loads asynchronously, so the test polls until the new title shows before
		// reading rows.
		Screens.await(() -> groupTexts(groups).contains("背诵古诗"));
		assertEquals(List.of("未评价", "背诵古诗", "王老师"), firstRow(groups).subList(0, 3));

		// performItemClick takes a flat position, which counts group headers too, so child (0, 0)
		// is packed and converted first.
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Activity detail = Screens.next(list);
		// No tap comes between opening the detail and this wait: the rating dialog appears by
		// itself once the detail has loaded.
		Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("背诵《静夜思》", ((TextView) detail.findViewById(R.id.homework_course_detail_content_info)).getText().toString());
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.parent_homework_course_comment_Finished_RB).performClick();
		((EditText) rate.findViewById(R.id.parent_homework_course_comment_dialog_content)).setText("已背熟");
		rate.findViewById(R.id.parent_homework_course_comment_send).performClick();

		final LinearLayout comments = (LinearLayout) detail.findViewById(R.id.homework_course_detail_comment_content_ll);
		Screens.await(() -> Screens.texts(comments).contains("[完成] 已背熟"));
		assertEquals("李妈妈", Screens.texts(comments).get(0));
		assertFalse(rate.isShowing());
		// The list row refreshes on its own after rating; its first text moves from 未评价 to 完成.
		Screens.await(() -> firstRow(groups).get(0).equals("完成"));

		View picture = detail.findViewById(R.id.homework_course_detail_img_one);
		picture.performClick();
		// The started activity is read at once, with no wait after the click.
		Intent show = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowWebImageActivity.class.getName(), show.getComponent().getClassName());
		// The "image" extra is an address; reading it must give back exactly the uploaded JPEG
		// bytes.
		assertArrayEquals(jpeg.toByteArray(), new URL(show.getStringExtra("image")).openStream().readAllBytes());

		// a parent of another class doesn't get it
		final Activity other = Screens.service("13900000002", true, 1);
		// Waits for the load-tips image before checking, so the assertion is not made on a list
		// that is still loading.
		Screens.await(() -> other.findViewById(R.id.loadTips_imageview).getVisibility() == View.VISIBLE);
		assertFalse(groupTexts(groups(other)).contains("背诵古诗"));
	}

	@Test
	public void parentWhoseVipRanOutIsOfferedVip() throws Exception
	{
		// (the menu shows its VIP dialog to a parent without VIP; one whose VIP ran out since the login gets the server's 403)
		TestAccess.setVip("13900000001", true);
		Activity main = Screens.main("13900000001");
		// VIP is removed only after login, so the app's own check passes and the refusal has to
		// come from the server.
		TestAccess.setVip("13900000001", false);
		Screens.menu(main, true, 1);
		Screens.next(main);
		Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog vip = ShadowDialog.getLatestDialog();
		assertEquals("购买VIP", ((TextView) vip.findViewById(R.id.btOK)).getText().toString());
		assertEquals("家庭作业是VIP服务，请先开通VIP", ShadowToast.getTextOfLatestToast());
	}
}
