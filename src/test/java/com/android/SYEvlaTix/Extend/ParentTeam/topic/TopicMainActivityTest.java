/*
 * Robolectric tests of the topic circle and its publish screen, with helpers that
 * TopicDetailActivityTest reuses. circle() opens the circle with a type extra and waits until its
 * first tab has loaded. publishScreen() taps the release button and fills in title and content,
 * the one-argument publish() taps confirm and returns the toast, and the three-argument publish()
 * combines these and waits until the circle lists the title. Lookups search only the first tab and
 * match titles exactly, so callers make titles unique with System.nanoTime.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic;

import static com.android.SYEvlaTix.Extend.ParentTeam.News.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.DeviceSleep;
import com.android.SYEvlaTix.Extend.ParentTeam.News;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.TopicInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.adapter.TopicListAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicMainActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicPublishActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSleep.class)
public class TopicMainActivityTest
{
	/** The circle as the parent-team menu opens it (我的班级 type 1, 同学圈 type 0), its newest tab loaded. */
	public static TopicMainActivity circle(int type) throws Exception
	{
		// The "type" extra chooses which circle opens, using the values in the comment above.
		TopicMainActivity screen = (TopicMainActivity) Screens.open(News.entry(TopicMainActivity.class, new Intent().putExtra("type", type)));
		final PullToRefreshListView list = News.tab(screen, 0);
		// All three conditions must hold before rows are read: an adapter exists, the
		// pull-to-refresh list has stopped refreshing, and the progress bar is hidden.
		settle(() -> News.rows(list) != null && !list.isRefreshing() && !screen.findViewById(R.id.myinfo_list_progressBar).isShown());
		return screen;
	}

	/** The topic of that title in the circle's newest tab, or null. */
	public static TopicInfo row(TopicMainActivity screen, String title)
	{
		// Returns the first topic with the title, or null when none matches, including on an empty
		// list.
		TopicListAdapter rows = News.rows(News.tab(screen, 0));
		for (int i = 0; i < rows.getCount(); i++)
			if (title.equals(((TopicInfo) rows.getItem(i)).getFTitle()))
				return (TopicInfo) rows.getItem(i);
		return null;
	}

	/** Fills the publish screen the circle's release button opens; returns it. */
	static TopicPublishActivity publishScreen(TopicMainActivity circle, String title, String content) throws Exception
	{
		// The release action starts the publish screen, which is then built from the circle's next
		// started intent.
		circle.onRightClick();
		TopicPublishActivity publish = (TopicPublishActivity) News.open(News.next(circle));
		((EditText) publish.findViewById(R.id.topic_publish_FTitle)).setText(title);
		((EditText) publish.findViewById(R.id.topic_publish_FContent)).setText(content);
		return publish;
	}

	static String publish(final TopicPublishActivity publish) throws Exception
	{
		// Clearing toasts first means the wait below sees only the toast from this tap; an earlier
		// toast would otherwise end the wait at once.
		ShadowToast.reset();
		publish.findViewById(R.id.topic_publish_QD_Btn).performClick();
		// Refusals and success both answer with a toast, so its text is the result.
		settle(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Publishes a topic in the circle through its release button; the circle's list has it afterwards. */
	public static void publish(final TopicMainActivity circle, final String title, boolean classOnly) throws Exception
	{
		TopicPublishActivity publish = publishScreen(circle, title, title + "的内容");
		// The Benban radio button makes the topic class-only; when it is not clicked, the screen
		// keeps its own setting.
		if (classOnly)
			publish.findViewById(R.id.topic_publish_Benban_RB).performClick();
		assertEquals("发布成功", publish(publish));
		// The circle gets the topic only after publishing returns, so the helper waits until its
		// row appears.
		settle(() -> row(circle, title) != null);
	}

	@Test
	public void aTopicPublishedWithAPictureIsListedBackInTheClassCircle() throws Exception
	{
		Screens.login("13900000001", "123456");
		final TopicMainActivity circle = circle(1);
		// The decor view's texts must include the circle title and both tab labels.
		assertTrue(Screens.texts(circle.getWindow().getDecorView()).containsAll(java.util.List.of("我的班级", "最新", "热门")));
		final String title = "周末去植物园" + System.nanoTime();
		TopicPublishActivity publish = publishScreen(circle, title, "有没有一起去的？");
		// the class field is hidden for a parent: the child's class is taken
		assertFalse(publish.findViewById(R.id.topic_publish_rl).isShown());

		// a picture from the album: the grid's add cell, then 从相册选择
		GridView grid = (GridView) publish.findViewById(R.id.topic_publish_imgData_GV);
		// Item 0 is the grid's add cell, and it is clicked with a view built for it.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		PopupWindow chooser = shadowOf(publish.getApplication()).getLatestPopupWindow();
		chooser.getContentView().findViewById(R.id.wedget_get_image_from_storage).performClick();
		// The album request is captured, not launched; its result is delivered by hand below.
		Intent album = shadowOf(publish).getNextStartedActivity();
		// A real 40x30 PNG is written to the cache directory, so the screen receives a path to an
		// image that can be read.
		File picture = new File(publish.getCacheDir(), "park.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(picture.getPath());
		// The chosen paths travel in the "dataList" extra as a string list.
		shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("dataList", chosen));
		// Two cells: the chosen picture plus the add cell.
		assertEquals(2, grid.getAdapter().getCount());

		assertEquals("发布成功", publish(publish));
		assertTrue(publish.isFinishing());
		settle(() -> row(circle, title) != null);
		TopicInfo listed = row(circle, title);
		assertTrue(listed.getFTitleImg(), listed.getFTitleImg().startsWith("file:///"));
		// This topic was published without the class-only button, and its state is expected to be
		// 1.
		assertEquals(1, listed.getFState());
	}

	@Test
	public void emptyTextIsRefusedAndAClassOnlyTopicStaysOutOfTheGradeCircle() throws Exception
	{
		Screens.login("13900000001", "123456");
		TopicMainActivity circle = circle(1);
		// With an empty title the title refusal comes first, even though the content is filled.
		TopicPublishActivity publish = publishScreen(circle, "", "内容");
		assertEquals("请输入正确的标题", publish(publish));
		((EditText) publish.findViewById(R.id.topic_publish_FTitle)).setText("标题");
		((EditText) publish.findViewById(R.id.topic_publish_FContent)).setText("   ");
		assertEquals("请输入内容", publish(publish));
		// After a refusal the screen stays open.
		assertFalse(publish.isFinishing());

		String open = "公开话题" + System.nanoTime(), closed = "本班话题" + System.nanoTime();
		publish(circle, open, false);
		publish(circle, closed, true);

		// 张爸爸's child is in the same grade, another class
		Screens.login("13900000002", "123456");
		TopicMainActivity grade = circle(0);
		assertTrue(row(grade, open) != null);
		assertTrue(row(grade, closed) == null);
		// That parent's class circle lacks even the open topic, because it belongs to the first
		// parent's class.
		assertTrue(row(circle(1), open) == null);
	}

	@Test
	public void aTeacherMustPickOneOfHisClassesAndItsParentsSeeTheTopic() throws Exception
	{
		Screens.login("13800000001", "123456");
		String title = "班会通知" + System.nanoTime();
		TopicPublishActivity publish = publishScreen(circle(1), title, "周五开班会");
		// For a teacher the class field is visible, and publishing without choosing a class is
		// refused.
		assertTrue(publish.findViewById(R.id.topic_publish_rl).isShown());
		assertEquals("请选择班级", publish(publish));

		publish.findViewById(R.id.topic_publish_FClass).performClick();
		android.widget.ListView classes = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_lv);
		// Row 1 of the class dialog is expected to be the second class; clicking it with a null
		// view passes position 1 as the id as well.
		assertEquals("一年级2班", ((android.widget.TextView) classes.getAdapter().getView(1, null, classes)).getText().toString());
		classes.performItemClick(null, 1, 1);
		assertEquals("一年级2班", ((EditText) publish.findViewById(R.id.topic_publish_FClass)).getText().toString());
		assertEquals("发布成功", publish(publish));

		// A parent of the chosen class sees the topic, while the first parent, whose child is in
		// another class, does not.
		Screens.login("13900000002", "123456");
		assertTrue(row(circle(1), title) != null);
		Screens.login("13900000001", "123456");
		assertTrue(row(circle(1), title) == null);
	}

	@Test
	public void theBackKeyAsksBeforeTheDraftIsLeft() throws Exception
	{
		Screens.login("13900000001", "123456");
		TopicPublishActivity publish = publishScreen(circle(1), "草稿标题", "还没写完");
		// The back key on a filled draft opens a dialog, and the screen does not finish.
		Screens.backKey(publish);
		assertFalse(publish.isFinishing());
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}
}
