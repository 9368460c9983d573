/*
 * Checks that buying a course or a VIP card from the payment screens leaves an unpaid order and
 * grants nothing. payFrom waits for the order screen, chooses the payment option, runs the payment
 * entry activity and feeds its result back to the order screen, which must report the failure.
 * firstOrder then reads the newest row of the user's order list. The course and card tests both go
 * through these two helpers and then check that no access was unlocked.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui;

import static com.android.SYEvlaTix.Screens.next;
import static com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui.ParentSynClassroomActivityTest.courses;
import static com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui.ParentSynClassroomActivityTest.details;
import static com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui.ParentSynClassroomActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.EvlaTix.jzh.wxapi.WXPayEntryActivity;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.PullToRefreshSwipeListView;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Screens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.TestAccess;

@RunWith(RobolectricTestRunner.class)
public class ParentSynClassroomGetOrderActivityTest
{
	/** Waits for the order screen the buy action opens, pays with the payment stand-in and returns the order screen. */
	private static Activity payFrom(final Activity buyer) throws Exception
	{
		// The buy click starts the order screen asynchronously, so the started queue is polled
		// before next takes it.
		Screens.await(() -> shadowOf(buyer).peekNextStartedActivity() != null);
		final Activity order = next(buyer);
		// The payment option is selected before the pay button is pressed.
		order.findViewById(R.id.synclassroom_order_rl_wx).performClick();
		order.findViewById(R.id.synclassroom_order_btn_zf).performClick();
		// A one-element array lets the lambda keep the intent that it pops, because captured
		// locals must be effectively final.
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// getNextStartedActivityForResult removes each intent it returns, so the polled result is
		// kept and the wait goes on until the payment entry activity's intent is found.
		Screens.await(() -> (started[0] = shadowOf(order).getNextStartedActivityForResult()) != null
				&& started[0].intent.getComponent().getClassName().equals(WXPayEntryActivity.class.getName()));
		ShadowActivity.IntentForResult pay = started[0];
		// The entry activity is built with the same intent and set up, so its own lifecycle
		// decides the result code and result intent.
		Activity payment = Robolectric.buildActivity(WXPayEntryActivity.class, pay.intent).setup().get();
		// receiveResult delivers that result to the order screen's onActivityResult, just as a
		// returning activity would.
		shadowOf(order).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		// This payment run fails, so the order must stay unpaid.
		assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
		return order;
	}

	/** The user tab's 我的订单 entry: the texts of the newest order, which still offers 立即购买. */
	private static List<String> firstOrder(Activity main) throws Exception
	{
		Screens.tab(main, 3);
		((GridView) main.findViewById(R.id.fragment_user_gv)).performItemClick(null, 0, 0);
		Activity orders = next(main);
		final ListView list = ((PullToRefreshSwipeListView) orders.findViewById(R.id.myorders_listview)).getRefreshableView();
		Screens.await(() -> Screens.rows(list) > 0);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// An order that is still unpaid keeps offering its buy button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.myorders_list_item_buy).getVisibility());
		// The row's texts are read after leaving the screen; the inflated row view keeps its
		// texts.
		Screens.back(orders);
		return Screens.texts(row);
	}

	@Test
	public void boughtCourseStaysUnpaidAndLocked() throws Exception
	{
		Activity main = Screens.main("13900000001");
		Activity courses = courses(main);
		Activity details = details(courses, R.id.sysclassroom_main_listview, 0);
		details.findViewById(R.id.synclassroom_details_buy).performClick();
		Activity order = payFrom(details);
		// The order screen shows the course price of 30 as a double.
		assertEquals("30.0", ((TextView) order.findViewById(R.id.synclassroom_order_tv_price)).getText().toString());

		Screens.back(order, details, courses);
		List<String> row = firstOrder(main);
		assertTrue(row.contains("一年级语文同步精讲"));
		assertTrue(row.contains("微信"));
		assertFalse(row.contains("已支付"));

		// The course list is opened again, so the button text comes from a fresh answer.
		details = details(courses(main), R.id.sysclassroom_main_listview, 0);
		assertEquals("购买", ((Button) details.findViewById(R.id.synclassroom_details_buy)).getText().toString());
		details.findViewById(R.id.synclassroom_details_my).performClick();
		Activity mine = next(details);
		// An empty list of the user's courses is reported by this toast, and no rows follow.
		Screens.await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Screens.rows(list(mine, R.id.vip_main_listview)));
	}

	@Test
	public void vipCardOrderStaysUnpaidAndMakesNoVip() throws Exception
	{
		Activity main = Screens.main("13900000002");
		Screens.menu(main, true, 1); // 作业 asks for VIP
		// The VIP prompt's confirm button leads to the VIP product screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_ensure).performClick();
		Activity vip = next(main);
		final ListView products = list(vip, R.id.vip_main_listview);
		Screens.await(() -> Screens.rows(products) == 2);
		products.getAdapter().getView(products.getHeaderViewsCount(), null, products).findViewById(R.id.vip_listview_item_buy).performClick();
		Screens.back(payFrom(vip), vip);
		assertTrue(firstOrder(main).contains("家校通VIP年卡"));
		// Asks the backend for the user's identity info directly, so the VIP flag is read without
		// relying on any screen's cached state.
		assertFalse(((UserInfo) TestAccess.call("13900000002", "System/GetUserIdentityInfo").getContent()).isFIsVIP());
	}
}
