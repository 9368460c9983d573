/*
 * Covers the parent's family-number list, opened from the attendance menu. The tests add an entry,
 * delete it through its row's swipe menu, and edit another with a digits-only number check. Each
 * change goes to the test backend, so the tests wait for the edit screen to finish before reading
 * the toast and the refreshed list. The row helper walks up from a shown text to its list row, so
 * the swipe menu's items can be found inside that row.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceFamilyNumberActivityTest
{
	@Test
	public void parentAddsAndRemovesAFamilyNumber() throws Exception
	{
		Activity list = Flow.menu(Flow.parent("13900000001"), "亲情号码");
		View root = list.getWindow().getDecorView();
		assertTrue(Screens.shows(root, "妈妈").contains("13900000001"));

		Activity add = Screens.follow(list, list.findViewById(R.id.rightBtn));
		// Add and edit use the same screen. Its title tells which mode it opened in.
		assertTrue(Screens.texts(add.getWindow().getDecorView()).contains("添加亲情号码"));
		((EditText) add.findViewById(R.id.attendance_addfamilynumber_name_value)).setText("奶奶");
		((EditText) add.findViewById(R.id.attendance_addfamilynumber_phone_value)).setText("13600000001");
		add.findViewById(R.id.attendance_addfamilynumber_btn).performClick();
		Screens.await(add::isFinishing);
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		// The new entry and its number appear on the list once the add screen has finished.
		assertTrue(Screens.shows(root, "奶奶").contains("13600000001"));

		// the row's swipe menu: 删除
		Screens.find(row(list, "奶奶"), "删除").performClick();
		// The 删除 item is clicked straight through the row view, without a swipe. The wait covers
		// the backend round trip until the row is gone.
		Screens.await(() -> !Screens.texts(root).contains("奶奶"));
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEditedNumberIsSavedAndListedBack() throws Exception
	{
		Activity attendance = Flow.parent("13900000001");
		Activity list = Flow.menu(attendance, "亲情号码");
		Screens.shows(list.getWindow().getDecorView(), "爸爸");
		// Clicking 编辑 on that row opens the edit screen, filled from the row's entry.
		Activity edit = Screens.follow(list, Screens.find(row(list, "爸爸"), "编辑"));
		EditText phone = (EditText) edit.findViewById(R.id.attendance_addfamilynumber_phone_value);
		assertTrue(Screens.texts(edit.getWindow().getDecorView()).contains("编辑亲情号码"));
		assertEquals("爸爸", ((EditText) edit.findViewById(R.id.attendance_addfamilynumber_name_value)).getText().toString());
		assertEquals("13700000001", phone.getText().toString());

		// A number containing a hyphen is refused by toast. The screen stays open, and a valid
		// number is submitted next.
		phone.setText("137-0000");
		edit.findViewById(R.id.attendance_addfamilynumber_btn).performClick();
		assertEquals("号码必须是数字!", ShadowToast.getTextOfLatestToast());
		phone.setText("13700000009");
		edit.findViewById(R.id.attendance_addfamilynumber_btn).performClick();
		Screens.await(edit::isFinishing);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		List<String> texts = Screens.shows(list.getWindow().getDecorView(), "13700000009");
		assertTrue(texts.contains("爸爸"));
		// The old number is gone, so the row was updated rather than a second one added.
		assertTrue(!texts.contains("13700000001"));

		// a new visit reads it back from the server
		Activity again = Flow.menu(attendance, "亲情号码");
		assertTrue(Screens.shows(again.getWindow().getDecorView(), "爸爸").contains("13700000009"));
	}

	/** The list row (with its swipe menu) that shows the text. */
	private static View row(Activity list, String text)
	{
		// The walk goes up the parents from the view that shows the text and stops at the child of
		// the ListView. If the text is not inside a ListView, the walk passes the view root and
		// the cast fails.
		View v = Screens.find(list.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof android.widget.ListView))
			v = (View) v.getParent();
		return v;
	}
}
