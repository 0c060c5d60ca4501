/*
 * Home-screen button widget that draws each instance from its saved settings and, when tapped,
 * sends that instance's stored command over TCP. updateWidget reads the JSON entry kept under
 * "widget.IGH_COMPACT<id>" in shared preferences, sets the text and one of four backgrounds, and
 * wires the button to a broadcast whose action is "IGH_COMPACT<id>". onReceive catches that
 * broadcast and uses the action to find the same preference entry. It then hands the decoded
 * WidgetData to TcpClient on a background thread. WidgetSettings writes the entries this class
 * reads.
 */
package com.qualavik.ighcompact3.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.ArrayList;

public class GPWidget extends AppWidgetProvider {

    /**
     * Process-wide countdown: only the first two update broadcasts seen since the process started
     * trigger the extra full refresh in onReceive.
     */
    private static int tmpUpdateInt = 2;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String s = intent.getAction();
        if (s == null) return;
        // This is a substring test, so any action text containing APPWIDGET_UPDATE enters this
        // branch; super.onReceive above has already run the framework's own dispatch.
        if (s.contains("APPWIDGET_UPDATE")) {
            // The first few update broadcasts also refresh every widget of this provider
            if (tmpUpdateInt > 0) {
                tmpUpdateInt--;
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), GPWidget.class.getName()));
                updateWidget(context, appWidgetManager, appWidgetIds);
            }
        } else if (s.contains("IGH_COMPACT")) {
            SharedPreferences prefs = context.getSharedPreferences("com.greenpoint.compact", Context.MODE_PRIVATE);
            // The action is "IGH_COMPACT<id>", so this key equals the one updateWidget and the
            // settings screen use for that widget id.
            String address = prefs.getString("widget." + s, "a");
            WidgetData data = GPHelper.fromJson(address, WidgetData.class);
            if (data == null) return;
            Toast.makeText(context, context.getString(R.string.connecting), Toast.LENGTH_SHORT).show();
            // The network call runs off the main thread; the toast is shown first, on the calling
            // thread.
            new Thread(() -> TcpClient.getInstance().connectAndSendMessage(context, data)).start();
        }
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        SharedPreferences prefs = context.getSharedPreferences("com.greenpoint.compact", Context.MODE_PRIVATE);
        // One Intent and one RemoteViews serve every id in the loop; each pass sets the action,
        // click target, text and background again before updateAppWidget.
        Intent intent = new Intent(context, GPWidget.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        for (int i = 0; i < N; ++i) {
            int appWidgetId = appWidgetIds[i];
            intent.setAction("IGH_COMPACT" + appWidgetId);
            // Every widget uses request code 0, but the per-widget action makes each PendingIntent
            // distinct, so one widget's tap target never replaces another's.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 23 ? PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(context, 0, intent, 0);
            views.setOnClickPendingIntent(R.id.btnWidget, pendingIntent);
            WidgetData data = GPHelper.fromJson(prefs.getString("widget.IGH_COMPACT" + appWidgetId, "a"), WidgetData.class);
            // An id with no usable stored entry is drawn as design 2 with empty text.
            if (data == null)
                data = new WidgetData(2, "", "", "", "",  new ArrayList<>(), false);
            views.setTextViewText(R.id.btnWidget, data.getText());
            try {
                switch (data.getDesign()) {
                    case 1:
                        views.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg1);
                        break;
                    case 2:
                        views.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg2);
                        break;
                    case 3:
                        views.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg3);
                        break;
                    default:
                        views.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg4);
                }
                // Only design 4 gets white text; designs outside 1–4, such as 0 or 7, get
                // background 4 but black text.
                views.setTextColor(R.id.btnWidget, data.getDesign() == 4 ? Color.WHITE : Color.BLACK);
            } catch (Exception e) {
                views.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg2);
                views.setTextColor(R.id.btnWidget, Color.BLACK);
            }
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
