/*
 * Offers two JavaScript-callable methods for device authentication: one reports whether the
 * weak-biometric-or-device-credential mode can be used now, the other shows the system prompt and
 * reports the outcome. Both get their authenticator mask from the same helper, so the availability
 * check and the prompt agree on which methods count. The prompt is built and shown on the UI
 * thread, and its callbacks run on the main executor. Apart from the no-activity case, every path
 * ends with resolve, so JavaScript reads success or failure from the result object rather than
 * from a rejection.
 */
package com.ixritia.flousi;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.concurrent.Executor;

/**
 * Custom Capacitor plugin that performs Android biometric/device-credential
 * authentication. Works for fingerprint, face *and* PIN (OS device passcode).
 *
 * Uses BIOMETRIC_WEAK | DEVICE_CREDENTIAL so the system falls back to the device
 * PIN/pattern automatically when no biometric is enrolled.
 */
@CapacitorPlugin(name = "FlousiBio")
public class FlousiBioPlugin extends Plugin {

    /**
     * Bitwise OR of the two authenticator flags: the system accepts either a weak biometric or the
     * device PIN, pattern or password.
     */
    private int allowed() {
        return BiometricManager.Authenticators.BIOMETRIC_WEAK
                | BiometricManager.Authenticators.DEVICE_CREDENTIAL;
    }

    @PluginMethod
    public void isAvailable(PluginCall call) {
        int can;
        try {
            // canAuthenticate returns a status code: BIOMETRIC_SUCCESS means the mask can be used
            // now, and other values give the reason it can't.
            can = BiometricManager.from(getContext()).canAuthenticate(allowed());
        } catch (Exception e) {
            // -2 is a code chosen here to mark that the check itself threw, so JavaScript sees
            // available false with this code.
            can = -2;
        }
        JSObject r = new JSObject();
        r.put("available", can == BiometricManager.BIOMETRIC_SUCCESS);
        // The raw code is returned next to the boolean so the web side can tell, for example,
        // nothing enrolled from no hardware.
        r.put("code", can);
        call.resolve(r);
    }

    @PluginMethod
    public void authenticate(PluginCall call) {
        final FragmentActivity activity = getActivity();
        // BiometricPrompt needs a FragmentActivity host, so without one the call is rejected
        // instead of resolved.
        if (activity == null) { call.reject("no_activity"); return; }
        final String title = call.getString("title", "افتح فلوسي");
        final String subtitle = call.getString("subtitle", "");

        // The prompt is created and shown on the UI thread because the plugin method may be
        // running on another thread.
        activity.runOnUiThread(() -> {
            try {
                Executor executor = ContextCompat.getMainExecutor(activity);
                BiometricPrompt prompt = new BiometricPrompt(activity, executor,
                        new BiometricPrompt.AuthenticationCallback() {
                            @Override
                            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                                JSObject r = new JSObject();
                                r.put("success", true);
                                call.resolve(r);
                            }
                            @Override
                            public void onAuthenticationError(int errCode, CharSequence errString) {
                                JSObject r = new JSObject();
                                r.put("success", false);
                                // errCode is passed through so JavaScript can tell a user cancel
                                // from a lockout or other system error.
                                r.put("code", errCode);
                                call.resolve(r);
                            }
                        });
                BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(title)
                        .setSubtitle(subtitle)
                        .setAllowedAuthenticators(allowed())
                        .build();
                // Do NOT call setNegativeButton alongside DEVICE_CREDENTIAL — they conflict.
                // With DEVICE_CREDENTIAL present, the system shows the PIN entry as its own fallback.
                prompt.authenticate(info);
            } catch (Exception e) {
                JSObject r = new JSObject();
                r.put("success", false);
                // Building the prompt or calling authenticate can throw; the call still resolves
                // with success false, and String.valueOf turns a null message into the text null.
                r.put("error", String.valueOf(e.getMessage()));
                call.resolve(r);
            }
        });
    }
}
