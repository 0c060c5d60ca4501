/*
 * Models a switch whose commands are API URLs. The String constructor parses ApiSettings from JSON
 * embedded between "|aaa" and "aaa|". A table click either records a scenario line or sends a URL
 * through transmitApiCommand, and then refreshes the row. The inherited status field drives the
 * button image: 1 means off, 2 means on, and 0 (set while a send is pending) or any other value
 * shows the neutral image. getOperationsForButton exposes one scenario code per URL.
 */
package com.qualavik.ighcompact3.home.APIUnit;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.ApiFragment;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.managers.ExtensionsKt;

import java.util.ArrayList;

public class ApiUnit extends IGHSwitch {

    /**
     * Only the String constructor fills this; every getter below delegates to it, so the no-arg
     * constructor leaves them unusable until settings is set.
     */
    private ApiSettings settings;

    public ApiUnit() {}

    public int getSn(){
        return settings.getSn();
    }

    public ApiUrl[] getUrls() {
        return settings.getUrls();
    }

    public ApiUrl getOffUrl() {
        return settings.getOffUrl();
    }

    public ApiUrl getOnUrl() {
        return settings.getOnUrl();
    }

    /**
     * Linear search by URL serial; if serials repeat, the first match wins, and an unknown serial
     * gives null.
     */
    public ApiUrl getCommandForSn(int sn) {
        for (ApiUrl url : getUrls()) {
            if(url.getSn() == sn) {
                return url;
            }
        }
        return null;
    }

    /**
     * Only the upper bound is checked: an index equal to or past the length yields null instead of
     * throwing.
     */
    public ApiUrl getCommandAtIndex(int index) {
        ApiUrl[] urls = getUrls();
        if(urls.length > index) {
            return urls[index];
        }
        return null;
    }

    @Override
    public int getButtonsImage() {
        if (status == 1) {
            return R.drawable.btnsoff;
        } else if (status == 2) {
            return R.drawable.btnson;
        }
        return R.drawable.btnsoffon;
    }

    @Override
    public void tableClicked(MainActivity mainActivity, int buttonIndex, int position, RecyclerView.Adapter adapter, BaseFragment fragment, Object... view) {
        switch (buttonIndex) {
            case 0: //name clicked
                // With exactly one URL the name button fires it directly; with several, a chooser
                // fragment opens; with none, the click does nothing.
                if (getUrls().length == 1) {
                    ApiUrl url = getUrls()[0];
                    if (mainActivity.recordingScene) {
                        // Scenario code is "9699", then the unit serial and the URL serial each
                        // formatted by xLetters to width 6, then a fixed "99999999999" tail; the
                        // label is the URL key decoded from hex.
                        mainActivity.addScenarioLine("9699" + GPHelper.xLetters(settings.getSn(), 6) + GPHelper.xLetters(url.getSn(), 6) + "99999999999", GPHelper.hexToString(url.getKey()));
                    } else {
                        // The callback refreshes the row again once the send completes; the
                        // unconditional refresh below runs at once.
                        mainActivity.transmitApiCommand(url, () -> {
                            ExtensionsKt.refresh(adapter, position);
                        });
                    }
                    ExtensionsKt.refresh(adapter, position);
                } else if (getUrls().length > 1) {
                    ApiFragment apiFragment = ApiFragment.newInstance(this);
                    mainActivity.loadFragment(apiFragment, "frag_api", true);
                }

                break;
            case 1: //off clicked
                ApiUrl offUrl = getOffUrl();
                if (offUrl == null) {
                    return;
                }

                if (mainActivity.recordingScene) {
                    // While recording, nothing is sent, so status jumps straight to the off value
                    // 1 and the button shows off immediately.
                    status = 1;
                    mainActivity.addScenarioLine("9699" + GPHelper.xLetters(settings.getSn(), 6) + GPHelper.xLetters(offUrl.getSn(), 6) + "99999999999", GPHelper.hexToString(offUrl.getKey()));
                } else {
                    // Status 0 marks the send as pending, which shows the neutral image until the
                    // callback sets 1.
                    status = 0;
                    mainActivity.transmitApiCommand(offUrl, () -> {
                        status = 1;
                        ExtensionsKt.refresh(adapter, position);
                    });
                }
                ExtensionsKt.refresh(adapter, position);
                break;
            case 2: //on clicked
                ApiUrl onUrl = getOnUrl();
                if (onUrl == null) {
                    return;
                }

                if (mainActivity.recordingScene) {
                    // Same pattern as off: 2 is the on value, set at once while recording and in
                    // the callback otherwise.
                    status = 2;
                    mainActivity.addScenarioLine("9699" + GPHelper.xLetters(settings.getSn(), 6) + GPHelper.xLetters(onUrl.getSn(), 6) + "99999999999", GPHelper.hexToString(onUrl.getKey()));
                } else {
                    status = 0;
                    mainActivity.transmitApiCommand(onUrl, () -> {
                        status = 2;
                        ExtensionsKt.refresh(adapter, position);
                    });
                }
                ExtensionsKt.refresh(adapter, position);
                break;
            default:
                // Any other button index goes to the base class; the view varargs are not passed
                // on.
                super.tableClicked(mainActivity, buttonIndex, position, adapter, fragment);
                break;
        }
    }

    public ApiUnit(String text) {
        super(text);

        // The slice runs from just after the first "|aaa" (hence +4) to the start of the last
        // "aaa|", so both markers must be present.
        String args = text.substring(text.indexOf("|aaa") + 4, text.lastIndexOf("aaa|"));

        this.settings = GPHelper.fromJson(args, ApiSettings.class);
    }

    @Override
    public ArrayList<StringPair> getOperationsForButton(Context context) {
        ArrayList<StringPair> retVal = new ArrayList<>();
        for (ApiUrl urlItem : getUrls()) {
            // One entry per URL, in the same code format that tableClicked records, labelled with
            // the decoded key.
            retVal.add(new StringPair("9699" + GPHelper.xLetters(settings.getSn(), 6) + GPHelper.xLetters(urlItem.getSn(), 6) + "99999999999", GPHelper.hexToString(urlItem.getKey())));
        }
        return retVal;
    }

    @Override
    public int getDefaultIcon() {
        return 6;
    }

    @Override
    public int getOnTime() {
        // Fixed -1: this unit reports no on-time.
        return -1;
    }
}
