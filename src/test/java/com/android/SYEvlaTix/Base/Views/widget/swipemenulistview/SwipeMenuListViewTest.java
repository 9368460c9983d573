/*
 * Drives a SwipeMenuListView under Robolectric using synthetic touch events. A creator gives every
 * row two menu items, each 100 px wide. A leftward drag on the second row opens its menu, and a
 * tap inside the menu reports the position and title to the listener, then closes the row. The
 * clicked field is shared between the listener and the assertions.
 */
package com.android.SYEvlaTix.Base.Views.widget.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A row swiped to the left shows its menu; a tap on a menu item reports the row and the item. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest
{
	/**
	 * Set by the menu-item listener as position, a colon and the item's title. It stays null until
	 * a click arrives.
	 */
	private String clicked;

	@Test
	public void swipedRowReportsTheTappedMenuItemAndCloses()
	{
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView list = new SwipeMenuListView(activity);
		list.setMenuCreator(new SwipeMenuCreator()
		{
			public void create(SwipeMenu menu)
			{
				for (String title : new String[] { "删除", "编辑" })
				{
					SwipeMenuItem item = new SwipeMenuItem(activity);
					// Two items of width 100 make the open menu 200 px wide, which the assertion
					// on the menu's left edge relies on.
					item.setWidth(100);
					item.setTitle(title);
					menu.addMenuItem(item);
				}
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				// index counts the items in the order they were added, so 1 names the second
				// title.
				clicked = position + ":" + menu.getMenuItems().get(index).getTitle();
				return false;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("甲", "乙", "丙")));
		activity.setContentView(list);
		// Idling the main looper lets layout run, so the rows exist and have positions before
		// getChildAt reads them.
		shadowOf(Looper.getMainLooper()).idle();

		View row = list.getChildAt(1);
		int y = row.getTop() + row.getHeight() / 2;
		// Every event is placed at the vertical middle of the second row (child index 1), so the
		// gesture belongs to that row. The drag starts at x 300.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
		// Ten moves of 25 px take x from 275 down to 50. That is a 250 px leftward drag, more than
		// the 200 px menu width.
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 300 - 25 * i, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 50, y, 0));
		// The row is cast to a ViewGroup, and its second child is read as the menu.
		View menu = ((android.view.ViewGroup) row).getChildAt(1);
		// Fully open, the 200 px menu sits flush with the row's right edge. For a 480 px wide row
		// its left would be 280.
		assertEquals(row.getWidth() - 200, menu.getLeft());

		// A point 50 px in from the right edge falls in the last 100 px, which is the second
		// item's slot.
		int x = row.getWidth() - 50;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 350, MotionEvent.ACTION_UP, x, y, 0));
		// Idling again runs whatever the tap posted before the listener's result and the close are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1:编辑", clicked);
		// Once closed, the menu's left edge is back at the row width, just past the visible row.
		assertEquals(row.getWidth(), menu.getLeft());
	}
}
