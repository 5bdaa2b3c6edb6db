/*
 * Draws the balance widget from the figures the web app last stored in the flousi_widget
 * preferences: the balance, plus a subline with the month's spending or a no-data message. Three
 * tap targets launch MainActivity with different deep links, each built by open. onUpdate and
 * refreshAll both go through build, and refreshAll is what FlousiWidgetPlugin calls after saving
 * new data.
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

/** Balance widget: balance card + two quick-add buttons (expense / income). */
public class FlousiWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        for (int id : ids) mgr.updateAppWidget(id, build(context));
    }

    static void refreshAll(Context context) {
        // Repaints every placed instance; any exception is swallowed so the caller's update still
        // resolves.
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            int[] ids = mgr.getAppWidgetIds(new ComponentName(context, FlousiWidgetProvider.class));
            for (int id : ids) mgr.updateAppWidget(id, build(context));
        } catch (Exception ignored) {}
    }

    /**
     * Shared builder for launch intents, where each caller gives its own request code (11, 12 and
     * 13 here); NEW_TASK is needed to start an activity from the widget host, and FLAG_IMMUTABLE
     * lets the host fire the intent but not alter it.
     */
    static PendingIntent open(Context context, String url, int req) {
        Intent i = new Intent(context, MainActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, req, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    static RemoteViews build(Context context) {
        SharedPreferences p = context.getSharedPreferences("flousi_widget", Context.MODE_PRIVATE);
        // Values are shown as the stored strings with no formatting here; missing keys give 0, or
        // an empty month.
        String balance = p.getString("balance", "0");
        String month = p.getString("month", "");
        String spent = p.getString("spent", "0");

        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget_flousi);
        v.setTextViewText(R.id.w_balance, balance);
        // month acts as the has-data flag: when it is empty the subline shows widget_nodata,
        // otherwise it shows the widget_spent label, a space and the amount, for example the label
        // followed by 250.
        v.setTextViewText(R.id.w_sub, month.isEmpty()
                ? context.getString(R.string.widget_nodata)
                : context.getString(R.string.widget_spent) + " " + spent);

        // Tap anywhere → open the app.
        v.setOnClickPendingIntent(R.id.w_root, open(context, "flousi://open", 11));
        v.setOnClickPendingIntent(R.id.w_add_exp, open(context, "flousi://add?type=expense", 12));
        v.setOnClickPendingIntent(R.id.w_add_inc, open(context, "flousi://add?type=income", 13));
        return v;
    }
}
