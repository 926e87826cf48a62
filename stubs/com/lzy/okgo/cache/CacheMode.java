// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: when a cached answer is used.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    /** A failed call is answered from the last good answer of the same request. */
    REQUEST_FAILED_READ_CACHE
}
