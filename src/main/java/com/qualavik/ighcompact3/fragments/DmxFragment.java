/*
 * Shows the channels of a DMX unit or group in a list and lets the user set them per row, with a
 * master slider, or with a color picker, turning each change into an "AG|address,value;...||"
 * command for TcpClient. Changes are stored in lastCommand, and a timer running between onResume
 * and onPause writes and clears it every 250 ms, while color picks and row clicks with send == 1
 * also write at once. While mainActivity.recordingScene is set, each address/value pair is also
 * written into mainActivity.tmpScenario through addToScenario. The right toolbar button flips the
 * stored "dmxPercent" setting that picks percent or raw display.
 */
package com.qualavik.ighcompact3.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.DmxAdapter;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.dmx.DMXChannel;
import com.qualavik.ighcompact3.home.dmx.DMXGroup;
import com.qualavik.ighcompact3.home.dmx.DMXUnit;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Pair;

public class DmxFragment extends BaseFragment implements UnitTableListener {

    /**
     * Set only through newInstance; every control here reads and changes the values of its
     * channels, which the adapter shows.
     */
    private DMXUnit unit;
    private DmxAdapter adapter;
    private TextView masterLabel;
    private SeekBar masterSlider;
    TextView masterPercent;

    /**
     * Per color type 0, 1 and 2, the ratio of that channel's percent to the master slider, taken
     * when a drag starts; -1 means the color is skipped, and 200 is a mark used only inside
     * onStartTrackingTouch.
     */
    private double[] snaps = {0, 0, 0};
    /**
     * True only while the user drags the master slider, so setProgress calls from findViews and
     * onClick change nothing else.
     */
    private boolean didTouchMasterSlider = false;

    /**
     * Pending command, where an empty string means nothing to send; the timer writes it and clears
     * it.
     */
    private String lastCommand = "";

    /**
     * Null while paused; a new Timer is created in each onResume.
     */
    private Timer t = null;

    @Override
    public String getCorrectTitle()
    {
        return unit.getName();
    }

    @Override
    protected int getRightButtonId() {
        // With no stored value, percentages are the default.
        Boolean showInPercentages = ClientManager.INSTANCE.getItem("dmxPercent", true);
        if (showInPercentages) return R.drawable.percentage;
        else                   return R.drawable.hashtag;
    }

    @Override
    public void rightButtonClicked() {
        boolean showInPercentages = ClientManager.INSTANCE.getItem("dmxPercent", true);

        // The flipped value is stored first because getRightButtonId reads this key to pick the
        // icon.
        ClientManager.INSTANCE.putBoolean("dmxPercent", !showInPercentages);
        setToolbarButtons();

        adapter.setShowPercents(!showInPercentages);
        adapter.notifyDataSetChanged();
    }

    // Replaces the existing line for this address in the current scenario block, or appends a new one
    private void addToScenario(int address, int value) {
        String tempAddress = GPHelper.threeLetters(address);
        // Builds a 27-character line of "7999000" (7), the address (3), the value (3) and 14 nines
        // (14), which the length check below depends on.
        String command = "7999000" + tempAddress + GPHelper.threeLetters(value) + "99999999999999";

        boolean added = false;
        // Scans from the newest line backwards, so only the block after the last "8999" line is
        // searched.
        for (int i = mainActivity.tmpScenario.getLines().size() - 1; i >= 0; i--) {
            String str = mainActivity.tmpScenario.getLines().get(i);
            if (str.length() != 27) continue;
            // A "8999" line ends the search, so lines in earlier blocks are never replaced.
            if (str.startsWith("8999")) break;
            // Characters 7 to 9 hold the address right after the "7999000" prefix.
            if (str.startsWith("7999") && str.substring(7, 10).equals(tempAddress)) {
                mainActivity.tmpScenario.getLines().set(i, command);
                added = true;
                break;
            }
        }

        // With no line for this address in the current block, a new one goes at the end.
        if (!added) {
            mainActivity.tmpScenario.addLine(command);
        }
    }

