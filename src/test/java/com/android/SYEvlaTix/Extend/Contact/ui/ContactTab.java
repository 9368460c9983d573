package com.android.SYEvlaTix.Extend.Contact.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The contact tests' way in: the main screen's contact tab. */
public final class ContactTab
{
	/** The phone's dialer, which the call buttons' tel: intents open. */
	public static final ComponentName DIALER = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");

	private ContactTab()
	{
	}

	/** Logs in, opens the contact tab, accepts the non-WiFi download prompt and waits until the tab shows the text; returns the main screen. */
	public static Activity open(String phone, String waitFor) throws Exception
	{
		addDialer();
		Activity main = Screens.main(phone);
		show(main);
		Screens.shows(page(main), waitFor);
		return main;
	}

	/** Installs the dialer, as a phone has one. */
	private static void addDialer()
	{
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(DIALER);
		IntentFilter tel = new IntentFilter(Intent.ACTION_VIEW);
		tel.addCategory(Intent.CATEGORY_DEFAULT);
		tel.addDataScheme("tel");
		pm.addIntentFilterForActivity(DIALER, tel);
	}

	/** Shows the contact tab and accepts the download prompt. */
	public static void show(Activity main) throws Exception
	{
		Screens.tab(main, 1);
		Screens.await(() -> ShadowDialog.getLatestDialog() instanceof AppBaseDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
	}

	/** The contact tab's page. */
	public static View page(Activity main)
	{
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabmain_viewPager + ":1").getView();
	}
}
