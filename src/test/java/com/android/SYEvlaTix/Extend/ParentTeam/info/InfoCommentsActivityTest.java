/*
 * Tests the comment page of a school news article. Helpers reach it from the article's detail
 * screen, whose comment button depends on whether the viewer published the article. They type and
 * send a comment through the comment bar and wait until the WebView has received a script holding
 * the expected text. The tests log in as different accounts in turn to check the listing, nested
 * replies, self-reply refusal, comments visible only to the publisher and percent signs in text.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info;

import static com.android.SYEvlaTix.Extend.ParentTeam.News.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.EditText;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.DeviceSleep;
import com.android.SYEvlaTix.Extend.ParentTeam.News;
import com.android.SYEvlaTix.Extend.ParentTeam.PageCalls;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoCommentsActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { DeviceSleep.class, PageCalls.class })
public class InfoCommentsActivityTest
{
	@After
	public void stopCarousels() throws Exception
	{
		// The carousels of the news screens opened while reaching an article are stopped in the
		// same way as in the list tests.
		new InfoMainActivityTest().stopCarousels();
	}

	/** The comments of an article, opened from its detail screen's comment button, with the page's first load done. */
	public static InfoCommentsActivity comments(String title) throws Exception
	{
		// News.open starts the comment screen from the intent that the detail screen fired.
		InfoCommentsActivity screen = (InfoCommentsActivity) News.open(commentsIntent(title, false));
		final WebView page = News.loaded(screen, R.id.wv_comment);
		// javascript:loading( marks the page's first fill; a post is only checked after it.
		settle(() -> News.scripts(page).contains("javascript:loading("));
		return screen;
	}

	/** The comment button is the second of the bar for readers, the third for the publisher (the second pauses). */
	public static android.content.Intent commentsIntent(String title, boolean publisher) throws Exception
	{
		android.app.Activity detail = InfoDetailActivityTest.fromList(title);
		// Readers' comment button and the publisher's are different views, because the publisher's
		// bar has a pause button where readers have the comment button.
		detail.findViewById(publisher ? R.id.details_bottom_item_details_attention : R.id.details_bottom_ma).performClick();
		return News.next(detail);
	}

	/** Writes a comment in the comment bar and sends it; returns the toast. */
	public static String send(final InfoCommentsActivity screen, String text) throws Exception
	{
		// The toast record is cleared first, so the wait below cannot be met by an older toast.
		ShadowToast.reset();
		screen.findViewById(R.id.notice_comment_rdt_write_comment).performClick();
		((EditText) screen.findViewById(R.id.detail_et_comment)).setText(text);
		screen.findViewById(R.id.detail_add_comment_submit).performClick();
		// A refused send and an accepted one each end in a toast, so the toast is the signal that
		// the send is done.
		settle(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The page has been drawn again after a post (reload or fetch) and holds the text. */
	public static String shownAfterPost(InfoCommentsActivity screen, final String text) throws Exception
	{
		final WebView page = News.loaded(screen, R.id.wv_comment);
		settle(() -> News.scripts(page).contains(text));
		return News.scripts(page);
	}

	@Test
	public void aPostedCommentIsListedBackAndAnotherUsersReplyNestsUnderIt() throws Exception
	{
		Screens.login("13900000001", "123456");
		InfoCommentsActivity screen = comments("晨星实验小学春季运动会圆满落幕");
		assertTrue(screen.findViewById(R.id.notice_comment_function_bar).isShown());
		// System.nanoTime makes each run's text unique, so a comment left by an earlier run cannot
		// satisfy the checks.
		String text = "孩子很喜欢拔河" + System.nanoTime();
		assertEquals("评论成功.", send(screen, text + "[微笑]"));
		String page = shownAfterPost(screen, text);
		// The emoticon typed as [微笑] reaches the page in the code form {:001:}.
		assertTrue(page.contains("\"FRemark\":\"" + text + "{:001:}\""));
		assertTrue(page.contains("\"FUserName\":\"李妈妈\""));
		// The regex pulls the FIRID just before the posted FRemark. In
		// "FIRID":"X","FRemark":"<text>..." it yields X, and the greedy leading .* takes the last
		// such match.
		String id = page.replaceAll("(?s).*\"FIRID\":\"([^\"]+)\",\"FRemark\":\"" + text + ".*", "$1");

		// one's own comment can't be answered
		ShadowToast.reset();
		// Sends the page's reply callback through its localinfojs interface for the comment that
		// the user just posted; the name argument goes in percent-encoded.
		News.call(News.loaded(screen, R.id.wv_comment), "localinfojs", "commentreply", id, "P001", "%E6%9D%8E", id, "");
		settle(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("不能对自己进行回复", ShadowToast.getTextOfLatestToast());

		Screens.login("13800000001", "123456");
		InfoCommentsActivity teacher = (InfoCommentsActivity) News.open(commentsIntent("晨星实验小学春季运动会圆满落幕", true));
		// The publisher, logged in as another account, answers the same comment, and the comment
		// bar opens with a reply hint.
		News.call((WebView) teacher.findViewById(R.id.wv_comment), "localinfojs", "commentreply", id, "P001", "%E6%9D%8E%E5%A6%88%E5%A6%88", id, "");
		settle(() -> teacher.findViewById(R.id.notice_comment_ll_add_comment_rank).isShown());
		assertEquals("回复：李妈妈", ((EditText) teacher.findViewById(R.id.detail_et_comment)).getHint().toString());
		((EditText) teacher.findViewById(R.id.detail_et_comment)).setText("谢谢支持");
		teacher.findViewById(R.id.detail_add_comment_submit).performClick();
		page = shownAfterPost(teacher, "谢谢支持");
		// The reply must sit in the LReplyRemarks array that comes right before the original
		// comment's FIRID, so it is nested under that comment.
		assertTrue(page, page.matches("(?s).*\"LReplyRemarks\":\\[\\{[^\\]]*\"FRemark\":\"谢谢支持\"[^\\]]*\\],\"FIRID\":\"" + id + "\".*"));
	}

	@Test
	public void emptyTextIsRefusedAndAnOwnerOnlyCommentIsShownToThePublisherAlone() throws Exception
	{
		Screens.login("13900000001", "123456");
		InfoCommentsActivity screen = comments("读书月活动启动：每天阅读半小时");
		assertEquals("内容不能为空！", send(screen, ""));

		String text = "只给老师看" + System.nanoTime();
		// Turns on the owner-only option before sending.
		screen.findViewById(R.id.detail_comment_is_open).performClick();
		assertEquals("评论成功.", send(screen, text));
		shownAfterPost(screen, text);

		Screens.login("13800000001", "123456");
		final WebView publisher = News.loaded((InfoCommentsActivity) News.open(commentsIntent("读书月活动启动：每天阅读半小时", true)), R.id.wv_comment);
		settle(() -> News.scripts(publisher).contains("javascript:loading("));
		assertTrue(News.scripts(publisher).contains(text));

		Screens.login("13900000002", "123456");
		// A third account must not be shown the owner-only comment.
		assertFalse(News.scripts((WebView) comments("读书月活动启动：每天阅读半小时").findViewById(R.id.wv_comment)).contains(text));
	}

	@Test
	public void aCommentWithAPercentSignReachesThePageAsWritten() throws Exception
	{
		Screens.login("13900000001", "123456");
		InfoCommentsActivity screen = comments("防溺水安全提醒");
		String mark = "网址" + System.nanoTime();
		assertEquals("评论成功.", send(screen, mark + "里空格写成%20"));
		// the page gets the script URL percent-decoded
		String page = android.net.Uri.decode(shownAfterPost(screen, mark));
		assertTrue(page, page.contains("\"FRemark\":\"" + mark + "里空格写成%20\""));
	}
}
