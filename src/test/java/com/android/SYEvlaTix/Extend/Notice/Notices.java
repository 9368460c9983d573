package com.android.SYEvlaTix.Extend.Notice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Extend.Dynamic.ui.DynamicFragment;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.NoticeWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.android.SYEvlaTix.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** What the notice tests share: waiting with the clock running, sending a notice, the dynamic tab. */
public final class Notices
{
	private Notices()
	{
	}

	/** Like Screens.await, but lets the main looper's clock run, so delayed messages and layout passes happen. */
	public static void settle(final Callable<Boolean> condition) throws Exception
	{
		Screens.await(new Callable<Boolean>()
		{
			public Boolean call() throws Exception
			{
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return condition.call();
			}
		});
	}

	/** Sends a notice as the logged-in teacher through the app's request (the publish screen's values); returns the answer. */
	public static MciResult send(String title, int userType, int receiverType, String... ids) throws Exception
	{
		final MciResult[] answer = new MciResult[1];
		Object[] values = { title, title + "的内容", false, Arrays.asList(ids), "接收人", userType, receiverType,
				UserUtil.getInstance().getFUID(), null, UserUtil.getInstance().getSchoolID() };
		KLApplication.getInstance_2().doRequest(RuntimeEnvironment.getApplication(), "System/SendInform",
				NoticeWebParam.paraSendInform, values, (tag, result) -> answer[0] = result, (tag, error) -> answer[0] = new MciResult());
		settle(() -> answer[0] != null);
		return answer[0];
	}

	/** The dynamic tab's notice page as MainDynamicFragment builds it (fragmentTag 0), shown in a plain host. */
	public static DynamicFragment dynamicTab()
	{
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DynamicFragment tab = new DynamicFragment();
		Bundle args = new Bundle();
		args.putInt("fragmentTag", 0);
		tab.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return tab;
	}

	/** The app's adapter of a pull-to-refresh list (under the header row). */
	public static Object adapter(PullToRefreshListView view)
	{
		return ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
	}
}
