/*
 * Stand-in for ML Kit's text recogniser, whose recogniser is native Android code that cannot run on a desktop JVM.
 * It does the work with Tesseract (Debian's tesseract-ocr): the bitmap goes to it as a PNG, and its text comes back
 * through a Task from play-services-tasks. Any failure, a missing tesseract included, fails the task.
 */
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TextRecognizer {

    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        TaskCompletionSource<Text> result = new TaskCompletionSource<>();
        new Thread(() -> {
            File png = null;
            try {
                png = File.createTempFile("ocr", ".png");
                try (OutputStream out = new FileOutputStream(png)) {
                    image.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                Process tesseract = new ProcessBuilder("tesseract", png.getPath(), "stdout")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (tesseract.waitFor() != 0) throw new IOException("tesseract exited with " + tesseract.exitValue());
                // The result is only tesseract's trimmed whole text, without the blocks, lines and
                // bounding boxes ML Kit's Text carries.
                result.setResult(new Text(text.trim()));
            } catch (Exception e) {
                result.setException(e);
            } finally {
                if (png != null) png.delete();
            }
        }).start();
        return result.getTask();
    }

    /** Each process call cleans up its own file and tesseract run, so nothing is held between calls. */
    public void close() {
    }
}
