/*
 * Starts the activity through the test base, then checks that the bridge holds each of five named
 * plugins and that its web view last loaded the local origin.
 */
package com.ixritia.flousi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class MainActivityTest extends BridgeTest {

    @Test
    public void startsTheBridgeWithTheFivePlugins() {
        start(null);
        for (String plugin : new String[] {"FlousiBio", "FlousiWidget", "FlousiSms", "FlousiOcr", "FlousiVoice"}) {
            // The plugin name is the assertion message, so a failure names the lookup that came
            // back null.
            assertNotNull(plugin, activity.getBridge().getPlugin(plugin));
        }
        assertEquals("https://localhost", shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
    }
}
