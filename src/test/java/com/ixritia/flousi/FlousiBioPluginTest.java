/*
 * Checks the FlousiBio plugin through the bridge against Robolectric's biometric shadows:
 * isAvailable reports whether the manager can authenticate, as available plus a code, and
 * authenticate opens a prompt whose success or error comes back inside resolved data rather than
 * as a rejection.
 */
package com.ixritia.flousi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

public class FlousiBioPluginTest extends BridgeTest {

    private void sensorReady(boolean ready) {
        ShadowBiometricManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // The test expects true to come back as BIOMETRIC_SUCCESS and false as
        // BIOMETRIC_ERROR_NO_HARDWARE.
        sensor.setCanAuthenticate(ready);
    }

    @Test
    public void isAvailableReportsWhatTheDeviceCanAuthenticate() throws Exception {
        sensorReady(true);
        JSONObject ready = resolved("FlousiBio", "isAvailable", "{}");
        assertTrue(ready.getBoolean("available"));
        assertEquals(BiometricManager.BIOMETRIC_SUCCESS, ready.getInt("code"));

        // Same activity, second call, so the plugin has to ask the manager each time rather than
        // keep the first answer.
        sensorReady(false);
        JSONObject absent = resolved("FlousiBio", "isAvailable", "{}");
        assertFalse(absent.getBoolean("available"));
        assertEquals(BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE, absent.getInt("code"));
    }

    @Test
    public void authenticateResolvesSuccessThenAnErrorCode() throws Exception {
        sensorReady(true);
        String unlock = post("FlousiBio", "authenticate", "{title: 'Unlock', subtitle: 'Flousi'}");
        // The prompt appears only after the bridge has dispatched the call, so the test waits for
        // the shadow to hold it before reading or ending it.
        idleUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        assertEquals("Unlock", ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(answer(unlock).getJSONObject("data").getBoolean("success"));

        String cancelled = post("FlousiBio", "authenticate", "{}");
        idleUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // A user cancel still resolves, with success false and the prompt's error code in data.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "no");
        JSONObject error = answer(cancelled).getJSONObject("data");
        assertFalse(error.getBoolean("success"));
        assertEquals(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, error.getInt("code"));
    }
}
