/*
 * Robolectric test of the share screen: it lists six platforms in a grid, and clicking each one
 * shows a share toast and a toast with the day's points.
 */
package com.android.SYEvlaTix.Extend.User;

import static com.android.SYEvlaTix.Extend.ParentTeam.News.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.News;
import com.android.SYEvlaTix.Extend.User.ui.UserSocializeShareActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserSocializeShareActivityTest
{
	@Test
	public void eachPlatformOfTheGridSharesTheApp() throws Exception
	{
		Screens.login("13900000001", "123456");
		// the user centre's 分享 row opens this with an empty intent
		UserSocializeShareActivity screen = (UserSocializeShareActivity) Screens.open(News.entry(UserSocializeShareActivity.class, new Intent()));
		GridView grid = (GridView) screen.findViewById(R.id.socialize_share_platform);
		assertEquals(List.of("短信", "微信好友", "微信朋友圈", "新浪微博", "腾讯微博", "QQ空间"), Screens.texts(grid));
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			// Cleared so the checks below only see toasts from this click.
			ShadowToast.reset();
			grid.performItemClick(grid.getChildAt(i), i, 0);
			// the day's points come with the first share only; they may be answered before the test looks
			String points = i == 0 ? "今日积分增加：5" : "今日积分增加：0";
			// The points toast may come before or after the share toast; settle waits for it, and
			// the share toast is then expected among those shown.
			settle(() -> ShadowToast.showedToast(points));
			assertTrue(ShadowToast.showedToast("分享成功"));
		}
	}
}
