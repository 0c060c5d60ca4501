/*
 * Represents a networked player unit parsed from a field-based configuration string, and drives it
 * through TcpClient with B14 messages keyed by the unit's sn. tableClicked turns list actions into
 * commands. Actions 1 and 2 either send a play/pause message or, while a scene is being recorded,
 * add a matching 9599 line to the scenario. Action 8 fetches playlists on a background thread and
 * lets the user pick one, whose decoded name is then kept for getOnTimeString to show.
 */
package com.qualavik.ighcompact3.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpotifyUnit extends IGHSwitch {

    private String playlistName;

    /**
     * Before any playlist has been chosen, playlistName is null and the concatenation yields "null
     * ♫".
     */
    @Override
    public String getOnTimeString(Context context) {
        return playlistName + " ♫";
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    /**
     * Unit address read from field 10 of the configuration string, with 0 as the default given to
     * getPropsInt; every B14 command and scenario line below carries it.
     */
    private int sn;
    public int getSn() {
        return sn;
    }

    /**
     * Fields 2 to 6 give the hex-encoded name, h1h2, level, room and id, each number defaulting to
     * 0 via convertToInt; type is fixed at 26 and freq and group at 0.
     */
    public SpotifyUnit(String string) {
        setName(GPHelper.hexToString(GPHelper.getProps(string, 2)));
        setH1h2(GPHelper.convertToInt(GPHelper.getProps(string, 3), 0));
        setLevel(GPHelper.convertToInt(GPHelper.getProps(string, 4), 0));
        setRoom(GPHelper.convertToInt(GPHelper.getProps(string, 5), 0));
        setId(GPHelper.convertToInt(GPHelper.getProps(string, 6), 0));
        setType(26);
        setFreq(0);
        setGroup(0);
        sn = GPHelper.getPropsInt(string, 10, 0);

        // An optional icon tag has the form sIcon<digits>e: substring(5, …) skips the five letters
        // of "sIcon" and stops at the first 'e' after them, so "…sIcon12e…" gives 12; if no 'e'
        // follows, indexOf returns -1 and substring throws.
        if (string.contains("sIcon")) {
            int sIconIndex = string.indexOf("sIcon");
            String sIcon = string.substring(sIconIndex);
            int eIndex = sIcon.indexOf("e");
            sIcon = sIcon.substring(5, eIndex);
            setIconName(GPHelper.convertToInt(sIcon, 0));
        }
    }

    @Override
    public void tableClicked(final MainActivity mainActivity, int action, final int pos, final RecyclerView.Adapter adapter, BaseFragment baseFragment, Object... objects) {

        switch (action) {
            // Action 0 does nothing here, so it is never passed on to the superclass.
            case 0:

                break;

            case 1:
            case 2: {
                // While a scene is recorded the command is stored instead of sent: "9599", sn in a
                // 6-wide xLetters field, a 3-wide flag (1 for action 1, 0 for action 2) and 14
                // zeros; action 2 is labelled with the play string, action 1 with pause.
                if (mainActivity.recordingScene) {
                    String playString = "9599"
                            + GPHelper.xLetters(sn, 6)
                            + GPHelper.xLetters(action == 1 ? 1 : 0, 3)
                            + "00000000000000";
                    String stringToBePrinted = getName() + " - "
                            + (action == 2 ? mainActivity.getString(R.string.play) : mainActivity.getString(R.string.pause));
                    mainActivity.addScenarioLine(playString, stringToBePrinted);
                } else  {
                    // Outside recording, the same 1/0 flag and sn go out at once as a B14 message.
                    TcpClient.getInstance().IGHCWrite(GPHelper.constructMessage("B14", action == 1 ? 1 : 0, sn));
                }
                break;
            }

            // change playlist
            case 8: {
                final TextView view = new TextView(mainActivity);
                view.setText(mainActivity.getString(R.string.fetchingPlaylists));
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.BLACK);
                view.setTextSize(20f);

                ProgressBar pb = new ProgressBar(mainActivity);
                pb.setPadding(0,10, 0, 0);

                // The waiting dialog's cancel button only closes it; the thread keeps running and
                // can still show the playlist list afterwards.
                final AlertDialog dialog =  new AlertDialog.Builder(mainActivity)
                        .setCustomTitle(view)
                        .setView(pb)
                        .setPositiveButton(mainActivity.getString(R.string.cancel), null)
                        .show();

                // The blocking request-reply exchange runs off the UI thread, and every UI change
                // goes back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final HashMap<String, String> playlists;
                        String ret = TcpClient.getInstance().IGHCWriteWithReply("B14|3|-1|", "B14|", 2,100);
                        // Only a reply starting with "B14|3|" is read as a playlist list; any
                        // other reply leaves playlists null and no list is shown.
                        if (ret.startsWith("B14|3|")) {
                            String json = GPHelper.getProps(ret, 3);
                            playlists = new HashMap<>();
                            try {
                                // Field 3 is a JSON array of objects; entries lacking a non-empty
                                // uri or name are skipped, a repeated name keeps the last uri, and
                                // on a JSONException the entries read before the error are kept.
                                JSONArray jsonArray = new JSONArray(json);
                                for (int i = 0; i < jsonArray.length(); i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String uri = jsonObject.optString("uri", "");
                                    String name = jsonObject.optString("name", "");
                                    if (uri.length() > 0 && name.length() > 0){
                                        playlists.put(name, uri);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            playlists = null;
                        }
                        if (playlists != null) {
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Map keys are hex-encoded names: realItems holds the decoded
                                    // text shown to the user, items keeps the raw key sent back,
                                    // both in HashMap iteration order, which is unspecified.
                                    final String[] items = new String[playlists.size()];
                                    final String[] realItems = new String[playlists.size()];
                                    int index = 0;
                                    for (Map.Entry<String, String> entry : playlists.entrySet()) {
                                        realItems[index] = GPHelper.hexToString(entry.getKey());
                                        items[index] = entry.getKey();
                                        index++;
                                    }
                                    new AlertDialog.Builder(mainActivity)
                                            .setItems(realItems, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Sends B14|4|sn|hex name|uri|, then stores the
                                                    // decoded name and redraws this row so
                                                    // getOnTimeString shows the new playlist.
                                                    TcpClient.getInstance().IGHCWrite("B14|4|"+getSn()+"|"+items[which]+"|"+playlists.get(items[which])+"|");
                                                    setPlaylistName(realItems[which]);
                                                    ExtensionsKt.refresh(adapter, pos);
                                                }
                                            })
                                            .setTitle(mainActivity.getString(R.string.availablePlaylists))
                                            .setNegativeButton(mainActivity.getString(R.string.cancel), null)
                                            .show();
                                }
                            });
                        }
                        // Posted after the list dialog, so the waiting dialog is dismissed whether
                        // or not a list was found.
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    }
                }).start();
                Log.i("abc", "tableClicked: change playlist");
                break;
            }

            // Other actions go to IGHSwitch; the extra objects are not forwarded.
            default: {
                super.tableClicked(mainActivity, action, pos, adapter, baseFragment);
                break;
            }
        }
    }

    @Override
    public String getUnitProps() {
        return super.getUnitProps();
    }

    @Override protected int getIconStatus() { return 0; }

    @Override public int getButtonsImage() {
        return R.drawable.btnsoffon;
    }
    @Override public int getDefaultIcon() { return 49; }
    @Override public int getViewHolderType() { return 0; }
    @Override public int getMode() { return 3; }
}
