package com.android.SYEvlaTix.Extend.ParentTeam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.WebService;
import com.android.SYEvlaTix.Extend.ParentTeam.ui.MainParentTeamFragment;
import com.android.SYEvlaTix.Extend.ParentTeam.ui.MenuGridLayout;
import com.android.SYEvlaTix.KLApplication;
import com.android.SYEvlaTix.Screens;

import org.robolectric.Robolectric;

/**
 * What the parent-team tests share. The main screen does not open yet in this worktree, so the
 * menu fragment is hosted in a plain activity named like the main screen (the fragment acts on
 * clicks only while an activity of that name is on top).
 */
public final class ParentTeamScreens
{
	private ParentTeamScreens()
	{
	}

	/** Stands in for AppMainActivity's tab 0: hosts MainParentTeamFragment. */
	public static class AppMainActivity extends BaseActivity
	{
		public MainParentTeamFragment fragment;

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			FrameLayout frame = new FrameLayout(this);
			frame.setId(View.generateViewId());
			loadContentView(frame);
			fragment = new MainParentTeamFragment();
			getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commit();
		}

		public void onLeftClick()
		{
		}

		public void onMiddleClick()
		{
		}

		public void onRightClick()
		{
		}

		public void onSuccess(String tag, MciResult result)
		{
		}

		public void onFailed(String tag, String error)
		{
		}
	}

	/** Logs in and shows the services menu; returns its host. */
	public static AppMainActivity menu(String phone) throws Exception
	{
		Screens.login(phone, "123456");
		return Robolectric.buildActivity(AppMainActivity.class).setup().get();
	}

	/** Clicks entry index of the big icon grid (icons) or of the menu grid below it. */
	public static void click(Activity host, boolean icons, int index)
	{
		MenuGridLayout grid = (MenuGridLayout) host.findViewById(icons ? R.id.ybjy_iconmenugridlayout : R.id.ybjy_menugridlayout);
		grid.getChildAt(index).performClick();
	}

	/** Clicks the entry and opens the screen it starts. */
	public static Activity open(Activity host, boolean icons, int index)
	{
		click(host, icons, index);
		return Screens.open(next(host));
	}

	public static Intent next(Activity activity)
	{
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no screen started from " + activity);
		return intent;
	}

	/** The screen's WebView, after the WebView engine's page-finished callback for the page it loaded. */
	public static WebView pageFinished(Activity screen)
	{
		WebView webView = webView(screen.getWindow().getDecorView());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		return webView;
	}

	/** The last URL (or javascript: call) the WebView was given. */
	public static String lastUrl(WebView webView)
	{
		return shadowOf(webView).getLastLoadedUrl();
	}

	private static WebView webView(View view)
	{
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** Clicks row position of a list whose adapter makes the rows clickable. */
	public static void clickRow(ListView list, int position)
	{
		list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list).performClick();
	}

	/** Sends an action with the signed-in user's signature, as the app's screens do; returns its answer. */
	public static MciResult call(String action, String[] names, Object... values) throws Exception
	{
		Screens.server();
		final MciResult[] answer = new MciResult[1];
		WebService service = new WebService(KLApplication.getInstance_2(), new WebService.NetListener()
		{
			public void onSuccess(String tag, MciResult result)
			{
				answer[0] = result;
			}

			public void onFailed(String tag, String error)
			{
				throw new AssertionError(tag + ": " + error);
			}
		});
		KLApplication.getInstance_2().doRequest(KLApplication.getInstance_2(), action, names, values, service, service);
		Screens.await(() -> answer[0] != null);
		return answer[0];
	}
}
