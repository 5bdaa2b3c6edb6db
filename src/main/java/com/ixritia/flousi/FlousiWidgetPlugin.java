/*
 * Carries data from the web app to the native widgets and carries launch links back. update writes
 * the figures under fixed keys in the flousi_widget preferences, which the widget providers read
 * in build, then asks the balance and daily widgets to repaint. consumeAction hands JavaScript the
 * link FlousiLaunch last captured, one time only.
 */
package com.ixritia.flousi;

import android.content.Context;
import android.content.SharedPreferences;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Bridges the web app to the native home-screen widgets: JS pushes a balance
 * snapshot into SharedPreferences and asks the providers to repaint.
 */
@CapacitorPlugin(name = "FlousiWidget")
public class FlousiWidgetPlugin extends Plugin {

    @PluginMethod
    public void update(PluginCall call) {
        Context ctx = getContext();
        SharedPreferences.Editor ed = ctx
                .getSharedPreferences("flousi_widget", Context.MODE_PRIVATE).edit();
        // Missing arguments fall back to 0, or to an empty month, and an empty month makes the
        // balance widget show its no-data text; updated records the write time in milliseconds.
        ed.putString("balance", call.getString("balance", "0"))
                .putString("month", call.getString("month", ""))
                .putString("spent", call.getString("spent", "0"))
                .putString("income", call.getString("income", "0"))
                .putString("today", call.getString("today", "0"))
                .putLong("updated", System.currentTimeMillis())
                .apply();
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the refreshes that follow already read the new values.
        FlousiWidgetProvider.refreshAll(ctx);
        // The quick widget shows no stored data, so it is not refreshed here.
        FlousiDailyWidgetProvider.refreshAll(ctx);
        call.resolve();
    }

    /* ── Deep-link action consumer ─────────────────────────────────────────── */

    @PluginMethod
    public void consumeAction(PluginCall call) {
        JSObject r = new JSObject();
        // consume clears the slot, so a second call gets a null url until a new link is captured.
        r.put("url", FlousiLaunch.consume());
        call.resolve(r);
    }
}
