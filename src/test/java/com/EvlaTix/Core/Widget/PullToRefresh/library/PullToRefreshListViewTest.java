/*
 * Robolectric tests of a two-item PullToRefreshListView driven by synthetic drags. setUp attaches
 * the list to an activity and idles so the list is laid out; pull sends a down, ten moves and an
 * up, then idles. The first test uses Mode.BOTH with OnRefreshListener2 and expects each direction
 * to reach its own method. The second uses a single OnRefreshListener, tells the side by whether
 * the header or footer is shown, and checks that PULL_FROM_START ignores pulls up.
 */
package com.EvlaTix.Core.Widget.PullToRefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.android.SYEvlaTix.Screens;

/** A pull from the top or the bottom, as the Mode allows, reaches the listener the screens set. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest
{
	private PullToRefreshListView list;
	/**
	 * Records each listener call in order for the assertions.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("甲", "乙")));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a finger over the list from y0 to y1 and lets go. */
	private void pull(float y0, float y1)
	{
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y0, 0));
		// Ten even steps, each 10 ms apart in event time: pull(100, 400) moves through 130, 160
		// and so on up to 400.
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bothModePullsDownAndUpToTheirOwnMethodsShowingTheCallersLabel()
	{
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载通知…");
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			public void onPullDownToRefresh(PullToRefreshBase<ListView> view)
			{
				calls.add("down");
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> view)
			{
				calls.add("up");
			}
		});
		pull(100, 400);
		assertEquals(Arrays.asList("down"), calls);
		// The first refresh is ended so the list can accept the second pull.
		list.onRefreshComplete();
		pull(400, 50);
		assertEquals(Arrays.asList("down", "up"), calls);
		// The refreshing label set through the loading layout proxy is expected among the list's
		// shown texts after the pull up.
		assertTrue(Screens.texts(list).contains("正在加载通知…"));
	}

	@Test
	public void pullFromStartIgnoresAPullUpAndTheOneListenerTellsTheSideByTheShownHeader()
	{
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			public void onRefresh(PullToRefreshBase<ListView> view)
			{
				calls.add(list.isHeaderShown() ? "header" : list.isFooterShown() ? "footer" : "none");
			}
		});
		// In PULL_FROM_START mode, a drag upward leaves the list in RESET and adds no call.
		pull(400, 50);
		assertEquals(PullToRefreshBase.State.RESET, list.getState());
		pull(100, 400);
		list.onRefreshComplete();
		// Switching to BOTH lets the same single listener receive the pull up, which it reports as
		// footer.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		pull(400, 50);
		assertEquals(Arrays.asList("header", "footer"), calls);
	}
}