    /**
     * Group colors are not read back, so the dialog always opens on white.
     */
    private void rgbButtonClickedGroup() {
        ColorPickerDialogBuilder
                .with(mainActivity)
                .setTitle(getString(R.string.color))
                .initialColor(0xffffffff)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener(selectedColor -> {
                    final int red = Color.red(selectedColor);
                    final int green = Color.green(selectedColor);
                    final int blue = Color.blue(selectedColor);

                    // Channels 0, 1 and 2 take red, green and blue and channel 4 (amber) is set to
                    // 0; a group may lack any of them, hence the null checks.
                    DMXChannel red2 = unit.getChannel(0);
                    DMXChannel green2 = unit.getChannel(1);
                    DMXChannel blue2 = unit.getChannel(2);
                    DMXChannel amber2 = unit.getChannel(4);

                    if (red2 != null) red2.setValue(red);
                    if (green2 != null) green2.setValue(green);
                    if (blue2 != null) blue2.setValue(blue);
                    if (amber2 != null) amber2.setValue(0);

                    System.out.println(red2 + " " + green2 + " " + blue2 + " " + amber2);

                    // Yields (address, value) pairs; on null nothing is sent or recorded, though
                    // the channel values above are already set.
                    List<Pair<Integer, Integer>> commands = ExtensionsKt.commandsForDmxGroup((DMXGroup) unit, red, green, blue);

                    if (commands != null) {
                        // For pairs (10,255) and (11,0) this builds "AG|10,255;11,0;||", keeping
                        // the last semicolon.
                        StringBuilder commandBuilder = new StringBuilder("AG|");

                        for (Pair<Integer, Integer> pair : commands) {
                            commandBuilder.append(pair.getFirst());
                            commandBuilder.append(",");
                            commandBuilder.append(pair.getSecond());
                            commandBuilder.append(";");
                        }

                        lastCommand = commandBuilder.append("||").toString();
                        System.out.println("lastCommand2 = " + lastCommand);
                        adapter.notifyDataSetChanged();

                        if (mainActivity.recordingScene) {
                            for (Pair<Integer, Integer> pair : commands) {
                                addToScenario(pair.getFirst(), pair.getSecond());
                            }
                        }

                        // Written at once rather than waiting for the next timer tick.
                        TcpClient.getInstance().IGHCWrite(lastCommand);
                    }
                }).setPositiveButton(getString(R.string.ok), (dialog, selectedColor, allColors) -> {
                }).build().show();
    }

    private void rgbButtonClick() {
        // Channels 0 to 2 must exist here, since their values seed the dialog's first color; only
        // amber is checked for null.
        final DMXChannel red = unit.getChannel(0);
        final DMXChannel green = unit.getChannel(1);
        final DMXChannel blue = unit.getChannel(2);
        final DMXChannel amber = unit.getChannel(4);

        ColorPickerDialogBuilder
                .with(mainActivity)
                .setTitle(getString(R.string.color))
                .initialColor(Color.rgb(red.getValue(), green.getValue(), blue.getValue()))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener(selectedColor -> {
                    final int red2 = Color.red(selectedColor);
                    final int green2 = Color.green(selectedColor);
                    final int blue2 = Color.blue(selectedColor);

                    red.setValue(red2);
                    green.setValue(green2);
                    blue.setValue(blue2);
                    if (amber != null) amber.setValue(0);

                    // With addresses 1 to 4 and color (255,128,0) this gives
                    // "AG|1,255;2,128;3,0;4,0;||"; the amber part appears only if channel 4
                    // exists.
                    lastCommand = "AG|" + red.getAddress() + "," + red2 + ";"
                            + green.getAddress() + "," + green2 + ";"
                            + blue.getAddress() + "," + blue2 + ";"
                            + ((amber != null) ? (amber.getAddress() + ",0;") : "") + "||";

                    System.out.println("lastCommand2 = " + lastCommand);
                    adapter.notifyDataSetChanged();

                    if (mainActivity.recordingScene) {
                        addToScenario(red.getAddress(), red.getValue());
                        addToScenario(green.getAddress(), green.getValue());
                        addToScenario(blue.getAddress(), blue.getValue());
                        if (amber != null) addToScenario(amber.getAddress(), 0);
                    }

                    TcpClient.getInstance().IGHCWrite(lastCommand);
                }).setPositiveButton(getString(R.string.ok), (dialog, selectedColor, allColors) -> {
        }).build().show();
    }

