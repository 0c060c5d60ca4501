package com.qualavik.ighcompact3;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.qualavik.ighcompact3.customObjects.DNS;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.widget.GPWidget;
import com.qualavik.ighcompact3.widget.WidgetSettings;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.controller.WidgetRelayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget: place it, pick its command, tap it. */
public class WidgetTest extends AppHarness {
    /**
     * Status text that the ceiling light's line must contain once the widget's command has run.
     */
    private static final String LIGHT_OFF = "STAT=001";

    /** Places a widget as the launcher does, fills its configuration (Ceiling light, "Off"), saves; returns the widget id. */
    private int placeWidget(AppWidgetManager awm) {
        Application app = ApplicationProvider.getApplicationContext();
        // The returned id ties together the configure intent, the saved choice and the view that
        // tap clicks.
        int id = shadowOf(awm).createWidget(GPWidget.class, R.layout.widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, WidgetSettings.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WidgetSettings settings = Robolectric.buildActivity(WidgetSettings.class, configure).setup().get();
        idle();
        RecyclerView list = settings.findViewById(R.id.lstWidget);
        assertUsable(settings.findViewById(R.id.btnExample), settings.findViewById(R.id.radioUnits), settings.findViewById(R.id.radioChannels),
                settings.findViewById(R.id.radioScenarios), settings.findViewById(R.id.toolbarLeftButton), settings.findViewById(R.id.toolbarRightButton));
        // Clicks every row whose name contains Ceiling light, which opens the options dialog read
        // just below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.lblImageTextName)).getText().toString().contains("Ceiling light")) row.performClick();
        }
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 2, 2);   // Toggle, On, Off
        idle();
        // The right toolbar button saves the choice and finishes the settings screen.
        settings.findViewById(R.id.toolbarRightButton).performClick();
        assertTrue(settings.isFinishing());
        return id;
    }

    private static void tap(AppWidgetManager awm, int id) {
        shadowOf(awm).getViewFor(id).findViewById(R.id.btnWidget).performClick();
    }

    private boolean ceilingLightOff() {
        // Matches the line for LEVEL, ROOM and ID 001 only if it also carries LIGHT_OFF.
        for (String s : controller.statuses()) if (s.contains("LEVEL=001 ROOM=001 ID=001") && s.contains(LIGHT_OFF)) return true;
        return false;
    }

    @Test
    public void placedWidgetShowsItsCommandAndATapRunsItOnTheController() {
        login();
        mainController.pause().stop().destroy();
        mainController = null;
        AppWidgetManager awm = AppWidgetManager.getInstance(ApplicationProvider.getApplicationContext());
        int id = placeWidget(awm);
        assertEquals("Ceiling light - Off", ((TextView) shadowOf(awm).getViewFor(id).findViewById(R.id.btnWidget)).getText().toString());
        // Confirms the light is not already off, so the final check can only pass because of the
        // tap.
        assertTrue(!ceilingLightOff());
        tap(awm, id);
        // The tap sends an NP command containing 80000, and the reply shows up as a toast with the
        // widget's label.
        String np = awaitCommand("NP|");
        assertTrue(np, np.contains("80000"));
        waitFor("the answer toast", () -> "Ceiling light - Off".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ceilingLightOff());
    }

    @Test
    public void widgetOfAServerIdGoesThroughTheRelay() throws Exception {
        login();
        mainController.pause().stop().destroy();
        mainController = null;
        // as after a login by server id: the saved DNS has no dot, so the widget uses the relay
        ClientManager.INSTANCE.getDnsList().add(new DNS("HOME42"));
        ClientManager.INSTANCE.putString("dns", "HOME42");
        try (WidgetRelayStandIn relay = WidgetRelayStandIn.start(controller.getPort())) {
            ClientManager.INSTANCE.putString("widgetRelayUrl", relay.url());
            ClientManager.INSTANCE.putBoolean("cloud", true);
            AppWidgetManager awm = AppWidgetManager.getInstance(ApplicationProvider.getApplicationContext());
            int id = placeWidget(awm);
            tap(awm, id);
            waitFor("the relay's answer toast", () -> "Ceiling light - Off".equals(ShadowToast.getTextOfLatestToast()));
            // The first request to the relay carries the server id HOME42 in its JSON body.
            assertTrue(relay.requests().get(0).contains("\"server\":\"HOME42\""));
            assertTrue(ceilingLightOff());
        } finally {
            ClientManager.INSTANCE.getDnsList().removeIf(d -> d.getName().equals("HOME42"));
            ClientManager.INSTANCE.putString("dns", dns());
        }
    }
}
