/*
 * Robolectric tests of the screen that lists a user's own news activity in tabs: collected
 * articles, a teacher's own articles, and comments. Each test first creates its data through the
 * real article and comment screens, then opens this screen. It switches to a tab and waits in
 * tab() until the wanted row is listed. find() locates that row by its title or comment text, and
 * the row's view or click is then checked.
 */
package com.android.SYEvlaTix.Extend.User;

import static com.android.SYEvlaTix.Extend.ParentTeam.News.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.SYEvlaTix.Extend.ParentTeam.DeviceSleep;
import com.android.SYEvlaTix.Extend.ParentTeam.News;
import com.android.SYEvlaTix.Extend.ParentTeam.PageCalls;
import com.android.SYEvlaTix.Extend.ParentTeam.info.InfoCommentsActivityTest;
import com.android.SYEvlaTix.Extend.ParentTeam.info.InfoDetailActivityTest;
import com.android.SYEvlaTix.Extend.ParentTeam.info.InfoMainActivityTest;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.Info;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.MyComment;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoCommentsActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoDetailActivity;
import com.android.SYEvlaTix.Extend.User.ui.MyInfoActivity;
import com.android.SYEvlaTix.Screens;
import com.android.EvlaTix.jzh.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { DeviceSleep.class, PageCalls.class })
public class MyInfoActivityTest
{
	@After
	public void stopCarousels() throws Exception
	{
		// Runs after each test here, reusing the info main-screen test's stopCarousels on a fresh
		// instance.
		new InfoMainActivityTest().stopCarousels();
	}

	/** The user centre's 我的资讯 row opens this with an empty intent. */
	static MyInfoActivity open()
	{
		return (MyInfoActivity) Screens.open(News.entry(MyInfoActivity.class, new Intent()));
	}

	/** Shows tab i and waits until its list has a row with that text (a title or a comment). */
	static ListAdapter tab(MyInfoActivity screen, int i, final String text) throws Exception
	{
		final PullToRefreshListView list = News.tab(screen, i);
		// The adapter may still be null before the tab's first load, and a loaded list may not yet
		// hold the row, so both are checked before the adapter is returned.
		settle(() -> News.rows(list) != null && find(News.<ListAdapter>rows(list), text) >= 0);
		return News.rows(list);
	}

	static int find(ListAdapter rows, String text)
	{
		// Returns the first matching index, or -1 when no row matches, which includes an empty
		// adapter.
		for (int i = 0; i < rows.getCount(); i++)
		{
			Object o = rows.getItem(i);
			// Info rows match on their title; every other row is cast to MyComment and matched on
			// its comment content.
			if (o instanceof Info ? text.equals(((Info) o).getFTitle()) : ((MyComment) o).getFCommentContent().equals(text))
				return i;
		}
		return -1;
	}

	@Test
	public void aParentsCollectedNewsAndCommentsAreInTheirTabsAndOpenTheArticle() throws Exception
	{
		Screens.login("13900000002", "123456");
		InfoDetailActivity detail = InfoDetailActivityTest.fromList("读书月活动启动：每天阅读半小时");
		// Collecting the article here is what later puts it in the 收藏 tab at index 0.
		assertEquals("收藏成功", InfoDetailActivityTest.toastAfter(detail, R.id.details_bottom_item_details_attention));
		// The nanoTime suffix keeps the comment text unique, so a row left by an earlier run
		// cannot satisfy the wait.
		String text = "一起读绘本" + System.nanoTime();
		InfoCommentsActivity comments = InfoCommentsActivityTest.comments("读书月活动启动：每天阅读半小时");
		assertEquals("评论成功.", InfoCommentsActivityTest.send(comments, text));

		MyInfoActivity screen = open();
		assertTrue(Screens.texts(screen.getWindow().getDecorView()).containsAll(List.of("我的资讯", "收藏", "评论")));
		tab(screen, 0, "读书月活动启动：每天阅读半小时");
		ListAdapter mine = tab(screen, 1, text);
		// A comment row's texts hold the comment and, at index 1, the "[原文]" line naming the
		// article it was left on.
		List<String> row = Screens.texts(mine.getView(find(mine, text), null, null));
		assertEquals("[原文]读书月活动启动：每天阅读半小时", row.get(1));
		// A fresh row view is built and clicked; News.next then returns the intent that click
		// started.
		mine.getView(find(mine, text), null, null).performClick();
		Intent opened = News.next(screen);
		assertEquals(InfoDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The article opened is the one the comment belongs to, passed in the "id" extra.
		assertEquals("N002", opened.getStringExtra("id"));
	}

	@Test
	public void aTeacherAlsoHasAnOriginalTabWithTheStateOfEachOfHisArticles() throws Exception
	{
		// The teacher account gets a third tab, so index 1 here is 原创 and not 评论 as for the
		// parent.
		Screens.login("13800000002", "123456");
		MyInfoActivity screen = open();
		List<String> tabs = new ArrayList<String>(Screens.texts(screen.getWindow().getDecorView()));
		assertTrue(tabs.containsAll(List.of("收藏", "原创", "评论")));
		ListAdapter original = tab(screen, 1, "防溺水安全提醒");
		assertTrue(find(original, "五一放假安排") >= 0);
		// The row shows exactly two texts: the article title and its state, here 发布.
		assertEquals(List.of("防溺水安全提醒", "发布"), Screens.texts(original.getView(find(original, "防溺水安全提醒"), null, null)));
	}

	@Test
	public void aCommentHoldingBracesAroundAColonIsListed() throws Exception
	{
		Screens.login("13900000002", "123456");
		// Braces around a colon go into the comment text, plus the nanoTime suffix; the comment
		// must still be listed and linked to its article.
		String text = "收到{:}" + System.nanoTime();
		InfoCommentsActivity comments = InfoCommentsActivityTest.comments("防溺水安全提醒");
		assertEquals("评论成功.", InfoCommentsActivityTest.send(comments, text));
		ListAdapter mine = tab(open(), 1, text);
		assertEquals("[原文]防溺水安全提醒", Screens.texts(mine.getView(find(mine, text), null, null)).get(1));
	}
}
