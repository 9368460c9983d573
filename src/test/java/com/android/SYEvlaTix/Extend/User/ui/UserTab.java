package com.android.SYEvlaTix.Extend.User.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user-centre tests' way in: the main screen's "我的" tab after login, and following taps to the next screen. */
final class UserTab
{
	private UserTab()
	{
	}

	/** Logs in and opens the main screen on its "我的" tab (the fourth tab). */
	static Activity open(String phone) throws Exception
	{
		Activity main = Screens.open(Screens.login(phone, "123456"));
		((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The settings button at the left of the "我的" tab's title bar. */
	static View settingsButton(Activity main)
	{
		View v = main.findViewById(R.id.fragment_user_image);
		while (((View) v.getParent()).findViewById(R.id.titleBar) == null)
			v = (View) v.getParent();
		return ((View) v.getParent()).findViewById(R.id.titleBar).findViewById(R.id.leftBtn);
	}

	/** Taps the view and opens the screen the app starts for the tap. */
	static Activity follow(Activity from, View view)
	{
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Screens.open(shadowOf(from).getNextStartedActivity());
	}

	/** Picks a row of the list in the latest dialog. */
	static void pick(int position)
	{
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_lv);
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the given toast has been shown (server answers arrive on the main looper), then forgets the toasts. */
	static void awaitToast(final String text) throws Exception
	{
		Screens.await(() -> ShadowToast.showedToast(text));
		ShadowToast.reset();
	}

	static Dialog dialog()
	{
		return ShadowDialog.getLatestDialog();
	}
}
