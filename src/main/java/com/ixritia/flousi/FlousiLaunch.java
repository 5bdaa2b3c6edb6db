package com.ixritia.flousi;

import android.content.Intent;

import java.net.URLEncoder;

/**
 * Static holder for the most recently launched deep-link URL so that
 * FlousiWidgetPlugin.consumeAction() can expose it to JavaScript.
 */
public class FlousiLaunch {

    /**
     * Single slot held for the life of the process: a newer intent overwrites a link that has not
     * been consumed yet.
     */
    private static String pending = null;

    /** Call from MainActivity.onCreate / onNewIntent. */
    public static void capture(Intent intent) {
        if (intent == null) return;
        if (intent.getData() != null) pending = intent.getData().toString();

        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text != null && !text.isEmpty()) {
            // Wrap the shared text into a deep-link the JS layer understands
            try {
                String encoded = URLEncoder.encode(text, "UTF-8");
                pending = "flousi://add?text=" + encoded;
            } catch (Exception ignored) {}
        }
    }

    /** Returns the captured URL (or null) and clears the slot. */
    public static String consume() {
        String out = pending;
        pending = null;
        return out;
    }
}
