/*
 * Drives the user centre reached from the main screen's user tab. Most tests seed an account on
 * the in-process server and log in. A field is then changed through a dialog, a popup or a
 * delivered activity result, and the test waits for the success toast. Values are checked in a
 * freshly opened centre and, in several tests, after a new login, so the server's copy is checked
 * too. The region test first runs the splash screen so the area store is filled. The logout test
 * checks that the login screen is started and the login state is cleared.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import backend.TestAccess;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.DataBase.AreaDatebaseManager;
import com.android.SYEvlaTix.Extend.Main.ui.SplashActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest
{
	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types into the latest edit dialog and confirms it. */
	private static void edit(String value)
	{
		// Relies on the row just tapped having opened the editor, so the latest dialog is that
		// editor; the typed value replaces any text already there.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_text)).setText(value);
		d.findViewById(R.id.btn_sure).performClick();
	}

	@Test
	public void teacherSignatureChangeIsShownAfterReopening() throws Exception
	{
		TestAccess.teacher("13700000011", "周老师");
		Activity main = UserTab.open("13700000011");
		Activity center = UserTab.center(main);
		center.findViewById(R.id.activity_main_user_center_ll_signature).performClick();
		edit("每天进步一点点");
		// Each toast call waits for the text and then resets the toast history, so the second edit
		// cannot pass on the first edit's toast.
		Screens.toast("修改成功!");
		center.findViewById(R.id.activity_main_user_center_ll_job).performClick();
		edit("语文教研组长");
		Screens.toast("修改成功!");
		// Finishing the centre and following the picture again builds a new centre, so the values
		// below come from what the app stored, not from the views just edited.
		Screens.back(center);
		Activity again = UserTab.center(main);
		assertEquals("每天进步一点点", text(again, R.id.activity_main_user_center_signature_value));
		assertEquals("语文教研组长", text(again, R.id.activity_main_user_center_job_value));
		// the next login fetches the same profile from the server
		UserTab.open("13700000011");
		assertEquals("每天进步一点点", UserUtil.getInstance().getUserInfo().getFSign());
	}

	@Test
	public void parentSexAndRelationChangesAreShownAfterReopening() throws Exception
	{
		TestAccess.parent("13700000021", "赵爸爸", "ST003");
		Activity main = UserTab.open("13700000021");
		Activity center = UserTab.center(main);
		center.findViewById(R.id.activity_main_user_center_sex_ll).performClick();
		// Rows are picked by position in the latest dialog's list; the assertions below state what
		// positions 1 and 3 give for this account.
		Screens.pick(1);
		Screens.toast("修改成功!");
		center.findViewById(R.id.activity_main_user_center_relation_ll).performClick();
		Screens.pick(3);
		Screens.toast("修改成功!");

		Screens.back(center);
		Activity again = UserTab.center(main);
		assertEquals("男", text(again, R.id.activity_main_user_center_sex_value));
		assertEquals("赵小刚爷爷", text(again, R.id.activity_main_user_center_relation_value));
	}

	@Test
	public void avatarFromTheAlbumIsUploadedAndKept() throws Exception
	{
		TestAccess.parent("13700000022", "赵妈妈", "ST003");
		Activity main = UserTab.open("13700000022");
		Activity center = UserTab.center(main);
		center.findViewById(R.id.activity_main_user_center_head).performClick();
		// The head opens a popup, not a dialog, so the album entry is looked up in the latest
		// popup window's content.
		Screens.popup().findViewById(R.id.wedget_get_image_from_storage).performClick();

		// An 8 by 8 PNG is written to a temporary file before any result is delivered, so the app
		// can read the picked image from its file URI.
		File picture = File.createTempFile("album", ".png");
		picture.deleteOnExit();
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		ShadowActivity shadow = shadowOf(center);
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.intent.getAction());
		// Answering the album request makes the centre start a crop request for the same URI,
		// which is then answered with the bitmap in the data extra.
		shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(picture), crop.intent.getData());
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		Screens.toast("上传成功!");

		String head = UserUtil.getInstance().getUserInfo().getFHeadImg();
		// The stored head image is a file URI whose file must be non-empty, and a new login must
		// bring back the same value.
		assertTrue(new File(Uri.parse(head).getPath()).length() > 0);
		UserTab.open("13700000022");
		assertEquals(head, UserUtil.getInstance().getUserInfo().getFHeadImg());
	}

	@Test
	public void regionImportedAtFirstStartIsPickedDownToTheDistrict() throws Exception
	{
		// await polls until the top-level area query returns two entries; the three picks below
		// rely on that data.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Screens.await(() -> AreaDatebaseManager.getInstance().getAreaInfo(true, "").size() == 2);

		Activity main = UserTab.open("13800000002");
		Activity center = UserTab.center(main);
		center.findViewById(R.id.activity_main_user_center_ll_area).performClick();
		Screens.pick(1); // 湖南省
		Screens.pick(1); // 长沙市
		Screens.pick(3); // 岳麓区
		assertEquals("湖南省长沙市岳麓区", text(center, R.id.activity_main_user_center_area_value));
	}

	@Test
	public void phoneIsRebound() throws Exception
	{
		TestAccess.parent("13700000023", "刘爸爸", "ST004");
		Activity main = UserTab.open("13700000023");
		Activity center = UserTab.center(main);
		center.findViewById(R.id.activity_main_user_center_bind_ll).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.revise_phone_dialog_et_phone)).setText("13700000077");
		// The code typed in is the one the server recorded for the new number.
		d.findViewById(R.id.revise_phone_dialog_btn_getCode).performClick();
		Screens.toast("验证码已发送");
		((EditText) d.findViewById(R.id.revise_phone_dialog_et_password)).setText("123456");
		((EditText) d.findViewById(R.id.revise_phone_dialog_et_code)).setText(Screens.server().sentCode("13700000077"));
		d.findViewById(R.id.revise_phone_dialog_btn_ensure).performClick();
		Screens.toast("手机号修改成功");

		// The centre shows the new number with its middle four digits masked; logging in with that
		// number proves the account was rebound.
		assertEquals("137****0077", text(center, R.id.activity_main_user_center_telphone_value));
		UserTab.open("13700000077");
		assertEquals("13700000077", UserUtil.getInstance().getUserInfo().getFPhoneNumber());
	}

	@Test
	public void logoutReturnsToLoginAndForgetsTheUser() throws Exception
	{
		TestAccess.teacher("13700000013", "吴老师");
		Activity main = UserTab.open("13700000013");
		Activity center = UserTab.center(main);
		center.findViewById(R.id.activity_main_user_center_log_out).performClick();
		// Confirming logout starts the login screen, finishes the main screen and clears the login
		// state; each is checked below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();

		assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(UserUtil.getInstance().isLogin());
	}
}
