/*
 * Hosts the Capacitor web app and registers the app's native plugins before the bridge starts.
 * Every launch or relaunch intent is handed to FlousiLaunch, so the web side can pick up deep
 * links and shared text through consumeAction.
 */
package com.ixritia.flousi;

import android.content.Intent;
import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must register custom plugins BEFORE super.onCreate() initialises the bridge
        registerPlugin(FlousiBioPlugin.class);
        registerPlugin(FlousiWidgetPlugin.class);
        registerPlugin(FlousiSmsPlugin.class);
        registerPlugin(FlousiOcrPlugin.class);
        registerPlugin(FlousiVoicePlugin.class);
        super.onCreate(savedInstanceState);
        // Captured after super.onCreate, so the first launch's link waits in FlousiLaunch until
        // JavaScript asks for it.
        FlousiLaunch.capture(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // refresh so getIntent() stays current
        // A link or shared text in the new intent replaces any still unconsumed one, and an intent
        // with neither leaves it as it was.
        FlousiLaunch.capture(intent);
    }
}
