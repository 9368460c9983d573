package com.android.SYEvlaTix.Extend.Notice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Extend.Dynamic.ui.DynamicFragment;
import com.android.SYEvlaTix.Screens;

import java.util.List;

import backend.TestAccess;

/** What the notice tests share: sending a notice, the ways to the notice list and the dynamic tab. */
public final class Notices
{
	private Notices()
	{
	}

	/** Sends a notice as 王老师 with the publish screen's values; returns the answer. */
	public static MciResult send(String title, int userType, int receiverType, String... ids)
	{
		return TestAccess.call("13800000001", "System/SendInform", "FTitle", title, "FContent", title + "的内容", "FIsSendMessage", false,
				"FReceiverIds", List.of(ids), "FReceiverName", "接收人", "FReceiverUserType", userType, "FReceiverType", receiverType,
				"FCrtUID", "T001", "FSID", "S001");
	}

	/** Logs in and opens the notice list from the user tab's 发送通知 row (there for head teachers and senders). */
	public static Activity list(String phone) throws Exception
	{
		Activity main = Screens.main(phone);
		Screens.tab(main, 3);
		return Screens.follow(main, main.findViewById(R.id.fragment_user_send_notice_rl));
	}

	/** Shows page (0 notices, 1 chats) of the main screen's dynamic tab. */
	public static DynamicFragment dynamic(Activity main, int page)
	{
		((ViewPager) Screens.tab(main, 2).findViewById(R.id.tab_viewPager)).setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		return (DynamicFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_viewPager + ":" + page);
	}

	/** The app's adapter of a pull-to-refresh list (under the header row). */
	public static Object adapter(PullToRefreshListView view)
	{
		return ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
	}
}
