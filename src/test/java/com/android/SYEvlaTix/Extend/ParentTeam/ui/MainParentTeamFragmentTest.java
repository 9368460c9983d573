package com.android.SYEvlaTix.Extend.ParentTeam.ui;

import static com.android.SYEvlaTix.Extend.ParentTeam.ParentTeamScreens.call;
import static com.android.SYEvlaTix.Extend.ParentTeam.ParentTeamScreens.click;
import static com.android.SYEvlaTix.Extend.ParentTeam.ParentTeamScreens.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.Attendance.ui.AttendanceForTeacherActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkForTeacherActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentTeamScreens;
import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.ui.ServiceQueryActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui.ParentSynClassroomActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicMainActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.VipActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainParentTeamFragmentTest
{
	private static String opened(Activity host, boolean icons, int index)
	{
		click(host, icons, index);
		return next(host).getComponent().getClassName();
	}

	@Test
	public void parentMenuOpensEachServiceAndAsksForVipWhereChecked() throws Exception
	{
		final Activity host = ParentTeamScreens.menu("13900000001");
		Screens.await(() -> "[晨星实验小学 李小明 妈妈]".equals(label(host)));
		assertEquals(2, ((MenuGridLayout) host.findViewById(R.id.ybjy_iconmenugridlayout)).getChildCount());
		assertEquals(8, ((MenuGridLayout) host.findViewById(R.id.ybjy_menugridlayout)).getChildCount());
		assertEquals(TopicMainActivity.class.getName(), opened(host, false, 0));
		assertEquals(ParentScheduleActivity.class.getName(), opened(host, false, 2));
		assertEquals(ParentSynClassroomActivity.class.getName(), opened(host, false, 3));
		assertEquals(ServiceQueryActivity.class.getName(), opened(host, false, 7));

		click(host, true, 0); // 考勤: the parent is no VIP
		Dialog vip = ShadowDialog.getLatestDialog();
		vip.findViewById(R.id.mycustomdialog_ensure).performClick();
		assertEquals(VipActivity.class.getName(), next(host).getComponent().getClassName());
	}

	private static String label(Activity host)
	{
		return ((TextView) host.findViewById(R.id.ybjy_school_tv)).getText().toString();
	}

	@Test
	public void parentSwitchesBetweenChildren() throws Exception
	{
		String phone = "13900000077";
		call("System/SendVerifyCode", new String[] { "FType", "FMobiCode" }, 1, phone);
		call("System/Register", new String[] { "Phone", "Password", "VerificationCode" }, phone, "123456", Screens.server().sentCode(phone));
		Activity unbound = ParentTeamScreens.menu(phone);
		click(unbound, false, 2);
		assertEquals("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定", ShadowToast.getTextOfLatestToast());
		call("System/BindStudent", new String[] { "FStudentID", "FRelation" }, "ST003", 1);
		call("System/BindStudent", new String[] { "FStudentID", "FRelation" }, "ST004", 1);

		final Activity host = ParentTeamScreens.menu(phone);
		// the selector opens once the child list has arrived
		Screens.await(() -> host.findViewById(R.id.ybjy_select_school_ll).hasOnClickListeners());
		host.findViewById(R.id.ybjy_select_school_ll).performClick();
		ListView children = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_lv);
		assertEquals(2, children.getCount());
		children.performItemClick(null, 1, 1);
		Screens.await(() -> "ST003".equals(UserUtil.getInstance().getFSDID()));
		assertEquals("[晨星实验小学 赵小刚 爸爸]", label(host));
		assertEquals("一年级1班", UserUtil.getInstance().getParentIdentityInfo().getFClassName());
	}

	@Test
	public void teacherMenuNeedsNoVip() throws Exception
	{
		Activity host = ParentTeamScreens.menu("13800000001");
		assertEquals(AttendanceForTeacherActivity.class.getName(), opened(host, true, 0));
		assertEquals(ParentHomeworkForTeacherActivity.class.getName(), opened(host, true, 1));
	}
}
