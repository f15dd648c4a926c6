package com.galbera.http.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvevo.movie.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class DBCacheTest {

    public static class Page {
        public String md5;
        public int count;
    }

    @Test
    public void storesReadsComparesAndRemovesRows() {
        DBCache cache = new DBCache();
        assertFalse(cache.isCached("tab_1"));
        assertNull(cache.get("tab_1", Page.class));

        Page page = new Page();
        page.md5 = "a1";
        page.count = 3;
        cache.put("tab_1", page);
        cache.put("tab_1", page);
        Page read = new DBCache().get("tab_1", Page.class);
        assertEquals("a1", read.md5);
        assertEquals(3, read.count);

        // Text is stored as it is; the same text again is reported as unchanged.
        String json = "{\"md5\":\"b2\",\"count\":1}";
        assertTrue(cache.putCompareCache("tab_2", json));
        assertFalse(cache.putCompareCache("tab_2", json));
        assertTrue(cache.putCompareCache("tab_2", "{\"md5\":\"c3\"}"));
        DBCache other = new DBCache();
        assertEquals("{\"md5\":\"c3\"}", other.getWithCacheMd5("tab_2", String.class));
        assertFalse(other.putCompareCache("tab_2", "{\"md5\":\"c3\"}"));

        cache.rmCachedByKey("tab_2");
        assertFalse(cache.isCached("tab_2"));
        assertTrue(cache.isCached("tab_1"));
        cache.clearDiskCache();
        assertFalse(cache.isCached("tab_1"));
    }
}
