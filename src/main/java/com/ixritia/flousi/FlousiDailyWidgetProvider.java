/*
 * Draws the daily home-screen widget from the value the web app last stored in the flousi_widget
 * preferences: today's amount as text, plus a tap target that launches MainActivity with the
 * add-expense link. onUpdate serves system-driven refreshes, and refreshAll lets app code repaint
 * every placed instance after new data is saved. Both go through build, so they produce the same
 * view.
 */
package com.ixritia.flousi;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

/** Daily widget: shows today's amount; tap opens the add-expense screen. */
public class FlousiDailyWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        for (int id : ids) mgr.updateAppWidget(id, build(context));
    }

    static void refreshAll(Context context) {
        // Any failure while repainting is swallowed, so a widget problem can't fail the caller
        // that just saved data.
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            // Looks up every placed instance of this provider; with none on the home screen the
            // loop does nothing.
            int[] ids = mgr.getAppWidgetIds(new ComponentName(context, FlousiDailyWidgetProvider.class));
            for (int id : ids) mgr.updateAppWidget(id, build(context));
        } catch (Exception ignored) {}
    }

    static RemoteViews build(Context context) {
        SharedPreferences p = context.getSharedPreferences("flousi_widget", Context.MODE_PRIVATE);
        // Before any data has been pushed the key is absent and the widget shows 0.
        String today = p.getString("today", "0");

        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget_daily);
        v.setTextViewText(R.id.d_amount, today);

        // Tap anywhere opens the add-expense deep link.
        Intent open = new Intent(context, MainActivity.class);
        open.setAction(Intent.ACTION_VIEW);
        open.setData(Uri.parse("flousi://add?type=expense"));
        // NEW_TASK is needed because the launch comes from the widget host rather than from an
        // activity.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 21 is distinct from the codes the other widgets use; FLAG_UPDATE_CURRENT
        // swaps in the newest intent, and FLAG_IMMUTABLE lets the host fire the intent but not
        // alter it.
        v.setOnClickPendingIntent(R.id.d_root, PendingIntent.getActivity(context, 21,
                open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return v;
    }
}
