// Stands in for Volley's TimeoutError: connect or read timed out (after the retries).
package com.android.volley;

public class TimeoutError extends VolleyError {
	public TimeoutError() {
	}
}
