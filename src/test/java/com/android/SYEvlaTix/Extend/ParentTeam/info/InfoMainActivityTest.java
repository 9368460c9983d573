package com.android.SYEvlaTix.Extend.ParentTeam.info;

import static com.android.SYEvlaTix.Extend.ParentTeam.News.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.DeviceSleep;
import com.android.SYEvlaTix.Extend.ParentTeam.News;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.Info;
import com.android.SYEvlaTix.Extend.ParentTeam.info.adapter.InfoListAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoMainActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSleep.class)
public class InfoMainActivityTest
{
	private static final List<InfoMainActivity> OPENED = new ArrayList<InfoMainActivity>();

	/**
	 * Ends the carousel threads of the news screens opened: each ticks while its top list has items, past the
	 * screen's life, and would run on into later tests.
	 */
	@After
	public void stopCarousels() throws Exception
	{
		java.lang.reflect.Field tops = InfoMainActivity.class.getDeclaredField("rList");
		tops.setAccessible(true);
		for (InfoMainActivity screen : OPENED)
			((List<?>) tops.get(screen)).clear();
		OPENED.clear();
	}

	/** Opens the news screen as the parent-team menu does (校园资讯 type 0, 班级资讯 type 1) and waits for its list. */
	public static InfoMainActivity open(int type) throws Exception
	{
		InfoMainActivity screen = (InfoMainActivity) Screens.open(News.entry(InfoMainActivity.class, new Intent().putExtra("type", type)));
		OPENED.add(screen);
		final PullToRefreshListView list = list(screen);
		final InfoListAdapter rows = News.rows(list);
		// an answer with no news leaves the list to pull-down only
		settle(() -> rows.getCount() > 0 || list.getMode() == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		return screen;
	}

	public static PullToRefreshListView list(InfoMainActivity screen)
	{
		return (PullToRefreshListView) screen.findViewById(R.id.info_main_list);
	}

	public static List<String> titles(InfoMainActivity screen)
	{
		InfoListAdapter rows = News.rows(list(screen));
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++)
			out.add(((Info) rows.getItem(i)).getFTitle());
		return out;
	}

	@Test
	public void schoolNewsShowTheTopCarouselTheListNewestFirstAndFilterByTag() throws Exception
	{
		Screens.login("13900000001", "123456");
		InfoMainActivity screen = open(0);
		assertEquals("五一放假安排", titles(screen).get(0));
		assertTrue(titles(screen).containsAll(List.of("防溺水安全提醒", "读书月活动启动：每天阅读半小时", "晨星实验小学春季运动会圆满落幕")));
		// the top list's answer shows the carousel
		settle(() -> screen.findViewById(R.id.info_main_List_header_rel).isShown());
		assertTrue(List.of("读书月活动启动：每天阅读半小时", "晨星实验小学春季运动会圆满落幕")
				.contains(((TextView) screen.findViewById(R.id.info_main_List_header_title)).getText().toString()));

		// the title's tag menu: all news, then the school's tags (once their answer is in)
		final java.lang.reflect.Field popList = InfoMainActivity.class.getDeclaredField("popList");
		popList.setAccessible(true);
		settle(() -> ((List<?>) popList.get(screen)).size() == 3);
		screen.onMiddleClick();
		// the popup laid out draws its rows, the selected one (all news) with its selected background
		ListView tags = (ListView) Screens.popup().findViewById(R.id.popupwindow_lv);
		assertEquals(3, tags.getAdapter().getCount());
		assertEquals("安全教育", Screens.texts(tags.getAdapter().getView(2, null, tags)).get(0));
		tags.performItemClick(null, 2, 2);
		settle(() -> titles(screen).size() == 1);
		assertEquals(List.of("防溺水安全提醒"), titles(screen));
		assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("安全教育"));
	}

	@Test
	public void classNewsAreTheChildsClassOnesAndAnotherClassHasNone() throws Exception
	{
		Screens.login("13900000001", "123456");
		assertEquals(List.of("本周识字小能手", "一年级1班植树活动"), titles(open(1)));

		Screens.login("13900000002", "123456");
		InfoMainActivity other = open(1);
		assertEquals(0, titles(other).size());
		assertTrue(other.findViewById(R.id.info_main_empty).isShown());
	}
}
