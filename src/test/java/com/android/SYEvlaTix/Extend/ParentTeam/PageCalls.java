package com.android.SYEvlaTix.Extend.ParentTeam;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's web view keeps only the last address loaded; this keeps them all (the script calls a screen makes on its page). */
@Implements(WebView.class)
public class PageCalls extends ShadowWebView
{
	public final List<String> urls = new ArrayList<String>();

	@Implementation
	protected void loadUrl(String url)
	{
		urls.add(url);
		super.loadUrl(url);
	}
}
