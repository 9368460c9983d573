/*
 * Robolectric test of picking a school from a teacher's user centre. The centre starts the search
 * screen for a result, and the test builds that screen from the recorded request. It searches,
 * picks the one hit, and then hands the search screen's result code and intent back to the centre
 * itself with receiveResult, because Robolectric does not deliver the result on its own.
 */
package com.android.SYEvlaTix.Extend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.User.ui.SearchSchoolActivity;
import com.android.SYEvlaTix.Extend.User.ui.UserTab;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchSchoolActivityTest
{
	@Test
	public void aTeacherFindsTheSchoolByNameAndPicksIt() throws Exception
	{
		Activity center = UserTab.center(UserTab.open("13800000002"));
		center.findViewById(R.id.activity_main_user_center_ll_school).performClick();
		ShadowActivity.IntentForResult request = shadowOf(center).getNextStartedActivityForResult();
		final Activity search = Screens.open(request.intent);

		((EditText) search.findViewById(R.id.school_search_content_et)).setText("第二");
		search.findViewById(R.id.school_search).performClick();
		final ListView list = (ListView) search.findViewById(R.id.attendance_searchschool_listview);
		// Waits until the search has filled the list, since the answer does not arrive at once.
		Screens.await(() -> list.getAdapter().getCount() > 0);
		// The query "第二" must match exactly one school.
		assertEquals(1, list.getAdapter().getCount());
		// Picking the row finishes the search screen with its result set.
		list.performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());

		shadowOf(center).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("晨星第二小学", ((TextView) center.findViewById(R.id.activity_main_user_center_school_value)).getText().toString());
		// the school's answer is not taken for a photo: no crop screen follows the school search
		assertEquals(SearchSchoolActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		// The test ends once some toast has appeared after the result.
		Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
	}
}
