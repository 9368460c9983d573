// Stands in for Volley's AuthFailureError: HTTP 401/403, or a failure while building headers/body.
package com.android.volley;

public class AuthFailureError extends VolleyError {
	public AuthFailureError() {
	}

	public AuthFailureError(NetworkResponse response) {
		super(response);
	}
}
