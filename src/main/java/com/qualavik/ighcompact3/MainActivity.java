/*
 * Runs the app's main screen: it hosts the fragments, the bottom tab bar, the side drawer and the
 * toolbar, and it is the listener for the TcpClient singleton. Each line the server sends reaches
 * messageReceived, is posted to the UI thread and is parsed by updateBoard, which picks a branch
 * by prefix, updates HomeManager model objects and notifies currentFragment through
 * updateCurrentFragment with a numeric key. onResume connects and starts a one-second Timer
 * driving timerVoid, which runs the reconnect countdown kept in reconnectInt and saves
 * periodically. connectedSuccessfully logs in, then either rebuilds the whole home with rxHome or
 * replays a status snapshot with freezeUpdates set. Between startRecording and stopRecording,
 * transmitOrRecord appends lines to tmpScenario instead of sending them, and saveScenario
 * validates and uploads the result.
 */
package com.qualavik.ighcompact3;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.qualavik.ighcompact3.automationManager.AutomationFragment;
import com.qualavik.ighcompact3.customObjects.Automations.IRAutomation;
import com.qualavik.ighcompact3.customObjects.Automations.ModBusAutomation;
import com.qualavik.ighcompact3.customObjects.DNS;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.fragments.CameraFragment;
import com.qualavik.ighcompact3.fragments.CloudUnitsFragment;
import com.qualavik.ighcompact3.fragments.EventHandlerFragment;
import com.qualavik.ighcompact3.fragments.FavoritesFragment;
import com.qualavik.ighcompact3.fragments.FavoritesFragmentV2;
import com.qualavik.ighcompact3.fragments.HolyManagerFragment;
import com.qualavik.ighcompact3.fragments.HomeFragmentV2;
import com.qualavik.ighcompact3.fragments.IHomeFragment;
import com.qualavik.ighcompact3.fragments.PreferencesFragment;
import com.qualavik.ighcompact3.fragments.RemotesFragment;
import com.qualavik.ighcompact3.fragments.ScenariosFragment;
import com.qualavik.ighcompact3.fragments.ScenariosFragmentV2;
import com.qualavik.ighcompact3.fragments.StatisticsFragment;
import com.qualavik.ighcompact3.fragments.UsersFragmentV2;
import com.qualavik.ighcompact3.fragments.configuratorSettings.SourcePickingDialog;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.APIUnit.ApiUrl;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster;
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterStatus;
import com.qualavik.ighcompact3.home.IGHButton;
import com.qualavik.ighcompact3.home.IGHKeypad;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.IGHX;
import com.qualavik.ighcompact3.home.IRUnit;
import com.qualavik.ighcompact3.home.KeypadS;
import com.qualavik.ighcompact3.home.ProvisionCam;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.RunningMode;
import com.qualavik.ighcompact3.home.Scenario;
import com.qualavik.ighcompact3.home.ScenarioClone;
import com.qualavik.ighcompact3.home.SpotifyUnit;
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.home.dmx.DMXChannel;
import com.qualavik.ighcompact3.home.dmx.DMXUnit;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDali;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDnd;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDoor;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerIo;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerIoButton;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerShutter;
import com.qualavik.ighcompact3.interfaces.ScenarioInterface;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.randomizeManager.RandomizeFragment;
import com.qualavik.ighcompact3.safetyManager.SafetyManager;
import com.qualavik.ighcompact3.safetyManager.SafetyManagerFragment;
import com.qualavik.ighcompact3.troubleshoot.TroubleShootFragment;
import com.qualavik.ighcompact3.views.BackupDialog;
import com.qualavik.ighcompact3.views.ProgressDialog;
import com.qualavik.ighcompact3.views.RoomPickerDialogMulti;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as its own listener for tab selection and reselection, TcpClient connection events,
 * back-stack changes and clicks on the reconnect and toolbar buttons, so all navigation and
 * connection state meets in the fields below.
 */
