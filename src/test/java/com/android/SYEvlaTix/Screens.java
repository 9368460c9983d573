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

import backend.ApiServer;

/** What the tests and the start runner share: the in-process server and what a screen shows. */
public final class Screens
{
	private static ApiServer server;

	private Screens()
	{
	}

	/** Starts the backend replacement once on a free loopback port and points the app at it. */
	public static synchronized ApiServer server()
	{
		if (server == null)
		{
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