    @Override
    public void leftButtonClicked() {
        // Groups go through the pair list from commandsForDmxGroup, single units through their own
        // channel addresses.
        if (unit instanceof DMXGroup) rgbButtonClickedGroup();
        else                          rgbButtonClick();
    }

    @Override
    protected int getLeftButtonId() {
        // The palette button is offered only for RGB units.
        if (unit.isRgb()) return R.drawable.ic_palette_black_24dp;
        else              return super.getRightButtonId();
    }

    public static DmxFragment newInstance(DMXUnit unit) {
        DmxFragment fragment = new DmxFragment();
        fragment.unit = unit;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, R.layout.fragment_dmx);
        return v;
    }

    @Override
    protected boolean isValid() {
        return unit != null;
    }

    @Override
    protected void findViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.lstDmx);

        // A group's adapter gets its channel list and the inverse of isRgb, a single unit's
        // adapter gets the unit, and both get the current display mode.
        if (unit instanceof DMXGroup) adapter = new DmxAdapter(unit.getChannels(), !unit.isRgb(), this, ClientManager.INSTANCE.getItem("dmxPercent", true));
        else                          adapter = new DmxAdapter(unit, this, ClientManager.INSTANCE.getItem("dmxPercent", true));

        LinearLayoutManager llm = new LinearLayoutManager(mainActivity);

        GPHelper.fixRecyclerView(llm, recyclerView, adapter);

        DividerItemDecoration itemDecor = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);

        masterLabel = view.findViewById(R.id.lblName);
        masterSlider = view.findViewById(R.id.slider);
        masterPercent = view.findViewById(R.id.lblPercent);

        // The master row exists only for RGB units and is hidden otherwise.
        if (unit.isRgb()) {
            view.findViewById(R.id.viewMaster).setVisibility(View.VISIBLE);

            masterLabel.setText(R.string.all);

            // The slider starts at the highest percent among all channels.
            int max = 0;
            for (DMXChannel channel : unit.getChannels()) {
                int percent = channel.getPercent();
                if (max < percent) {
                    max = percent;
                }
            }

            masterSlider.setMax(100);
            masterSlider.setProgress(max);

            masterSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    if (didTouchMasterSlider) {
                        masterPercent.setText(progress + "%");

                        // Scaling to 0 to 25500 lets the division by 100 below give a 0 to 255
                        // value; at slider 80 and ratio 1.0, ceil(20400 * 1.0 / 100) = 204, and at
                        // ratio 0.5 it is 102.
                        progress *= 255;

                        StringBuilder command = new StringBuilder();
                        Map<Integer, Integer> map = new HashMap<>();
                        for (DMXChannel channel : unit.getChannels()) {
                            // Types above 2 have no entry in snaps, and colors marked -1 at drag
                            // start are left as they are.
                            if (channel.getType() > 2 || snaps[channel.getType()] == -1) continue;

                            int value = (int) Math.ceil(progress * snaps[channel.getType()] / 100);
                            // A ratio above 1 can pass 255; at slider 80 and ratio 2 the value 408
                            // is capped to 255.
                            if (value > 255) value = 255;

                            // The merged map holds each address once, so an address returned for
                            // two channels is sent with the value from the later one.
                            Map<Integer, Integer> m = unit.getCommands(channel.getType(), value);
                            map.putAll(m);
                            channel.setValue(value);

                            if (mainActivity.recordingScene) {
                                for (Map.Entry<Integer, Integer> entry : m.entrySet()) {
                                    addToScenario(entry.getKey(), entry.getValue());
                                }
                            }
                        }

                        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                            command.append(entry.getKey());
                            command.append(",");
                            command.append(entry.getValue());
                            command.append(";");
                        }

                        // An empty map leaves lastCommand alone; otherwise the last ';' is
                        // removed, giving for example "AG|5,204||", and the timer sends it.
                        if (map.size() > 0) {
                            command.insert(0, "AG|").deleteCharAt(command.length() - 1).append("||");
                            lastCommand = command.toString();
                            System.out.println(lastCommand);
                        }

                        // Redraws the rows after each move so they show the new channel values.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                    didTouchMasterSlider = true;

                    // Remember each color's ratio to the master value; unlit colors stay off unless all are off
                    boolean anyOn = false;
                    for (DMXChannel channel : unit.getChannels()) {
                        if (channel.getType() > 2) continue;

                        // Each color's percent is read at the moment the drag begins.
                        int percent = channel.getPercent();

                        if (percent == 0) {
                            // Unlit colors are marked 200 until it is known whether any color is
                            // lit.
                            snaps[channel.getType()] = 200;
                        } else {
                            // Red at 40% with the slider at 80 gives 0.5, so red then follows at
                            // half the slider.
                            snaps[channel.getType()] = (double) percent / (double) seekBar.getProgress();
                            anyOn = true;
                        }
                    }

                    // If any color is lit, unlit ones become -1 and stay off; if all are off, each
                    // becomes 1 so all follow the slider equally.
                    if (anyOn) {
                        for (int i = 0; i < snaps.length; i++) {
                            if (snaps[i] == 200) snaps[i] = -1;
                        }
                    } else {
                        for (int i = 0; i < snaps.length; i++) {
                            if (snaps[i] == 200) snaps[i] = 1;
                        }
                    }
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    // Later setProgress calls stop having any effect once the finger is lifted.
                    didTouchMasterSlider = false;
                }
            });

            masterPercent.setText(max + "%");
        } else {
            view.findViewById(R.id.viewMaster).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initialLogic(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends the latest pending command every 250 ms
        t = new Timer();
        // Runs first at once and then every 250 ms; TimerTask runs on the Timer's own thread, so
        // the work is posted to the main looper.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Write and then clear, so the same pending command is not resent every tick. This
                // runs on the main thread, where lastCommand is also set.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Write and then clear, so the same pending command is not resent every tick.
                    // This runs on the main thread, where lastCommand is also set.
                    if (!lastCommand.equals("")) {
                        TcpClient.getInstance().IGHCWrite(lastCommand);
                        lastCommand = "";
                    }
                });
            }
        }, 0, 250);

    }

    @Override
    public void onPause() {
        super.onPause();

        // A cancelled java.util.Timer cannot be scheduled again, which is why onResume makes a new
        // one.
        t.cancel();
        t = null;
    }

    /**
     * A group asks DMXGroup.getCommand by channel name; a single unit gets one pair, such as
     * "AG|12,200||" for address 12 and value 200.
     */
    private String getCommand(int index, int value) {
        if (unit instanceof DMXGroup) {
            DMXGroup group = (DMXGroup) unit;
            DMXChannel channel = unit.getChannels().get(index);

            return group.getCommand(channel.getName(), value);
        } else return "AG|" + unit.getChannels().get(index).getAddress() + "," + value + "||";
    }

    @Override
    public void onClick(BaseUnit u, int index, int value, int send)
    {
        // Built from the adapter's row index and value before that value is stored on the channel.
        lastCommand = getCommand(index, value);
        unit.getChannels().get(index).setValue(value);

        // Moves the master slider to the highest percent among color types 0 to 2; since no drag
        // is active, this sends nothing.
        if (unit.isRgb()) {
            int max = 0;
            for (DMXChannel channel : unit.getChannels()) {
                if (channel.getType() > 2) continue;

                int percent = channel.getPercent();
                if (max < percent) max = percent;
            }

            masterSlider.setProgress(max);
            masterPercent.setText(max + "%");
        }

        // With send == 1 the command is written and recorded at once; any other value leaves it in
        // lastCommand for the timer.
        if (send == 1) {
            if(mainActivity.recordingScene){
                if (unit instanceof DMXGroup) {
                    DMXGroup group = (DMXGroup) unit;
                    DMXChannel channel = unit.getChannels().get(index);

                    System.out.println("add scenario command " + channel.getName() + " " + value);

                    // In a group, a channel name can cover several addresses, and each one gets
                    // its own scenario line.
                    for (int address : group.getAddressesForType(channel.getName())) {
                        addToScenario(address, value);
                    }
                } else {
                    int address = unit.getChannels().get(index).getAddress();
                    addToScenario(address, value);
                }
            }

            TcpClient.getInstance().IGHCWrite(lastCommand);
        }
    }

    @Override
    public boolean showBottomNavigation()
    {
        return true;
    }

    @Override
    public boolean overridesScenarioButtons()
    {
        return true;
    }
}
