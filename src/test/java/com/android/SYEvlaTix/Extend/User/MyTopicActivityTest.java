/*
 * Robolectric test of the screen listing a user's own topics in three tabs, 原创, 收藏 and 评论, at
 * indexes 0 to 2. One test walks the full path: it publishes a topic from the screen's right
 * button and finds it in the first tab. It then opens the topic, collects it and comments on it
 * from its detail screen. Finally it finds the topic again in the second tab and the comment in
 * the third. tab() and find() wait and look up rows as in the news version, with TopicInfo rows in
 * place of articles.
 */
package com.android.SYEvlaTix.Extend.User;

import static com.android.SYEvlaTix.Extend.ParentTeam.News.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.DeviceSleep;
import com.android.SYEvlaTix.Extend.ParentTeam.News;
import com.android.SYEvlaTix.Extend.ParentTeam.PageCalls;
import com.android.SYEvlaTix.Extend.ParentTeam.info.InfoCommentsActivityTest;
import com.android.SYEvlaTix.Extend.ParentTeam.info.InfoDetailActivityTest;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.MyComment;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoCommentsActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.TopicInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicPublishActivity;
import com.android.SYEvlaTix.Extend.User.ui.MyTopicActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { DeviceSleep.class, PageCalls.class })
public class MyTopicActivityTest
{
	/** Shows tab i and waits until its list has a row with that text (a topic title or a comment). */
	static ListAdapter tab(MyTopicActivity screen, int i, final String text) throws Exception
	{
		final PullToRefreshListView list = News.tab(screen, i);
		// The adapter is null until the tab's list is first filled, so that is checked before
		// searching it.
		settle(() -> News.rows(list) != null && find(News.<ListAdapter>rows(list), text) >= 0);
		return News.rows(list);
	}

	static int find(ListAdapter rows, String text)
	{
		for (int i = 0; i < rows.getCount(); i++)
		{
			Object o = rows.getItem(i);
			// Comparing with text.equals means a row whose title or content is null just fails to
			// match; rows that are not TopicInfo are taken as MyComment.
			if (text.equals(o instanceof TopicInfo ? ((TopicInfo) o).getFTitle() : ((MyComment) o).getFCommentContent()))
				return i;
		}
		// -1 when no row matches, including an empty adapter.
		return -1;
	}

	@Test
	public void aTopicPublishedHereIsInTheOriginalTabItsCommentInTheCommentTabAndACollectedOneInTheCollectedTab() throws Exception
	{
		Screens.login("13900000002", "123456");
		// the user centre's 我的话题 row opens this with an empty intent
		MyTopicActivity screen = (MyTopicActivity) Screens.open(News.entry(MyTopicActivity.class, new Intent()));
		assertTrue(Screens.texts(screen.getWindow().getDecorView()).containsAll(List.of("我的话题", "原创", "收藏", "评论")));
		// The nanoTime suffix makes the title unique, so only this run's topic meets the waits
		// below.
		String title = "我家的小花园" + System.nanoTime();
		// The right button starts the publish screen; News.next hands back that intent and
		// News.open builds the screen from it.
		screen.onRightClick();
		TopicPublishActivity publish = (TopicPublishActivity) News.open(News.next(screen));
		((EditText) publish.findViewById(R.id.topic_publish_FTitle)).setText(title);
		((EditText) publish.findViewById(R.id.topic_publish_FContent)).setText("种了向日葵");
		assertEquals("发布成功", InfoDetailActivityTest.toastAfter(publish, R.id.topic_publish_QD_Btn));
		ListAdapter original = tab(screen, 0, title);
		// The newly published topic's row carries its state 发布.
		assertTrue(Screens.texts(original.getView(find(original, title), null, null)).contains("发布"));

		original.getView(find(original, title), null, null).performClick();
		TopicDetailActivity detail = (TopicDetailActivity) News.open(News.next(screen));
		// Waits for the web view to load and its page scripts to include InitPage before the
		// bottom buttons are used.
		News.loaded(detail, R.id.info_detail_webview);
		settle(() -> News.scripts((android.webkit.WebView) detail.findViewById(R.id.info_detail_webview)).contains("InitPage"));
		// On the topic detail screen the button with id details_bottom_item_details_fx is the one
		// that collects, while details_bottom_item_details_attention opens the comments screen.
		assertEquals("收藏成功", InfoDetailActivityTest.toastAfter(detail, R.id.details_bottom_item_details_fx));
		detail.findViewById(R.id.details_bottom_item_details_attention).performClick();
		InfoCommentsActivity comments = (InfoCommentsActivity) News.open(News.next(detail));
		String text = "欢迎来看" + System.nanoTime();
		assertEquals("评论成功.", InfoCommentsActivityTest.send(comments, text));

		// Tab 1 is 收藏 and must list the collected topic; tab 2 is 评论, and clicking the comment
		// there opens the topic detail screen again.
		tab(screen, 1, title);
		ListAdapter mine = tab(screen, 2, text);
		mine.getView(find(mine, text), null, null).performClick();
		Intent opened = News.next(screen);
		assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
	}
}
