package com.prirara.cache;

/**
 * Base of a cached list: the time the data stands for. It starts at the moment the cache is made,
 * so a reader that waits for a time other than its last one (0 at first) takes a new cache even
 * when the writer sets no time; writers of period caches set the server's clock instead.
 */
public class CacheData {
    private long cacheTime = System.currentTimeMillis();

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
