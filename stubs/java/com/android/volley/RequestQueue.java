// Stands in for Volley's RequestQueue: daemon worker threads send requests over HttpURLConnection and deliver on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Unlike Volley's RequestQueue, this stub has no cache dispatcher or disk cache. Every request
 * goes to the network, and a Response's cacheEntry is never stored.
 */
public class RequestQueue {
	private static final int THREAD_COUNT = 4;

	private final BlockingQueue<Request<?>> mQueue = new LinkedBlockingQueue<Request<?>>();
	private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public void start() {
		for (int i = 0; i < THREAD_COUNT; i++) {
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							process(mQueue.take());
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}, "Volley-" + i);
			worker.setDaemon(true);
			worker.start();
		}
	}

	public <T> Request<T> add(Request<T> request) {
		synchronized (mCurrentRequests) {
			mCurrentRequests.add(request);
		}
		mQueue.add(request);
		return request;
	}

	/** Volley's filter for cancelAll. */
	public interface RequestFilter {
		boolean apply(Request<?> request);
	}

	/** Cancels every queued or running request the filter applies to. */
	public void cancelAll(RequestFilter filter) {
		synchronized (mCurrentRequests) {
			for (Request<?> request : mCurrentRequests) {
				if (filter.apply(request)) {
					request.cancel();
				}
			}
		}
	}

	/** Cancels every queued or running request whose tag equals the given tag. */
	public void cancelAll(final Object tag) {
		// Volley throws IllegalArgumentException for a null tag. Here a null tag is accepted and
		// cancels every request that has no tag.
		cancelAll(new RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return request.getTag() == tag || (tag != null && tag.equals(request.getTag()));
			}
		});
	}

	private <T> void process(final Request<T> request) {
		Response<T> result;
		if (request.isCanceled()) {
			result = null;
		} else {
			try {
				NetworkResponse response = performWithRetries(request);
				result = request.parseNetworkResponse(response);
			} catch (VolleyError e) {
				result = Response.error(e);
			} catch (RuntimeException e) {
				// Volley's NetworkDispatcher wraps any other exception in a plain VolleyError,
				// while this stub reports a RuntimeException as a ParseError.
				result = Response.error(new ParseError(e));
			}
		}
		synchronized (mCurrentRequests) {
			mCurrentRequests.remove(request);
		}
		if (result == null || request.isCanceled()) {
			return;
		}
		final Response<T> delivered = result;
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (request.isCanceled()) {
					return;
				}
				if (delivered.error == null) {
					request.deliverResponse(request.getTag(), delivered.result);
				} else {
					request.deliverError(delivered.error);
				}
			}
		});
	}

	/**
	 * Volley's BasicNetwork also sends a 401 or 403 answer through the retry policy. Here only
	 * socket timeouts are retried, and an auth failure is thrown at once.
	 */
	private NetworkResponse performWithRetries(Request<?> request) throws VolleyError {
		while (true) {
			try {
				return perform(request);
			} catch (SocketTimeoutException e) {
				// Only timeouts are retried; retry() throws once the policy has no attempt left.
				request.getRetryPolicy().retry(new TimeoutError());
			}
		}
	}

	private NetworkResponse perform(Request<?> request) throws VolleyError, SocketTimeoutException {
		HttpURLConnection connection = null;
		try {
			int timeout = request.getRetryPolicy().getCurrentTimeout();
			connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			byte[] body = request.getBody();
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", request.getBodyContentType());
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}

			int statusCode = connection.getResponseCode();
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if (header.getKey() != null) {
					StringBuilder value = new StringBuilder();
					for (String part : header.getValue()) {
						if (value.length() > 0) {
							value.append(", ");
						}
						value.append(part);
					}
					headers.put(header.getKey(), value.toString());
				}
			}
			InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			NetworkResponse response = new NetworkResponse(statusCode, readAll(in), headers);

			if (statusCode >= 200 && statusCode <= 299) {
				return response;
			}
			if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
				throw new AuthFailureError(response);
			}
			if (statusCode >= 400) {
				throw new ServerError(response);
			}
			throw new NetworkError(response);
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (UnknownHostException e) {
			throw new NoConnectionError(e);
		} catch (ConnectException e) {
			throw new NoConnectionError(e);
		} catch (IOException e) {
			throw new NetworkError(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null) {
			return out.toByteArray();
		}
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
