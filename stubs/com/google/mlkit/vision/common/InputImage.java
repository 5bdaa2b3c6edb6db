/*
 * Stand-in for ML Kit's InputImage (ML Kit's recogniser is native Android code that cannot run on a desktop JVM):
 * just the member that FlousiOcrPlugin calls. It holds the bitmap for the TextRecognizer stand-in.
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Only upright images are read, so rotationDegrees is taken as 0. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        // Any rotation passes here; ML Kit rejects values other than 0, 90, 180, 270.
        return new InputImage(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
