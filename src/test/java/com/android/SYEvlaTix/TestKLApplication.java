package com.android.SYEvlaTix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.SYEvlaTix.Base.BaseApplication;
import com.android.SYEvlaTix.Base.DataBase.AbstractSQLManager;
import com.android.SYEvlaTix.Base.DataBase.AreaDatebaseManager;
import com.android.SYEvlaTix.Base.DataBase.DBOperation;
import com.android.SYEvlaTix.Extend.Contact.DataBase.ContactSQLManager;
import com.android.SYEvlaTix.Extend.Dynamic.DataBase.NoticeSQLManager;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ui.MainParentTeamFragment;
import com.android.SYEvlaTix.Extend.User.DataBase.UserSQLManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.ConversationSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.GroupNoticeSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.IMessageSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.ImgInfoSqlManager;
import com.android.SYEvlaTix.ThirdPart.IMChat.IMChattingHelper;
import com.android.SYEvlaTix.ThirdPart.IMChat.SDKCoreHelper;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The application of every test: Robolectric takes it in place of the manifest's KLApplication (its name is "Test"
 * + that one's). Each test is a new start of the app, but the JVM keeps the statics of the earlier tests' app; so
 * first the statics that hold an earlier application, its screens or its files get a new process's values. And when
 * a test ends, its timers and requests are stopped and its threads' work is run out, so that nothing reaches the next test.
 */
public class TestKLApplication extends KLApplication implements TestLifecycleApplication
{
	private static final Class<?>[] STORES = { UserSQLManager.class, AreaDatebaseManager.class, ContactSQLManager.class, NoticeSQLManager.class,
			DBOperation.class, ConversationSqlManager.class, GroupNoticeSqlManager.class, IMessageSqlManager.class, ImgInfoSqlManager.class };

	@Override
	public void onCreate()
	{
		// the support library's local broadcasts would still reach the earlier tests' screens
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		// the image loader is configured once, with the earlier application's cache directories
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
		// the screens the app counts as open, and the one on top
		((List<?>) ReflectionHelpers.getStaticField(BaseApplication.class, "activityList")).clear();
		ReflectionHelpers.setStaticField(BaseApplication.class, "sContext", null);
		super.onCreate();
		// each local store keeps its connection to the earlier test's database
		for (Class<?> store : STORES)
		{
			AbstractSQLManager open = ReflectionHelpers.getStaticField(store, "sInstance");
			if (open != null)
				open.release();
			ReflectionHelpers.setStaticField(store, "sInstance", null);
		}
		// the chat SDK's login and the callback of the earlier test's chat screen
		SDKCoreHelper.logout();
		IMChattingHelper.setOnMessageReportCallback(null);
		// what the screens note for the rest of the process
		AppMainActivity.isChatToDynamic = false;
		AppMainActivity.isBackToWelCome = false;
		MainParentTeamFragment.isChangedStudentInfo = false;
	}

	public void beforeTest(Method method)
	{
	}

	public void prepareTest(Object test)
	{
	}

	/**
	 * Ends the test's work, as the end of the process would: its screens' timers (the verification-code countdowns, which
	 * tick on after their screen closes) are stopped, its requests dropped, and what its threads still post runs now.
	 */
	public void afterTest(Method method)
	{
		for (Object screen : (List<?>) ReflectionHelpers.getStaticField(BaseApplication.class, "activityList"))
			for (Field field : screen.getClass().getDeclaredFields())
				if (field.getType() == Timer.class)
					((Timer) ReflectionHelpers.getField(screen, field.getName())).cancel();
		RequestQueue requests = ReflectionHelpers.getField(this, "requestQueue");
		long end = System.currentTimeMillis() + 5000;
		for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; quiet = busy() ? 0 : quiet + 1)
		{
			shadowOf(Looper.getMainLooper()).idle();
			requests.cancelAll(request -> true);
			LockSupport.parkNanos(10000000);
		}
	}

	/** Whether a thread other than this one is running code of the app, its stand-ins or its background tasks. */
	private static boolean busy()
	{
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() != Thread.State.WAITING)
				for (StackTraceElement frame : thread.getValue())
					if (frame.getClassName().matches("(com\\.android\\.SYEvlaTix|com\\.EvlaTix|com\\.android\\.volley)\\..*|android\\.os\\.AsyncTask.*"))
						return true;
		return false;
	}
}
