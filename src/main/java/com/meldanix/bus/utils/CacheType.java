/*
 * Four choices of using cache, network, or both in either order.
 */
package com.meldanix.bus.utils;

public enum CacheType {
    CACHE_ONLY,
    NETWORK_ONLY,
    NETWORK_CACHE,
    CACHE_NETWORK
}
