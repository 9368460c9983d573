/*
 * Robolectric tests of the feedback screen, reached from item 7 of the "我的" tab's grid. One test
 * sends feedback from a fresh parent account and checks that the count goes from 0 to 1. It also
 * checks that the list screen shows the sender's name, today's date, and the content with its
 * type. The other test checks the two refusals for empty and short text.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.TestAccess;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest
{
	private static String text(Activity a, int id)
	{
		// Text of the TextView with that id, as a String.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The "我的" tab's 意见反馈 entry. */
	private static Activity openFeedback(Activity main)
	{
		((GridView) main.findViewById(R.id.fragment_user_gv)).performItemClick(null, 7, 7);
		// Item 7 is clicked with position and id both 7; the screen it starts is opened and
		// returned.
		return Screens.next(main);
	}

	@Test
	public void sentFeedbackIsCountedAndListedBack() throws Exception
	{
		// TestAccess.parent creates the parent account whose name 孙妈妈 later appears on the
		// feedback row.
		TestAccess.parent("13700000031", "孙妈妈", "ST004");
		Activity main = UserTab.open("13700000031");
		final Activity feedback = openFeedback(main);
		Screens.await(() -> text(feedback, R.id.feedback_tv_num).equals("已有 0 条反馈"));
		((RadioButton) feedback.findViewById(R.id.feedback_ywlx_RB)).setChecked(true);
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加作业提醒功能");
		// The checked 业务联系 type is what prefixes the content on the listed row.
		feedback.findViewById(R.id.feedback_Btn).performClick();
		Screens.toast("我们已收到您的反馈，感谢您的支持");
		// Sending finishes the screen.
		assertTrue(feedback.isFinishing());

		final Activity again = openFeedback(main);
		Screens.await(() -> text(again, R.id.feedback_tv_num).equals("已有 1 条反馈"));
		// Tapping the count opens the list of sent feedback.
		Activity list = Screens.follow(again, again.findViewById(R.id.feedback_tv_num));
		assertEquals("已有 1 条反馈", text(list, R.id.feedback_tv_num));
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.feedback_listview)).getRefreshableView();
		Screens.await(() -> rows.getAdapter() != null && Screens.rows(rows) > 0);
		// The list has header views, so the first feedback row is at the index equal to the header
		// count.
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		List<String> shown = Screens.texts(row);
		assertTrue(shown.toString(), shown.contains("孙妈妈"));
		// The date is formatted yyyy-MM-dd in the local zone, so the row must carry today's date.
		assertTrue(shown.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		assertTrue(shown.contains("业务联系 : 希望增加作业提醒功能"));
	}

	@Test
	public void emptyOrShortFeedbackIsRefused() throws Exception
	{
		Activity feedback = openFeedback(UserTab.open("13900000002"));
		EditText content = (EditText) feedback.findViewById(R.id.feedback_content);
		// Text made only of spaces counts as empty.
		content.setText("   ");
		feedback.findViewById(R.id.feedback_Btn).performClick();
		Screens.toast("请提出有效的问题或建议");
		// " 太慢了 " is five characters with its spaces but three without, and it is refused as too
		// short, so the 5 to 100 range applies to the trimmed text.
		content.setText(" 太慢了 ");
		feedback.findViewById(R.id.feedback_Btn).performClick();
		Screens.toast("请输入5到100字");
		assertFalse(feedback.isFinishing());
	}
}
