package com.android.SYEvlaTix.Extend.User.ui;

import android.app.Activity;
import android.view.View;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

/** The user-centre tests' way in: the main screen's "我的" tab after login. */
public final class UserTab
{
	private UserTab()
	{
	}

	/** Logs in and opens the main screen on its "我的" tab; returns the main screen. */
	public static Activity open(String phone) throws Exception
	{
		Activity main = Screens.main(phone);
		Screens.tab(main, 3);
		return main;
	}

	/** Opens the user centre from the tab's picture. */
	public static Activity center(Activity main)
	{
		return Screens.follow(main, main.findViewById(R.id.fragment_user_image));
	}

	/** The settings button at the left of the "我的" tab's title bar. */
	static View settingsButton(Activity main)
	{
		View v = main.findViewById(R.id.fragment_user_image);
		while (((View) v.getParent()).findViewById(R.id.titleBar) == null)
			v = (View) v.getParent();
		return ((View) v.getParent()).findViewById(R.id.titleBar).findViewById(R.id.leftBtn);
	}
}
