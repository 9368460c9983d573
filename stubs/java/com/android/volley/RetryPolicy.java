// Stands in for Volley's RetryPolicy: timeout and retry count of a request.
package com.android.volley;

public interface RetryPolicy {
	int getCurrentTimeout();

	int getCurrentRetryCount();

	/** Prepares the next attempt, or throws the error when no attempt is left. */
	void retry(VolleyError error) throws VolleyError;
}
