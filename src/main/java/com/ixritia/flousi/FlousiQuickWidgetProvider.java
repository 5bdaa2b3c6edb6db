/*
 * Builds the compact widget, whose three buttons each launch MainActivity with an add link whose
 * type parameter is expense, income or transfer. It reads no stored data, so every build gives the
 * same view. onUpdate and refreshAll both route through build, and pi makes the per-button launch
 * intents.
 */
package com.ixritia.flousi;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/** Compact widget: one tap each for an expense, an income or a transfer. */
public class FlousiQuickWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        for (int id : ids) mgr.updateAppWidget(id, build(context));
    }

    static void refreshAll(Context context) {
        // Exceptions are swallowed so a repaint request can't break its caller; with no placed
        // instances nothing is updated.
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            int[] ids = mgr.getAppWidgetIds(new ComponentName(context, FlousiQuickWidgetProvider.class));
            for (int id : ids) mgr.updateAppWidget(id, build(context));
        } catch (Exception ignored) {}
    }

    static RemoteViews build(Context context) {
        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget_quick);
        // Distinct request codes 31, 32 and 33 keep the three PendingIntents apart from each other
        // and from the other widgets' codes.
        v.setOnClickPendingIntent(R.id.q_exp, pi(context, "expense", 31));
        v.setOnClickPendingIntent(R.id.q_inc, pi(context, "income", 32));
        v.setOnClickPendingIntent(R.id.q_tr, pi(context, "transfer", 33));
        return v;
    }

    private static PendingIntent pi(Context context, String type, int req) {
        Intent i = new Intent(context, MainActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("flousi://add?type=" + type));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, req, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
