package com.android.SYEvlaTix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ui.MenuGridLayout;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ApiServer;

/** What the tests and the start runner share: the in-process server, the ways into the app, and what a screen shows. */
public final class Screens
{
	private static ApiServer server;
	private static Object serverApp;
	/** The screens opened in the running test, to hand them new intents. */
	private static final Map<Activity, ActivityController<? extends Activity>> opened = new HashMap<Activity, ActivityController<? extends Activity>>();

	private Screens()
	{
	}

	/** Starts the backend replacement on a free loopback port and points the app at it. */
	public static synchronized ApiServer server()
	{
		// One server per test, as Robolectric gives each test a fresh application: no test sees another's data.
		if (server == null || serverApp != RuntimeEnvironment.getApplication())
		{
			if (server != null)
				server.stop();
			serverApp = RuntimeEnvironment.getApplication();
			server = ApiServer.start(0);
			System.setProperty("server.root", server.root());
		}
		return server;
	}

	/** Runs the main looper, its clock going on with the time waited, until the condition holds; fails after 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Waits until the toast has been shown, then forgets the toasts shown. */
	public static void toast(String text) throws Exception
	{
		await(() -> ShadowToast.showedToast(text));
		ShadowToast.reset();
	}

	/** Types into the login screen and taps 登录; runs until the screen closes or shows a toast; returns it. */
	public static LoginActivity attempt(String phone, String password) throws Exception
	{
		server();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_username)).setText(phone);
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_password)).setText(password);
		ShadowToast.reset();
		login.findViewById(R.id.main_fragment_app_center_login_btn_submit).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing());
		return login;
	}

	/** Logs in through the login screen as a user does. */
	public static void login(String phone, String password) throws Exception
	{
		LoginActivity login = attempt(phone, password);
		if (!login.isFinishing() || !UserUtil.getInstance().isLogin())
			throw new AssertionError("login failed for " + phone + ": " + ShadowToast.getTextOfLatestToast());
	}

	/** Logs in (password 123456) and opens the main screen the app goes on to. */
	public static AppMainActivity main(String phone) throws Exception
	{
		login(phone, "123456");
		return (AppMainActivity) open(started(AppMainActivity.class));
	}

	/** Taps the main screen's tab (0 services, 1 contacts, 2 dynamic, 3 user); returns its page. */
	public static View tab(Activity main, int position)
	{
		((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(position).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((AppMainActivity) main).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabmain_viewPager + ":" + position).getView();
	}

	/** Taps entry index of the services tab: of its big icons (icons) or of the menu grid below them. */
	public static void menu(Activity main, boolean icons, int index)
	{
		((MenuGridLayout) main.findViewById(icons ? R.id.ybjy_iconmenugridlayout : R.id.ybjy_menugridlayout)).getChildAt(index).performClick();
	}

	/** Logs in and opens the screen that entry index of the main screen's services tab opens. */
	public static Activity service(String phone, boolean icons, int index) throws Exception
	{
		Activity main = main(phone);
		menu(main, icons, index);
		return next(main);
	}

	/**
	 * Registers a new account through the login screen's register link as a user does (the code "sent" is read from
	 * the server's SMS stand-in); returns the screen the app opens next (binding or binding failure).
	 */
	public static Intent register(final String phone, String password) throws Exception
	{
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_username)).setText(phone);
		login.findViewById(R.id.main_fragment_app_center_login_tv_register).performClick();
		final Activity register = next(login);
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		await(() -> server.sentCode(phone) != null);
		((EditText) register.findViewById(R.id.main_fragment_app_center_edt_register_code)).setText(server.sentCode(phone));
		((EditText) register.findViewById(R.id.main_fragment_app_center_edt_register_password)).setText(password);
		register.findViewById(R.id.login_register_i_do).performClick();
		register.findViewById(R.id.login_register_btn_next).performClick();
		await(() -> shadowOf(register).peekNextStartedActivity() != null);
		return shadowOf(register).getNextStartedActivity();
	}

	/** Runs the main looper until the app has opened a screen of the given class; returns its intent (other openings are passed over). */
	public static Intent started(Class<? extends Activity> type) throws Exception
	{
		final org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (true)
		{
			await(() -> app.peekNextStartedActivity() != null);
			Intent next = app.getNextStartedActivity();
			if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()))
				return next;
		}
	}

	/** Starts the activity an intent names, as the app would, and runs it to the resumed state. */
	public static Activity open(Intent intent)
	{
		try
		{
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!opened.isEmpty() && opened.keySet().iterator().next().getApplication() != RuntimeEnvironment.getApplication())
				opened.clear();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			opened.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** Opens the screen the activity started last. */
	public static Activity next(Activity from)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no screen started from " + from);
		return open(intent);
	}

	/** Taps the view and opens the screen the app starts for the tap. */
	public static Activity follow(Activity from, View view)
	{
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return next(from);
	}

	/** Leaves the screens, as back presses do (the main screen takes taps again when it is on top). */
	public static void back(Activity... screens)
	{
		for (Activity screen : screens)
			screen.finish();
	}

	/** Presses and lets go of the back key on a screen, as a finger does. */
	public static void backKey(Activity screen)
	{
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Hands a running screen a new intent, as a notification tapped while it runs does. */
	public static void newIntent(Activity screen, Intent intent)
	{
		opened.get(screen).newIntent(intent);
	}

	/** The latest dialog's window, laid out. */
	public static View dialog()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The latest popup window's content, laid out. */
	public static View popup()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Picks a row of the list in the latest dialog. */
	public static void pick(int position)
	{
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_lv);
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown text views under the given view, in layout order. */
	public static List<String> texts(View view)
	{
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
		{
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0)
				out.add(text.toString().trim());
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), out);
		}
	}

	/** Waits until the view shows the text; returns all it shows. */
	public static List<String> shows(View root, String text) throws Exception
	{
		try
		{
			await(() -> texts(root).contains(text));
		} catch (AssertionError e)
		{
			throw new AssertionError(text + " not in " + texts(root));
		}
		return texts(root);
	}

	/** The shown text view with exactly this text, or null. */
	public static TextView find(View view, String text)
	{
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first view of the type under root (root included), or null. */
	public static <T extends View> T child(View root, Class<T> type)
	{
		if (type.isInstance(root))
			return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			if (child(((ViewGroup) root).getChildAt(i), type) != null)
				return child(((ViewGroup) root).getChildAt(i), type);
		return null;
	}

	/** The rows of a list, without its header and footer rows. */
	public static int rows(ListView list)
	{
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps what shows the text: the list row holding it, or the nearest clickable view around it. */
	public static void tap(View root, String text)
	{
		View view = find(root, text);
		if (view == null)
			throw new AssertionError("not shown: " + text);
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView))
			view = (View) view.getParent();
		if (view.hasOnClickListeners())
			view.performClick();
		else
		{
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the activity's window into target/screenshots/NAME.png; returns the file. */
	public static File screenshot(Activity activity, String name) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
