// Stands in for Volley's toolbox.Volley: makes and starts the app's request queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
	public static RequestQueue newRequestQueue(Context context) {
		RequestQueue queue = new RequestQueue();
		queue.start();
		return queue;
	}
}
