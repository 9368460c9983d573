/*
 * A Robolectric test of paging in the notice list checks that eleven notices sent to one class
 * appear newest first, ten on the first page, and that a pull-up loads the eleventh.
 */
package com.android.SYEvlaTix.Extend.Notice;

import static org.junit.Assert.assertEquals;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.Notice.Adapter.NoticeListAdapter;
import com.android.SYEvlaTix.Extend.Notice.ui.NoticeListActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest
{
	@Test
	public void listsNoticesNewestFirstTenAPageAndLoadsOlderOnPullUp() throws Exception
	{
		String tag = "通知";
		// 通知1 to 通知11 are sent in order, so 通知11 is the newest.
		for (int i = 1; i <= 11; i++)
			assertEquals(200, Notices.send(tag + i, 0, 2, "C0102").getStatusCode());

		NoticeListActivity list = (NoticeListActivity) Notices.list("13800000001");
		PullToRefreshListView view = (PullToRefreshListView) list.findViewById(R.id.activity_main_noticelist_lv);
		final NoticeListAdapter rows = (NoticeListAdapter) Notices.adapter(view);
		Screens.await(() -> rows.getCount() > 0);
		assertEquals(10, rows.getCount());
		// Row i holds notice 11 − i: row 0 is 通知11, row 9 is 通知2.
		for (int i = 0; i < 10; i++)
			assertEquals(tag + (11 - i), rows.getList().get(i).getFTitle());

		// onPullUpToRefresh is called directly, without a gesture; the next page appends the
		// remaining 通知1 at index 10.
		list.onPullUpToRefresh(view);
		Screens.await(() -> rows.getCount() > 10);
		assertEquals(tag + 1, rows.getList().get(10).getFTitle());
	}
}