public class MainActivity extends AppCompatActivity implements
        BottomNavigationView.OnNavigationItemReselectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        TcpClient.TcpListener,
        FragmentManager.OnBackStackChangedListener,
        View.OnClickListener {
    /**
     * Seconds timerVoid counts before it calls connectToServer again. disconnectedFromServer
     * starts the count at 10, so 5 ticks remain, which matches the " 5 " it shows; messageReceived
     * and connectedSuccessfully start it at 0, so 15 seconds without any message also trigger a
     * reconnect.
     */
    private static final int MAX_RECONNECT = 15;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private BottomNavigationViewEx tabBar;
    private AppCompatTextView lblTitle;
    private Toolbar toolbar;
    private TextView lblReconnect;
    private View btnRetry;
    private ImageView rightButton,leftButton;
    private View viewReconnect, viewLoading, viewDisabler;
    private NavigationView navView;
    public ConstraintLayout mainView;
    /**
     * Fragment last placed in fragment_container by loadFragment or found again after a back pop;
     * the camera fragment is never stored here. Menu, toolbar, title and update routing all go
     * through it, and it can be null before the first load.
     */
    private BaseFragment currentFragment;
    /**
     * Tint for tab 0 with green when checked. onBackStackChanged swaps it with uncheckedColors so
     * the home tab can stay selected without looking active while a non-tab fragment is shown.
     */
    private ColorStateList homeTabColors;
    private ColorStateList uncheckedColors;
    /**
     * Unit selections held for fragments; onPause resets all three to null so none outlive the
     * visible session.
     */
    private IGHButton curButton = null;
    public IGHKeypad curKeypad = null;
    public KeypadS curKeypadS = null;

    /**
     * reconnectInt: -1 means no countdown (a connect attempt is pending), -2 means stopped by
     * onPause or a denied login, and 0 or more counts seconds toward MAX_RECONNECT. saveInt counts
     * timer ticks up to 5 between saves.
     */
    private int reconnectInt = -1, saveInt = 0;
    /**
     * hamburgerState is true while the toolbar icon is the hamburger. helperBool is true during
     * programmatic back pops and tab selections so onNavigationItemSelected and onBackStackChanged
     * ignore them. drawerHelper is set when the drawer closes after a side-menu choice, so the
     * closing slide does not animate the icon back.
     */
    private boolean hamburgerState = true, helperBool = false, drawerHelper = false;
    private Timer secondsTimer = null;
    /**
     * Set while many status lines are replayed at once (the STATUS section of rxHome and the WN|
     * reply). updateCurrentFragment then returns at once and per-unit refreshes are skipped, and
     * one refresh follows the replay.
     */
    private boolean freezeUpdates = false;
    /**
     * Cleared after the first login that does not rebuild the home, so the EN| scenario fetch, the
     * ssid sync and the push token upload run once per activity instance on that path.
     */
    private boolean firstConnect = true;
    /**
     * True when the whole home must be fetched again. onCreate sets it from the intent extra or a
     * dns mismatch, and rxHome() clears it as its first step.
     */
    private boolean rxHome = false;

    public IGHButton getCurButton() { return curButton; }
    public void setCurButton(IGHButton btn) { this.curButton = btn; }

    /**
     * Showing an options to unlock ighs, if locked
     * @param ighs         ighs to be unlocked
     * @param adapter      adapter to refresh after unlocking, may be null
     */
    public void showLockedUnitAlert(IGHSwitch ighs, RecyclerView.Adapter adapter) {
        // The unlock command is written on a new thread because IGHCWriteWithReply waits for a
        // reply; the local lock flag and the list are updated straight away, without waiting for
        // that reply.
        new AlertDialog.Builder(MainActivity.this).setTitle(R.string.unitLocked)
                .setMessage(R.string.unitLockedMessage).setPositiveButton(R.string.unlock, (dialog, which) -> {
            new Thread(() -> {
                TcpClient.getInstance().IGHCWriteWithReply("B23|U|2|" + ighs.getRoomLevelId() + "|", "B23|", 2);
            }).start();
            ighs.setLocked(false);
            if (adapter != null) {
                // Only the given adapter is refreshed; a null adapter leaves the screen until the
                // next update.
                adapter.notifyDataSetChanged();
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Calculating current position of a view on screen.
     * @param view View to get x and y
     * @return Rect with x, y, width and height.
     */
    protected Rect getLocationOnScreen(View view) {
        // Converts a view's screen position and size into a Rect; for a view at (40, 300) sized
        // 200 by 50 the result is left 40, top 300, right 240, bottom 350.
        Rect r = new Rect();
        int[] location = new int[2]; // left, top
        view.getLocationOnScreen(location);//calculating x,y of view
        r.left = location[0]; r.top = location[1]; // top left
        r.right = r.left+view.getWidth(); r.bottom = r.top+view.getHeight(); // bottom right
        return r;
    }

    /**
     * method to show loading or remove it.
     * @param loading If set to true, loading will be shown
     */
    public void setLoading(boolean loading) {
        // INVISIBLE rather than GONE, so the loading view keeps its place in the layout when
        // hidden.
        viewLoading.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sends an HTTP GET request to the url of the given API entry.
     * @param cmd API entry whose url is requested
     */
    public void transmitApiCommand(ApiUrl cmd, Runnable mainRunnable) {
        // A null entry returns before any dialog is shown, so nothing needs dismissing.
        if (cmd == null) { return; }
        // The progress title is the entry's key decoded from hex by GPHelper.hexToString.
        ProgressDialog alert = new ProgressDialog(this).setTitle(GPHelper.hexToString(cmd.getKey()));
        alert.show();
        new Thread(() -> {
            // A new Volley queue is built for each call and stopped in both callbacks, so each
            // queue serves exactly one request. Volley delivers its callbacks on the main thread,
            // which lets them dismiss and show dialogs directly.
            RequestQueue queue = Volley.newRequestQueue(this);
            String urlString = cmd.getValue();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, urlString, response -> {
                queue.stop();
                alert.dismiss();
                if (mainRunnable != null) {
                    mainRunnable.run();
                }
            }, error -> {
                queue.stop();
                alert.dismiss();
                // Retry calls transmitApiCommand again with the same entry and runnable, which
                // builds a new progress dialog and a new queue; mainRunnable runs only after a
                // successful response.
                new AlertDialog.Builder(MainActivity.this).setTitle(R.string.requestFailed)
                        .setPositiveButton(R.string.retry, (dialog, which) -> transmitApiCommand(cmd, mainRunnable))
                        .setNeutralButton(R.string.cancel, null).show();
            });
            queue.add(stringRequest);
        }).start();
    }

    /**
     * Handling touches
     * @param event MotionEvent
     * @return super.dispatchTouchEvent(event)
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent event ) {
        // Hides the soft keyboard when a finger lifts outside the focused EditText. The touch is
        // always passed on to super, so the tap still reaches the view under it.
        View v = getCurrentFocus();
        int x= (int) event.getX();
        int y= (int) event.getY();
        if ( v instanceof EditText) {
            View w = getCurrentFocus();
            // Only ACTION_UP is checked, so dragging or scrolling over the screen does not close
            // the keyboard until the finger lifts outside the field's rectangle.
            if (event.getAction() == MotionEvent.ACTION_UP && !getLocationOnScreen(w).contains(x,y)) {
                GPHelper.hideKeyboardFrom(this); //Closing keyboard if outside of editText is clicked
            }
        }
        return super.dispatchTouchEvent( event );
    }

    /**
     * Showing/hiding a disabler in front of mainView, that disables any interaction with the view
     * @param v     true - show disabler, false - hide disabler
     */
    public void setViewDisabler(boolean v) {
        // Expects currentFragment to be set. The tab bar is hidden behind the disabler only for
        // fragments that show bottom navigation, and it is shown again for them when the disabler
        // goes away.
        viewDisabler.setVisibility(v ? View.VISIBLE : View.GONE);
        if (currentFragment.showBottomNavigation()) {
            tabBar.setVisibility((v ? View.INVISIBLE : View.VISIBLE));
        }
    }

    /**
     * The menu is cleared first so inflating does not append a second set of items. With
     * advancedMode off the basic menu is used; with advancedMode on, tech picks the configurator
     * menu and otherwise the advanced one.
     */
    public void reloadSideMenu() {
        navView.getMenu().clear();
        navView.inflateMenu(ClientManager.INSTANCE.getItem("advancedMode", false) ? (ClientManager.INSTANCE.getItem("tech", false) ? R.menu.side_nav_items_configurator : R.menu.side_nav_items_advanced) : R.menu.side_nav_items);
    }
    /**
     * ON CREATE
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A full fetch is needed when the caller asks for it or when the stored dns differs from
        // the dns of the home HomeManager holds, meaning the cached home belongs to another
        // server.
        rxHome = getIntent().getBooleanExtra("rxHome", false) || !ClientManager.INSTANCE.getItem("dns", "").equals(HomeManager.INSTANCE.getHome().getDns());
        if (rxHome) {
            // The cached home is cleared so its rooms are not shown before the fresh home arrives.
            HomeManager.INSTANCE.clearHome();
        }
        navView = findViewById(R.id.side_nav);
        reloadSideMenu();
        SafetyManager.getInstance().registerNavView(navView);

        // Each side-menu entry opens its fragment on top of the current back stack. The connection
        // settings entry ends the activity and returns at once, skipping the drawer handling
        // below.
        navView.setNavigationItemSelectedListener(item -> {

            switch(item.getItemId()) {
                case R.id.nav_automation_manager:
                    loadFragment(new AutomationFragment(), "automation", true);
                    break;
                case R.id.nav_voice:
                    loadFragment(new CloudUnitsFragment(), "voice", true);
                    break;
                case R.id.nav_random:
                    loadFragment(new RandomizeFragment(), "random", true);
                    break;
                case R.id.nav_holy_manager:
                    loadFragment(new HolyManagerFragment(), "holyManager", true);
                    break;
                case R.id.nav_users:
                    loadFragment(new UsersFragmentV2(), "users", true);
                    break;
                case R.id.nav_statistics:
                    loadFragment(new StatisticsFragment(), "statistics", true);
                    break;
                case R.id.nav_safety_system:
                    loadFragment(new SafetyManagerFragment(), "FRAG_SAFETY_MANAGER", true);
                    break;
                case R.id.nav_troubleshoot:
                    loadFragment(new TroubleShootFragment(), "troubleshoot", true);
                    break;
                case R.id.nav_event_handler:
                    loadFragment(new EventHandlerFragment(), "FRAG_EVENT_HANDLER", true);
                    break;
                case R.id.nav_preferences:
                    loadFragment(new PreferencesFragment(), "FRAG_PREFERENCES", true);
                    break;
                case R.id.nav_connection_settings:
                    finish();
                    return true;
                default:
                    break;
            }
            // Marks this close as caused by a menu choice: onDrawerSlide stops driving the toggle
            // and onDrawerClosed leaves hamburgerState false, so the icon stays an arrow for the
            // fragment just opened.
            drawerHelper = true;
            drawer.closeDrawer(GravityCompat.START);
            return true;
        });
        viewReconnect = findViewById(R.id.viewConnecting);
        lblReconnect = findViewById(R.id.lblReconnectTimer);
        btnRetry = findViewById(R.id.btnReconnect);
        findViewById(R.id.btnCancelReconnect).setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        mainView = findViewById(R.id.mainActivityMainView);
        viewLoading = findViewById(R.id.viewLoadingMain);
        viewDisabler = findViewById(R.id.viewDisabler);
        drawer = findViewById(R.id.mainDrawerLayout);
        // Locked closed, so the drawer cannot be swiped open; onOptionsItemSelected opens it from
        // the hamburger.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.setFocusableInTouchMode(false);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Forwards the drawer's offset to the toggle so the icon morphs with the drawer,
                // except for a close started by a menu choice.
                if (!drawerHelper) {
                    toggle.onDrawerSlide(drawerView, slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The open drawer leaves the icon as an arrow, so the next toolbar press goes to
                // onOptionsItemSelected's back branch.
                hamburgerState = false;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (!drawerHelper) {
                    hamburgerState = true;
                }
                drawerHelper = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        toolbar = findViewById(R.id.toolbar);
        tabBar = findViewById(R.id.tabBarView);
        rightButton = toolbar.findViewById(R.id.toolbarRightButton);
        leftButton = toolbar.findViewById(R.id.toolbarLeftButton);
        lblTitle = toolbar.findViewById(R.id.toolbarTitle);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        tabBar.setOnNavigationItemSelectedListener(this);
        tabBar.setOnNavigationItemReselectedListener(this);
        // Animation and both shifting modes are turned off so every tab keeps a fixed width and
        // label.
        tabBar.enableAnimation(false);
        tabBar.enableShiftingMode(false);
        tabBar.enableItemShiftingMode(false);

        // The first state matches an unchecked item and the second a checked one; ColorStateList
        // takes the first matching state, so index 0 of each color array is the unchecked color
        // and index 1 the checked color.
        int states[][] = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int colorWhite = Color.rgb(255, 255, 255);
        int colorGreen = Color.rgb(0, 255, 0);
        int colors[] = {colorWhite, colorGreen};
        homeTabColors = new ColorStateList(states, colors);
        int colors2[] = {colorWhite, colorWhite};
        uncheckedColors = new ColorStateList(states, colors2);
        // Tab 0 turns green when checked, and each of tabs 1 to 3 gets its own checked color
        // below; all four stay white when unchecked.
        tabBar.setIconTintList(0, homeTabColors);
        tabBar.setTextTintList(0,homeTabColors);

        int colors3[] = {colorWhite, Color.rgb(66, 244, 241)};
        tabBar.setIconTintList(1, new ColorStateList(states, colors3));
        tabBar.setTextTintList(1, new ColorStateList(states, colors3));

        int colors4[] = {colorWhite, Color.rgb(243, 154, 223)};
        tabBar.setIconTintList(2, new ColorStateList(states, colors4));
        tabBar.setTextTintList(2, new ColorStateList(states, colors4));

        int colors5[] = {colorWhite,Color.rgb(206, 155, 72)};
        tabBar.setIconTintList(3, new ColorStateList(states, colors5));
        tabBar.setTextTintList(3, new ColorStateList(states, colors5));

        // The toolbar must be the support action bar before getSupportActionBar is used; the home
        // button enabled here is what onOptionsItemSelected receives.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // The toggle is created after the action bar is set, and syncState shows the hamburger
        // before any fragment loads.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        toggle.syncState();
        // Passing a home fragment adds a back-stack entry named "home"; it is the entry popToRoot
        // keeps, so every other fragment sits above it.
        loadFragment(new HomeFragmentV2(), "FRAG_HOME", false);
    }

    /**
     * visibility is compared with 0, the value of View.VISIBLE; any other value hides the overlay
     * and ignores message and backButtonVisibility.
     */
    private void handleReconnectScreen(int visibility, String message, int backButtonVisibility) {
        if (visibility == 0) {
            viewReconnect.setVisibility(View.VISIBLE);
            lblReconnect.setText(message);
            btnRetry.setVisibility(backButtonVisibility);
        } else {
            viewReconnect.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the Timer's thread, so every view change is posted with runOnUiThread while the
     * counters are changed directly.
     */
    private void timerVoid() { //Runs every second: reconnect countdown, on-time counting and periodic saving.
        if (reconnectInt != -1 && reconnectInt != -2) {
            reconnectInt+=1;
            if (reconnectInt >= MAX_RECONNECT) {
                reconnectInt = -1;
                // After a successful connection firstReconnectAttempt is true, so the first
                // countdown expiry reconnects without showing the connecting screen; later
                // expiries show it.
                if (firstReconnectAttempt) {
                    firstReconnectAttempt = false;
                } else {
                    runOnUiThread(() -> handleReconnectScreen(View.VISIBLE, getString(R.string.connecting), View.GONE));
                }
                TcpClient.getInstance().connectToServer(this);
            } else if (!TcpClient.getInstance().isConnected()) {
                // Shown only while disconnected and below the limit; with reconnectInt at 12 the
                // text reads the "connecting in" message, then 3, then the seconds label, and the
                // retry button is visible.
                runOnUiThread(() -> handleReconnectScreen(View.VISIBLE, getString(R.string.notConnectedConnectingIn) + " " + (MAX_RECONNECT - reconnectInt) + " " + getString(R.string.seconds), View.VISIBLE));
            }
        }
        // Runs every tick whatever the connection state, as do the UI runnable and the save
        // counter below.
        HomeManager.INSTANCE.increaseOnTime();
        runOnUiThread(timerUiMainThread);
        saveInt++;
        // Every fifth tick saveInt goes back to 0 and ClientManager saves, so saves happen every
        // five seconds while resumed.
        if (saveInt == 5) {
            saveInt = 0;
            ClientManager.INSTANCE.saveFile(false);
        }
    }

    public void startWakeLock() {
        // The keep-screen-on flag belongs to this activity's window and lasts only while that
        // window has it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void stopWakeLock() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so the reconnect right after resuming shows the connecting screen rather than
        // running silently.
        firstReconnectAttempt = false;
        TcpClient.getInstance().setCloud(ClientManager.INSTANCE.getItem("cloud", false));
        popToRoot();
        // The listener is set before connectToServer so connectedSuccessfully and messageReceived
        // reach this activity.
        TcpClient.getInstance().setListener(this);
        TcpClient.getInstance().updateCurrentSsid(this);
        // The connecting overlay stays up until connectedSuccessfully hides it.
        handleReconnectScreen(View.VISIBLE, getString(R.string.connecting), View.GONE);
        TcpClient.getInstance().connectToServer(this);

        // A new Timer each resume, first run after 1000 ms and then every 1000 ms; onPause cancels
        // it and drops the reference.
        secondsTimer = new Timer();
        secondsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerVoid();
            }
        }, 1000, 1000);
        // The screen is kept on only when the stored preference asks for it.
        if (ClientManager.INSTANCE.getItem("keepScreenOn", false)) {
            startWakeLock();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        curButton = null;
        curKeypad = null;
        curKeypadS = null;
        firstReconnectAttempt = false;
        TcpClient.getInstance().disconnect();
        // -2 makes timerVoid stop counting and makes disconnectedFromServer return without showing
        // the overlay or restarting the countdown.
        reconnectInt = -2;
        secondsTimer.cancel();

        secondsTimer = null;
        // Pops back to the home fragment so the next resume starts from home.
        backHome();
    }

    /**
     * Returns "" instead of null so callers can switch on the result; a switch on a null String
     * throws NullPointerException.
     */
    public String getCurrentFragmentTag() {
        if (currentFragment == null || currentFragment.getTag() == null) {
            return "";
        }
        return currentFragment.getTag();
    }

    /**
     * Goes back one entry through the default handling while helperBool hides the intermediate
     * back-stack event. currentFragment is then read back from the container; if the container
     * holds no BaseFragment, the stack is reset to home. onBackStackChanged is called once at the
     * end, after currentFragment is correct.
     */
    public void superBackPressed() {
        helperBool = true;
        super.onBackPressed();
        helperBool = false;

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof BaseFragment) {
            currentFragment = (BaseFragment) fragment;
        } else {
            popToRoot();
            currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("FRAG_HOME");
            switchToHamburger();
        }
        onBackStackChanged();
    }

    @Override
    protected void onDestroy() {
        // Makes the same restoreStatus call as stopRecording, so an activity destroyed
        // mid-recording leaves HomeManager as a stopped recording would.
        super.onDestroy();
        if (recordingScene) {
            recordingScene = false;
            HomeManager.INSTANCE.restoreStatus();
        }
    }

    /**
     * true always hides the tab bar. false asks currentFragment whether it wants the bar and shows
     * it if so, but never hides it, and it also records the answer in tabBarShown.
     */
    public void updateTabAppearance(boolean tabBarState) {
        if (tabBarState) {
            tabBar.setVisibility(View.GONE);
        } else {
            tabBarShown = currentFragment.showBottomNavigation();
            if (tabBarShown) {
                tabBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        //closing sidebar on back pressed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            switchToHamburger();
            return;
        }

        if (currentFragment != null && currentFragment.backPressed()) {
            return;
        }

        // The camera lives in fragment_camera_window and is never added to the back stack, so
        // closing it needs an explicit remove transaction.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("cam");
        if (fragment instanceof CameraFragment && !((CameraFragment) fragment).isMinimzed()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            // Portrait orientation and the tab bar are restored 250 ms later instead of straight
            // away, after the remove has been committed.
            mainView.postDelayed(() -> {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                updateTabAppearance(false);
            }, 250);
            return;
        }
        //if there is an open layout, going back in menu.
        String tag = getCurrentFragmentTag();
        switch (tag) {
            case "FRAG_HOME":
                // From home, back leaves the app only when the hamburger shows; with the arrow
                // showing it closes the drawer and resets the icon.
                if (hamburgerState) {
                    finish();
                } else {
                    drawer.closeDrawer(GravityCompat.START);
                    switchToHamburger();
                }
                break;
            case "FRAG_SCENARIOS":
                // Back from scenarios goes to favorites, replacing the stack above home rather
                // than popping.
                loadFragment(ClientManager.INSTANCE.getAlternateLayout() ? new FavoritesFragmentV2() : new FavoritesFragment(), "FRAG_FAVORITES", false);
                break;
            default:
                // Two entries means home plus one fragment, so the stack is reset to home and the
                // hamburger restored; deeper stacks pop one entry the same way superBackPressed
                // does.
                if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                    popToRoot();
                    currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("FRAG_HOME");
                    switchToHamburger();
                } else {
                    helperBool = true;
                    super.onBackPressed();
                    helperBool = false;

                    Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (fragment1 instanceof BaseFragment) {
                        currentFragment = (BaseFragment) fragment1;
                    } else {
                        popToRoot();
                        currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("FRAG_HOME");
                        switchToHamburger();
                    }
                    onBackStackChanged();
                }
        }
    }

    /**
     * helperBool is set around the call so the tab listener ignores this programmatic selection
     * and no fragment is reloaded.
     */
    private void selectTabItem(int id) {
        helperBool = true;
        tabBar.setSelectedItemId(id);
        helperBool = false;
    }

    public void backHome() {
        loadFragment(null, "FRAG_HOME", false);
    }

    /**
     * Keeps only the bottom entry. popBackStack is queued and the count does not change until the
     * queue runs, so with 3 entries the loop queues exactly 2 pops and leaves the home entry.
     */
    private void popToRoot() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount() - 1; ++i) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Rules: FRAG_HOME with null pops to the existing home, FRAG_HOME with a fragment replaces the
     * container and pushes "home", "cam" goes into the camera window with no back-stack entry and
     * leaves currentFragment unchanged, and any other tag replaces the container and pushes an
     * entry.
     */
    public void loadFragment(BaseFragment fragment, String tag, boolean keepStack) {
        if (tag.equals("FRAG_HOME")) {
            if (fragment == null) {
                popToRoot();
                currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("FRAG_HOME");
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("home");
                transaction.replace(R.id.fragment_container, fragment, tag);
                currentFragment = fragment;
                transaction.commit();
            }
            // Home always shows the hamburger, so a toolbar press from home opens the drawer.
            switchToHamburger();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (tag.equals("cam")) {
                transaction.replace(R.id.fragment_camera_window, fragment, tag);
            } else {
                currentFragment = fragment;
                transaction.replace(R.id.fragment_container, fragment, tag);
                transaction.addToBackStack(null);
            }
            // Pops queued here run before the transaction committed below, so with keepStack false
            // a stack of home, A, B loading C ends as home, C.
            if (!keepStack) {
                popToRoot();
            }
            // Switches to the arrow only when the hamburger is showing, so repeated loads do not
            // replay the animation.
            if (hamburgerState){
                switchToArrow();
            }
            transaction.commit();
        }
    }

    // hamburger and arrow click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item is treated as the toolbar home button: the hamburger opens the drawer
        // and the arrow acts as back.
        if (hamburgerState) {
            drawer.openDrawer(GravityCompat.START);
        } else {
            onBackPressed();
        }
        return true;
    }
    /**
     * hamburgerState changes before the animation starts; the toggle's offset runs linearly from 0
     * to 1 over 200 ms, drawing the arrow as if the drawer had opened.
     */
    private void switchToArrow() {
        hamburgerState = false;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            //Update Button
            float slideOffset = (Float) valueAnimator1.getAnimatedValue();
            toggle.onDrawerSlide(drawer, slideOffset);
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Mirror of switchToArrow, running the offset from 1 to 0 over 200 ms to draw the hamburger.
     */
    private void switchToHamburger() {
        hamburgerState = true;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            //Update Button
            float slideOffset = (Float) valueAnimator1.getAnimatedValue();
            toggle.onDrawerSlide(drawer, slideOffset);
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        String tag = getCurrentFragmentTag();
        // Reselecting favorites, remotes or scenarios does nothing; reselecting any other tab,
        // including home, runs the selection again, which for home pops to the root and calls
        // backToRoot.
        if (!tag.equals("FRAG_FAVORITES") && !tag.equals("FRAG_REMOTES") && !tag.equals("FRAG_SCENARIOS")) {
            onNavigationItemSelected(item);
        }
    }

    /**
     * Loading selected fragment.
     * @param item MenuItem that was clicked.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Selections made through selectTabItem arrive with helperBool set and are ignored; the
        // method still returns true so the item shows as selected.
        if (!helperBool) {
            switch (item.getItemId()) {
                case R.id.tab_home:
                    loadFragment(null, "FRAG_HOME", false);
                    // backToRoot is asked of the home fragment only after the pop, so it works on
                    // the fragment found under the FRAG_HOME tag.
                    if (currentFragment instanceof IHomeFragment) {
                        ((IHomeFragment) currentFragment).backToRoot();
                    }
                    break;
                case R.id.tab_scenarios:
                    loadFragment(ClientManager.INSTANCE.getAlternateLayout() ? new ScenariosFragmentV2() : new ScenariosFragment(), "FRAG_SCENARIOS", false);
                    break;
                case R.id.tab_favorites:
                    loadFragment(ClientManager.INSTANCE.getAlternateLayout() ? new FavoritesFragmentV2() : new FavoritesFragment(), "FRAG_FAVORITES", false);
                    break;
                case R.id.tab_remotes:
                    loadFragment(new RemotesFragment(), "FRAG_REMOTES", false);
                    break;

            }
        }
        return true;
    }

    public void updateCurrentFragment(int key) {
        // The empty string makes Java pick the String overload, so the refresh goes through
        // updateAdapter.
        updateCurrentFragment(key, "");
    }
    /**
     * The refresh reaches the fragment only if it lists this key in its update modes or the key is
     * -1, which forces it. With no current fragment the activity returns home instead. The call
     * runs directly on the main thread and is posted to it from other threads.
     */
    public void updateCurrentFragment(int key, Object obj) {
        if (freezeUpdates) { return; }
        if (currentFragment == null) {
            backHome();
        } else if (currentFragment.containsUpdateMode(key) || key == -1) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // Objects other than Strings reach updateAdapterForObject; a String argument picks
                // the overload below instead.
                currentFragment.updateAdapterForObject(obj);
            } else {
                runOnUiThread(() -> currentFragment.updateAdapterForObject(obj));
            }
        }
    }

    public void updateCurrentFragment(int key, String obj) {
        if (freezeUpdates) { return; }
        if (currentFragment == null) {
            backHome();
        } else if (currentFragment.containsUpdateMode(key) || key == -1) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // Strings reach updateAdapter with true, the form used for props strings, message
                // text and "all".
                currentFragment.updateAdapter(true, obj);
            } else {
                runOnUiThread(() -> currentFragment.updateAdapter(true, obj));
            }
        }
    }

    /**
     * Adding a line to scenario.
     * @param line Line to add to scenario
     * @param userToast Toast to show when recording this instruction to scenario
     */
    public void addScenarioLine(String line, String userToast) {
        // Scenario lines are 27 characters. A longer string is cut into length/27 whole lines, so
        // 54 characters give two lines and 60 characters also give two, with the last 6 not added;
        // shorter strings add nothing.
        if (line.length() == 27) {
            tmpScenario.addLine(line);
        } else if (line.length() > 27) {
            for (int i = 0; i < line.length()/27 ; i++) {
                tmpScenario.addLine(line.substring(i*27, i*27+27));
            }
        }
        // An empty label records silently; otherwise the toast is shown on the main thread.
        if (userToast.length() > 0) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                runOnUiThread(() -> Toast.makeText(this, userToast, Toast.LENGTH_SHORT).show());
            } else {
                Toast.makeText(this, userToast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posted by timerVoid every second, so the recording title animates and the right circle
     * refreshes at one-second intervals.
     */
    private Runnable timerUiMainThread = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            if (recordingScene) {
                // Cycles 2, 3, 1, 2 from the starting value 1, so the title ends with two, three,
                // then one dot.
                dotNumber += 1;
                if (dotNumber == 4)  { dotNumber = 1; }
                StringBuilder dots = new StringBuilder();
                for (int i = 0; i < dotNumber; i++) {
                    dots.append(".");
                }
                lblTitle.setText(getString(R.string.recordingBuilder, tmpScenario.getName(), dots.toString()));
            } else if (currentFragment != null && currentFragment.containsUpdateMode(0)) {
                currentFragment.updateRightCircle(true);
            }
        }
    };

    /**
     * Updating the IGHSwitch object from a status message.
     * @param message Status message
     */
    private void updateBoard(String message) {
        // Every line, including those re-parsed by the recursive calls below, goes to
        // IGHRepository first. The branches are tried in order and the first prefix that matches
        // wins, so "BOM AAA" must come before the general "BOM" branch. The whole parse is inside
        // one try, so an exception ends only the current line.
        IGHRepository.INSTANCE.messageReceived(message);
        int sl,rm,ut,tmp;
        tmp = -1;
        try {
            if (message.startsWith("BOM AAA")) {
                // Three-digit fields at fixed offsets: characters 9 to 11, 12 to 14 and 15 to 17
                // give sl, rm and ut.
                sl = GPHelper.convertToInt(message.substring(9,12), -1);
                rm = GPHelper.convertToInt(message.substring(12,15), -1);
                ut = GPHelper.convertToInt(message.substring(15,18), -1);
                IGHSwitch ighs = HomeManager.INSTANCE.getIghUnitForProps(sl, rm, ut, 5);
                if (ighs != null) {
                    // Characters 21 to 23 become "light" and 18 to 20 "temp"; a field that does
                    // not parse gives -1 and leaves the property unchanged.
                    int tmp2 = GPHelper.convertToInt(message.substring(21,24), -1);
                    if (tmp2 != -1) {
                        ighs.setProp("light", tmp2);
                    }
                    tmp2 = GPHelper.convertToInt(message.substring(18,21), -1);
                    if (tmp2 != -1) {
                        ighs.setProp("temp", tmp2);
                    }
                    // A "p" anywhere in the line means three more digits at 25 to 27 go to the
                    // room's setSensorTx, and the on-time field starts at 28 instead of 24.
                    if (message.contains("p")) {
                        int x = GPHelper.convertToInt(message.substring(25,28), -1);
                        ighs.getParentRoom().setSensorTx(x);
                    }
                    // The on-time field runs up to " EOM"; if that text is missing, indexOf gives
                    // -1, substring throws, and the outer catch ends this line.
                    int val = GPHelper.convertToInt(message.substring(message.contains("p") ? 28 : 24, message.indexOf(" EOM")), -1);
                    if (val != -1) {
                        ighs.setOnTime(val);
                    }
                }
            } else if (message.startsWith("B110|")) {
                // ignored
            } else if (message.startsWith("XX|")) {
                // PROGRESS clears backupStatus and opens a BackupDialog bound to it.
                // backupAlertOpen records that the dialog is on screen, so a later result updates
                // the same dialog instead of opening a second one.
                if (GPHelper.getProps(message, 2).equals("PROGRESS")) {
                    backupStatus.setValue(null);
                    backupAlertOpen = true;
                    new BackupDialog(backupStatus, () -> {
                        backupAlertOpen = false;
                        return null;
                    }).show(getSupportFragmentManager(), "alert");
                } else {
                    // SUCCESS is shown as the localized upload-complete text; any other result is
                    // shown as sent. A new dialog opens only when none is open.
                    if (GPHelper.getProps(message, 2).equals("SUCCESS")) {
                        backupStatus.setValue(getString(R.string.uploadComplete));
                    } else {
                        backupStatus.setValue(GPHelper.getProps(message, 2));
                    }
                    if (!backupAlertOpen) {
                        new BackupDialog(backupStatus, () -> {
                            backupAlertOpen = false;
                            return null;
                        }).show(getSupportFragmentManager(), "alert");
                    }
                }
            } else if (message.startsWith("BBD|")) { //received all disconnected ighcs
                // Field 2 is a comma-separated list that replaces the stored set; the "all"
                // refresh then redraws every unit.
                HomeManager.INSTANCE.setDisconnectedIghcs(Arrays.asList(GPHelper.getProps(message, 2).split(",")));
                updateCurrentFragment(0, "all");
            } else if (message.startsWith("B55|")) { //received scenarios outputs of room
                 HomeManager.INSTANCE.addScenariosToRoom(GPHelper.getProps(message, 2), GPHelper.getProps(message, 3));
            } else if (message.startsWith("BVER|")) { //updating house version
                // A missing or non-numeric version gives -1 and the stored value is kept.
                int newVersion = GPHelper.getPropsInt(message, 2, -1);
                if (newVersion != -1) {
                    ClientManager.INSTANCE.putInt("houseVersion", newVersion);
                }
            } else if (message.startsWith("B100|")) { //got room controller unit status
                String type = GPHelper.getProps(message, 2);
                if (type.equals("STATUS")) {
                    String name = GPHelper.getProps(message, 3);
                    // Fields 4 to 7 are brt, cur, time and mode; missing numbers fall back to -1,
                    // 0, -1 and 1, and brt below 0 skips the whole message.
                    int brt = GPHelper.getPropsInt(message, 4, -1),  time = GPHelper.getPropsInt(message, 6, -1);
                    int cur = GPHelper.getPropsInt(message, 5, 0), mod = GPHelper.getPropsInt(message, 7, 1);
                    if (brt >= 0) {
                        // The name is split around "-" by the ExtensionsKt helpers into the type
                        // prefix str and a numeric id, which is -1 when the part after the dash
                        // does not parse.
                        String str = ExtensionsKt.subBefore(name, "-", "");
                        int id = GPHelper.convertToInt(ExtensionsKt.subAfter(name, "-", name), -1);

                        // DOOR and INPUTIO never use an id, so theirs is set to -1.
                        if (str.equals("DOOR")) {
                            id = -1;
                        } else if (str.equals("INPUTIO")) {
                            id = -1;
                        }
                        // A line without a usable id is dropped, except for SHUTTER, DOOR and
                        // INPUTIO, which are looked up by name alone.
                        if (id == -1 && !str.equals("SHUTTER") && !str.equals("DOOR") && !str.equals("INPUTIO")) {
                            return;
                        }
                        IGHSwitch ighSwitch = HomeManager.INSTANCE.findRoomControllerUnit(name);
                        if (ighSwitch != null) {
                            int type2;
                            // Maps the prefix to a handler: INPUTIO 0, DOOR 1, SHUTTER 2, IO 3,
                            // DALI 4. Any other prefix gives -1, which changes nothing but still
                            // refreshes the fragment.
                            switch (str) {
                                case "DOOR":
                                    type2 = 1;
                                    break;
                                case "SHUTTER":
                                    type2 = 2;
                                    break;
                                case "IO":
                                    type2 = 3;
                                    break;
                                case "DALI":
                                    type2 = 4;
                                    break;
                                case "INPUTIO":
                                    type2 = 0;
                                    break;
                                default:
                                    type2 = -1;
                                    break;
                            }
                            switch (type2) {
                                case 0:
                                    ((RoomControllerIoButton) ighSwitch).setStatus(brt != 0 ? 1 : 2);
                                    break;
                                case 1:
                                    ((RoomControllerDoor) ighSwitch).setStatus(brt == 0 ? 1 : 2);
                                    break;
                                case 2:
                                    // Both directions are reset to 0, then field 4 picks one: 1
                                    // sets up to 100, 2 sets down to 100, but a non-zero field 5
                                    // puts it back to 0. So 4=1 with 5=0 gives up 100 and down 0,
                                    // 4=1 with 5=3 leaves both 0.
                                    tmp = GPHelper.getPropsInt(message, 4, -1);
                                    int oldSt = GPHelper.getPropsInt(message, 5, 0);
                                    if (tmp != -1) {
                                        ((RoomControllerShutter) ighSwitch).setUpValue(0);
                                        ((RoomControllerShutter) ighSwitch).setDownValue(0);
                                        switch (tmp) {
                                            case 1:
                                                ((RoomControllerShutter) ighSwitch).setUpValue(100);
                                                if (oldSt != 0) {
                                                    ((RoomControllerShutter) ighSwitch).setUpValue(0);
                                                }
                                                break;
                                            case 2:
                                                ((RoomControllerShutter) ighSwitch).setDownValue(100);
                                                if (oldSt != 0) {
                                                    ((RoomControllerShutter) ighSwitch).setDownValue(0);
                                                }
                                                break;
                                        }
                                    }
                                    break;
                                case 3:
                                    // An IO status targets one address of a two-address unit: for
                                    // a DND unit the DND address gets dnd and any other id cmr;
                                    // for a shutter the down address gets down and any other id
                                    // up.
                                    if (ighSwitch instanceof RoomControllerDnd) {
                                        if (((RoomControllerDnd) ighSwitch).getDndAddress() == id) {
                                            ((RoomControllerDnd) ighSwitch).setDndValue(brt);
                                        } else {
                                            ((RoomControllerDnd) ighSwitch).setCmrValue(brt);
                                        }
                                    } else if (ighSwitch instanceof RoomControllerShutter) {
                                        if (((RoomControllerShutter) ighSwitch).getDownAddress() == id) {
                                            ((RoomControllerShutter) ighSwitch).setDownValue(brt);
                                        } else {
                                            ((RoomControllerShutter) ighSwitch).setUpValue(brt);
                                        }
                                    } else {
                                        // Plain IO units take on-time only when field 6 was
                                        // present, plus current and status; every IO branch then
                                        // sets the mode.
                                        if (time != -1) {
                                            ighSwitch.setOnTime(time);
                                        }
                                        ighSwitch.setCurrent(cur);
                                        ighSwitch.setStatus(brt == 0 ? 1 : 2);
                                    }
                                    ighSwitch.setMode( mod);
                                    break;
                                case 4:
                                    // DALI units also store brt as the "brightness" property, next
                                    // to status and mode.
                                    if (time != -1) {
                                        ighSwitch.setOnTime(time);
                                    }
                                    ighSwitch.setCurrent(cur);
                                    ighSwitch.setStatus(brt == 0 ? 1 : 2);
                                    ighSwitch.setProp("brightness", brt);
                                    ighSwitch.setMode(mod);
                                    break;
                            }
                            // Skipped during bulk replays, which refresh once when they finish.
                            if (!freezeUpdates) {
                                updateCurrentFragment(0, ighSwitch);
                            }
                        }
                    }
                }
            } else if (message.startsWith("BVERSION|")) { // house version, compare to current, and ask for home if needed
                // A missing field and a missing stored value both default to 0, so they compare
                // equal. A mismatch clears the home and fetches it on a new thread, because rxHome
                // blocks on network replies.
                int newVer = GPHelper.getPropsInt(message, 2, 0);
                int currentVersion = ClientManager.INSTANCE.getInt("houseVersion", 0);
                if (newVer != currentVersion) {
                    HomeManager.INSTANCE.clearHome();
                    new Thread(this::rxHome).start();
                }
            } else if (message.startsWith("BREM,")) {
                HomeManager.INSTANCE.updateRemoteMessage(message.substring(5));
            } else if (message.startsWith("BJ")) {
                // Apostrophes become bars so getProps can split field 2. Every room's alert is
                // cleared first, then each six-character code in the list marks the room whose
                // three-letter level and room strings join to it.
                String[] rooms = GPHelper.getProps(message.replace("'", "|"), 2).split(",");
                for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                    room.setAlerted(false);
                }
                Loop:
                for (String room : rooms) {
                    if(room.length()==6){
                        for (Room h : HomeManager.INSTANCE.getHome().getRooms()){
                            if (room.equals(GPHelper.threeLetters(h.getLevel()) + GPHelper.threeLetters(h.getRoom()))) {
                                h.setAlerted(true);
                                // Moves on to the next code after the first matching room; codes
                                // of any other length are ignored.
                                continue Loop;
                            }
                        }
                    }
                }
            } else if (message.startsWith("B63|")) { //a modbus error.
                int wId = GPHelper.getPropsInt(message, 2, -1);
                // A non-null result means the error text changed, so the fragment is refreshed
                // under key 3 and then again under key 0 with the returned text.
                String err = HomeManager.INSTANCE.setModbusError(wId, GPHelper.getProps(message, 3));
                if (err != null) {
                    updateCurrentFragment(3);
                    updateCurrentFragment(0, err);
                }
            } else if (message.startsWith("B59|")) { //Initial Sensors Error
                // All sensor problems are cleared before marking the ones listed, so a unit
                // missing from the list loses its error; empty items from stray commas are
                // skipped.
                HomeManager.INSTANCE.clearSensorProblems();
                String[] remotes = GPHelper.getProps(message, 2).split(",");
                for (String remote : remotes) {
                    if (!remote.isEmpty()) {
                        IGHSwitch ighSwitch = HomeManager.INSTANCE.getIghUnitForPropsReversed(remote, 5);
                        if (ighSwitch != null) {
                            ighSwitch.setError(6);
                        }
                    }
                }
            } else if (message.startsWith("B52|")) { //remote disconnect.
                IGHSwitch ighSwitch = HomeManager.INSTANCE.getIghUnitForPropsReversed(GPHelper.getProps(message, 2), 5);
                if (ighSwitch != null) {
                    // Field 3 equal to 0 (or missing) clears the unit's error; any other value
                    // sets error 6.
                    ighSwitch.setError(GPHelper.getPropsInt(message, 3, 0) == 0 ? 0 : 6);
                    updateCurrentFragment(0, ighSwitch);
                }
            } else if (message.startsWith("B42|")) { //got special mode status
                int tmpInt = GPHelper.getPropsInt(message, 2, 0);
                // Only values 4 and 5 act: 4 sets special mode 2 and 5 sets 0. Field 3 names the
                // target: the safety system, the randomizer, or a unit looked up by its props.
                if (tmpInt == 4 || tmpInt == 5) {
                    String str = GPHelper.getProps(message, 3);
                    if (str.equals("SAFETY_SYSTEM")) {
                        SafetyManager.getInstance().setSpecialMode(tmpInt == 4 ? 2 : 0);
                        updateCurrentFragment(6);
                    } else if (str.equals("RANDOMIZER")) {
                        SafetyManager.getInstance().setRandomizerSpecialMode(tmpInt == 4 ? 2 : 0);
                        updateCurrentFragment(6);
                    } else {
                        IGHSwitch ighSwitch = HomeManager.INSTANCE.getUnitForUnitProps(str, null);
                        if (ighSwitch != null) {
                            ighSwitch.setSpecialMode(tmpInt == 4 ? 2 : 0);
                            updateCurrentFragment(6);
                        }
                    }

                }
            } else if (message.startsWith("B50|")) { //got sunset threshold
                // A missing value is stored as -1; the refresh under key 5 follows either way.
                HomeManager.INSTANCE.setSunsetThreshold(GPHelper.getPropsInt(message, 2, -1));
                updateCurrentFragment(5);
            } else if (message.startsWith("B46|")) { //got whether we're in holy mode
                // Only the value 1 means holy mode is active; anything else, including a missing
                // field, means it is not.
                HomeManager.INSTANCE.setInHoly(GPHelper.getPropsInt(message, 2, 0) == 1);
                updateCurrentFragment(5);
            } else if (message.startsWith("B44|")) { //got the holy mode of a single room
                int roomId = GPHelper.getPropsInt(message, 2, -1);
                // The id packs level and room as level*1000 + room: 2005 is level 2, room 5.
                Room room = HomeManager.INSTANCE.getRoom(roomId/1000, roomId%1000);
                // Ids naming no known room are skipped without a refresh.
                if (room!=null) {
                    room.setHolyMode(GPHelper.getPropsInt(message, 3, 0) );
                    updateCurrentFragment(5, room);
                }
            } else if (message.startsWith("B45|")) { //got all rooms that are currently in a holy mode
                // Field 2 lists dash-separated packed room ids set to mode 2, and field 3 ids set
                // to mode 1. Field 3 runs second, so a room in both lists ends with 1. A bad id is
                // skipped by its own catch, so the rest of the list is still applied.
                String[] lines = GPHelper.getProps(message, 2).split("-");
                for (String line : lines) {
                    if (!line.isEmpty()) {
                        try{
                            int roomId = Integer.parseInt(line);
                            Room room = HomeManager.INSTANCE.getRoom(roomId/1000, roomId%1000);
                            if (room!=null) {
                                room.setHolyMode(2);
                            }
                        } catch (Exception e) {
                            // skip invalid entries
                        }

                    }
                }
                lines = GPHelper.getProps(message, 3).split("-");
                for (String line : lines) {
                    if (!line.isEmpty()) {
                        try{
                            int roomId = Integer.parseInt(line);
                            Room room = HomeManager.INSTANCE.getRoom(roomId/1000, roomId%1000);
                            if (room!=null) {
                                room.setHolyMode(1);
                            }
                        } catch (Exception e) {
                            // skip invalid entries
                        }

                    }
                }
            } else if (message.startsWith("B20")) {
                // Splitting on "B20" allows several records in one line and makes the first piece
                // empty. Each record is split on ";"; for ";U123;60" the parts are "", "U123" and
                // "60", so props "123" get sleep time 60.
                String[] lines = message.split("B20");
                for (String line : lines) {
                    String[] parts = line.split(";");
                    if (parts.length > 1 && parts[1].startsWith("U")) {
                        IGHSwitch ighSwitch = HomeManager.INSTANCE.getIghUnitForPropsReversed(parts[1].substring(1), -1);
                        if (ighSwitch != null) {
                            ighSwitch.setSleepTime(GPHelper.convertToInt(parts[2], -1));
                        }
                    }
                }
            } else if (message.startsWith("B38|")) { //got randomizer mode.
                // Only the value 2 means active; a missing field defaults to 3 and so reads as
                // inactive.
                HomeManager.INSTANCE.setRandomizerActive(GPHelper.getPropsInt(message, 2, 3) == 2);
                updateCurrentFragment(5);
            } else if (message.startsWith("B24|")) { //unit is locked
                IGHSwitch ighSwitch = HomeManager.INSTANCE.getIghUnitForPropsReversed(GPHelper.getProps(message, 2), -1);
                if (ighSwitch != null) {
                    // This prefix only ever locks; unlocking arrives through the next branch.
                    ighSwitch.setLocked(true);
                }
            } else if (message.startsWith("B23|")) {
                IGHSwitch ighSwitch = HomeManager.INSTANCE.getIghUnitForPropsReversed(GPHelper.getProps(message, 2), -1);
                if (ighSwitch != null) {
                    // The lock follows field 3 exactly: "1" locks, anything else unlocks, then all
                    // units refresh under key 0.
                    ighSwitch.setLocked(GPHelper.getProps(message, 3).equals("1"));
                    updateCurrentFragment(0);
                }
            } else if (message.startsWith("BD===")) {
                // After the five-character prefix, records are separated by "===" and each is
                // "props;mode". Every IR unit whose props match gets mode 2 for "SEMI" and 1 for
                // anything else.
                String[] lines = message.substring(5).split("===");
                for (String line : lines) {
                    if (line.length() > 0) {
                        String[] parts = line.split(";");
                        for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                            for (UnitIdentifier id : room.getUnits()) {
                                if (id.getUnit() instanceof IRUnit) {
                                    if (IRAutomation.propsFromUnit((IRUnit)id.getUnit()).equals(parts[0])) {
                                        if (parts[1].equals("SEMI")) {
                                            ((IRUnit)id.getUnit()).setMode(2);
                                        } else {
                                            ((IRUnit)id.getUnit()).setMode(1);
                                        }
                                        // This break leaves only the current room's unit loop, so
                                        // units in other rooms with the same props are matched
                                        // too.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (message.startsWith("BC===")) {
                // The whole line is split on "===", so the leading "BC" piece fails the content
                // check and is skipped. Each record is "sn;{json}", and the JSON runs from the
                // first "{" to the last "}".
                String[] lines = message.split("===");
                try {
                    for (String line : lines) {
                        if (line.contains(";") && line.contains("{") && line.contains("}")) {
                            sl = GPHelper.convertToInt(line.substring(0, line.indexOf(";")),-1);
                            if (sl != -1) {
                                Loop:
                                for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                                    for (UnitIdentifier id : room.getUnits()) {
                                        // The CoolMaster with the matching serial is updated and
                                        // the search stops at the first match, even if its JSON
                                        // cannot be read.
                                        if (id.getUnit() instanceof CoolMaster && ((CoolMaster) id.getUnit()).getSn() == sl) {
                                            if (line.contains("{") && line.contains("}")) {
                                                String jsonStr = line.substring(line.indexOf("{"), line.lastIndexOf("}") + 1);
                                                try {
                                                    JSONObject json = new JSONObject(jsonStr);
                                                    CoolmasterStatus status = ((CoolMaster)id.getUnit()).getAcStatus();
                                                    status.setOn(json.optBoolean("on", false) ? CoolmasterStatus.STATUS.ON : CoolmasterStatus.STATUS.OFF);
                                                    // Unknown or missing fanLevel and mode values leave
                                                    // the previous setting unchanged, while on, swing,
                                                    // temp, roomTemp and automationMode are always
                                                    // overwritten with their defaults when absent.
                                                    switch (json.optString("fanLevel", "")) {
                                                        case "low":
                                                            status.setFan(CoolmasterStatus.FANLEVEL.LOW);
                                                            break;
                                                        case "medium":
                                                            status.setFan(CoolmasterStatus.FANLEVEL.MEDIUM);
                                                            break;
                                                        case "high":
                                                            status.setFan(CoolmasterStatus.FANLEVEL.HIGH);
                                                            break;
                                                    }
                                                    switch (json.optString("mode", "")) {
                                                        case "auto":
                                                            status.setMode(CoolmasterStatus.MODE.AUTO);
                                                            break;
                                                        case "cool":
                                                            status.setMode(CoolmasterStatus.MODE.COOL);
                                                            break;
                                                        case "heat":
                                                            status.setMode(CoolmasterStatus.MODE.HEAT);
                                                            break;
                                                    }
                                                    status.setSwing(json.optBoolean("swing", false) ? CoolmasterStatus.STATUS.ON : CoolmasterStatus.STATUS.OFF);
                                                    status.setTemp(json.optInt("temp", 0));
                                                    status.setRoomTemp(json.optInt("roomTemp", 0));
                                                    status.setAutomationMode(json.optInt("automationMode", -1));
                                                    // On-time comes from secsOn only while the unit is
                                                    // on; an off unit gets -1.
                                                    if (status.getOn() == CoolmasterStatus.STATUS.ON) {
                                                        ((CoolMaster) id.getUnit()).setOnTime(json.optInt("secsOn", -1));
                                                    } else {
                                                        ((CoolMaster) id.getUnit()).setOnTime(-1);
                                                    }
                                                    // Refreshes under key 4 with the unit's props
                                                    // string, which selects the String overload.
                                                    updateCurrentFragment(4, id.getUnit().getUnitProps());
                                                } catch (Exception ex) {
                                                    // malformed status, skip this unit
                                                }
                                            }
                                            break Loop;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            } else if (message.startsWith("BS|")) {
                // The first ModBus unit whose automation props equal field 2 gets field 3 as its
                // automation mode, defaulting to 2; the method then returns and no refresh is
                // sent.
                String id = GPHelper.getProps(message, 2);
                for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                    for (UnitIdentifier unit : room.getUnits()) {
                        if (unit.getUnit() instanceof ModBusUnit) {
                            ModBusUnit mbu = (ModBusUnit) unit.getUnit();
                            if (ModBusAutomation.propsFromUnit(mbu).equals(id)) {
                                mbu.getModBusStatus().setAutomationMode(GPHelper.convertToInt(GPHelper.getProps(message, 3),2));
                                return;
                            }
                        }
                    }
                }

            } else if (message.startsWith("BO|")) {
                // Field 2 is "bid,offset'values,..." with values joined by "p", written to
                // consecutive offsets. "7,10'5p6p7" writes 5, 6 and 7 to offsets 10, 11 and 12 of
                // slave 7. Field 3 is divided by 1000 before setOnTime, so 90500 gives 90.
                int key;
                String location = GPHelper.getProps(message, 2);
                int time = GPHelper.convertToInt(GPHelper.getProps(message, 3), -1);
                int commaIndex = location.indexOf(",");
                if (commaIndex != -1) {
                    int bid = GPHelper.convertToInt(location.substring(0, commaIndex), -1);
                    String[] segments = location.substring(commaIndex + 1).split(",");
                    ModBusUnit lastUsedUnit = null;
                    for (String segment : segments) {
                        // key holds the apostrophe's index, and is then moved one past it to reach
                        // the values.
                        if ((key = segment.indexOf("'")) != -1) {
                            int offset = GPHelper.convertToInt(segment.substring(0, key), -1);
                            if (offset != -1) {
                                key += 1;
                                String substring = segment.substring(key);
                                String[] vals = substring.split("p");
                                for (String val : vals) {
                                    int decVal = GPHelper.convertToInt(val, 0);
                                    boolean found = false;
                                    // The unit that accepted the previous value is tried first,
                                    // since consecutive offsets usually belong to one unit; only
                                    // if its updateStatus declines are all rooms searched.
                                    if (lastUsedUnit != null && lastUsedUnit.getSlaveId() == bid) {
                                        if (lastUsedUnit.updateStatus(offset,  decVal)) {
                                            found = true;
                                            if (time != -1) {
                                                lastUsedUnit.setOnTime(time/1000);
                                            }
                                        }
                                    }
                                    if (!found) {
                                        Loop:
                                        for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                                            for (UnitIdentifier unit : room.getUnits()) {
                                                if (unit.getUnit() instanceof ModBusUnit) {
                                                    ModBusUnit mbu = (ModBusUnit) unit.getUnit();
                                                    // The search takes the first unit with this slave id
                                                    // whose updateStatus accepts the offset, so several
                                                    // units can share a slave id and split its
                                                    // registers.
                                                    if (mbu.getSlaveId() == bid) {
                                                        if (mbu.updateStatus(offset, decVal)) {
                                                            lastUsedUnit = mbu;
                                                            if (time != -1) {
                                                                mbu.setOnTime(time / 1000);
                                                            }
                                                            break Loop;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Runs even when no unit accepted the value, so the next value
                                    // still goes to the next offset.
                                    offset++;
                                }
                            }
                        }
                    }
                }
                // Key 3 is refreshed once per line, whether or not any unit changed.
                updateCurrentFragment(3);
            } else if (message.startsWith("BQ|")) {
                String locations = GPHelper.getProps(message, 2);
                int time = GPHelper.convertToInt(GPHelper.getProps(message, 3), -1);
                // Records are ";"-separated, and commas become bars so getProps can read each
                // record; field 1 is the text before the first bar, so "4,100,23" means slave 4,
                // offset 100, value 23.
                String[] vals = locations.split(";");
                ModBusUnit lastUsedUnit = null;
                for (String str : vals) {
                    str = str.replace(",","|");
                    int sId = GPHelper.convertToInt(GPHelper.getProps(str, 1), -1);
                    int start = GPHelper.convertToInt(GPHelper.getProps(str, 2), -1);
                    int value = GPHelper.convertToInt(GPHelper.getProps(str, 3), -1);
                    boolean found = false;
                    if (lastUsedUnit != null) {
                        if (lastUsedUnit.getSlaveId() == sId) {
                            if (lastUsedUnit.updateStatus(start, value)) {
                                found = true;
                                if (time != -1) {
                                    lastUsedUnit.setOnTime(time/1000);
                                }
                            }
                        }
                    }
                    if (!found) {
                        Loop:
                        for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                            for (UnitIdentifier unit : room.getUnits()) {
                                if (unit.getUnit() instanceof ModBusUnit) {
                                    ModBusUnit mbu = (ModBusUnit) unit.getUnit();
                                    if (mbu.getSlaveId() == sId) {
                                        if (mbu.updateStatus(start, value)) {
                                            lastUsedUnit = mbu;
                                            if (time != -1) {
                                                lastUsedUnit.setOnTime(time/1000);
                                            }
                                            break Loop;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Refreshes with the last unit that took a value, or with "" so every key-3
                // fragment redraws.
                if (lastUsedUnit != null) {
                    updateCurrentFragment(3, lastUsedUnit);
                } else {
                    updateCurrentFragment(3, "");
                }
            } else if (message.startsWith("BQ[")) {
                // The bracket forms are re-parsed after turning every "[" into "|", so "BQ["
                // follows the "BQ|" branch. Since every "[" is replaced, the recursive call cannot
                // reach a bracket branch again.
                updateBoard(message.replace("[", "|"));
            } else if (message.startsWith("BS[")) {
                updateBoard(message.replace("[", "|"));
            } else if (message.startsWith("BI[")) {
                updateBoard(message.replace("[", "|"));
            } else if (message.startsWith("BI|")) {
                // Field 2 is the serial of the target unit; a missing serial ends the line. The
                // first matching unit takes field 3, decoded from hex, as its playlist name.
                int surrId = GPHelper.getPropsInt(message, 2, -1);
                if (surrId == -1) {
                    return;
                }
                Loop:
                for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                    for (UnitIdentifier id : room.getUnits()) {
                        if (id.getUnit() instanceof SpotifyUnit) {
                            if ((((SpotifyUnit) id.getUnit()).getSn() == surrId)) {
                                ((SpotifyUnit) id.getUnit()).setPlaylistName(GPHelper.hexToString(GPHelper.getProps(message, 3)));
                                break Loop;
                            }
                        }
                    }
                }
            } else if (message.startsWith("B70|")) {
                // Choosing the first item sends B71 with fields 2 and 3 and 0; any other choice
                // sends nothing.
                new AlertDialog.Builder(this).setItems(R.array.accessOptionsServers, (dialog, which) -> {
                    if (which == 0) {
                        TcpClient.getInstance().IGHCWrite(GPHelper.constructMessage("B71", GPHelper.getProps(message, 2), GPHelper.getProps(message, 3), 0));
                    }
                    }).setTitle(getString(R.string.theServerWantsAccess, GPHelper.getProps(message, 2))).show();
            } else if (message.startsWith("L|")) {
                // Three choices: the first sends P with 0, the third sends P with 1, and the
                // second opens a multi-room picker whose answer is sent as PN.
                new AlertDialog.Builder(this).setItems(R.array.accessOptions, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            TcpClient.getInstance().IGHCWrite(GPHelper.constructMessage("P", GPHelper.getProps(message, 2), GPHelper.getProps(message, 3), 0));
                            break;
                        case 1:
                            //max privilege for room.
                            RoomPickerDialogMulti picker = new RoomPickerDialogMulti(list -> {
                                // A comma is put before each room and the first is removed, so
                                // rooms "a" and "b" give "a,b"; an empty choice gives "".
                                StringBuilder sb = new StringBuilder();
                                for (Room room : list) {
                                    sb.append(",");
                                    sb.append(room.getRoomLevel());
                                }
                                if (sb.length() > 0) {
                                    sb.deleteCharAt(0);
                                }
                                TcpClient.getInstance().IGHCWrite(GPHelper.constructMessage("PN", GPHelper.getProps(message, 2), GPHelper.getProps(message, 3), 0, 1, sb.toString()));
                                return null;
                            });
                            picker.show(getSupportFragmentManager(), "tag");
                            break;
                        case 2:
                            TcpClient.getInstance().IGHCWrite(GPHelper.constructMessage("P", GPHelper.getProps(message, 2), GPHelper.getProps(message, 3), 1));
                            break;
                    }
                }).setTitle(getString(R.string.theUserWantsAccess, GPHelper.hexToString(GPHelper.getProps(message, 2)))).show();
            } else if (message.startsWith("BSCE,")) {
                // Only the first scenario whose hex name equals the rest of the line is marked
                // running; no refresh is sent here.
                String name = message.substring(5);
                for (UnitIdentifier id : HomeManager.INSTANCE.getScenarios()) {
                    Scenario temp = (Scenario) id.getUnit();
                    if (temp.getHexName().equals(name)) {
                        temp.setRunningMode(1);
                        break;
                    }
                }
            } else if (message.startsWith("BDMX")) {
                // "BDMX,addr,value" becomes "|addr|value" once the prefix is cut, so the address
                // is field 2. Every channel at that address in every DMX unit gets the value.
                String payload = message.replace(",", "|");
                payload = payload.substring(4);
                String location = GPHelper.getProps(payload, 2);
                String command = GPHelper.getProps(payload, 3);
                int loc = GPHelper.convertToInt(location, -1);
                int val = GPHelper.convertToInt(command, -1);
                // Both fields must parse, otherwise nothing changes; no fragment refresh follows a
                // DMX update.
                if (loc != -1 && val != -1) {
                    for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                        for (UnitIdentifier id : room.getUnits()) {
                            if (id.getUnit() instanceof DMXUnit) {
                                for (DMXChannel channel : ((DMXUnit) id.getUnit()).getChannels()) {
                                    if (channel.getAddress() == loc) {
                                        channel.setValue(val);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (message.startsWith("ASAFE|MODECHANGED")) { //Safety mode changed, clearing room alerts.
                // Both key 2 and key 5 fragments are refreshed with the raw message.
                for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                    room.setAlerted(false);
                }
                updateCurrentFragment(2, message);
                updateCurrentFragment(5, message);
            } else if (message.startsWith("AS|")) { // Scenario auto-update
                // Field 2 lists the running scenario names joined by ";;". Every scenario is set
                // to 1 or 0 by membership, and its props are collected only when setRunningMode
                // returns true, to be refreshed under key 1 after the loops.
                ArrayList<String> currentlyRunningScenarios = new ArrayList<>(Arrays.asList(GPHelper.getProps(message, 2).split(";;")));
                ArrayList<String> scenarioToUpdate = new ArrayList<>();
                for (UnitIdentifier unitIdentifier : HomeManager.INSTANCE.getScenarios()) {
                    Scenario s = (Scenario) unitIdentifier.getUnit();
                    if (s.setRunningMode(currentlyRunningScenarios.contains(s.getHexName()) ? 1 : 0)) {
                        scenarioToUpdate.add(unitIdentifier.getUnit().getUnitProps());
                    }
                }
                for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                    for (UnitIdentifier unit : room.getUnits()) {
                        // Scenario clones inside rooms follow the same list but use RunningMode
                        // values and refresh one at a time under key 0.
                        if (unit.getUnit() instanceof ScenarioClone) {
                            if (((ScenarioClone) unit.getUnit()).setRunningMode(currentlyRunningScenarios.contains(((ScenarioClone) unit.getUnit()).getHexName()) ? RunningMode.Running : RunningMode.Stopped)) {
                                updateCurrentFragment(0, unit.getUnit());
                            }
                        }
                    }
                }
                for (String s : scenarioToUpdate) {
                    updateCurrentFragment(1, s);
                }
            } else if (message.startsWith("BOM") && message.length() > 7) {
                // Characters 4 to 6 hold the message number; a value that does not parse gives -1
                // and matches none of the checks below.
                int mes = GPHelper.convertToInt(message.substring(4, 7), -1);
                if (mes == 69 || mes == 86 || mes == 84 || mes == 87) { // forward to the source picker, if open
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("sourcePicker");
                    if (fragment instanceof SourcePickingDialog) {
                        ((SourcePickingDialog) fragment).messageReceived(message);
                    }
                }
                // For these numbers LEVEL, ROOM, ID and BRT are read by key name, not by position,
                // with BRT defaulting to 0.
                if (mes == 11 || mes == 16 || mes == 69 || mes == 84 || mes == 86 || mes == 87) {
                    int _sl = GPHelper.getIntValueForKey(message, "LEVEL", -1);
                    int _rm = GPHelper.getIntValueForKey(message, "ROOM", -1);
                    int _un = GPHelper.getIntValueForKey(message, "ID", -1);
                    int brt = GPHelper.getIntValueForKey(message, "BRT", 0);
                    // The DND block does not return, so a 84 line with these values also goes on
                    // to the unit update below.
                    if (mes == 84 && GPHelper.getIntValueForKey(message, "CURRENT", 0) == 200 && GPHelper.getIntValueForKey(message, "LIGHT", 0) == 200) {
                        //room controller DND status
                        for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                            if (room.getRoom() == _rm && room.getLevel() == _sl) {
                                int status = GPHelper.getIntValueForKey(message, "STATUS", 0);
                                // STATUS 11 sets Dnd, 21 sets Clean, and any other value clears
                                // the room's status; only the first room matching level and room
                                // changes.
                                switch (status) {
                                    case 11:
                                        room.setRoomDndStatus(Room.RoomDndStatus.Dnd);
                                        break;
                                    case 21:
                                        room.setRoomDndStatus(Room.RoomDndStatus.Clean);
                                        break;
                                    default:
                                        room.setRoomDndStatus(null);
                                        break;
                                }
                                break;
                            }
                        }
                        if (!freezeUpdates) {
                            updateCurrentFragment(5);
                        }
                    }

                    // A 69 line with BRT other than 250 and CURRENT at least 192 goes to every
                    // IGHX at that address; all other lines go to a single switch, and a missing
                    // switch is still passed to the refresh.
                    if (mes == 69 && brt != 250 && GPHelper.getIntValueForKey(message, "CURRENT", 0) >= 192) {
                        for (IGHX ighx : HomeManager.INSTANCE.getIghUnitArrayForProps(_sl, _rm, _un)) {
                            ighx.interpertStatusMessage(message, freezeUpdates);
                            if (!freezeUpdates) {
                                updateCurrentFragment(0, ighx);
                            }
                        }
                    } else {
                        IGHSwitch ighSwitch = HomeManager.INSTANCE.getIghUnitForProps(_sl, _rm, _un);
                        if (ighSwitch != null) {
                            ighSwitch.interpertStatusMessage(message, freezeUpdates);
                        }

                        if (!freezeUpdates) {
                            updateCurrentFragment(0, ighSwitch);
                        }

                    }
                }
            } else if (message.startsWith("BLASTON,")) {
                String[] parts = message.split(",");
                // Only lines with exactly three comma parts and a start of 0 or more change the
                // unit's on-time.
                if (parts.length == 3) {
                    String unitProps = parts[1];
                    int start = GPHelper.convertToInt(parts[2], -1);
                    if (start >= 0) {
                        IGHSwitch ighSwitch = HomeManager.INSTANCE.getIghUnitForProps(unitProps, -1, 0);
                        if (ighSwitch != null) {
                            ighSwitch.setOnTime(start);
                        }
                    }
                }
            } else if (message.startsWith("BLASTONX,")) {
                // The whole line, prefix included, goes to HomeManager.
                HomeManager.INSTANCE.handleIghxOnMessage(message);
            } else if (message.contains("[")) {
                updateBoard(message.replace("[","|"));
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    @Override
    public void messageReceived(String m) {
        // Any line, even one not parsed, resets the silence countdown, so the 15-second reconnect
        // starts only after the server goes quiet.
        reconnectInt = 0;
        if (!m.startsWith("BOM IA EOM")) {
            // Parsing is posted to the UI thread because updateBoard changes views and opens
            // dialogs.
            runOnUiThread(() -> updateBoard(m));
        }
    }

    public void setToolbarButtons(int rightButtonIcon, int leftButtonIcon, BaseFragment callingFragment) {
        // While recording, save and clear icons replace the fragment's buttons unless the calling
        // fragment overrides them; a null caller counts as not overriding.
        if (recordingScene && (callingFragment == null || !callingFragment.overridesScenarioButtons())) {
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.save_white_24dp);
            leftButton.setImageResource(R.drawable.clear_24dp);
        } else {
            // -1 hides a button. The left button is shown only when the right one is, so a left
            // icon with no right icon hides both.
            if (rightButtonIcon != -1) {
                rightButton.setImageResource(rightButtonIcon);
                rightButton.setVisibility(View.VISIBLE);
                if (leftButtonIcon != -1)  {
                    leftButton.setImageResource(leftButtonIcon);
                    leftButton.setVisibility(View.VISIBLE);
                } else {
                    leftButton.setVisibility(View.INVISIBLE);
                }
            } else {
                rightButton.setVisibility(View.INVISIBLE);
                leftButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Camera opened once audio permission is granted; a null value makes the permission result
     * show the explanation dialog instead.
     */
    public ProvisionCam curCamera = null;

    /**
     * Uses request code 1, which onRequestPermissionsResult checks. false means a request was made
     * and the answer will arrive through that callback.
     */
    private boolean checkSoundPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("abc", "onRequestPermissionsResult: " + requestCode);
        if (requestCode == 1) {
            // Grant plus a pending camera opens it in the camera window with keepStack true; a
            // denial or no pending camera shows a dialog whose grant button asks again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && curCamera != null) {
                loadFragment(CameraFragment.newInstance(curCamera.camId, curCamera.username, curCamera.password, curCamera.getName()), "cam", true);
            } else {
                new AlertDialog.Builder(this).setTitle(getString(R.string.permissionRequired)).setMessage(getString(R.string.audioPermissionMessage))
                        .setPositiveButton(getString(R.string.grant), (dialog, which) -> checkSoundPermission(this)).setNegativeButton(getString(R.string.cancel), null).show();
            }
        }
    }

    /**
     * Fetches the whole home with RN| and rebuilds it. The flag is cleared first, so later logins
     * fetch again only if the dns check or another BVERSION mismatch asks for it. A second login
     * during a fetch (a resume or reconnect) waits for it rather than rebuilding the rooms under it.
     */
    private synchronized void rxHome() {
        // Runs off the UI thread and is synchronized. The loader values are raised first so the
        // home screen shows loading while the RN| request is outstanding.
        rxHome = false;
        HomeManager.INSTANCE.setLoaderValue("rxHome", true);
        HomeManager.INSTANCE.setLoaderValue("rxScenarios", true);
        // The home fragment is asked to redraw its loading state on the UI thread; a home fragment
        // that is not an IHomeFragment only triggers the ignored catch.
        if (getCurrentFragmentTag().equals("FRAG_HOME")) {
            runOnUiThread(() -> {
                try {
                    ((IHomeFragment) currentFragment).updateLoading();
                } catch (Exception ignored) {}
            });
        }
        HomeManager.INSTANCE.setInProgress(false);
        HomeManager.INSTANCE.clearModbusErrors();
        HomeManager.INSTANCE.setDisconnectedIghcs(new ArrayList<>());
        String response = TcpClient.getInstance().IGHCWriteWithReply("RN|", "RN|", 3);
        HomeManager.INSTANCE.clearVecations();
        if (response.startsWith("RN|")) {
            // The reply is split on "CODE:". Part 0 minus its "RN|" prefix is the home itself;
            // each later part is a section whose prefix says what it holds, with items joined by
            // ";;;".
            String[] parts = response.split("CODE:");
            if (parts.length >= 1) {
                // Group serials are reset before the home is imported, so serials from the
                // previous home do not carry over.
                IGHX.Companion.setGroupSns(new HashMap<>());

                HomeManager.INSTANCE.importHomeServerLine(parts[0].substring(3));
                for (int i = 1; i < parts.length; i++) {
                    String line = parts[i];
                    String[] tmp = line.split(";;;");
                    if (line.startsWith("SCENES")) { //scenes
                        HomeManager.INSTANCE.clearScenarios();
                        boolean first = true;
                        for (String str : tmp) {
                            // The first item of the SCENES section is its header and is skipped;
                            // the rest replace the scenario list.
                            if (first) {
                                first = false;
                                continue;
                            }
                            HomeManager.INSTANCE.addScenario(new Scenario(str));
                        }
                    } else if (line.startsWith("STATUS")) { // Statuses
                        // Parent rooms are fixed before replay so status lines can reach rooms;
                        // the lines run through updateBoard on this thread with freezeUpdates set,
                        // then it is cleared.
                        HomeManager.INSTANCE.fixParentRooms();
                        freezeUpdates = true;
                        for (String str : tmp) {
                            updateBoard(str);
                        }
                        freezeUpdates = false;
                    } else if (line.startsWith("CLONES")) {
                        for (String str : tmp) {
                            // Each clone item is "props*LLLRRR*LLLRRR..."; "002005" after a star
                            // adds the unit to level 2, room 5. Bad or unknown rooms are skipped,
                            // and IGHX units are wrapped through their own UnitIdentifier
                            // constructor.
                            if (str.contains("*")) {
                                String[] parts2 = str.split("\\*");
                                String props = parts2[0];
                                IGHSwitch unit = HomeManager.INSTANCE.getUnitForUnitProps(props, null);
                                if (unit != null) {
                                    for (int j = 1; j < parts2.length; j++) {
                                        try {
                                            int level = Integer.parseInt(parts2[j].substring(0, 3));
                                            int room = Integer.parseInt(parts2[j].substring(3, 6));
                                            Room cloneParentRoom = HomeManager.INSTANCE.getRoom(level, room);
                                            if (cloneParentRoom != null) {
                                                if (unit instanceof IGHX) {
                                                    cloneParentRoom.addUnit(new UnitIdentifier((IGHX) unit));
                                                } else {
                                                    cloneParentRoom.addUnit(new UnitIdentifier(unit));
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } else if (line.startsWith("HIDDEN")) {
                        // Each HIDDEN item is a unit's props, and every unit found is hidden.
                        for (String str : tmp) {
                            IGHSwitch unit = HomeManager.INSTANCE.getUnitForUnitProps(str, null);
                            if (unit != null) {
                                unit.setHidden(true);
                            }
                        }
                    }
                }
                // Locally saved room, unit and scenario settings are applied again after the
                // import, since the import rebuilt those objects.
                HomeManager.INSTANCE.updateRoomSavedProperties();
                HomeManager.INSTANCE.updateUnitsSavedProperties();
                HomeManager.INSTANCE.updateScenariosSavedProperties();
                HomeManager.INSTANCE.updateLastSensors();
                HomeManager.INSTANCE.updateShownScenarios();
                // Configurator users also fetch notes: B85| records are ";"-separated
                // "props|hexnote" pairs, and only pairs with exactly two parts are applied.
                if (ClientManager.INSTANCE.getConfigurator()) {
                    String res2 = TcpClient.getInstance().IGHCWriteWithReply("B85|", "B85|", 1, 50);
                    if (res2.startsWith("B85|")) {
                        String[] tmp3 = res2.substring(4).split(";");
                        for (String s : tmp3) {
                            String[] tmp4 = s.split("\\|");
                            if (tmp4.length == 2) {
                                BaseUnit unit = HomeManager.INSTANCE.baseUnitForUnitProps(tmp4[0]);
                                if (unit != null) {
                                    unit.setNote(GPHelper.hexToString(tmp4[1]));
                                }
                            }
                        }
                    }
                }
                HomeManager.INSTANCE.saveFile();
            }
            // Loaders are cleared, the screen refreshed and the ssid data synced only when the
            // reply began with "RN|".
            HomeManager.INSTANCE.setLoaderValue("rxHome", false);
            HomeManager.INSTANCE.setLoaderValue("rxScenarios", false);
            runOnUiThread(() -> {
                // The home fragment reloads its list; any other fragment is refreshed under key 1.
                if (currentFragment instanceof IHomeFragment) {
                    ((IHomeFragment) currentFragment).updateList();
                } else {
                    updateCurrentFragment(1);
                }
            });
            updateSsidStuffFromServer();
        }
    }

    /**
     * While true, setTitle calls are ignored, toolbar buttons become save and clear,
     * transmitOrRecord records instead of sending, and the timer draws the recording title.
     */
    public boolean recordingScene = false;
    /**
     * -1 means a new scenario; otherwise the index of the scenario in HomeManager's list that is
     * being edited.
     */
    public int scenarioSaveIndex;
    public Scenario tmpScenario = null;
    private int dotNumber = 1;

    @SuppressLint("SetTextI18n")
    public void startRecording(String name, int scenarioIndex) {
        // Swaps the toolbar to the other color; since blackTitleColor starts true, recording turns
        // it red and stopRecording's second swap turns it black again.
        swapTitleColor();
        HomeManager.INSTANCE.clearStatus();
        dotNumber = 1;
        scenarioSaveIndex = scenarioIndex;
        tmpScenario = new Scenario();
        // A new scenario gets only its hex name; an edited one copies the stored scenario and
        // loads its lines into the units' temporary statuses.
        if (scenarioIndex == -1) {
            tmpScenario.setHexName(GPHelper.stringToHex(name));
        } else {
            tmpScenario.copyFrom((Scenario) HomeManager.INSTANCE.getScenarios().get(scenarioIndex).getUnit());
        }
        if (scenarioIndex != -1) {
            HomeManager.INSTANCE.updateUnitTemporaryStatuses(tmpScenario.getLines());
        }
        // setTitle and setToolbarButtons run before recordingScene becomes true, so the title is
        // applied and the button icons are set through the normal branch.
        setTitle(getString(R.string.recording) + " " + name + ".");
        setToolbarButtons(R.drawable.save_white_24dp, R.drawable.clear_24dp, null);
        recordingScene = true;
        // A new recording starts on the home screen, where units can be chosen.
        if (scenarioIndex == -1) {
            loadFragment(null, "FRAG_HOME", false);
        }

    }

    public void stopRecording() {
        // The flag is cleared first, so the fragment's setToolbarButtons and the setTitle call
        // below are no longer ignored.
        recordingScene = false;
        HomeManager.INSTANCE.restoreStatus();
        if (currentFragment != null) {
            currentFragment.updateAdapter();
        }
        swapTitleColor();
        if (currentFragment != null) {
            currentFragment.setToolbarButtons();
            setTitle(currentFragment.getCorrectTitle());
        }
    }

    /**
     * Sends every scenario as "hexName|oneLiner|;;" after "CN|", on a new thread because the write
     * waits for a reply.
     */
    public void transmitScenarios() {
        new Thread(() -> {
            StringBuilder sb = new StringBuilder();
            for (UnitIdentifier id : HomeManager.INSTANCE.getScenarios()) {
                Scenario scenario = (Scenario) id.getUnit();
                sb.append(scenario.getHexName());
                sb.append("|");
                sb.append(scenario.getOneLiner());
                sb.append("|;;");
            }
            TcpClient.getInstance().IGHCWriteWithReply("CN|" + sb.toString(), "CN|", 3);
        }).start();
    }

    /**
     * Checks that nested scenario references do not loop. Lines starting with "aa" name another
     * scenario by its md5 string, and those scenarios' lines are followed level by level, up to 20
     * levels.
     */
    private boolean validateScenario() {
        ArrayList<String> oldScenes = new ArrayList<>(tmpScenario.getLines());
        ArrayList<String> newScenes = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            newScenes.clear();
            for (String scene : oldScenes) {
                if (scene.startsWith("aa")) {
                    newScenes.add(scene);
                }
            }

            // A level with no references means the chain ends, so the scenario is valid.
            if (newScenes.isEmpty()) {
                return true;
            }
            oldScenes.clear();
            for (String scene : newScenes) {
                scene = scene.substring(2);
                // Reaching the scenario being recorded is a loop. If A holds "aa" plus B's md5 and
                // B holds A's, validating A reads B's lines at level one and finds A at level two,
                // returning false.
                if (tmpScenario.getMd5String().equals(scene)) {
                    return false;
                }
                for (UnitIdentifier id : HomeManager.INSTANCE.getScenarios()) {
                    Scenario s = (Scenario) id.getUnit();
                    if (s.getMd5String().equals(scene)) {
                        // Only the first scenario with that md5 is followed; a reference to an
                        // unknown md5 adds nothing.
                        oldScenes.addAll(((Scenario) id.getUnit()).getLines());
                        break;
                    }
                }
            }
        }
        // References still present after 20 levels also fail validation.
        return false;
    }

    public boolean saveScenario() {
        if (validateScenario()) {
            new Thread(() -> {
                StringBuilder sb = new StringBuilder();
                // Message format: "IO|UPDATESCENE|hexName|;;hexName|oneLiner|;;;".
                sb.append("IO|UPDATESCENE|");
                sb.append(tmpScenario.getHexName());
                sb.append("|;;");
                sb.append(tmpScenario.getHexName());
                sb.append("|");
                sb.append(tmpScenario.getOneLiner());
                sb.append("|;;;");
                String response = TcpClient.getInstance().IGHCWriteWithReply(sb.toString(), "IO|UPDATESCENE|", 3);
                // Only a reply with the same prefix updates the local list: a new scenario is
                // appended, an edit copies into the stored one.
                if (response.startsWith("IO|UPDATESCENE|")) {
                    if (scenarioSaveIndex == -1) {
                        HomeManager.INSTANCE.addScenario(tmpScenario);
                    } else {
                        ((Scenario) HomeManager.INSTANCE.getScenarios().get(scenarioSaveIndex).getUnit()).copyFrom(tmpScenario);
                    }
                    HomeManager.INSTANCE.updateShownScenarios();
                } else {
                    runOnUiThread(() -> {
                        setLoading(false);
                        new AlertDialog.Builder(this).setTitle(getString(R.string.updateScenarios))
                                .setMessage(getString(R.string.couldntUpdateScenarios))
                                .show();
                    });
                }
                // Runs after success and after failure alike: loading is hidden, recording stopped
                // and the scenarios tab loaded, so a failure leaves its dialog open above that
                // tab.
                runOnUiThread(() -> {
                    setLoading(false);
                    stopRecording();
                    if (getCurrentFragmentTag().equals("FRAG_SCENARIOS")) {
                        ((ScenarioInterface)currentFragment).setCorrectTable();
                    }
                    loadFragment(ClientManager.INSTANCE.getAlternateLayout() ? new ScenariosFragmentV2() : new ScenariosFragment(), "FRAG_SCENARIOS", false);
                });
            }).start();
            // true tells the caller to show loading; an invalid scenario shows a dialog, returns
            // false and keeps recording.
            return true;
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.saveScenario)
                    .setMessage(R.string.couldntSaveScenario)
                    .setPositiveButton(R.string.ok, null).show();
        }
        return false;
    }

    private boolean firstReconnectAttempt = false;
    /**
     * Shared with every BackupDialog, which observes it, so the XX| handler can update an open
     * dialog.
     */
    private MutableLiveData<String> backupStatus = new MutableLiveData<>();
    private boolean backupAlertOpen = false;

    /**
     * Tracks whether the toolbar is black so swapTitleColor knows which color to apply next.
     */
    private boolean blackTitleColor = true;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnReconnect) {
            handleReconnectScreen(View.VISIBLE, getString(R.string.connecting), View.GONE);
            // -1 stops the countdown while this manual attempt runs; the next message or
            // connectedSuccessfully starts it again at 0.
            reconnectInt = -1;
            TcpClient.getInstance().connectToServer(this);
        } else if (v.getId() == R.id.btnCancelReconnect) {
            this.finish();
        } else if (recordingScene && (currentFragment == null || !currentFragment.overridesScenarioButtons())) {
            if (v.getId() == R.id.toolbarRightButton) {
                if (saveScenario()) {
                    setLoading(true);
                }
            } else {
                stopRecording();
                if (getCurrentFragmentTag().equals("FRAG_SCENARIOS")) {
                    ((ScenarioInterface)currentFragment).setCorrectTable();
                }
            }
        } else if (currentFragment != null) {
            // Otherwise the toolbar buttons go to the current fragment, and the right button
            // passes its view along.
            if (v.getId() == R.id.toolbarRightButton) {
                currentFragment.rightButtonClicked(v);
            } else {
                currentFragment.leftButtonClicked();
            }
        }
    }

    @Override
    public void setTitleColor(int color) {
        // Records whether the new color is black, so the next swapTitleColor picks the right
        // opposite.
        blackTitleColor = color == Color.BLACK;
        toolbar.setBackgroundColor(color);
    }

    public void swapTitleColor() {
        // Flips the flag and applies black when it becomes true, otherwise red.
        toolbar.setBackgroundColor((blackTitleColor = !blackTitleColor) ? Color.BLACK:Color.rgb(230, 0, 0));
    }

    public boolean shouldScanRoom() {
        // One-shot: returns true once and clears the request. While recording it returns false and
        // keeps the request for later.
        if (scanRoom && !recordingScene) {
            scanRoom = false;
            return true;
        }
        return false;
    }

    public boolean scanRoom = false;

    public void transmitOrRecord(int mType, int rType, int sType, IGHSwitch ighSwitch, String label) {
        if (recordingScene) {
            //Remove toggle
            boolean execute = true;
            int rt = rType;
            // Toggle folding: when a unit other than type 1 gets command 80 with 300, 100 or 0 and
            // the last recorded line is the opposite command for the same unit, that line is
            // replaced by one toggle line.
            if (ighSwitch.getType() != 1 && mType == 80 && (rType==300 || rType==100 || rType==0) && tmpScenario.getLines().size()>0) {
                int st = 80, brt = 254;
                String last = tmpScenario.getLines().get(tmpScenario.getLines().size()-1);
                if (ighSwitch instanceof RoomControllerDali) {
                    String compare = "";
                    // For DALI, only a 0 command after a full 27-character line compares: its
                    // brightness comes from characters 21 to 23, default 999, and the line must
                    // equal 80 with that brightness.
                    if (rType == 0 && last.length()==27) {
                        brt = GPHelper.convertToInt(last.substring(21, 24), 999);
                        compare = GPHelper.constructScenarioMessage(ighSwitch, st, brt, 0);
                    }
                    System.out.println("compare to " + compare + " cmd2 = " + rType + " length = " + last.length());
                    if (last.equals(compare)) {
                        execute = false;
                    }
                } else {
                    // Other units compare with 80 and 0 when the new command is 100, and with 80
                    // and 100 otherwise.
                    int x = 100;
                    if (rType == 100) {
                        x = 0;
                    }
                    if (last.equals(GPHelper.constructScenarioMessage(ighSwitch, st, x, 0))) {
                        execute = false;
                    }
                }
                if (!execute) {
                    tmpScenario.getLines().remove(tmpScenario.getLines().size()-1);
                    if (ighSwitch instanceof RoomControllerDali) {
                        // DALI toggles encode the brightness as 700 plus its value, so 120 gives
                        // 820; IO units use 80 with 55, all others 81 with 55.
                        rt = brt + 700;
                        mType = st;
                    } else if (ighSwitch instanceof RoomControllerIo) {
                        mType = st;
                        rt = 55;
                    } else {
                        mType = 81;
                        rt = 55;
                    }
                    addScenarioLine(GPHelper.constructScenarioMessage(ighSwitch, mType, rt, 0), getString(R.string.toggle));
                }
            }
            if (execute) {
                addScenarioLine(GPHelper.constructScenarioMessage(ighSwitch, mType, rType, sType), label);
            }
        } else {
            // A sent command also raises the unit's saved rating and stores it on the unit;
            // recorded commands leave the rating unchanged.
            ighSwitch.setRating(ClientManager.INSTANCE.getSavedUnitData(ighSwitch.getUnitProps()).increaseRating());
            TcpClient.getInstance().IGHCWrite(GPHelper.constructIghcMessage(ighSwitch, mType, rType, sType));
        }
    }

    @Override
    public void setTitle(int title) {
        // Ignored while recording so the animated recording title is kept.
        if (!recordingScene) {
            lblTitle.setText(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!recordingScene) {
            lblTitle.setText(title);
        }
    }

    public void startSleepTime(IGHSwitch u, int secs) {
        // The saved seconds and a raised rating are stored, and the unit is marked status 2 with
        // the sleep time before anything is sent.
        ClientManager.INSTANCE.getSavedUnitData(u.getUnitProps()).setSecs(secs);
        u.setStatus(2);
        u.setRating(ClientManager.INSTANCE.getSavedUnitData(u.getUnitProps()).increaseRating());
        u.setSleepTime(secs);
        // Type 16 units are CoolMasters: they are marked on with on-time 0, and their command 2 is
        // sent with "D" and the seconds appended, so 600 adds "D600|". Other units send the 80/100
        // message with the same suffix.
        if (u.getType() == 16) {
            CoolMaster coolMaster = (CoolMaster)u;
            coolMaster.getAcStatus().setOn(CoolmasterStatus.STATUS.ON);
            coolMaster.setOnTime(0);
            TcpClient.getInstance().IGHCWrite(coolMaster.getCommand(2) + "D" + secs + "|");
        } else {
            TcpClient.getInstance().IGHCWrite(GPHelper.constructIghcMessage(u, 80, 100, 0) + "D" + secs + "|");
        }
    }

    @Override
    public void connectedSuccessfully() {
        // Lets the next countdown expiry reconnect silently. Scenarios are marked not running
        // until statuses arrive, and the countdown restarts at 0.
        firstReconnectAttempt = true;
        HomeManager.INSTANCE.setLoaderValue("rxScenarios", true);
        for (UnitIdentifier identifier : HomeManager.INSTANCE.getScenarios()) {
            ((Scenario) identifier.getUnit()).setRunningMode(0);
        }
        runOnUiThread(() -> {
            handleReconnectScreen(View.GONE, "", View.VISIBLE);
            updateCurrentFragment(1);
        });
        reconnectInt = 0;
        if (ClientManager.INSTANCE.getLoginString() != null) {
            new Thread(() -> {
                // Login runs on a new thread because the write waits for a reply.
                String enp = TcpClient.getInstance().IGHCWriteWithReply(ClientManager.INSTANCE.getLoginString(), "", 5);

                if (enp.startsWith("D|")) { // access denied
                    // -2 stops the countdown and keeps disconnectedFromServer from restarting it,
                    // so the denial screen stays up.
                    reconnectInt = -2;
                    TcpClient.getInstance().disconnect();
                    runOnUiThread(() -> handleReconnectScreen(View.VISIBLE, getString(R.string.accessDenied), View.VISIBLE));
                } else {
                    runOnUiThread(() -> setTitle(R.string.fetchingData));
                    HomeManager.INSTANCE.clearLockedUnits();
                    // A full fetch happens when rxHome is still set or the stored dns, defaulting
                    // to "-1", differs from the loaded home's dns; otherwise only statuses are
                    // refreshed through WN|.
                    if (rxHome || !ClientManager.INSTANCE.getItem("dns", "-1").equals(HomeManager.INSTANCE.getHome().getDns())) {
                       rxHome();
                    } else {
                        HomeManager.INSTANCE.clearModbusErrors();
                        HomeManager.INSTANCE.setDisconnectedIghcs(new ArrayList<>());
                        String response = TcpClient.getInstance().IGHCWriteWithReply("WN|", "WN|", 5);
                        HomeManager.INSTANCE.clearVecations();
                        if (response.length() > 0) {
                            // The WN| reply is split on bars, escaped because split takes a regex.
                            // Each piece is replayed through updateBoard on the UI thread with
                            // freezeUpdates set, then keys 0 and 1 refresh once.
                            String[] tmp = response.split("\\|");
                            runOnUiThread(() -> {
                                if (currentFragment != null) {
                                    setTitle(currentFragment.getCorrectTitle());
                                }
                                freezeUpdates = true;
                                for (String str : tmp) {
                                    updateBoard(str);
                                }
                                freezeUpdates = false;
                                updateCurrentFragment(0);
                                updateCurrentFragment(1);
                                HomeManager.INSTANCE.updateLastSensors();
                            });
                        }
                        // These first-connect steps run only on the branch that does not rebuild
                        // the home; rxHome runs its own ssid sync.
                        if (firstConnect) {
                            firstConnect = false;
                            response = TcpClient.getInstance().IGHCWriteWithReply("EN|", "EN", 5);
                            HomeManager.INSTANCE.setLoaderValue("rxScenarios", false);
                            if (response.length() > 0) {
                                // The first comma-separated piece is skipped as the prefix; the
                                // list is replaced and saved only when at least one scenario
                                // follows it.
                                String[] scenes = response.split(",");
                                if (scenes.length > 1) {
                                    HomeManager.INSTANCE.clearScenarios();
                                    for (int i = 1; i < scenes.length; i++) {
                                        HomeManager.INSTANCE.addScenario(new Scenario(scenes[i]));
                                    }
                                    updateCurrentFragment(1);
                                    HomeManager.INSTANCE.updateScenariosSavedProperties();
                                    HomeManager.INSTANCE.updateShownScenarios();
                                    HomeManager.INSTANCE.saveScenarioFile();
                                }
                            }
                            updateSsidStuffFromServer();
                            // The push token is sent in an APUSH message only when it is non-null
                            // and a phone number is stored.
                            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(s -> {
                                new Thread(() -> {
                                    String cmd = GPHelper.constructMessage("APUSH", ClientManager.INSTANCE.getItem("phoneNumber", ""), "", "##" + s + "##", "");
                                    if (s != null && ClientManager.INSTANCE.getItem("phoneNumber", "").length() > 0) {
                                        TcpClient.getInstance().IGHCWriteWithReply(cmd, "APUSH", 3);
                                    }
                                }).start();
                            });
                        }
                    }
                }
            }).start();
        } else {
            // Without a stored login string the connection is dropped at once.
            TcpClient.getInstance().disconnect();
        }
    }


    private void updateSsidStuffFromServer() {
        String cmd = "B9|";
        // -1 sends a plain "B9|"; 0 asks the server to forget the current ssid; any other value
        // sends the ssid to remember.
        if (TcpClient.getInstance().getRememberSsid() != - 1) {
            if (TcpClient.getInstance().getRememberSsid() == 0) {
                cmd += "_FORGET_" + TcpClient.getInstance().getCurrentSsid() + "|";
            } else {
                cmd += TcpClient.getInstance().getCurrentSsid() + "|";
            }
        }
        String response = TcpClient.getInstance().IGHCWriteWithReply(cmd, "B9|", 3);
        System.out.println("response = " + response  + " " + TcpClient.getInstance().getRememberSsid());
        if (response.startsWith("B9|")) {
            // Reply fields: 2 is the external IP and must be longer than one character, 3 the
            // ssids joined by ";;", and 4 the local IP, which must contain a dot.
            String externalIp = GPHelper.getProps(response, 2);
            if (externalIp.length() > 1) {
                String ssidStr = GPHelper.getProps(response, 3);
                String[] ssids = ssidStr.split(";;");
                String localIp = GPHelper.getProps(response, 4);
                if (localIp.contains(".")) {
                    DNS currentDns = null;
                    for (DNS dns1 : ClientManager.INSTANCE.getDnsList()) {
                        // The saved dns entry whose name resolves to the external IP, compared
                        // case-insensitively, becomes the current one.
                        if (TcpClient.ipFromUrl(dns1.getName()).equalsIgnoreCase(externalIp)) {
                            currentDns = dns1;
                            break;
                        }
                    }
                    // The new entry is named by the external IP, stored as the current dns in
                    // ClientManager and the home, and added to the list.
                    if (currentDns == null) { // no matching dns entry, creating a new one named by the external ip and saving it as the current dns
                        ClientManager.INSTANCE.putString("dns", externalIp);
                        HomeManager.INSTANCE.getHome().setDns(externalIp);
                        HomeManager.INSTANCE.saveFile();
                        currentDns = new DNS(externalIp);
                        ClientManager.INSTANCE.setUnsaved(true);
                        ClientManager.INSTANCE.getDnsList().add(currentDns);
                    }
                    // The port is appended only when it differs from 20547, giving "host:port" as
                    // the stored local address.
                    if (TcpClient.getInstance().getLastConnectedPort() != 20547) {
                        localIp += ":" + TcpClient.getInstance().getLastConnectedPort();
                    }
                    if (!currentDns.getLocalIp().equals(localIp)) {
                        currentDns.setLocalIp(localIp);
                        ClientManager.INSTANCE.setUnsaved(true);
                    }
                    ArrayList<String> remoteArray = new ArrayList<>();
                    for (String s : ssids) {
                        // Items of two characters or fewer are dropped before the comparison.
                        if (s.length() > 2) {
                            remoteArray.add(s);
                        }
                    }
                    boolean save = false;
                    // The saved ssids are replaced when the counts differ or any received ssid is
                    // missing from them.
                    if (currentDns.getSsids().size() != remoteArray.size()) {
                        save = true;
                    } else {
                        for (String s : remoteArray) {
                            if (!currentDns.getSsids().contains(s)) {
                                save = true;
                                break;
                            }
                        }
                    }
                    if (save) {
                        ClientManager.INSTANCE.setUnsaved(true);
                        currentDns.setSsids(remoteArray);
                    }
                    System.out.println(currentDns + " " + currentDns.getSsids().size() + " " + remoteArray.size() + " " + remoteArray + " ");
                    // The ClientManager file is saved whether or not anything changed.
                    ClientManager.INSTANCE.saveFile(false);
                }
            }
        }
    }

    @Override
    public void disconnectedFromServer() {
        // Ignored after onPause or a denied login. Otherwise the overlay shows 5 seconds and the
        // countdown starts at 10, so timerVoid reconnects after 5 ticks, at 15.
        if (reconnectInt != -2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleReconnectScreen(View.VISIBLE, getString(R.string.notConnectedConnectingIn) + " 5 " + getString(R.string.seconds), View.VISIBLE);
                }
            });
            reconnectInt = 10;
        }
    }

    private boolean tabBarShown = true;

    @Override
    public void onBackStackChanged() {
        // Ignored during programmatic pops and tab selections; superBackPressed and onBackPressed
        // call it themselves afterwards.
        if (helperBool) {
            return;
        }
        // With no current fragment the tab bar is shown; otherwise it follows the fragment's
        // preference, and a change slides it in or out from the bottom.
        if (currentFragment == null) {
            if (!tabBarShown) {
                tabBarShown = true;
                TransitionManager.beginDelayedTransition(mainView, new Slide(Gravity.BOTTOM));
                tabBar.setVisibility(View.VISIBLE);
            }
        } else if (tabBarShown != currentFragment.showBottomNavigation()) {
            tabBarShown = currentFragment.showBottomNavigation();
            TransitionManager.beginDelayedTransition(mainView, new Slide(Gravity.BOTTOM));
            tabBar.setVisibility(tabBarShown ? View.VISIBLE : View.GONE);
        }

        String tag = getCurrentFragmentTag();
        int toCheckId = -1;
        // Tab fragments select their own tab. Any other tag still selects home, but with white
        // tints, so no tab looks active; the home case restores the green tints.
        switch (tag) {
            case "FRAG_HOME":
                toCheckId = 0;
                break;
            case "FRAG_REMOTES":
                toCheckId = 1;
                break;
            case "FRAG_FAVORITES":
                toCheckId = 3;
                break;
            case "FRAG_SCENARIOS":
                toCheckId = 2;
                break;
        }

        switch (toCheckId) {
            case 0:
                tabBar.setTextTintList(0, homeTabColors);
                tabBar.setIconTintList(0, homeTabColors);
                selectTabItem(R.id.tab_home);
                break;
            case 1:
                selectTabItem(R.id.tab_remotes);
                break;
            case 3:
                selectTabItem(R.id.tab_favorites);
                break;
            case 2:
                selectTabItem(R.id.tab_scenarios);
                break;
            default:
                tabBar.setTextTintList(0, uncheckedColors);
                tabBar.setIconTintList(0, uncheckedColors);
                selectTabItem(R.id.tab_home);
                break;
        }
    }
}
