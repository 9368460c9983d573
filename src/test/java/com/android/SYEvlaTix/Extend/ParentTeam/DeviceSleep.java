package com.android.SYEvlaTix.Extend.ParentTeam;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's clock makes SystemClock.sleep return at once, so the news screen's carousel thread (a tick every
 * 3 s) would flood the main looper. Off the main thread this sleeps for real, as a device does.
 */
@Implements(SystemClock.class)
public class DeviceSleep extends ShadowPausedSystemClock
{
	@Implementation
	protected static void sleep(long millis)
	{
		if (Looper.getMainLooper().getThread() == Thread.currentThread())
		{
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try
		{
			Thread.sleep(millis);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
