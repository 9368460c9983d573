package com.android.SYEvlaTix;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command: runs StartRun (the app under Robolectric, as a user goes on first start) and exits. */
public class RunApp
{
	public static void main(String[] args)
	{
		Result result = new JUnitCore().run(StartRun.class);
		for (Failure failure : result.getFailures())
		{
			System.out.println(failure.getTestHeader() + ": " + failure.getMessage());
			System.out.println(failure.getTrace());
		}
		int failed = result.getFailureCount();
		System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed");
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
