package com.ixritia.flousi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

/**
 * OCR via Google ML Kit Text Recognition (Latin model). Receives a base64
 * data-URL image, returns the recognized text.
 */
@CapacitorPlugin(name = "FlousiOcr")
public class FlousiOcrPlugin extends Plugin {

    @PluginMethod
    public void recognize(PluginCall call) {
        String b64 = call.getString("image", "");
        if (b64 == null || b64.isEmpty()) { call.reject("no_image"); return; }
        // Strips a data-URL prefix such as "data:image/jpeg;base64," so only the payload is
        // decoded. Plain base64 passes through unchanged.
        if (b64.indexOf(',') >= 0) b64 = b64.substring(b64.indexOf(',') + 1);

        Bitmap bmp;
        try {
            byte[] data = Base64.decode(b64, Base64.DEFAULT);
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) { call.reject("bad_image: " + e.getMessage()); return; }
        // decodeByteArray returns null rather than throwing when the bytes are not a supported
        // image.
        if (bmp == null) { call.reject("bad_image"); return; }

        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        // Rotation 0 means the bitmap is read as-is, so the caller must send an upright image.
        InputImage img = InputImage.fromBitmap(bmp, 0);

        // Results arrive asynchronously; the call stays pending until one listener resolves or
        // rejects it, and the recognizer is closed once the task completes either way.
        recognizer.process(img)
                .addOnSuccessListener(text -> {
                    JSObject r = new JSObject();
                    r.put("text", text.getText());
                    call.resolve(r);
                })
                .addOnFailureListener(e -> call.reject("ocr_failed: " + e.getMessage()))
                .addOnCompleteListener(task -> recognizer.close());
    }
}
