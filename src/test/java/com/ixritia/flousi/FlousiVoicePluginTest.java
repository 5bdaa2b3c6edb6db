/*
 * Exercises FlousiVoice against Robolectric's SpeechRecognizer shadow. Availability depends on a
 * recognition service being resolvable; listen asks for RECORD_AUDIO when it is missing, then
 * starts a recogniser whose intent carries the language. Results, recogniser errors, a refused
 * microphone and a second listen each map to a particular bridge answer.
 */
package com.ixritia.flousi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

public class FlousiVoicePluginTest extends BridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a service for RecognitionService.SERVICE_INTERFACE in the shadow package manager;
     * without one, voice counts as unavailable, as the first test shows.
     */
    private void installRecognitionService() {
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.example.speech";
        service.serviceInfo.name = "com.example.speech.Recognizer";
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
    }

    /** Waits for the recogniser that listen started and returns its shadow. */
    private ShadowSpeechRecognizer listening() throws Exception {
        // Waits until a recogniser exists and has been given an intent by startListening; waiting
        // for the recogniser alone could read it before that call.
        idleUntil(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null
                && shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() != null);
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void withoutARecognitionServiceVoiceIsNotAvailable() throws Exception {
        // The microphone is granted, so the rejection comes from the missing service and not from
        // the permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertFalse(resolved("FlousiVoice", "available", "{}").getBoolean("available"));
        assertEquals("not_available", rejected("FlousiVoice", "listen", "{}"));
    }

    @Test
    public void listenAsksForTheMicrophoneAndResolvesTheTopResult() throws Exception {
        installRecognitionService();
        assertTrue(resolved("FlousiVoice", "available", "{}").getBoolean("available"));

        String listen = post("FlousiVoice", "listen", "{lang: 'en-US'}");
        // The permission is missing here, so the recogniser starts only after the dialog is
        // answered.
        answerPermissionDialog(true);
        ShadowSpeechRecognizer recognizer = listening();
        assertEquals("en-US", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("coffee 30", "toffee 30")));
        recognizer.triggerOnResults(results);
        assertEquals("coffee 30", answer(listen).getJSONObject("data").getString("text"));
    }

    @Test
    public void listenRejectsARefusedMicrophone() throws Exception {
        installRecognitionService();
        String listen = post("FlousiVoice", "listen", "{}");
        answerPermissionDialog(false);
        // A refused dialog rejects the listen call rather than resolving with a flag.
        assertEquals("permission_denied", answer(listen).getJSONObject("error").getString("message"));
    }

    @Test
    public void listenRejectsARecogniserError() throws Exception {
        installRecognitionService();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String listen = post("FlousiVoice", "listen", "{}");
        ShadowSpeechRecognizer recognizer = listening();
        // Without a lang option the language sent is ar-EG.
        assertEquals("ar-EG", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // Recogniser errors reject as voice_error_ plus the SpeechRecognizer code, so
        // ERROR_NO_MATCH gives voice_error_7.
        assertEquals("voice_error_7", answer(listen).getJSONObject("error").getString("message"));
    }

    @Test
    public void aSecondListenCancelsTheFirstAndTakesTheMicrophone() throws Exception {
        installRecognitionService();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String first = post("FlousiVoice", "listen", "{}");
        listening();
        String second = post("FlousiVoice", "listen", "{}");
        // The second listen rejects the first with voice_cancelled before its own recogniser is
        // awaited.
        assertEquals("voice_cancelled", answer(first).getJSONObject("error").getString("message"));
        // listening() now returns the newest recogniser, the second one; its ERROR_SPEECH_TIMEOUT
        // gives voice_error_6.
        listening().triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        assertEquals("voice_error_6", answer(second).getJSONObject("error").getString("message"));
    }
}
