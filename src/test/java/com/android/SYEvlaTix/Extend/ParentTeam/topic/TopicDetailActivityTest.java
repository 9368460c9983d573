/*
 * Robolectric tests of a topic's detail screen, reached from the circle list that
 * TopicMainActivityTest builds. One account publishes a topic whose title is made unique with
 * System.nanoTime, and then the same or another account opens it through detail(). The tests check
 * the data given to the WebView, the collect and comment buttons, deletion after a confirmation,
 * and how the newest comment returns to the circle's rows. detail() taps the row that has the
 * title, builds the activity from the circle's next started intent, and waits until the page has
 * been handed its data.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic;

import static com.android.SYEvlaTix.Extend.ParentTeam.News.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.WebView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.DeviceSleep;
import com.android.SYEvlaTix.Extend.ParentTeam.News;
import com.android.SYEvlaTix.Extend.ParentTeam.PageCalls;
import com.android.SYEvlaTix.Extend.ParentTeam.info.InfoCommentsActivityTest;
import com.android.SYEvlaTix.Extend.ParentTeam.info.InfoDetailActivityTest;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoCommentsActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.TopicInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.adapter.TopicListAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicMainActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Both shadow classes apply to every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { DeviceSleep.class, PageCalls.class })
public class TopicDetailActivityTest
{
	/** Taps the topic's row in the circle; returns its detail screen with the page filled. */
	public static TopicDetailActivity detail(TopicMainActivity circle, String title) throws Exception
	{
		// Only the circle's first tab is searched, so a topic missing from it is never clicked.
		TopicListAdapter rows = News.rows(News.tab(circle, 0));
		// The loop does not stop at a match, so every row with that title is clicked; unique
		// titles keep this to one.
		for (int i = 0; i < rows.getCount(); i++)
			if (title.equals(((TopicInfo) rows.getItem(i)).getFTitle()))
				rows.getView(i, null, null).performClick();
		// The tap only starts an intent, and the detail activity is built from the circle's next
		// started intent.
		TopicDetailActivity detail = (TopicDetailActivity) News.open(News.next(circle));
		final WebView page = News.loaded(detail, R.id.info_detail_webview);
		// The topic's data reaches the page through a javascript:InitPage( call, and the checks on
		// the page content need that call to have run first.
		settle(() -> News.scripts(page).contains("javascript:InitPage("));
		return detail;
	}

	@Test
	public void aClassmateOpensTheTopicCollectsItAndCommentsWhichTheCircleListsBack() throws Exception
	{
		Screens.login("13900000001", "123456");
		// The nanoTime suffix keeps titles distinct across tests that share the backend, so a
		// lookup by title finds this topic alone.
		String title = "运动会加油" + System.nanoTime();
		TopicMainActivityTest.publish(TopicMainActivityTest.circle(1), title, true);

		// The viewer is a different account from the publisher.
		Screens.login("13800000001", "123456");
		TopicDetailActivity detail = detail(TopicMainActivityTest.circle(1), title);
		String page = News.scripts((WebView) detail.findViewById(R.id.info_detail_webview));
		// The page payload is JSON inside the script, so the check matches quoted key and value
		// pairs: the title and the publisher's user name.
		assertTrue(page.contains("\"FTitle\":\"" + title + "\"") && page.contains("\"FUName\":\"李妈妈\""));
		// This element is shown to the publisher, as the delete test checks, and stays hidden for
		// any other viewer.
		assertFalse(detail.findViewById(R.id.details_bottom_item_details_pl).isShown());
		// toastAfter taps the collect button and returns the toast it produces.
		assertEquals("收藏成功", InfoDetailActivityTest.toastAfter(detail, R.id.details_bottom_item_details_fx));

		// The comment button starts InfoCommentsActivity, which is taken from the detail's next
		// started intent.
		detail.findViewById(R.id.details_bottom_item_details_attention).performClick();
		InfoCommentsActivity comments = (InfoCommentsActivity) News.open(News.next(detail));
		assertEquals("评论成功.", InfoCommentsActivityTest.send(comments, "加油加油"));
		// The posted comment comes back carrying the user name of the account that is logged in
		// here.
		assertTrue(InfoCommentsActivityTest.shownAfterPost(comments, "加油加油").contains("\"FUserName\":\"王老师\""));

		// A newly opened circle loads the list again, so the row carries the comment count and
		// newest comment as the server now holds them.
		TopicInfo row = TopicMainActivityTest.row(TopicMainActivityTest.circle(1), title);
		assertEquals(1, row.getFCommentCount());
		assertEquals("王老师", row.getFNewComment().getFUName());
		assertEquals("加油加油", row.getFNewComment().getFCommentContent());
	}

	@Test
	public void thePublisherDeletesHisTopicAfterConfirmingAndItLeavesTheCircle() throws Exception
	{
		Screens.login("13900000001", "123456");
		final String title = "删掉的话题" + System.nanoTime();
		final TopicMainActivity circle = TopicMainActivityTest.circle(1);
		TopicMainActivityTest.publish(circle, title, false);
		TopicDetailActivity detail = detail(circle, title);
		assertTrue(detail.findViewById(R.id.details_bottom_item_details_pl).isShown());

		// This tap only opens a confirmation dialog; nothing is deleted until btOK is tapped.
		detail.findViewById(R.id.details_bottom_ma).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("是否删除该话题"));
		confirm.findViewById(R.id.btOK).performClick();
		// Deletion is asynchronous: the detail screen finishes first, and the still-open circle
		// drops the row afterwards.
		settle(() -> detail.isFinishing());
		settle(() -> TopicMainActivityTest.row(circle, title) == null);
		// A circle of type 0 does not list the deleted topic either.
		assertNull(TopicMainActivityTest.row(TopicMainActivityTest.circle(0), title));
	}

	@Test
	public void aNewestCommentHoldingBracesAroundAColonIsShownInTheCircle() throws Exception
	{
		Screens.login("13900000001", "123456");
		String title = "收到回复" + System.nanoTime();
		TopicMainActivity circle = TopicMainActivityTest.circle(1);
		TopicMainActivityTest.publish(circle, title, false);
		TopicDetailActivity detail = detail(circle, title);
		detail.findViewById(R.id.details_bottom_item_details_attention).performClick();
		InfoCommentsActivity comments = (InfoCommentsActivity) News.open(News.next(detail));
		// Braces around a colon in the newest comment check that such text survives the round trip
		// into the circle's rows.
		assertEquals("评论成功.", InfoCommentsActivityTest.send(comments, "收到{:}"));

		TopicMainActivity again = TopicMainActivityTest.circle(1);
		// The stored newest comment keeps that text unchanged.
		assertEquals("收到{:}", TopicMainActivityTest.row(again, title).getFNewComment().getFCommentContent());
		TopicListAdapter rows = News.rows(News.tab(again, 0));
		int i = 0;
		// The row must exist, as the assertion above confirmed; otherwise the index would run past
		// the adapter's end.
		while (!title.equals(((TopicInfo) rows.getItem(i)).getFTitle()))
			i++;
		// Building the row's view with such a comment must still succeed and show the title.
		assertTrue(Screens.texts(rows.getView(i, null, null)).contains(title));
	}
}
