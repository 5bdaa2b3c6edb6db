/*
 * Drives MainActivity under Robolectric and reaches its Capacitor plugins by posting JSON messages
 * to the WebView's androidBridge JavaScript interface, as page script does. post starts the
 * activity on first use, numbers each call from a per-test counter and returns that id. answer
 * then pumps the main looper until the last JavaScript the bridge evaluated carries that id, and
 * parses the argument of that script as the answer. call, resolved and rejected build on these
 * two, and answerPermissionDialog replies to a runtime permission request between a post and its
 * answer.
 */
package com.ixritia.flousi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.MessageHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does and calls its plugins as the web layer does, through the bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * Counts posted calls so each one gets a distinct id; JUnit builds a new instance for each
     * test, so the first id in a test is always "1".
     */
    private int callbacks;

    /**
     * Runs before each test so that code reading the current WebView package sees one with this
     * name and version rather than none.
     */
    @Before
    public void hostHasWebView() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.0.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    /**
     * setup() takes the activity through create, start and resume; the controller is kept so tests
     * can deliver later intents with newIntent.
     */
    protected MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return activity = controller.get();
    }

    /** Posts {callbackId, pluginId, methodName, options} to the bridge and returns the callback id. */
    protected String post(String plugin, String method, String options) throws Exception {
        // A test that never called start gets an activity launched with a null intent on its first
        // post.
        if (activity == null) start(null);
        String id = String.valueOf(++callbacks);
        WebView webView = activity.getBridge().getWebView();
        ((MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge")).postMessage(new JSONObject()
                .put("callbackId", id).put("pluginId", plugin).put("methodName", method)
                .put("options", new JSONObject(options)).toString());
        return id;
    }

    protected JSONObject call(String plugin, String method, String options) throws Exception {
        return answer(post(plugin, method, options));
    }

    /** Waits for the system permission dialog that a plugin opened and answers it as the user does. */
    protected void answerPermissionDialog(boolean grant) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Waits until some plugin has asked for a permission; only the last request is taken, so
        // one pending dialog is answered per call.
        idleUntil(() -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The array starts as all zeros, which equals PERMISSION_GRANTED, so granting needs no
        // fill; granting also records the permissions on the shadow application so later checks
        // pass.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Delivered straight to the activity, as the system does once the dialog closes.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Waits until the bridge hands the answer for callback {@code id} to the WebView. */
    protected JSONObject answer(String id) throws Exception {
        ShadowWebView webView = shadowOf(activity.getBridge().getWebView());
        // String.valueOf turns a not-yet-evaluated null into "null" so the check cannot throw; the
        // closing quote makes id 1 match only "1", never an answer for 12.
        idleUntil(() -> String.valueOf(webView.getLastEvaluatedJavascript()).contains("\"callbackId\":\"" + id + "\""));
        String js = webView.getLastEvaluatedJavascript();
        // The answer is the text between the first '(' and the last ')' of the evaluated script,
        // so for f({...}) it is {...}, which must parse as JSON.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    /** Runs the main looper while plugin threads work, until {@code done} holds (10 s at most). */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s, which
        // leaves background plugin threads time to post back to the main thread.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so a condition that became true in the last round still passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    protected JSONObject resolved(String plugin, String method, String options) throws Exception {
        JSONObject answer = call(plugin, method, options);
        // A resolved answer must carry success true; its data object is returned, or null when
        // there is none.
        if (!answer.getBoolean("success")) throw new AssertionError(answer.toString());
        return answer.optJSONObject("data");
    }

    protected String rejected(String plugin, String method, String options) throws Exception {
        JSONObject answer = call(plugin, method, options);
        // Fails on a success answer and returns error.message, the string tests compare with codes
        // such as permission_denied.
        if (answer.getBoolean("success")) throw new AssertionError(answer.toString());
        return answer.getJSONObject("error").getString("message");
    }
}
