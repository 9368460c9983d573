/*
 * Checks the service-query screen. The test opens the screen through the shared Screens helpers
 * and waits until its pull-to-refresh list holds three service rows. It then inflates rows
 * straight from the adapter and compares their texts, and checks that a service with no address
 * hides its address view.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceQueryActivityTest
{
	@Test
	public void listsTheServicesAndHidesAMissingAddress() throws Exception
	{
		Activity screen = Screens.service("13900000002", false, 7);
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.servicequery_listview)).getRefreshableView();
		// The rows arrive from an asynchronous answer, so the row count is polled before any
		// adapter position is read.
		Screens.await(() -> Screens.rows(list) == 3);
		// Adapter positions include the list's header views, so the first service row comes right
		// after them and the third row is at first + 2.
		int first = list.getHeaderViewsCount();
		assertEquals(Arrays.asList("家校通客服热线", "长沙市岳麓区麓谷大道100号", "400-800-1234"),
				Screens.texts(list.getAdapter().getView(first, null, list)));
		View bus = list.getAdapter().getView(first + 2, null, list);
		assertEquals(Arrays.asList("校车服务", "0731-88885678"), Screens.texts(bus));
		assertEquals(View.GONE, bus.findViewById(R.id.servicequery_list_item_FContactAddress).getVisibility());
	}
}
