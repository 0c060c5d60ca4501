/*
 * Lists the controller's users and links, lets the segmented control switch between them, and
 * deletes the tapped entry. `initialLogic` starts one worker thread. That thread requests users
 * with "M|", posts them to the UI thread, then calls `readLinks` to request links with "B3|" and
 * post those too. `users` and `links` are only replaced on the UI thread. Whichever list is on
 * screen is copied into `currentTableData`, the single list the adapter holds, and `onUsers`
 * records which source that is. The posted updates use `adapter` and `segLinks`, which `findViews`
 * assigns.
 */
package com.qualavik.ighcompact3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.UsersAdapter;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.TcpClient;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class UsersFragment extends BaseFragment implements UnitTableListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Each pair holds display text and the raw token that goes back to the controller when the
     * entry is deleted.
     */
    private ArrayList<StringPair> users;
    private ArrayList<StringPair> links;
    /**
     * Always the same instance the adapter was built with; every switch clears and refills it in
     * place so the adapter keeps seeing the current rows.
     */
    private ArrayList<StringPair> currentTableData;
    private RecyclerView recyclerUsers;
    private UsersAdapter adapter;
    private SegmentedGroup segLinks;
    /**
     * Decides whether an index passed to `onClick` refers to `users` or to `links`.
     */
    private boolean onUsers;

    public UsersFragment() {
        users = new ArrayList<>();
        links = new ArrayList<>();
        currentTableData = new ArrayList<>();
        onUsers = true;
    }

    @Override
    public String getCorrectTitle() {
        return getString(R.string.manageUsers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_users);
    }

    private void readLinks () {
        // Runs on the worker thread started by `initialLogic`, right after the users request, so
        // the two requests never overlap.
        String s = TcpClient.getInstance().IGHCWriteWithReply("B3|", "B3", 3);
        s = GPHelper.getProps(s, 2);
        // Entries are separated by ";;" in the reply field picked by `GPHelper.getProps`.
        String[] lst = s.split(";;");

        SimpleDateFormat inSdf = new SimpleDateFormat("ddMMyyyyHHmm", Locale.ENGLISH);
        SimpleDateFormat outSdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        final ArrayList<StringPair> newLinks = new ArrayList<>();

        for (String item : lst) {
            // Pieces without ",;," are skipped; the rest are a hex-encoded name, then an expiry
            // either as "0" or in ddMMyyyyHHmm form.
            if (item.contains(",;,")) {
                String[] data = item.split(",;,");
                String txt;

                if (data[1].equals("0")) {
                    txt = mainActivity.getString(R.string.neverExpire);
                } else {
                    // An expiry that fails to parse leaves the text empty, so the row reads
                    // "<name>, ".
                    txt = "";
                    try {
                        txt = "Expires " + outSdf.format(inSdf.parse(data[1]));
                    } catch (ParseException ignored) {
                    }
                }

                // The delete token is the raw entry with ",;," turned into "|", e.g. "<hex>,;,0"
                // becomes "<hex>|0" and is later sent as "B4|<hex>|0|".
                newLinks.add(new StringPair(GPHelper.hexToString(data[0])+", "+txt, item.replace(",;,", "|")));
            }
        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // `newLinks` is built off the UI thread and only swapped into `links` here, so the list
        // the UI reads is never changed from the worker thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                links.clear();
                links.addAll(newLinks);
                // Links are not copied into `currentTableData` here; they appear only once the
                // segment is switched to them.
                updateSegmentVisibility();
            }
        });
    }

    private void updateSegmentVisibility() {
        // The segment stays hidden while there are no links, so the empty links view can't be
        // chosen.
        if (links.size() > 0) {
            segLinks.setVisibility(View.VISIBLE);
        } else {
            segLinks.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isValid() {
        return users != null;
    }

    @Override
    protected void initialLogic(View base) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String st = TcpClient.getInstance().IGHCWriteWithReply("M|", "M", 3);
                // Tokens of length 0 or 1, such as the empty piece after a trailing "|", are
                // dropped. The display text is the hex-decoded name, while the raw hex token is
                // kept for the "K|" delete command.
                String[] lst = st.split("\\|");
                final ArrayList<StringPair> newUsers = new ArrayList<>();

                for (String s : lst) {
                    if (s.length() > 1) {
                        newUsers.add(new StringPair(GPHelper.hexToString(s), s));
                    }
                }

                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        users.clear();
                        users.addAll(newUsers);
                        currentTableData.clear();
                        currentTableData.addAll(users);
                        // Ends the loading state that `findViews` started, once users arrive;
                        // links still follow later.
                        mainActivity.setLoading(false);
                        adapter.notifyDataSetChanged();
                    }
                });

                readLinks();
            }
        });
        t.start();
    }

    @Override
    protected void findViews(View base) {
        segLinks = base.findViewById(R.id.segLinks);
        segLinks.setOnCheckedChangeListener(this);
        recyclerUsers = base.findViewById(R.id.recyclerUsers);
        // The adapter receives `currentTableData` itself, which is why the rest of the class
        // refills that list instead of assigning a new one.
        adapter = new UsersAdapter(this, currentTableData, true, false);

        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), recyclerUsers, adapter);
        // Stays on until the users reply has been posted back from the worker thread.
        mainActivity.setLoading(true);
    }

    @Override
    public void onClick(BaseUnit base, int index, int type, int sub) {
        if (onUsers) {
            // Only type 0 deletes a user, whereas any tap on a link deletes it.
            if (type == 0) {
                // Sent without waiting for a reply; the local lists drop the entry right away
                // whatever the controller does.
                TcpClient.getInstance().IGHCWrite("K|" + users.get(index).getString2() + "|");
                users.remove(index);
                // `currentTableData` is a copy of the shown source in the same order, so the same
                // index removes the matching row.
                if (currentTableData.size() > index) {
                    currentTableData.remove(index);
                }
            }
        } else {
            TcpClient.getInstance().IGHCWrite("B4|" + links.get(index).getString2() + "|");
            links.remove(index);
            if (currentTableData.size() > index) {
                currentTableData.remove(index);
            }
            // Deleting the last link hides the segment and puts the users list back on screen.
            if (links.size() == 0) {
                segLinks.setVisibility(View.GONE);
                onUsers = true;
                currentTableData.clear();
                currentTableData.addAll(users);
                adapter.notifyDataSetChanged();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the users button selects the links list.
        onUsers = checkedId == R.id.radioUsersUsers;
        ArrayList<StringPair> tmp = onUsers ? users : links;
        currentTableData.clear();
        currentTableData.addAll(tmp);
        adapter.notifyDataSetChanged();
    }
}
