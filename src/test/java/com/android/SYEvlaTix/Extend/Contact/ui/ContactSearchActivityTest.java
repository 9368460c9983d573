/*
 * Tests the contact search screen, reached from the contact tab's 搜索 entry. The search helper
 * types a keyword and clicks the search button. It then waits until the latest dialog is gone and
 * every result row is laid out, and returns the rows' texts. results reads the list inside the
 * pull-to-refresh view. The tests cover matching by Chinese name, by pinyin initials in either
 * case, and by partial or full number. They also cover the one-digit refusal, the empty picture,
 * and that only a parent result opens the contact menu.
 */
package com.android.SYEvlaTix.Extend.Contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSearchActivityTest
{
	/**
	 * The screen under test. Each test sets it before calling search or results, and both helpers
	 * read it.
	 */
	private Activity search;

	private List<String> search(String keyWord) throws Exception
	{
		((EditText) search.findViewById(R.id.contact_search_et)).setText(keyWord);
		// Clicking contact_search_cancle runs the search with the typed text.
		search.findViewById(R.id.contact_search_cancle).performClick();
		final ListView list = results();
		// Both conditions are needed. The closed dialog means the reply arrived, and equal child
		// and item counts mean every row is laid out, so texts sees them all.
		Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getChildCount() == list.getAdapter().getCount());
		return Screens.texts(list);
	}

	private ListView results()
	{
		return ((PullToRefreshListView) search.findViewById(R.id.contact_search_lv)).getRefreshableView();
	}

	@Test
	public void searchesByChineseNameByPinyinInitialsAndByNumber() throws Exception
	{
		Activity tab = ContactTab.open("13800000001", "王老师");
		Screens.tap(ContactTab.page(tab), "搜索");
		search = Screens.next(tab);

		assertEquals("[王老师 老师]", search("王").toString());
		assertEquals("[李小明 妈妈]", search("lxm").toString());
		// Initials match in upper case too, and they match every contact whose name fits, here
		// both teachers.
		assertEquals("[王老师 老师, 陈老师 老师]", search("LS").toString());
		// A number prefix matches every contact whose number starts with it.
		assertEquals("[李小明 妈妈, 张小红 爸爸]", search("1390000000").toString());
		assertEquals("[王老师 老师]", search("13800000001").toString());

		// one digit is refused; no match shows the empty picture
		((EditText) search.findViewById(R.id.contact_search_et)).setText("1");
		search.findViewById(R.id.contact_search_cancle).performClick();
		// A lone digit is refused by toast, so a number search needs at least two digits.
		assertEquals("如果是数字,至少输入2位数字", ShadowToast.getTextOfLatestToast());
		search("赵");
		// With no match, the load-tips image shows in place of the list.
		assertTrue(search.findViewById(R.id.loadTips_imageview).getVisibility() == View.VISIBLE);
		assertFalse(search.findViewById(R.id.contact_search_lv).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aParentResultOpensTheContactMenuATeacherResultDoesNot() throws Exception
	{
		Activity tab = ContactTab.open("13800000002", "王老师");
		Screens.tap(ContactTab.page(tab), "搜索");
		search = Screens.next(tab);
		search("小");
		Screens.tap(results(), "李小明 妈妈");
		// A parent result opens the dialog offering messages, a call and details.
		assertEquals("[李小明妈妈, 发消息, 打电话, 详细资料]", Screens.texts(Screens.dialog()).toString());
		Screens.tap(Screens.dialog(), "详细资料");
		assertEquals(ContactDetailInfoActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

		search("老师");
		// Resetting the recorded dialogs leaves only what the next tap opens, so null means the
		// teacher result opened none.
		ShadowDialog.reset();
		Screens.tap(results(), "王老师 老师");
		assertNull(ShadowDialog.getLatestDialog());
	}
}
