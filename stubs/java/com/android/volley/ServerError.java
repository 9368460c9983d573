// Stands in for Volley's ServerError: the server answered 4xx/5xx; carries its response.
package com.android.volley;

public class ServerError extends VolleyError {
	public ServerError(NetworkResponse response) {
		super(response);
	}
}
