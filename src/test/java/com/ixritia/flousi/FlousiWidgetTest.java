package com.ixritia.flousi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class FlousiWidgetTest extends BridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Widgets created through this shadow are inflated, so their views can be read and clicked.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void updateStoresTheSnapshotAndRepaintsTheWidgets() throws Exception {
        int balance = widgets.createWidget(FlousiWidgetProvider.class, R.layout.widget_flousi);
        int daily = widgets.createWidget(FlousiDailyWidgetProvider.class, R.layout.widget_daily);
        // Before any update the balance widget shows the no-data string.
        assertEquals(app.getString(R.string.widget_nodata), text(balance, R.id.w_sub));

        resolved("FlousiWidget", "update",
                "{balance: '1,250', month: '2026-12', spent: '430', income: '900', today: '35'}");
        assertEquals("900", app.getSharedPreferences("flousi_widget", Context.MODE_PRIVATE).getString("income", null));
        assertEquals("1,250", text(balance, R.id.w_balance));
        // The sub line is the widget_spent string, one space, then the amount.
        assertEquals(app.getString(R.string.widget_spent) + " 430", text(balance, R.id.w_sub));
        assertEquals("35", text(daily, R.id.d_amount));
    }

    @Test
    public void widgetTapsOpenTheAppOnTheirLinks() {
        int balance = widgets.createWidget(FlousiWidgetProvider.class, R.layout.widget_flousi);
        int daily = widgets.createWidget(FlousiDailyWidgetProvider.class, R.layout.widget_daily);
        int quick = widgets.createWidget(FlousiQuickWidgetProvider.class, R.layout.widget_quick);
        assertTapOpens(balance, R.id.w_root, "flousi://open");
        assertTapOpens(balance, R.id.w_add_exp, "flousi://add?type=expense");
        assertTapOpens(balance, R.id.w_add_inc, "flousi://add?type=income");
        assertTapOpens(daily, R.id.d_root, "flousi://add?type=expense");
        assertTapOpens(quick, R.id.q_exp, "flousi://add?type=expense");
        assertTapOpens(quick, R.id.q_inc, "flousi://add?type=income");
        assertTapOpens(quick, R.id.q_tr, "flousi://add?type=transfer");
    }

    @Test
    public void aLaunchLinkOrSharedTextReachesConsumeActionOnce() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("flousi://add?type=income"));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Paid 50 EGP & more");
        for (Intent intent : new Intent[] {view, share}) {
            // Each intent must resolve to MainActivity through the manifest's intent filters, or
            // no launch would reach the activity.
            assertEquals(MainActivity.class.getName(),
                    app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        start(view);
        assertEquals("flousi://add?type=income", consumeAction());
        // A second read finds nothing, because consumeAction clears the link it returns.
        assertEquals(null, consumeAction());

        controller.newIntent(share);
        // Shared text becomes an add link with the text form-encoded, spaces as + and & as %26.
        assertEquals("flousi://add?text=Paid+50+EGP+%26+more", consumeAction());
    }

    @Test
    public void aNewIntentReplacesALinkNotYetRead() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("flousi://open")));
        // The unread open link is replaced, not queued behind the new one.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("flousi://add?type=transfer")));
        assertEquals("flousi://add?type=transfer", consumeAction());
        assertEquals(null, consumeAction());
    }

    private String consumeAction() throws Exception {
        Object url = resolved("FlousiWidget", "consumeAction", "{}").opt("url");
        // A missing url or a JSON null reads as null.
        return url instanceof String ? (String) url : null;
    }

    private String text(int widget, int view) {
        return ((TextView) widgets.getViewFor(widget).findViewById(view)).getText().toString();
    }

    private void assertTapOpens(int widget, int view, String url) {
        // performClick is true only if the view has a click handler, here the widget's pending
        // intent.
        assertTrue(widgets.getViewFor(widget).findViewById(view).performClick());
        // Pops the shadow's queue of started activities, so each tap is checked against its own
        // intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getDataString());
    }
}
