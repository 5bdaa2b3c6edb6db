/*
 * Turns a spoken phrase into text for the web layer. listen first makes sure microphone permission
 * is granted, asking through micCallback when needed; startListening then builds a fresh
 * SpeechRecognizer on the UI thread and starts it with a free-form, single-result request. The
 * recognizer and the call waiting on it are shared fields. A new listen tears down the old
 * recognizer and rejects its call, the listener callbacks clear the field before answering, and
 * handleOnDestroy releases the recognizer when the plugin goes away.
 */
package com.ixritia.flousi;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import java.util.ArrayList;

/**
 * Speech recognition via Android's SpeechRecognizer.
 *
 * Strategy:
 * - "available" → check isRecognitionAvailable(context)
 * - "listen" → request RECORD_AUDIO permission if needed, then start recognition.
 *
 * SpeechRecognizer is used directly with a RecognitionListener, and the
 * Capacitor call is resolved on its completion callback.
 */
@CapacitorPlugin(
    name = "FlousiVoice",
    permissions = {
        @Permission(strings = { Manifest.permission.RECORD_AUDIO }, alias = "mic")
    }
)
public class FlousiVoicePlugin extends Plugin {

    // One recognizer per plugin; each listen destroys the previous instance before creating a new
    // one, and rejects the call that instance was still answering.
    private SpeechRecognizer recognizer;
    // The call the current recognizer will answer; set once startListening succeeds and cleared in
    // onResults and onError.
    private PluginCall pending;

    @PluginMethod
    public void available(PluginCall call) {
        JSObject r = new JSObject();
        // Reports only whether a recognition service exists on the device; microphone permission
        // is not checked here.
        r.put("available", SpeechRecognizer.isRecognitionAvailable(getContext()));
        call.resolve(r);
    }

    @PluginMethod
    public void listen(PluginCall call) {
        // Need mic permission
        if (!getPermissionState("mic").toString().equals("granted")) {
            // The dialog's outcome is delivered to micCallback with this same call.
            requestPermissionForAlias("mic", call, "micCallback");
            return;
        }
        startListening(call);
    }

    @PermissionCallback
    private void micCallback(PluginCall call) {
        // Denial ends the call with permission_denied; a grant continues into the same start path
        // as listen.
        if (!getPermissionState("mic").toString().equals("granted")) {
            call.reject("permission_denied");
            return;
        }
        startListening(call);
    }

    private void startListening(final PluginCall call) {
        // Checked before switching threads, so a device without a recognition service fails at
        // once with not_available.
        if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
            call.reject("not_available");
            return;
        }

        // SpeechRecognizer must be created and driven from the main thread, so all setup runs
        // inside this Runnable.
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    // The old recognizer is destroyed before a new one is made, so only one is
                    // alive at a time.
                    if (recognizer != null) { recognizer.destroy(); recognizer = null; }
                    // The call the old recognizer was still serving is rejected with
                    // voice_cancelled, so JavaScript isn't left waiting.
                    if (pending != null) { pending.reject("voice_cancelled"); pending = null; }
                    recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
                    // The language tag defaults to ar-EG when the caller gives none.
                    final String lang = call.getString("lang", "ar-EG");

                    recognizer.setRecognitionListener(new RecognitionListener() {
                        @Override public void onResults(Bundle results) {
                            ArrayList<String> list = results.getStringArrayList(
                                SpeechRecognizer.RESULTS_RECOGNITION);
                            // Only the first hypothesis is used; a null or empty list yields empty
                            // text, which still resolves.
                            String text = (list != null && !list.isEmpty()) ? list.get(0) : "";
                            JSObject r = new JSObject();
                            r.put("text", text);
                            // Clearing the field before resolving keeps the next listen from
                            // rejecting a call that has already been answered.
                            pending = null;
                            call.resolve(r);
                        }
                        @Override public void onError(int error) {
                            pending = null;
                            // error is the SpeechRecognizer error constant, appended to
                            // voice_error_ so the web side can branch on it.
                            call.reject("voice_error_" + error);
                        }
                        @Override public void onReadyForSpeech(Bundle params) {}
                        @Override public void onBeginningOfSpeech() {}
                        @Override public void onRmsChanged(float rmsDb) {}
                        @Override public void onBufferReceived(byte[] buffer) {}
                        @Override public void onEndOfSpeech() {}
                        @Override public void onPartialResults(Bundle partialResults) {}
                        @Override public void onEvent(int eventType, Bundle params) {}
                    });

                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
                    // Partial results are off and at most one result is requested, which matches
                    // onResults reading only index 0.
                    intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
                    intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

                    recognizer.startListening(intent);
                    // Callbacks arrive on the main thread after this Runnable returns, so setting
                    // pending after the start still happens before any onResults or onError.
                    pending = call;
                } catch (Exception e) {
                    // Covers a failing create or start; the call is rejected with the exception
                    // message.
                    call.reject("voice_failed: " + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void handleOnDestroy() {
        // Destroys the live recognizer before the base cleanup; errors are ignored so teardown
        // always reaches super.handleOnDestroy.
        try {
            if (recognizer != null) { recognizer.destroy(); recognizer = null; }
        } catch (Exception ignored) {}
        super.handleOnDestroy();
    }
}
