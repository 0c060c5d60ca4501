/*
 * Logs in through the AppHarness helpers against the test controller and checks the commands sent:
 * NC with the hex user and password first, RN to fetch the home, WN and EN on a later Connect, and
 * no WN on Rx Home. Between logins the activity is torn down and the received log is cleared, so
 * each second login is judged on its own.
 */
package com.qualavik.ighcompact3;

import android.view.View;
import android.widget.TextView;
import com.qualavik.ighcompact3.helpers.GPHelper;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logging in, a wrong password, the reconnect overlay and Rx Home. */
public class LoginTest extends AppHarness {

    @Test
    public void loginFetchesTheHomeThenLaterConnectsRefreshStatuses() {
        MainActivity main = login();
        // received().get(0) is the first command seen, so NC must come before everything else.
        assertTrue(controller.received().get(0).startsWith("NC|" + GPHelper.stringToHex(USER) + "|" + GPHelper.stringToHex(PASSWORD) + "|"));
        awaitCommand("RN|");
        // Tearing down the activity and nulling mainController lets the next login build a fresh
        // activity.
        mainController.pause().stop().destroy();
        mainController = null;
        controller.clearReceived();
        login(PASSWORD, R.id.welcomeBtnConnect);
        awaitCommand("WN|");
        awaitCommand("EN|");
        waitFor("the same home", () -> visibleTexts(mainController.get()).contains("Ground floor") || visibleTexts(mainController.get()).contains("Living room"));
    }

    @Test
    public void wrongPasswordShowsAccessDenied() {
        MainActivity main = login("wrong", R.id.welcomeBtnConnect);
        String denied = main.getString(R.string.accessDenied);
        waitFor("access denied", () -> visibleTexts(main).contains(denied));
    }

    @Test
    public void silentControllerBringsTheOverlayAndRetryConnects() {
        MainActivity main = login();
        View overlay = main.findViewById(R.id.viewConnecting);
        // A silent controller that also drops its clients leaves the app without a connection,
        // which must show the overlay and the reconnect button.
        controller.setSilent(true);
        controller.dropClients();
        waitFor("the reconnect overlay", () -> overlay.getVisibility() == View.VISIBLE && main.findViewById(R.id.btnReconnect).getVisibility() == View.VISIBLE);
        controller.setSilent(false);
        controller.clearReceived();
        main.findViewById(R.id.btnReconnect).performClick();
        awaitCommand("NC|");
        waitFor("the overlay to close", () -> overlay.getVisibility() == View.GONE);
    }

    @Test
    public void rxHomeDownloadsTheHomeAgain() {
        login();
        mainController.pause().stop().destroy();
        mainController = null;
        controller.clearReceived();
        login(PASSWORD, R.id.welcomeBtnRxHome);
        awaitCommand("RN|");
        // Zero WN commands tells Rx Home apart from Connect, which sends WN.
        assertEquals(0, controller.received().stream().filter(s -> s.startsWith("WN|")).count());
    }
}
