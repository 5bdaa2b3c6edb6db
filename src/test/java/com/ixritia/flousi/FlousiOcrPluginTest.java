/*
 * Runs FlousiOcr's recognize through the bridge on a real PNG resource and on bytes that are no
 * image, checking the resolved text and the rejection messages.
 */
package com.ixritia.flousi;

import static org.junit.Assert.assertEquals;

import java.util.Base64;

import org.junit.Test;

public class FlousiOcrPluginTest extends BridgeTest {

    @Test
    public void readsThePrintedWordsOfAnImage() throws Exception {
        byte[] png = getClass().getResourceAsStream("/receipt.png").readAllBytes();
        // Sent as a data URL whose payload is the base64 PNG.
        String image = "data:image/png;base64," + Base64.getEncoder().encodeToString(png);
        // The expected words hold only if the recogniser reads receipt.png exactly, after
        // trimming.
        assertEquals("GROCERY TOTAL 42",
                resolved("FlousiOcr", "recognize", "{\"image\":\"" + image + "\"}").getString("text"));
    }

    @Test
    public void rejectsAMissingImageAndBytesThatAreNoImage() throws Exception {
        assertEquals("no_image", rejected("FlousiOcr", "recognize", "{}"));
        String text = Base64.getEncoder().encodeToString("not a picture".getBytes());
        assertEquals("bad_image", rejected("FlousiOcr", "recognize", "{\"image\":\"" + text + "\"}"));
    }
}
