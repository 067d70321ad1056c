/*
 * Robolectric tests for PushStore, which keeps push messages, a market list and a version in app
 * storage. Messages are listed in save order with the title in brackets before the content, and
 * version or market entries saved earlier are not counted among them. With nothing saved, the list
 * is empty and the last message carries the caller's placeholder. Markets are parsed from
 * "name,link;name,link" text, and loadMarkets gives null before any are saved. The version reads
 * "1.0" and 1 until a version is saved.
 */
package com.obdazo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void messageIndexesSkipVersionAndMarketEntries() {
        // Version and market are written before the messages, yet the list must hold exactly two
        // entries, so neither may be read as a message.
        PushStore.saveVersion(context, "1.2", 5);
        PushStore.saveMarket(context, "M,http://m");
        PushStore.saveMessage(context, "t1", "c1");
        PushStore.saveMessage(context, "t2", "c2");
        List<String> messages = PushStore.listMessages(context);
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).endsWith("[t1]\nc1"));
        assertTrue(messages.get(1).endsWith("[t2]\nc2"));
        // The last message is the newest saved one, t2's, so the placeholder is not used here.
        assertEquals("c2", PushStore.loadLastMessage(context, "none").content);
    }

    @Test
    public void noMessageReadsAsTheGivenPlaceholder() {
        assertEquals(0, PushStore.listMessages(context).size());
        assertEquals("none", PushStore.loadLastMessage(context, "none").content);
    }

    @Test
    public void marketsAreNameLinkPairsAndEmptyIsNull() {
        assertNull(PushStore.loadMarkets(context));
        PushStore.saveMarket(context, "A,http://a;B,http://b");
        List<Map<String, String>> markets = PushStore.loadMarkets(context);
        assertEquals(2, markets.size());
        // Each semicolon-separated pair is split at its comma into the "market name" and "market
        // link" keys, in the order of the text.
        assertEquals("B", markets.get(1).get("market name"));
        assertEquals("http://b", markets.get(1).get("market link"));
    }

    @Test
    public void versionDefaultsToOneAndKeepsSavedValues() {
        Map<String, Object> version = PushStore.loadVersion(context);
        assertEquals("1.0", version.get("version string"));
        assertEquals(1, version.get("version int"));
        PushStore.saveVersion(context, "2.1", 7);
        version = PushStore.loadVersion(context);
        assertEquals("2.1", version.get("version string"));
        assertEquals(7, version.get("version int"));
    }
}
