/*
 * Drives the synchronized-classroom screens from the main screen. Static helpers open the course
 * list, click adapter-made rows, open course details and reach the WebView-backed lecturer and
 * comment pages; the order tests reuse them. Each step waits through Screens.await for
 * asynchronous answers before it reads views. The shadowed WebView runs no page, so the helpers
 * fire its finished callback by hand and read back the last script the screen sent to it. The
 * tests cover grade and subject filtering, trial and paid video playback, a subject picked during
 * a reload, comments and course collection.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui;

import static com.android.SYEvlaTix.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParentSynClassroomActivityTest
{
	/**
	 * Each course list is a pull-to-refresh wrapper, and only its inner ListView has the adapter
	 * and header count.
	 */
	static ListView list(Activity screen, int id)
	{
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** Clicks row position of a list whose adapter makes the rows clickable. */
	static void clickRow(ListView list, int position)
	{
		// The row is inflated from the adapter rather than taken from the laid-out list, so the
		// click reaches the listener that the adapter sets on the row view; the position is
		// shifted past the header views.
		list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list).performClick();
	}

	/** The screen's WebView, after the WebView engine's page-finished callback for the page it loaded. */
	static WebView pageFinished(Activity screen)
	{
		// Searches the whole decor view, so the caller needs no id for the page.
		WebView webView = webView(screen.getWindow().getDecorView());
		// The shadowed WebView loads nothing, so the screen's WebViewClient learns that its page
		// finished only through this call, and the screen then sends its first scripts.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, lastUrl(webView));
		return webView;
	}

	private static WebView webView(View view)
	{
		if (view instanceof WebView)
			return (WebView) view;
		// The ViewGroup check in the loop condition guards the cast, so a leaf view ends the loop
		// at once; the search is depth-first and returns the first WebView it meets, or null if
		// there is none.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (webView(((ViewGroup) view).getChildAt(i)) != null)
				return webView(((ViewGroup) view).getChildAt(i));
		return null;
	}

	/** The last URL (or javascript: call) the WebView was given. */
	static String lastUrl(WebView webView)
	{
		// Each loadUrl replaces the recorded URL, so only the newest javascript: call can be
		// inspected.
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** Opens the course list from the main screen's services tab and waits for its courses. */
	static Activity courses(Activity main) throws Exception
	{
		// Screens.menu(main, false, 3) is the services-tab entry used in these tests; next then
		// takes the screen it started.
		Screens.menu(main, false, 3);
		Activity screen = next(main);
		final ListView list = list(screen, R.id.sysclassroom_main_listview);
		// the course filters read the subjects and grades the screen stores
		final String uid = UserUtil.getInstance().getFUID();
		// An empty default means the key is not stored yet. Both keys are suffixed with the user's
		// id, so they are read for the account logged in by Screens.main.
		Screens.await(() -> Screens.rows(list) == 3 && SharedPreferencesUtil.getStringValueByKey("System/GetAcademicSubjectList" + uid, "").length() > 0
				&& SharedPreferencesUtil.getStringValueByKey("System/GetGradeList" + uid, "").length() > 0);
		return screen;
	}

	/** Opens the details of course row position and waits until the course is shown. */
	static Activity details(Activity courses, int listId, int position) throws Exception
	{
		// The click starts the details screen, which next then picks up.
		clickRow(list(courses, listId), position);
		final Activity details = next(courses);
		// The title stays empty until the page-finished callback has let the details screen
		// request its course.
		pageFinished(details);
		Screens.await(() -> ((TextView) details.findViewById(R.id.synclassroom_details_title)).getText().length() > 0);
		return details;
	}

	@Test
	public void parentPicksACourseByGradeAndSubjectAndPlaysTheTrialVideo() throws Exception
	{
		Activity courses = courses(Screens.main("13900000001"));
		((BaseActivity) courses).getTitleBar().getRightBtn().performClick();
		final Activity select = next(courses);
		final ListView list = list(select, R.id.sysclassroom_select_listview);
		// The select screen starts filtered to the child's grade, which gives two courses before
		// any subject is chosen.
		Screens.await(() -> Screens.rows(list) == 2); // the child's grade, 一年级
		assertEquals("一年级", ((TextView) select.findViewById(R.id.sysclassroom_select_grade_tv)).getText().toString());
		select.findViewById(R.id.sysclassroom_select_subject_rl).performClick();
		// Picks the third entry of the subject chooser that the click above opened; the filter
		// then leaves one course.
		Screens.pick(2); // 数学
		Screens.await(() -> Screens.rows(list) == 1);

		final Activity details = details(select, R.id.sysclassroom_select_listview, 0);
		assertEquals("一年级数学思维训练", ((TextView) details.findViewById(R.id.synclassroom_details_title)).getText().toString());
		assertEquals("共2视频", ((TextView) details.findViewById(R.id.synclassroom_details_num)).getText().toString());
		assertEquals(View.VISIBLE, details.findViewById(R.id.synclassroom_details_play).getVisibility());
		details.findViewById(R.id.synclassroom_details_fl).performClick();
		// Playback starts another activity asynchronously, so the test polls for it before popping
		// it off the started queue.
		Screens.await(() -> shadowOf(details).peekNextStartedActivity() != null);
		Intent play = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("https://vod.edu-app.example/vod-2001.mp4", play.getDataString());

		GridView videos = (GridView) details.findViewById(R.id.synclassroom_details_gv);
		// The second cell of the video grid is a paid video. Choosing it changes the summary and
		// hides the play button, which was visible for the trial video.
		videos.getAdapter().getView(1, null, videos).performClick(); // a paid video
		Screens.await(() -> "第二课 十以内加法".equals(((TextView) details.findViewById(R.id.synclassroom_details_summary)).getText().toString()));
		assertEquals(View.GONE, details.findViewById(R.id.synclassroom_details_play).getVisibility());
	}

	@Test
	public void aSubjectPickedWhileTheListReloadsIsApplied() throws Exception
	{
		Activity courses = courses(Screens.main("13900000001"));
		((BaseActivity) courses).getTitleBar().getRightBtn().performClick();
		final ParentSynClassroomSelectActivity select = (ParentSynClassroomSelectActivity) next(courses);
		final ListView list = list(select, R.id.sysclassroom_select_listview);
		Screens.await(() -> Screens.rows(list) == 2);
		select.findViewById(R.id.sysclassroom_select_subject_rl).performClick();
		// Called directly, so a reload of the grade's courses is in flight while the subject
		// chooser is open.
		select.onPullDownToRefresh(null); // the grade's courses are being reloaded
		Screens.pick(2); // 数学
		Screens.await(() -> Screens.rows(list) == 1);
		// The pause and the trailing await leave time for the reload begun above to answer. The
		// count must still be the filtered one, so a late reload answer must not replace the
		// subject filter.
		Thread.sleep(500);
		Screens.await(() -> true);
		assertEquals(1, Screens.rows(list));
	}

	@Test
	public void lecturerPageShowsTheLecturerAndCourses() throws Exception
	{
		Activity details = details(courses(Screens.main("13900000002")), R.id.sysclassroom_main_listview, 0);
		details.findViewById(R.id.synclassroom_details_teacher).performClick();
		final WebView page = pageFinished(next(details));
		// The lecturer page is filled by a javascript:initNotice call whose JSON carries the
		// lecturer and the lecturer's courses.
		Screens.await(() -> lastUrl(page).startsWith("javascript:initNotice({"));
		assertTrue(lastUrl(page).contains("\"FName\":\"周老师\""));
		assertTrue(lastUrl(page).contains("二年级语文阅读提升"));
	}

	@Test
	public void parentReadsAndPublishesComments() throws Exception
	{
		Activity details = details(courses(Screens.main("13900000002")), R.id.sysclassroom_main_listview, 0);
		details.findViewById(R.id.synclassroom_details_pl).performClick();
		final WebView comments = pageFinished(next(details));
		Screens.await(() -> lastUrl(comments).startsWith("javascript:InitPage("));
		assertTrue(lastUrl(comments).contains("讲得很清楚，孩子喜欢。"));

		// The screen a buyer reaches from the course's 评价 button
		Intent intent = new Intent(details, ParentSynClassroomCommentPublishActivity.class);
		intent.putExtra("id", "VC001");
		intent.putExtra("FHasScore", false);
		intent.putExtra("FTitle", "一年级语文同步精讲");
		final Activity publish = Screens.open(intent);
		publish.findViewById(R.id.magistrate_coupon_comment_remark_publish).performClick();
		// The empty text is refused before any request is made, so the toast is set right away.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((RatingBar) publish.findViewById(R.id.magistrate_coupon_comment_ratingbar)).setRating(3);
		((EditText) publish.findViewById(R.id.magistrate_coupon_comment_msg)).setText("例题很实用");
		publish.findViewById(R.id.magistrate_coupon_comment_remark_publish).performClick();
		// The screen finishes itself once the comment is accepted.
		Screens.await(publish::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		// The comment page is opened again, so the new comment comes back from the comment list
		// and not from local state.
		details.findViewById(R.id.synclassroom_details_pl).performClick();
		final WebView again = pageFinished(next(details));
		Screens.await(() -> lastUrl(again).startsWith("javascript:InitPage("));
		assertTrue(lastUrl(again).contains("例题很实用"));
	}

	@Test
	public void collectedCourseIsListed() throws Exception
	{
		Activity main = Screens.main("13800000002");
		Activity courses = courses(main);
		final Activity details = details(courses, R.id.sysclassroom_main_listview, 2);
		details.findViewById(R.id.synclassroom_details_attention).performClick();
		// Taken from the title "collectedCourseIsListed", the attention button collects the
		// course, and the toast confirms it.
		Screens.toast("收藏成功");

		// back on the main screen, the user tab's 课程收藏 entry
		Screens.back(details, courses);
		Screens.tab(main, 3);
		((GridView) main.findViewById(R.id.fragment_user_gv)).performItemClick(null, 2, 2);
		Activity collected = next(main);
		final ListView list = list(collected, R.id.vip_main_listview);
		Screens.await(() -> Screens.rows(list) == 1);
		assertTrue(Screens.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("二年级语文阅读提升"));
	}
}
