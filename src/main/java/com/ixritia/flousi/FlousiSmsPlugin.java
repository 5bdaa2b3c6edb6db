/*
 * Gives the web layer three steps for inbox access: check reports the READ_SMS state, request asks
 * for it when missing and answers through smsPermCallback, and read returns inbox messages once
 * access is granted. read queries the SMS content provider newest first and copies rows into
 * objects with id, address, body and date, capped by a limit and cut off at a timestamp. Every
 * method tests permission by comparing the state's text with granted.
 */
package com.ixritia.flousi;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

/**
 * Reads SMS messages from the device inbox using ContentResolver directly on the
 * native side and returns them to the web layer as JSObjects.
 */
@CapacitorPlugin(
    name = "FlousiSms",
    permissions = {
        @Permission(strings = { Manifest.permission.READ_SMS }, alias = "sms")
    }
)
public class FlousiSmsPlugin extends Plugin {

    @PluginMethod
    public void check(PluginCall call) {
        JSObject r = new JSObject();
        r.put("granted", getPermissionState("sms").toString().equals("granted"));
        call.resolve(r);
    }

    @PluginMethod
    public void request(PluginCall call) {
        // When access is already granted the call resolves at once without a prompt, in the same
        // shape as smsPermCallback.
        if (getPermissionState("sms").toString().equals("granted")) {
            JSObject r = new JSObject(); r.put("granted", true);
            call.resolve(r);
            return;
        }
        // The outcome of the system dialog comes back through smsPermCallback, which resolves this
        // same call.
        requestPermissionForAlias("sms", call, "smsPermCallback");
    }

    @PermissionCallback
    private void smsPermCallback(PluginCall call) {
        JSObject r = new JSObject();
        // Denial resolves with granted false rather than rejecting.
        r.put("granted", getPermissionState("sms").toString().equals("granted"));
        call.resolve(r);
    }

    @PluginMethod
    public void read(PluginCall call) {
        if (!getPermissionState("sms").toString().equals("granted")) {
            call.reject("permission_denied");
            return;
        }

        // Defaults: up to 400 messages, and a since of 0 turns the date cutoff off.
        int  limit = call.getInt("limit", 400);
        long since = call.getLong("since", 0L);

        JSArray messages = new JSArray();
        try {
            ContentResolver cr = getContext().getContentResolver();
            // Sorting by date DESC is what lets the loop below stop at the first message older
            // than since.
            Cursor c = cr.query(
                Uri.parse("content://sms/inbox"),
                new String[]{ "_id", "address", "body", "date" },
                null, null,
                "date DESC"
            );
            if (c != null) {
                int count = 0;
                while (c.moveToNext() && count < limit) {
                    // Column indexes follow the projection order: 0 _id, 1 address, 2 body, 3
                    // date.
                    long date = c.getLong(3);
                    // Messages are newest first, so stop at the first one older than "since".
                    if (since > 0 && date < since) break;

                    JSObject msg = new JSObject();
                    msg.put("id",      c.getString(0));
                    // A null address or body becomes an empty string, so the web side always gets
                    // text.
                    msg.put("address", c.getString(1) == null ? "" : c.getString(1));
                    msg.put("body",    c.getString(2) == null ? "" : c.getString(2));
                    msg.put("date",    date);
                    messages.put(msg);
                    count++;
                }
                c.close();
            }
        } catch (Exception e) {
            // Any query or read error rejects the call, and any rows gathered so far are dropped.
            call.reject("read_failed: " + e.getMessage());
            return;
        }

        JSObject result = new JSObject();
        result.put("messages", messages);
        call.resolve(result);
    }
}
