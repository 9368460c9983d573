package com.android.SYEvlaTix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.ApiServer;

/** What the tests and the start runner share: the in-process server and what a screen shows. */
public final class Screens
{
	private static ApiServer server;
	private static Object serverApp;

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

	/** Runs the main looper until the condition holds (answers from the server arrive on it); fails after 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Logs in through the login screen as a user does; returns the screen the app opens next. */
	public static Intent login(String phone, String password) throws Exception
	{
		server();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_username)).setText(phone);
		((android.widget.EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_password)).setText(password);
		login.findViewById(R.id.main_fragment_app_center_login_btn_submit).performClick();
		await(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return login.isFinishing();
			}
		});
		if (!UserUtil.getInstance().isLogin())
			throw new AssertionError("login failed for " + phone);
		return shadowOf(login).getNextStartedActivity();
	}

	/**
	 * Registers a new account through the login screen's register link as a user does (the code "sent" is read from
	 * the server's SMS stand-in); returns the screen the app opens next (binding or binding failure).
	 */
	public static Intent register(final String phone, String password) throws Exception
	{
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_username)).setText(phone);
		login.findViewById(R.id.main_fragment_app_center_login_tv_register).performClick();
		final Activity register = open(shadowOf(login).getNextStartedActivity());
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		await(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return server.sentCode(phone) != null;
			}
		});
		((android.widget.EditText) register.findViewById(R.id.main_fragment_app_center_edt_register_code)).setText(server.sentCode(phone));
		((android.widget.EditText) register.findViewById(R.id.main_fragment_app_center_edt_register_password)).setText(password);
		register.findViewById(R.id.login_register_i_do).performClick();
		register.findViewById(R.id.login_register_btn_next).performClick();
		await(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return shadowOf(register).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(register).getNextStartedActivity();
	}

	/** Runs the main looper until the app has opened a screen of the given class; returns its intent (other openings are passed over). */
	public static Intent started(Class<? extends Activity> type) throws Exception
	{
		final org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
		while (true)
		{
			await(new Callable<Boolean>()
			{
				public Boolean call()
				{
					return app.peekNextStartedActivity() != null;
				}
			});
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
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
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
