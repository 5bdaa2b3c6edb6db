/*
 * Fills a stub SMS inbox with four messages and reads it through FlousiSms: with READ_SMS granted,
 * read returns newest first, honours limit and since, and gives null address or body as empty
 * strings; without the permission, read rejects and request goes through the permission dialog.
 */
package com.ixritia.flousi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;

import com.android.providers.telephony.SmsProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FlousiSmsPluginTest extends BridgeTest {
    /**
     * Message n is dated DEC_1 + n * DAY, so ids 1 to 4 are also in date order.
     */
    private static final long DAY = 86_400_000L, DEC_1 = 1_764_547_200_000L;

    @Before
    public void inboxHoldsFourMessages() {
        SmsProvider inbox = Robolectric.buildContentProvider(SmsProvider.class).create("sms").get();
        Uri uri = Uri.parse("content://sms/inbox");
        for (int day = 1; day <= 4; day++) {
            ContentValues sms = new ContentValues();
            // Message 3 has a null address and body, to check the empty-string fallback.
            sms.put("address", day == 3 ? null : "CIB");
            sms.put("body", day == 3 ? null : "Card charged " + day + "00 EGP");
            sms.put("date", DEC_1 + day * DAY);
            inbox.insert(uri, sms);
        }
    }

    @Test
    public void readReturnsTheInboxNewestFirstCutAtLimitAndSince() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        JSONArray all = resolved("FlousiSms", "read", "{}").getJSONArray("messages");
        assertEquals(4, all.length());
        assertEquals("4", all.getJSONObject(0).getString("id"));
        assertEquals("Card charged 400 EGP", all.getJSONObject(0).getString("body"));
        JSONObject blank = all.getJSONObject(1);
        assertEquals(DEC_1 + 3 * DAY, blank.getLong("date"));
        assertEquals("", blank.getString("address"));
        assertEquals("", blank.getString("body"));

        assertEquals(2, resolved("FlousiSms", "read", "{limit: 2}").getJSONArray("messages").length());
        // since = DEC_1 + 2 * DAY keeps messages 2, 3 and 4, so the bound is inclusive; the last
        // of three, newest first, is id 2.
        JSONArray recent = resolved("FlousiSms", "read", "{since: " + (DEC_1 + 2 * DAY) + "}").getJSONArray("messages");
        assertEquals(3, recent.length());
        assertEquals("2", recent.getJSONObject(2).getString("id"));
    }

    @Test
    public void withoutThePermissionReadRejectsAndRequestAsksTheUser() throws Exception {
        // No permission is granted in this test, so check starts out false.
        assertFalse(resolved("FlousiSms", "check", "{}").getBoolean("granted"));
        assertEquals("permission_denied", rejected("FlousiSms", "read", "{}"));

        String request = post("FlousiSms", "request", "{}");
        answerPermissionDialog(true);
        assertTrue(answer(request).getJSONObject("data").getBoolean("granted"));
        assertTrue(resolved("FlousiSms", "check", "{}").getBoolean("granted"));
    }
}
