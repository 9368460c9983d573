/*
 * Walks from the logged-in main screen's user tab through settings to the about screen and checks
 * the texts it lays out. It then follows the terms row and checks that the web view loads the
 * bundled HTML asset, and that the asset holds the privacy-policy heading.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserAboutActivityTest
{
	@Test
	public void aboutShowsTheAppTextAndOpensTheTerms() throws Exception
	{
		Activity main = UserTab.open("13900000002");
		Activity setting = Screens.follow(main, UserTab.settingsButton(main));
		Activity about = Screens.follow(setting, setting.findViewById(R.id.ll_about_us));
		// Screens.texts gathers the trimmed, non-empty texts of visible text views, so each check
		// matches a whole text exactly. The list passed as the message shows what was laid out
		// when a check fails.
		List<String> shown = Screens.texts(about.findViewById(R.id.txtAbout).getRootView());
		assertTrue(shown.toString(), shown.contains("家校通是一款连接学校与家长的应用，提供通知、通讯录、考勤、作业、成绩、课程、资讯和论坛等服务。"));
		assertTrue(shown.contains("商务合作：400-000-0000"));
		assertTrue(shown.contains("1.0"));

		Activity tips = Screens.follow(about, about.findViewById(R.id.rl_private_list));
		WebView web = (WebView) tips.findViewById(R.id.wv);
		// The shadow only records the URL of the last load, so the asset's content is read and
		// checked on its own.
		assertEquals("file:///android_asset/servertips.html", shadowOf(web).getLastLoadedUrl());
		InputStream in = tips.getAssets().open("servertips.html");
		assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));
	}
}
