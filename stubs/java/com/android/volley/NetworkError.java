// Stands in for Volley's NetworkError: the request failed on the network.
package com.android.volley;

public class NetworkError extends VolleyError {
	public NetworkError(Throwable cause) {
		super(cause);
	}

	public NetworkError(NetworkResponse response) {
		super(response);
	}
}
