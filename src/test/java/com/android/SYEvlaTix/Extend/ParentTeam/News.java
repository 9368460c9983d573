package com.android.SYEvlaTix.Extend.ParentTeam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.SYEvlaTix.Base.Views.FixedTabViewPager;
import com.android.SYEvlaTix.Screens;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the news and topic tests share: the screens' lists and tabs, their web pages and the pages' calls back. */
public final class News
{
	private News()
	{
	}

	/** The intent an entry sends: startKLActivity's class set on the entry's intent. */
	public static Intent entry(Class<? extends Activity> screen, Intent intent)
	{
		return intent.setClass(RuntimeEnvironment.getApplication(), screen);
	}

	public static void settle(Callable<Boolean> condition) throws Exception
	{
		Screens.await(condition);
	}

	/** The views of a type under a view, in layout order. */
	public static <T extends View> List<T> find(View root, Class<T> type)
	{
		List<T> out = new ArrayList<T>();
		if (type.isInstance(root))
			out.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(find(((ViewGroup) root).getChildAt(i), type));
		return out;
	}

	/** The app's adapter of a pull-to-refresh list. */
	@SuppressWarnings("unchecked")
	public static <T extends ListAdapter> T rows(PullToRefreshListView list)
	{
		ListAdapter a = list.getRefreshableView().getAdapter();
		return (T) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** Shows tab i of a tabbed screen (as a tap on the tab does) and returns the list of its page. */
	public static PullToRefreshListView tab(Activity screen, int i)
	{
		View root = screen.getWindow().getDecorView();
		find(root, FixedTabViewPager.class).get(0).setCurrentItem(i);
		return find(root, PullToRefreshListView.class).get(i);
	}

	/** The local page of a web view has loaded (the host runs no browser engine, so its client is told as a device's would be). */
	public static WebView loaded(Activity screen, int webViewId)
	{
		WebView view = (WebView) screen.findViewById(webViewId);
		shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
		return view;
	}

	/** The script calls made on a web view so far (what the page was told to show), one a line. */
	public static String scripts(WebView view)
	{
		return String.join("\n", ((PageCalls) org.robolectric.shadow.api.Shadow.extract(view)).urls);
	}

	/** The page calls a method of an object the screen gave it (addJavascriptInterface), as a tap in the page does. */
	public static void call(WebView view, String name, String method, Object... args) throws Exception
	{
		Object target = shadowOf(view).getJavascriptInterface(name);
		for (Method m : target.getClass().getMethods())
			if (m.getName().equals(method))
			{
				m.setAccessible(true);
				m.invoke(target, args);
				return;
			}
		throw new AssertionError("no " + name + "." + method);
	}

	/** Runs the looper until the screen opens another screen; returns its intent. */
	public static Intent next(final Activity screen) throws Exception
	{
		settle(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	public static Activity open(Intent intent)
	{
		return Screens.open(intent);
	}
}
