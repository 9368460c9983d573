package com.android.SYEvlaTix.Extend.Contact.ui;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Test helpers: the contact tab hosted in a plain FragmentActivity (the main screen's tab 1), and taps on what it shows. */
public final class ContactTab
{
	private ContactTab()
	{
	}

	/** Logs in, opens the contact tab, accepts the non-WiFi download prompt and waits until the list shows text. */
	public static FragmentActivity open(String phone, String waitFor) throws Exception
	{
		Screens.login(phone, "123456");
		return open(waitFor);
	}

	/** Opens the contact tab of the logged-in user. */
	static FragmentActivity open(String waitFor) throws Exception
	{
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout box = new FrameLayout(host);
		box.setId(View.generateViewId());
		host.setContentView(box);
		host.getSupportFragmentManager().beginTransaction().add(box.getId(), new MainContactFragment(), "contacts").commit();
		Screens.await(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
		shows(host.getWindow().getDecorView(), waitFor);
		return host;
	}

	/** Waits until the view tree shows the text. */
	static void shows(final View root, final String text) throws Exception
	{
		Screens.await(() -> Screens.texts(root).contains(text));
	}

	/** The shown text view with exactly this text. */
	public static TextView find(View view, String text)
	{
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps what shows the text: the list row holding it, or the nearest clickable view around it. */
	public static void tap(View root, String text)
	{
		View view = find(root, text);
		if (view == null)
			throw new AssertionError("not shown: " + text);
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView))
			view = (View) view.getParent();
		if (view.hasOnClickListeners())
		{
			view.performClick();
			return;
		}
		AdapterView<?> list = (AdapterView<?>) view.getParent();
		int position = list.getPositionForView(view);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
	}

	/** The latest popup window's content. */
	static View popup()
	{
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The latest dialog's window. */
	static View dialog()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog.getWindow().getDecorView();
	}
}
