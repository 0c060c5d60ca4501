/*
 * Exercises the push path inside the shared AppHarness. One test seeds a stored push token before
 * login and checks that the connect command sends it to the controller in an APUSH command. The
 * other test delivers a RemoteMessage straight to GPPushService and checks the notification and
 * the spoken text. FirebaseApp instances live for the whole process, so dropFirebaseApp deletes
 * them after each test. The token setup has to run before login, so the token is already stored
 * when the connect command is built.
 */
package com.qualavik.ighcompact3;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import androidx.test.core.app.ApplicationProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.misc.GPPushService;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Push token registration and a push message shown and spoken. */
public class PushTest extends AppHarness {
    /**
     * The exact token text the APUSH command is expected to carry between its ## marks.
     */
    private static final String TOKEN = "token-from-the-push-service";

    @After
    public void dropFirebaseApp() {
        // Deleting every app lets the next test's init provider create a fresh default app, so the
        // single-app check in pushServiceReady holds again.
        for (FirebaseApp a : FirebaseApp.getApps(ApplicationProvider.getApplicationContext())) a.delete();
    }

    /**
     * The host's part: the push service handed this device a token earlier (kept where the messaging
     * library keeps it, for the sender of the google-services values), and the process start runs the
     * manifest's FirebaseInitProvider. No Google server is reached.
     */
    private static void pushServiceReady() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The stored token record carries the installed versionCode beside the token and a
        // timestamp.
        long version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*",
                        "{\"token\":\"" + TOKEN + "\",\"appVersion\":\"" + version + "\",\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
        new java.io.File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();   // not a restored app
        // Acquiring the provider client starts the manifest's init provider, which creates the
        // default FirebaseApp. The client is closed right away because only that startup is
        // needed.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".firebaseinitprovider").close();
        // Exactly one app must exist, so a leftover app from an earlier test fails here rather
        // than later.
        assertEquals(1, FirebaseApp.getApps(app).size());
    }

    @Test
    public void loginWithAPhoneNumberRegistersThePushToken() throws Exception {
        pushServiceReady();
        // The stored phone number becomes the second field of the APUSH command.
        ClientManager.INSTANCE.putString("phoneNumber", "0501234567");
        try {
            login();
            // The first session's activity is torn down, so the second login starts from a new
            // activity and takes the connect path.
            mainController.pause().stop().destroy();
            mainController = null;
            login(PASSWORD, R.id.welcomeBtnConnect);   // the token goes with the first non-Rx connect
            // The expected layout is the phone number, an empty field, and then the token wrapped
            // in ## marks.
            assertEquals("APUSH|0501234567||##" + TOKEN + "##||", awaitCommand("APUSH|"));
        } finally {
            // The number is reset even on failure, so later tests log in without a phone number.
            ClientManager.INSTANCE.putString("phoneNumber", "");
        }
    }

    @Test
    public void pushMessageIsShownOnItsChannelAndSpoken() {
        welcome();   // the app has been opened once: it made the push channel
        Application app = ApplicationProvider.getApplicationContext();
        // Enables reading push messages aloud. Without this flag only the notification is
        // expected.
        app.getSharedPreferences("com.qualavik.ighcompact", Context.MODE_PRIVATE).edit().putBoolean("speakPush", true).commit();
        GPPushService service = Robolectric.buildService(GPPushService.class).create().get();
        // The message and its sender title travel hex-encoded, the same way the app encodes names
        // elsewhere.
        RemoteMessage message = new RemoteMessage.Builder("100000000001@fcm.googleapis.com")
                .addData("message", GPHelper.stringToHex("Front door opened"))
                .addData("fromt", GPHelper.stringToHex("Alarm 1"))
                .addData("gpindex", "1").build();
        Thread delivery = new Thread(() -> service.onMessageReceived(message));   // the service's own worker thread
        // A daemon thread cannot keep the test JVM alive if delivery stalls.
        delivery.setDaemon(true);
        delivery.start();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Delivery runs on another thread, so the test polls instead of asserting at once.
        waitFor("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("push_notification_id", n.getChannelId());
        // The channel must exist on the manager, not only be named on the notification.
        assertNotNull(nm.getNotificationChannel("push_notification_id"));
        assertEquals("Alarm 1", shadowOf(n).getContentTitle().toString());
        assertEquals("Front door opened", shadowOf(n).getContentText().toString());
        // Speech can finish after the notification is posted, so the spoken text is polled on the
        // latest TextToSpeech shadow.
        waitFor("the message read aloud", () -> {
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            return tts != null && "Front door opened".equals(shadowOf(tts).getLastSpokenText());
        });
    }
}
