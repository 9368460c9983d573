/*
 * Tests the chat screen and the dynamic tab's conversation list with a teacher logged in. Chats
 * are opened from the contact tab's chat icon, from a conversation row, or straight from an
 * intent. Outgoing messages are typed, emoji or picked pictures; incoming ones are injected
 * through ECDevice.receiveMessage. Assertions read the chat adapter, the laid-out texts and the
 * conversation store's entries and unread counts. They often go through await, since sending and
 * receiving finish asynchronously.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.Contact.ui.ContactTab;
import com.android.SYEvlaTix.Extend.Dynamic.Adapter.DynamicNoticeAdapter;
import com.android.SYEvlaTix.Extend.Dynamic.ui.DynamicFragment;
import com.android.SYEvlaTix.Extend.Notice.Notices;
import com.android.SYEvlaTix.Screens;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.ConversationSqlManager;
import com.speedtong.sdk.ECDevice;
import com.speedtong.sdk.im.ECFileMessageBody;
import com.speedtong.sdk.im.ECMessage;
import com.speedtong.sdk.im.ECTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest
{
	/**
	 * Set by signIn; the helpers that read the contact or dynamic tab need it to have run first.
	 */
	private Activity main;

	/** Logs in as the teacher; the main screen signs in to chat. */
	private void signIn() throws Exception
	{
		main = ContactTab.open("13800000001", "陈老师");
		Screens.await(() -> SDKCoreHelper.getECChatManager() != null);
	}

	/** Signs in and taps the chat icon of 陈老师's row in the contact tab. */
	private ActivityController<ChattingActivity> chatFromContacts() throws Exception
	{
		signIn();
		// The row is the parent of the text view that shows the name, and the chat icon is looked
		// up inside that row.
		View row = (View) Screens.find(ContactTab.page(main), "陈老师").getParent();
		row.findViewById(R.id.contact_teacher_list_item_chat_iv).performClick();
		// The controller is returned, not just the activity, so a caller can drive the lifecycle,
		// as the picture test does.
		return Robolectric.buildActivity(ChattingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** The dynamic tab's chat page, once it shows rows. */
	private DynamicFragment conversations(int rows) throws Exception
	{
		DynamicFragment tab = Notices.dynamic(main, 1);
		Screens.await(() -> rows(tab).getCount() == rows);
		return tab;
	}

	private static DynamicNoticeAdapter rows(DynamicFragment tab)
	{
		return (DynamicNoticeAdapter) Notices.adapter((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list));
	}

	/** A message from 陈老师 (T002) or another account, through the SDK stand-in's receive path. */
	private static void receive(String from, String name, String text)
	{
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.setForm(from);
		// Addressed to T001, the account the sent-message test shows the signed-in teacher sending
		// from.
		msg.setTo("T001");
		msg.setMsgTime(System.currentTimeMillis());
		// The display name travels as JSON in the user data, and the assertions read it back as
		// the conversation row's FOrgName.
		msg.setUserData("{\"DisplayName\":\"" + name + "\"}");
		msg.setBody(new ECTextMessageBody(text));
		ECDevice.receiveMessage(msg);
	}

	private static String text(ECMessage msg)
	{
		return ((ECTextMessageBody) msg.getBody()).getMessage();
	}

	@Test
	public void theContactTabsChatIconOpensAnEmptyChatWithThatTeacher() throws Exception
	{
		ChattingActivity chat = chatFromContacts().get();
		View root = chat.getWindow().getDecorView();
		Screens.await(() -> true);
		assertTrue(Screens.texts(root).contains("陈老师"));
		assertEquals(0, chat.getChattingAdapter().getCount());
		// Opening the chat gives T002 a session id but no conversation entry; an entry appears
		// only once a message is sent or received.
		assertTrue(ConversationSqlManager.querySessionIdForBySessionId("T002") > 0);
		assertEquals(0, ConversationSqlManager.getConversationsEntry().size());
	}

	@Test
	public void aTextWithAnEmojiIsListedInTheChatAndTheConversationList() throws Exception
	{
		ChattingActivity chat = chatFromContacts().get();
		View footer = chat.findViewById(R.id.nav_footer);
		Screens.tap(footer, "表情");
		EmojiGrid emojis = Screens.child(footer, EmojiGrid.class);
		// Emoji item 0 is inserted as the text [微笑], four characters that the bubble renders under
		// a single image span.
		emojis.performItemClick(emojis.getChildAt(0), 0, 0);
		Screens.child(footer, EditText.class).append("你好");
		Screens.tap(footer, "发送");
		Screens.await(() -> chat.getChattingAdapter().getItem(0).getMsgStatus() == ECMessage.MessageStatus.SUCCESS);
		assertEquals("[微笑]你好", text(chat.getChattingAdapter().getItem(0)));
		assertEquals("T001", chat.getChattingAdapter().getItem(0).getForm());
		CCPTextView bubble = (CCPTextView) Screens.find(chat.getWindow().getDecorView(), "[微笑]你好");
		assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, 4, ImageSpan.class).length);
		assertEquals("", Screens.child(footer, EditText.class).getText().toString());
		chat.finish();

		DynamicFragment tab = conversations(1);
		// The outgoing message leaves the conversation listed with no unread count.
		assertEquals("陈老师", rows(tab).getItem(0).getFOrgName());
		assertEquals(0, rows(tab).getItem(0).getUnRead());
		assertTrue(Screens.texts(tab.getView()).contains("[微笑]你好"));
		Screens.tap(tab.getView(), "陈老师");
		// The chat started from the row reloads the stored message, since the first chat screen is
		// already finished.
		Activity again = Screens.next(tab.getActivity());
		Screens.await(() -> ((ChattingActivity) again).getChattingAdapter().getCount() == 1);
		assertEquals("[微笑]你好", text(((ChattingActivity) again).getChattingAdapter().getItem(0)));
	}

	@Test
	public void aPickedPictureIsSentAsAnImageMessage() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<ChattingActivity> controller = chatFromContacts();
		ChattingActivity chat = controller.get();
		View footer = chat.findViewById(R.id.nav_footer);
		Screens.tap(footer, "+");
		Screens.tap(footer, "图片");
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

		File photo = new File(chat.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The screen is paused and stopped before the result arrives and restarted afterwards, as
		// when returning from a picker.
		controller.pause().stop();
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		controller.restart().resume();
		Screens.await(() -> chat.getChattingAdapter().getCount() == 1);

		ECMessage sent = chat.getChattingAdapter().getItem(0);
		assertEquals(ECMessage.Type.IMAGE, sent.getType());
		File copy = new File(((ECFileMessageBody) sent.getBody()).getLocalUrl());
		// The message points at a copy of the picked file, not at the file itself.
		assertTrue(copy.exists() && !copy.equals(photo));
		// The history row's image view appears only after layout, so it is awaited before its
		// visibility is checked.
		Screens.await(() -> Screens.child(chat.findViewById(R.id.chatting_history_lv), ImageView.class) != null);
		assertEquals(View.VISIBLE, Screens.child(chat.findViewById(R.id.chatting_history_lv), ImageView.class).getVisibility());
		assertTrue(Screens.texts(conversations(1).getView()).contains("[图片]"));
	}

	@Test
	public void anIncomingMessageShowsInTheConversationListUnreadUntilTheChatIsOpened() throws Exception
	{
		signIn();
		DynamicFragment tab = conversations(0);
		receive("T002", "陈老师", "明天开会");
		// The message is stored and listed with no chat open, so the row shows an unread count of
		// 1.
		Screens.await(() -> rows(tab).getCount() == 1);
		assertEquals("陈老师", rows(tab).getItem(0).getFOrgName());
		assertTrue(Screens.texts(tab.getView()).containsAll(Arrays.asList("1", "陈老师", "明天开会")));
		assertEquals(1, ConversationSqlManager.getInstance().qureySessionUnreadCount());

		Screens.tap(tab.getView(), "陈老师");
		ChattingActivity chat = (ChattingActivity) Screens.next(tab.getActivity());
		Screens.await(() -> chat.getChattingAdapter().getCount() == 1);
		assertEquals("明天开会", text(chat.getChattingAdapter().getItem(0)));
		assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("明天开会"));
		// Opening the chat clears the unread count asynchronously, so the check waits for it.
		Screens.await(() -> ConversationSqlManager.getInstance().qureySessionUnreadCount() == 0);
	}

	@Test
	public void aChatWithAnAccountWithoutNameOpens() throws Exception
	{
		signIn();
		VoipAccountBean bean = new VoipAccountBean();
		bean.setVoipAccount("T002");
		// The bean carries only an account and no name; the screen must still open, with an empty
		// adapter.
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, new Intent().putExtra("VoipAccountBean", bean)).setup().get();
		assertEquals(0, chat.getChattingAdapter().getCount());
	}

	@Test
	public void anEmptyOrBlankMessageIsNotSent() throws Exception
	{
		ChattingActivity chat = chatFromContacts().get();
		View footer = chat.findViewById(R.id.nav_footer);
		// With the input empty the send label is not shown. After only spaces are typed it is
		// tapped, and neither the adapter nor the store gains an entry.
		assertNull(Screens.find(footer, "发送"));
		Screens.child(footer, EditText.class).setText("   ");
		Screens.tap(footer, "发送");
		Screens.await(() -> true);
		assertEquals(0, chat.getChattingAdapter().getCount());
		assertEquals(0, ConversationSqlManager.getConversationsEntry().size());
	}

	@Test
	public void onlyReceivedMessagesOfChatsNotOpenCountAsUnread() throws Exception
	{
		ChattingActivity chat = chatFromContacts().get();
		receive("T002", "陈老师", "在吗");
		receive("P001", "李小明妈妈", "老师好");
		receive("P001", "李小明妈妈", "请问作业");
		// Only the message from T002, whose chat is open, reaches the adapter and is not counted
		// unread; the two from P001 make the unread total 2.
		Screens.await(() -> chat.getChattingAdapter().getCount() == 1 && ConversationSqlManager.getInstance().qureySessionUnreadCount() == 2);
		Screens.child(chat.findViewById(R.id.nav_footer), EditText.class).setText("在");
		Screens.tap(chat.findViewById(R.id.nav_footer), "发送");
		Screens.await(() -> chat.getChattingAdapter().getCount() == 2);

		DynamicFragment tab = conversations(2);
		assertEquals(2, ConversationSqlManager.getInstance().qureySessionUnreadCount());
		assertEquals("陈老师", rows(tab).getItem(0).getFOrgName());
		assertEquals(0, rows(tab).getItem(0).getUnRead());
		assertEquals("李小明妈妈", rows(tab).getItem(1).getFOrgName());
		assertEquals(2, rows(tab).getItem(1).getUnRead());
	}
}
