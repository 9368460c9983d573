// Stands in for Volley's Cache: only its Entry, as returned by HttpHeaderParser.parseCacheHeaders (no cache is kept).
package com.android.volley;

import java.util.Map;

public interface Cache {
	class Entry {
		public byte[] data;
		public String etag;
		public long serverDate;
		public long ttl;
		public long softTtl;
		public Map<String, String> responseHeaders;
	}
}
