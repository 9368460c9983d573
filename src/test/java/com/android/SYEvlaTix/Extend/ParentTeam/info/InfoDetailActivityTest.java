/*
 * Tests an article's detail screen. fromList opens the school news list, clicks the row with the
 * given title and waits until the WebView has been sent the article through javascript:InitPage.
 * toastAfter clicks a button and returns the toast that follows. The tests cover reading, the
 * picture viewer, collecting, sharing and reaching the comments; a publisher pausing and
 * republishing with logins switched in between; and a failed picture save. The comment tests reuse
 * both helpers.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info;

import static com.android.SYEvlaTix.Extend.ParentTeam.News.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Views.ImageViewsActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.DeviceSleep;
import com.android.SYEvlaTix.Extend.ParentTeam.News;
import com.android.SYEvlaTix.Extend.ParentTeam.PageCalls;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.Info;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.NoticeImage;
import com.android.SYEvlaTix.Extend.ParentTeam.info.adapter.InfoListAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoCommentsActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoMainActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { DeviceSleep.class, PageCalls.class })
public class InfoDetailActivityTest
{
	@After
	public void stopCarousels() throws Exception
	{
		// Stops the carousel threads of any news screens opened on the way to an article.
		new InfoMainActivityTest().stopCarousels();
	}

	/** Taps the row of the given title on the school news screen; returns the detail screen with its page loaded and filled. */
	public static InfoDetailActivity fromList(String title) throws Exception
	{
		InfoMainActivity list = InfoMainActivityTest.open(0);
		InfoListAdapter rows = News.rows(InfoMainActivityTest.list(list));
		// The loop does not stop at the first match, so every row with that title is clicked. A
		// missing title clicks nothing, and News.next then has no detail intent to take.
		for (int i = 0; i < rows.getCount(); i++)
			if (title.equals(((Info) rows.getItem(i)).getFTitle()))
				rows.getView(i, null, null).performClick();
		final InfoDetailActivity detail = (InfoDetailActivity) News.open(News.next(list));
		final WebView page = News.loaded(detail, R.id.info_detail_webview);
		// The page is filled only once InitPage has been sent, so the article fields are readable
		// after this.
		settle(() -> News.scripts(page).contains("javascript:InitPage("));
		return detail;
	}

	public static String toastAfter(Activity screen, int button) throws Exception
	{
		// Clearing the toast record makes the wait below depend on this click's toast alone.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		settle(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void readerSeesTheArticleOpensItsPictureCollectsSharesAndGoesToComments() throws Exception
	{
		Screens.login("13900000001", "123456");
		InfoDetailActivity detail = fromList("防溺水安全提醒");
		WebView page = (WebView) detail.findViewById(R.id.info_detail_webview);
		String scripts = News.scripts(page);
		assertTrue(scripts.contains("\"FTitle\":\"防溺水安全提醒\""));
		assertTrue(scripts.contains("\"FUName\":\"陈老师\""));
		assertTrue(scripts.contains("javascript:creatImagPanel("));
		// Pulls the picture URL out of the script's FImgUrl field; the page shows a local file
		// picture.
		String image = scripts.replaceAll("(?s).*\"FImgUrl\":\"([^\"]+)\".*", "$1");
		assertTrue(image, image.startsWith("file:") && image.endsWith("safety.png"));

		// a tap on the picture in the page opens the picture viewer
		News.call(page, "seleimg", "clickAndroid2", image);
		Intent viewer = News.next(detail);
		assertEquals(ImageViewsActivity.class.getName(), viewer.getComponent().getClassName());
		// With one picture, the viewer's counter reads 1/1.
		assertTrue(Screens.texts(News.open(viewer).getWindow().getDecorView()).contains("1/1"));

		assertEquals("收藏成功", toastAfter(detail, R.id.details_bottom_item_details_attention));
		// The same button toggles, so a second click removes the collection.
		assertEquals("取消收藏成功", toastAfter(detail, R.id.details_bottom_item_details_attention));

		// The share button first reveals the share panel, whose share option then gives the toast.
		detail.findViewById(R.id.details_bottom_item_details_fx).performClick();
		assertTrue(detail.findViewById(R.id.details_bottom_share).isShown());
		assertEquals("分享成功", toastAfter(detail, R.id.details_bottom_share_weixin));

		detail.findViewById(R.id.details_bottom_ma).performClick();
		Intent comments = News.next(detail);
		assertEquals(InfoCommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("防溺水安全提醒", comments.getStringExtra("title"));
	}

	@Test
	public void publisherPausesAndRepublishesHisArticleWhichReadersThenMissAndSeeAgain() throws Exception
	{
		Screens.login("13800000002", "123456");
		InfoDetailActivity detail = fromList("五一放假安排");
		// the publisher's bar: delete, pause/publish, comments, collect, more
		assertTrue(detail.findViewById(R.id.details_bottom_item_details_pl).isShown());
		// On the publisher's bar the button in the comment button's position pauses the article.
		assertEquals("暂停成功", toastAfter(detail, R.id.details_bottom_ma));

		Screens.login("13900000001", "123456");
		// A paused article drops out of the readers' list.
		assertFalse(InfoMainActivityTest.titles(InfoMainActivityTest.open(0)).contains("五一放假安排"));

		Screens.login("13800000002", "123456");
		// Opened by id, because the paused article can no longer be reached from the list.
		detail = (InfoDetailActivity) News.open(News.entry(InfoDetailActivity.class, new Intent().putExtra("id", "N004")));
		final WebView page = News.loaded(detail, R.id.info_detail_webview);
		// FState 2 in the page data is the paused state, so the button now republishes.
		settle(() -> News.scripts(page).contains("\"FState\":2"));
		assertEquals("发布成功", toastAfter(detail, R.id.details_bottom_ma));

		Screens.login("13900000001", "123456");
		// The republished article comes back at the top of the newest-first list.
		assertEquals("五一放假安排", InfoMainActivityTest.titles(InfoMainActivityTest.open(0)).get(0));
		// Readers get the reader bar, so the publisher-only view stays hidden.
		assertFalse(fromList("五一放假安排").findViewById(R.id.details_bottom_item_details_pl).isShown());
	}

	@Test
	public void savingAPictureThatCouldNotBeLoadedSaysItFailedAndLeavesNoFile() throws Exception
	{
		// External storage is marked mounted, so the save gets past the storage check and fails
		// only because the picture cannot be loaded.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NoticeImage gone = new NoticeImage();
		gone.setUrl("file:///nowhere/gone.png");
		ArrayList<NoticeImage> images = new ArrayList<NoticeImage>();
		images.add(gone);
		Activity viewer = News.open(News.entry(ImageViewsActivity.class, new Intent().putParcelableArrayListExtra("images", images)));
		assertEquals("保存失败", toastAfter(viewer, R.id.notice_image_download));
		// The name the save would use is built from the picture's name and its index, and no file
		// may be left behind by a failed save.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "evlatix/image/gone.0.jpeg").exists());
	}
}
