/*
 * Robolectric tests of the "我的" tab for a teacher and a parent: what its header shows and which
 * screen each tapped entry starts. Each click is checked with getNextStartedActivity, which takes
 * the oldest recorded start, so the assertions follow the order of the clicks.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainUserFragmentTest
{
	@Test
	public void teacherTabShowsNameAndSignatureAndOpensTheUserScreens() throws Exception
	{
		Activity main = UserTab.open("13800000001");
		View tab = main.findViewById(R.id.fragment_user_image).getRootView();
		// The teacher's tab shows the name and signature, and its grid includes 发送通知.
		assertTrue(Screens.texts(tab).containsAll(java.util.Arrays.asList("王老师", "正在构思一个伟大的签名", "发送通知")));

		main.findViewById(R.id.fragment_user_image).performClick();
		assertEquals(UserCenterForTeacherActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		GridView grid = (GridView) main.findViewById(R.id.fragment_user_gv);
		// Grid item 7 opens feedback for the teacher too.
		grid.performItemClick(null, 7, 7);
		assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void parentTabShowsChildRelationAndUnpaidVip() throws Exception
	{
		Activity main = UserTab.open("13900000001");
		// A parent's name line is the child's name followed by the relation.
		assertEquals("李小明妈妈", ((android.widget.TextView) main.findViewById(R.id.fragment_user_name)).getText().toString());
		// An unpaid parent sees the VIP offer text.
		assertEquals("开通VIP享至尊服务", ((android.widget.TextView) main.findViewById(R.id.fragment_user_vip)).getText().toString());
		// This part of the tab stays hidden for a parent.
		assertFalse(main.findViewById(R.id.fragment_user_ll).isShown());

		main.findViewById(R.id.fragment_user_vip).performClick();
		assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.fragment_user_image).performClick();
		assertEquals(UserCenterForParentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
