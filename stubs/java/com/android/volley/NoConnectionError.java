// Stands in for Volley's NoConnectionError: the server could not be reached (unknown host, refused).
package com.android.volley;

public class NoConnectionError extends NetworkError {
	public NoConnectionError(Throwable cause) {
		super(cause);
	}
}
