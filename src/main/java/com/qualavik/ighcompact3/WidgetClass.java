/*
 * Drives a home-screen widget whose buttons each send a stored command sequence over TCP. The
 * widget's settings record is a '|'-separated string per widget in shared preferences; getProps
 * pulls numbered fields from it. updateWidget uses field 1 as the label and field 2 as the color
 * style, and attaches a broadcast per widget id. A click broadcast reaches onReceive, which starts
 * a worker thread. The thread resolves a target address from the current Wi-Fi network, a cached
 * address or a lookup service, sends an "NC" line followed by the commands, and posts a result
 * toast through the handler.
 */
package com.qualavik.ighcompact3;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class WidgetClass extends AppWidgetProvider {


    /**
     * Posts the result toast from the worker thread back to the thread that created it; onReceive
     * must assign it before connectAndSendMessage runs.
     */
    Handler handler;

    /**
     * Compared with 23 in getMacNumber to choose how the MAC address is read.
     */
    static final int curAPIVersion = Build.VERSION.SDK_INT;

    /**
     * Static, so it persists across receiver instances within one process: only the first two
     * update broadcasts trigger the extra refresh in onReceive.
     */
    static int tmpUpdateInt = 2;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context, appWidgetManager, appWidgetIds);
    }


    // Returns the param-th '|'-separated field of p (1-based).
    public static String getProps(String p, int param) {
        int j = 0;
        // For field 1, the loop cuts p at the first '|' and sets i past the end to stop; with no
        // '|' the whole string is returned.
        if (param == 1) {
            int i;
            for (i = 0; i <= p.length() - 1; i++) {
                if (p.substring(i, i + 1).equals("|")) {
                    p = p.substring(0, i);
                    i = p.length() + 1;
                }
            }
        } else {
            // j first counts separators, then holds the index of the separator that opens the
            // wanted field. Example: "Default name|2||||cmd|" with param 6 counts pipes at 12, 14,
            // 15 and 16 to j=4, stores j=17, and at 21 returns substring(18,21) = "cmd".
            boolean bExists = false;
            int i = 0;
            for (i = 0; i <= p.length() - 1; i++) {
                String curLetter = p.substring(i, i + 1);
                if (curLetter.equals("|") && (j < param - 2)) {
                    j = j + 1;
                } else {
                    if (curLetter.equals("|") && (j == param - 2)) {
                        j = i;
                        bExists = true;

                    } else if (curLetter.equals("|") && (j > param - 2)) {
                        p = p.substring(j + 1, i);
                        return p;
                    }
                }

            }
            // bExists without a closing separator means the field runs to the end of p; if too few
            // separators were seen the field is empty.
            if (bExists) {
                p = p.substring(j + 1);
            } else {
                p = "";
            }
        }


        return p;

    }

    void updateWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        SharedPreferences settings = context.getSharedPreferences("com.qualavik.igh8", 0);

        // One Intent and one RemoteViews are reused for every id; only the action changes per
        // widget.
        Intent intent = new Intent(context, WidgetClass.class);

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget);
        for (int i : appWidgetIds) {

            intent.setAction("IGH_COMPACT" + i);
            // All broadcasts use request code 0, so the per-id action is what keeps each widget's
            // PendingIntent distinct, since matching compares actions.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            remoteView.setOnClickPendingIntent(R.id.btnWidget, pendingIntent);

            // Record fields are name|style|user|password|address|command|. This key matches the
            // one onReceive reads, because the broadcast action is "IGH_COMPACT" plus the id.
            String tmpStr = settings.getString("ighcompact.widget.IGH_COMPACT" + i, "Default name|2||||cmd|");
            remoteView.setTextViewText(R.id.btnWidget, getProps(tmpStr, 1));

            try {
                // Style 0 gives white text on widgetbg, 1 and 2 their own backgrounds with black
                // text, and any other number widgetbg3. A non-numeric or empty field throws and
                // falls back to the style-2 look.
                switch (Integer.parseInt(getProps(tmpStr, 2))) {
                    case 0:
                        remoteView.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg);
                        remoteView.setTextColor(R.id.btnWidget, Color.WHITE);
                        break;
                    case 1:
                        remoteView.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg1);
                        remoteView.setTextColor(R.id.btnWidget, Color.BLACK);
                        break;
                    case 2:
                        remoteView.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg2);
                        remoteView.setTextColor(R.id.btnWidget, Color.BLACK);
                        break;
                    default:
                        remoteView.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg3);
                        remoteView.setTextColor(R.id.btnWidget, Color.BLACK);
                        break;

                }
            } catch (Exception ex) {
                Log.v("abc", ex.getMessage());
                remoteView.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg2);
                remoteView.setTextColor(R.id.btnWidget, Color.BLACK);
            }


            appWidgetManager.updateAppWidget(i, remoteView);

        }


    }

    public static String encodeUTF(String str) {
        String s1;

        try {
            // Each UTF-8 byte becomes unpadded lowercase hex: "Hi" gives "4869", and a byte 0x0A
            // gives just "a".
            byte[] xxx = str.getBytes("UTF-8");

            str = "";
            for (byte bt : xxx) {

                str = str + Integer.toHexString(bt & 255);
            }

            s1 = str;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Only getBytes can throw here, so str still holds the input and is returned
            // unchanged.
            s1 = str;
        }

        return s1;
    }

    public String getCurrentSSID(Context context) {


        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // With Wi-Fi disconnected, "" is returned, and getIpToConnectTo then keeps the default
        // address.
        if (mWifi.isConnected()) {

            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String tmpStr = wifiInfo.getSSID();
                // Surrounding quotes are removed so the name can be compared with the stored SSID
                // list.
                tmpStr = tmpStr.replace("\"", "");
                return tmpStr;
            } catch (Exception ex) {
                Log.v("abc","EXCEPTION FINDING SSID, " + ex.getMessage());
            }
        }
        return "";

    }

    String getIpToConnectTo(Context context, String curSSID, String defaultIP) {

        String StoredSSIDS;
        String StoredIP;
        ArrayList<String> SSIDS;
        String IPToConnectTo = defaultIP;

        if (!curSSID.equals("")) {
            SharedPreferences settings = context.getSharedPreferences("com.qualavik.igh8", 0);
            StoredSSIDS = settings.getString("igh.settings.ssids", "");
            StoredIP = settings.getString("igh.settings.localip", "");

            // The local address is used only when both settings are present and the current SSID
            // exactly matches one of the '|'-separated stored names.
            if (!StoredIP.equals("") && !StoredSSIDS.equals("")) {

                SSIDS = new ArrayList<String>(Arrays.asList(StoredSSIDS.split("\\|")));
                if (SSIDS.contains(curSSID)) {
                    IPToConnectTo = StoredIP;
                }


            }
        }


        return IPToConnectTo;

    }

    String getURLFromDNS(String dnsName) {

        try {

            URL obj;
            String SetServerString;

            obj = new URL("http://lookup.example/status/yns.php?action=rd&uid=" + dnsName);


            Scanner s = new Scanner(obj.openStream());
            try {
                // Only the first whitespace-delimited token of the response is read.
                SetServerString = s.next();
            } finally {
                s.close();
            }
            if (SetServerString.contains(".") && (SetServerString.indexOf(".") <= 5)) {
                return SetServerString;
            }

        } catch (Exception ex) {

            // The second request runs only if the first threw; a first reply that fails the check
            // returns "" without a retry.
            try {

                URL obj;
                String SetServerString;

                obj = new URL("http://lookup.example/status/yns.php?action=rd&uid=" + dnsName);

                Scanner s = new Scanner(obj.openStream());
                try {
                    SetServerString = s.next();
                } finally {
                    s.close();
                }
                if (SetServerString.contains(".") && (SetServerString.indexOf(".") <= 5)) {
                    return SetServerString;
                }

            } catch (Exception ex1) {
                Log.v("abc", String.valueOf(ex1.getMessage()));
            }
        }
        return "";
    }

    void connectAndSendMessage(Context context, final String ip, ArrayList<String> cmdArray, String ncString) {

        String curSSID = getCurrentSSID(context);
        String tmpUrl = getIpToConnectTo(context, curSSID, ip);
        boolean alreadyCheckedCloud = false;
        final String tmpToastMsg;
        String tmpStr = "Done";
        SharedPreferences settings = context.getSharedPreferences("com.qualavik.igh8", 0);

        // A dotted value is used as an address directly and is never looked up later. Otherwise it
        // is treated as a name and swapped for any address cached under "igh.ips." plus that name.
        if (tmpUrl.contains(".")) {
            alreadyCheckedCloud = true;
        } else {
            tmpUrl = settings.getString("igh.ips." + tmpUrl, tmpUrl);

        }


        // A name with no cached address goes to the lookup service; a result containing a dot is
        // cached under the ip argument for later clicks.
        if ((tmpUrl.length() > 1) && !(tmpUrl.contains("."))) {
            tmpUrl = getURLFromDNS(tmpUrl);
            if (tmpUrl.contains(".")) {
                settings.edit().putString("igh.ips." + ip, tmpUrl).apply();
            }
            alreadyCheckedCloud = true;
            Log.v("abc", "IP FROM CLOUD WAS " + tmpUrl);


        }

        if (tmpUrl.contains(".")) {

            String ipToConnectTo = tmpUrl;
            Log.v("abc", "connect to " + tmpUrl);
            Socket tcpSocket = new Socket();
            try {

                // Port 20547 with a 6000 ms connect timeout; the NC line is written first, each
                // line ending in "$\n".
                tcpSocket.connect(new InetSocketAddress(ipToConnectTo, 20547), 6000);
                BufferedWriter outputStream = new BufferedWriter(new OutputStreamWriter(tcpSocket.getOutputStream()));


                outputStream.write(ncString + "$\n");
                outputStream.flush();
                for (String command : cmdArray) {

                    // Entries starting with "D" are pauses: "D1000" sleeps 1000 ms. Other entries
                    // are sent with "|$\n" and followed by a 500 ms gap.
                    if (command.indexOf("D") == 0) {

                        Thread.sleep(Integer.parseInt(command.substring(1)));
                    } else {
                        outputStream.write(command + "|$\n");
                        outputStream.flush();
                        Thread.sleep(500);
                    }
                }


            } catch (Exception ex) {


                try {


                    tcpSocket.close();

                } catch (Exception ex1) {
                    tmpStr = ex1.getMessage();
                }

                Log.v("abc", "Retry attempt");


                // A failure on a cached address forces a fresh lookup, replacing a stale cache
                // entry. Addresses already obtained from the lookup are retried as they are.
                if (!alreadyCheckedCloud) {
                    tmpUrl = getURLFromDNS(ip);
                    if (tmpUrl.contains(".")) {
                        settings.edit().putString("igh.ips." + ip, tmpUrl).apply();
                    }
                    Log.v("abc", "IP FROM CLOUD WAS " + tmpUrl);
                }


                // One retry only; its failure message becomes the toast text.
                if (tmpUrl.contains(".")) {

                    try {

                        tcpSocket = new Socket();
                        tcpSocket.connect(new InetSocketAddress(tmpUrl, 20547), 6000);
                        BufferedWriter outputStream = new BufferedWriter(new OutputStreamWriter(tcpSocket.getOutputStream()));


                        outputStream.write(ncString + "$\n");
                        outputStream.flush();
                        for (String command : cmdArray) {

                            if (command.indexOf("D") == 0) {
                                Thread.sleep(Integer.parseInt(command.substring(1)));
                            } else {
                                outputStream.write(command + "|$\n");
                                outputStream.flush();
                                Thread.sleep(500);
                            }
                        }

                    } catch (Exception ex1) {
                        tmpStr = ex1.getMessage();
                    }

                } else {
                    tmpStr = "Connection error";
                }
            }
            // Closes whichever socket the last attempt used.
            try {
                tcpSocket.close();
            } catch (Exception ex2) {
                Log.v("abc",ex2.getMessage());
            }

        } else {
            tmpStr = "Connection error";

        }


        tmpToastMsg = tmpStr;
        // Toasts must be shown on the handler's thread: "Done" shows briefly, any other message
        // longer.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tmpToastMsg.equals("Done")) {
                    Toast.makeText(context, "Done", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, tmpToastMsg, Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    ArrayList<String> getCommandArray(String cmd) {
        // A leading "0" means one command; "1" means a ';'-separated list. Anything else, or
        // length 1 or less, gives an empty list, so the default "cmd" sends only the NC line.
        if (cmd.length() > 1) {
            ArrayList<String> tmpArr = new ArrayList<String>();
            if (cmd.substring(0, 1).equals("0")) {
                tmpArr.add(cmd.substring(1).replace(",", "|"));
                return tmpArr;

            } else if (cmd.substring(0, 1).equals("1")) {
                String tmpStr[] = cmd.substring(1).split(";");


                for (String s : tmpStr) {
                    // Delay entries keep their text for connectAndSendMessage; in others, commas
                    // become '|'. Example: "1a,b;D1000;c" gives ["a|b", "D1000", "c"].
                    if (s.indexOf("D") == 0) {
                        tmpArr.add(s);

                    } else {
                        tmpArr.add(s.replace(",", "|"));
                    }
                }


                return tmpArr;
            } else {
                return tmpArr;
            }
        } else {
            return new ArrayList<String>();
        }
    }

    public String getMacNumber(Context context) {


        // From API 23 the address is read from the "wlan0" interface instead of WifiInfo.
        if (curAPIVersion >= 23) {


            try {
                String interfaceName = "wlan0";
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : interfaces) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;

                    byte[] mac = intf.getHardwareAddress();
                    // Returns "" when the interface has no hardware address; "XX" means no wlan0
                    // interface was found or an exception occurred.
                    if (mac == null) return "";

                    StringBuilder buf = new StringBuilder();
                    // %02X on a byte prints its unsigned value, so -1 becomes "FF". The trailing
                    // colon is then dropped and the result lowercased.
                    for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                    if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                    return buf.toString().toLowerCase(Locale.ENGLISH);
                }

                return "XX";

            } catch (Exception ex) {

                Log.v("abc", "MAC EXCEPTION " + ex.getMessage());
            }

            return "XX";


        } else {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            return info.getMacAddress();
        }


    }

    String getNCString(String name, String pwd, Context context) {
        // Name and password are hex-encoded by encodeUTF, so they cannot contain the '|'
        // separator. Example: name "ab" gives "NC|6162|…".
        return "NC|" + encodeUTF(name) + "|" + encodeUTF(pwd) + "|" + getMacNumber(context) + "|";
    }


    @Override
    public void onReceive(final Context context, Intent intent) {

        // The base class routes update broadcasts to onUpdate, so the branch below refreshes the
        // widgets a second time.
        super.onReceive(context, intent);
        String tmpAction = intent.getAction();
        if (tmpAction.contains("APPWIDGET_UPDATE")) {

            if (tmpUpdateInt > 0) {
                tmpUpdateInt--;

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

                ComponentName thisAppWidget = new ComponentName(context.getPackageName(),
                        WidgetClass.class.getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

                updateWidget(context, appWidgetManager, appWidgetIds);
            }


        } else if (tmpAction.contains("IGH_COMPACT")) {

            SharedPreferences settings = context.getSharedPreferences("com.qualavik.igh8", 0);
            // tmpAction is "IGH_COMPACT" plus the widget id, which matches the key updateWidget
            // reads the label from.
            final String tmpStr = settings.getString("ighcompact.widget." + tmpAction, "Default name|2||||cmd|");


            Toast.makeText(context, getProps(tmpStr, 1) + " Sent", Toast.LENGTH_SHORT).show();
            // Created here on the receiving thread before the worker starts, so the worker can
            // post its toast back.
            handler = new Handler();
            new Thread(new Runnable() {
                public void run() {

                    // The network work runs on a new thread because Android forbids network access
                    // on the main thread. It uses fields 5 (address), 6 (commands), and 3 and 4
                    // (credentials for the NC line).
                    connectAndSendMessage(context, getProps(tmpStr, 5), getCommandArray(getProps(tmpStr, 6)), getNCString(getProps(tmpStr, 3), getProps(tmpStr, 4), context));


                }
            }).start();


        }


    }


}
