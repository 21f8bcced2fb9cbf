/*
 * MyApp's remaining event handlers, EvenSDK's broadcasts and keys and their unregistering, the
 * accessibility service with ActionAsSDK and the view picker, ArrayGson and the Wi-Fi-only
 * network report.
 */
package com.lanvezo.xjcimgtrack;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lanvezo.xjcimgtrack.Activity.FloatEnum;
import com.lanvezo.xjcimgtrack.Activity.MainActivity;
import com.lanvezo.xjcimgtrack.Bean.AppBean;
import com.lanvezo.xjcimgtrack.Bean.ChangViewBean;
import com.lanvezo.xjcimgtrack.Bean.ResetBean;
import com.lanvezo.xjcimgtrack.Bean.ResloveViewBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Util.DataUtil;
import com.lanvezo.xjcimgtrack.Util.DpUtil;
import com.lanvezo.xjcimgtrack.Util.FileUtils;
import com.lanvezo.xjcimgtrack.Util.LoopUtils;
import com.syvolin.intentsdklibrary.Bean.ViewBean;
import com.syvolin.intentsdklibrary.ClickViewBean;
import com.syvolin.intentsdklibrary.KeyClickBean;
import com.syvolin.intentsdklibrary.PathViewBean;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsService;
import com.syvolin.intentsdklibrary.SDK.Event.EvenSDK;
import com.syvolin.intentsdklibrary.SDK.FloatView.NoteInfoViewSDK;
import com.syvolin.intentsdklibrary.Utils.ArrayGson;
import com.syvolin.intentsdklibrary.Utils.StateBarUtil;
import com.youyi.yyscreencutlibrary.ShowMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every listener in these tests appends to mGot, so one ordered list checks both which callbacks
 * fired and their order; the class also subscribes itself to EventBus in the test that needs tap
 * events.
 */
public class EventsTest extends AppTestBase {
    /**
     * The list holds mixed values: strings, enum constants and the posted list object, which
     * equals() compares by content.
     */
    private final List<Object> mGot = new ArrayList<>();
    private ActionAsService mService;

    @Subscribe
    public void onEvent(ClickViewBean event) {
        // Tap positions are recorded as "x,y" so they compare directly against string lists.
        mGot.add(event.getX() + "," + event.getY());
    }

    @Before
    public void setUp() throws Exception {
        init();
        // Click dispatch, the view picker and window events all go through the connected service;
        // AppTestBase sets ActionAsService.mService back to null after each test.
        mService = connectService();
    }

    @After
    public void clearListeners() {
        // These listeners are static and would otherwise carry over into the next test in the same
        // sandbox.
        EvenSDK.isListenScreenText = false;
        EvenSDK.mOnScreenTextListener = null;
        EvenSDK.mOnActivityNameListener = null;
        LoopUtils.mOnAppListListener = null;
    }

    /**
     * Every node is visible, belongs to com.other and takes its children through the shadow, since
     * a real AccessibilityNodeInfo cannot be given children directly.
     */
    private static AccessibilityNodeInfo node(String cls, String text, Rect bounds, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName("com.other");
        node.setClassName(cls);
        node.setText(text);
        node.setBoundsInScreen(bounds);
        node.setVisibleToUser(true);
        for (AccessibilityNodeInfo child : children) {
            shadowOf(node).addChild(child);
        }
        return node;
    }

    /**
     * The active window: a frame holding a button, a label of no height, an empty text and a
     * hidden view.
     */
    private void window() {
        AccessibilityNodeInfo hidden = node("android.view.View", null, new Rect(0, 0, 50, 50));
        hidden.setVisibleToUser(false);
        AccessibilityNodeInfo button = node("android.widget.Button", "好", new Rect(10, 20, 110, 70));
        button.setViewIdResourceName("com.other:id/ok");
        // The label's rectangle has equal top and bottom (no height), the empty-text node is 9x9
        // and the hidden view is not visible; the screen-text assertion shows the label is still
        // listed while the empty text is not.
        AccessibilityNodeInfo root = node("android.widget.FrameLayout", null, new Rect(0, 0, 300, 400), button,
                node("android.widget.TextView", "标签", new Rect(10, 80, 110, 80)), node("android.widget.TextView", "", new Rect(0, 0, 9, 9)), hidden);
        shadowOf(mService).setRootInActiveWindow(root);
    }

    private List<View> windows() {
        // The shadow window manager keeps added views in order, so the last entry is the newest
        // window.
        ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private WindowManager.LayoutParams floatParams(String tag) {
        // A float's layout params sit on the parent that was added to the window manager, not on
        // the float's own view.
        return (WindowManager.LayoutParams) ((View) YYFloatViewSDK.getInstance().getView(tag).getParent()).getLayoutParams();
    }

    private static AlertDialog latestDialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void key(int keyCode, int action, int repeat) throws Exception {
        // onKeyEvent is protected in AccessibilityService, so it is called through reflection as
        // the system would call it.
        Method onKeyEvent = ActionAsService.class.getDeclaredMethod("onKeyEvent", KeyEvent.class);
        onKeyEvent.setAccessible(true);
        onKeyEvent.invoke(mService, new KeyEvent(0, 0, action, keyCode, repeat));
    }

    private static void hold(long millis) {
        // Moves the looper clock forward and runs any delayed work that falls due, which drives
        // long-press timers without waiting in real time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static String text(AlertDialog dialog) {
        return ((TextView) shadowOf(dialog).getView()).getText().toString();
    }

    @Test
    public void myAppRelaysWindowEventsDrawsPathsAndBringsTheAppBack() throws Exception {
        EvenSDK.getInstance().setOnActivityNameListener(bean -> mGot.add(bean.getPackageName() + "/" + bean.getActivityName()));
        EvenSDK.getInstance().setOnListenScreenText(app(), bean -> mGot.add(bean.getPackageName() + bean.getTextList()));
        LoopUtils.mOnAppListListener = mGot::add;
        window();
        // With screen-text listening off, the content-changed event must add nothing to mGot.
        EvenSDK.isListenScreenText = false;
        mService.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        EvenSDK.isListenScreenText = true;
        // With listening on, this one state-changed event gives both the package/activity line and
        // the window's text list, in that order.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.other");
        event.setClassName("com.other.Main");
        mService.onAccessibilityEvent(event);
        // MyApp passes a posted list of AppBean on to LoopUtils.mOnAppListListener as the same
        // object.
        List<AppBean> apps = Collections.singletonList(new AppBean());
        EventBus.getDefault().post(apps);
        idle();
        assertEquals(Arrays.asList("com.other/com.other.Main", "com.other[好, 标签]", apps), mGot);

        Path path = new Path();
        path.moveTo(10, 100);
        path.lineTo(50, 200);
        EventBus.getDefault().post(new PathViewBean(path));
        idle();
        assertTrue(FloatEnum.pathView.getView().isAttachedToWindow());
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // The posted Path itself is shifted up by the status-bar height before it is drawn, so its
        // top moves from 100 to 100 minus that height.
        assertEquals(100 - StateBarUtil.getStatusBarHeight(app()), bounds.top, 0.01);

        EventBus.getDefault().post(new ShowMainActivity());
        Intent start = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // The start comes from the application context and not an activity, so it has to carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void serviceTapPostsClickViewAndShowsTheCircleOnlyWhenSet() throws Exception {
        EventBus.getDefault().register(this);
        DataUtil.setClickView(app(), true);
        assertTrue(ActionAsSDK.getInstance().clickXY(120, 240));
        idle();
        RectF stroke = new RectF();
        // A tap is sent as a one-point stroke, so the stroke's bounds shrink to the point 120,240.
        shadowOf(mService).getGesturesDispatched().get(0).description().getStroke(0).getPath().computeBounds(stroke, true);
        assertEquals(new RectF(120, 240, 120, 240), stroke);
        assertEquals(Collections.singletonList("120,240"), mGot);
        assertTrue(FloatEnum.circleView.getView().isAttachedToWindow());
        // The circle float is placed 50 pixels left of and 50 above the tap on both axes.
        assertEquals(120 - 50, floatParams("circleView").x);
        assertEquals(240 - 50, floatParams("circleView").y);

        FloatEnum.destroy(FloatEnum.circleView);
        DataUtil.setClickView(app(), false);
        assertTrue(ActionAsSDK.getInstance().clickXY(30, 40));
        // With the click-view setting off, neither the circle float nor a path float appears,
        // although the tap is still reported.
        EventBus.getDefault().post(new PathViewBean(new Path()));
        idle();
        assertEquals(Arrays.asList("120,240", "30,40"), mGot);
        assertNull(YYFloatViewSDK.getInstance().getView("circleView"));
        assertNull(YYFloatViewSDK.getInstance().getView("pathView"));

        shadowOf(mService).setCanDispatchGestures(false);
        // Both failures here, a service that cannot dispatch gestures and an unbound service,
        // return false and post no tap event, so mGot keeps its two entries.
        assertFalse(ActionAsSDK.getInstance().clickXY(1, 1));
        mService.onUnbind(null);
        assertFalse(ActionAsSDK.getInstance().clickXY(2, 2));
        idle();
        assertEquals(2, mGot.size());
    }

    @Test
    public void accessibilityCheckFollowsTheSystemSettings() {
        ContentResolver resolver = app().getContentResolver();
        String mine = new ComponentName(app(), ActionAsService.class).flattenToString();
        // The enabled services value is a colon-separated list; the app's own component anywhere
        // in it counts, provided accessibility is switched on.
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.other/.Reader:" + mine);
        assertTrue(ActionAsSDK.getInstance().checkAs(app()));
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        assertFalse(ActionAsSDK.getInstance().checkAs(app()));
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.other/.Reader");
        assertFalse(ActionAsSDK.getInstance().checkAs(app()));
        // A null list of enabled services must read as disabled and must not throw.
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, null);
        assertFalse(ActionAsSDK.getInstance().checkAs(app()));
    }

    @Test
    public void arrayGsonReadsABackupAndRefusesOtherText() {
        String backup = FileUtils.readStream(app().getResources().openRawResource(R.raw.example_auto));
        ArrayList<AutoBean> autos = new ArrayGson().fromJsonList(backup, AutoBean.class);
        assertEquals("示例：点击蓝色方块", autos.get(0).getAutoName());
        assertEquals(70, autos.get(0).getActionList().get(0).getLikeNum());
        // An empty array gives an empty list, not null, so a restore can tell an empty backup from
        // bad text.
        assertTrue(new ArrayGson().fromJsonList("[]", AutoBean.class).isEmpty());
        // Plain text, a single object, cut-off JSON and an array of numbers all fail to parse as a
        // list of AutoBean, and each must come back as null.
        for (String other : new String[]{"不是备份", "{\"autoName\":\"a\"}", "[{\"autoName\":", "[1, 2]", ""}) {
            assertNull(other, new ArrayGson().fromJsonList(other, AutoBean.class));
        }
    }

    @Test
    public void resetAsksForARestartAndCancelKeepsTheApp() {
        EventBus.getDefault().post(new ResetBean());
        AlertDialog dialog = latestDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle());
        assertEquals("您的ID已经重置完成，请手动重启APP，谢谢～", text(dialog));
        assertEquals("重启APP", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The application-overlay window type lets the dialog show from the application context,
        // outside any activity.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resolveViewWithoutAccessibilityGuidesToItsSettingsByMaker() {
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        // Each row holds a maker name to set in Build, a piece the dialog message must contain,
        // and the toast shown after confirming.
        String[][] makers = {{"Xiaomi", "已下载的服务 > Quicker", "请找到：已下载的服务"},
                {"Google", "无障碍 > Quicker", "找到图片跟踪点击器，然后打开！"}};
        for (String[] maker : makers) {
            ShadowBuild.setManufacturer(maker[0]);
            EventBus.getDefault().post(new ResloveViewBean(true));
            AlertDialog dialog = latestDialog();
            assertEquals("请先开启无障碍", shadowOf(dialog).getTitle());
            assertTrue(text(dialog), text(dialog).contains(maker[1]));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(maker[2], latestToast());
            // After every confirm the accessibility settings screen is opened, for each maker
            // alike.
            assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void viewPickerFramesTheVisibleViewsAndHandsBackTheTappedOne() {
        window();
        EventBus.getDefault().post(new ResloveViewBean(true));
        idle();
        FrameLayout picker = (FrameLayout) windows().get(windows().size() - 1);
        assertEquals(3, picker.getChildCount());
        ViewGroup.MarginLayoutParams frame = (ViewGroup.MarginLayoutParams) picker.getChildAt(1).getLayoutParams();
        // The frame's margins and size come from the button's bounds: Rect(10, 20, 110, 70) gives
        // left 10, top 20, width 100 and height 50.
        assertEquals(Arrays.asList(10, 20, 100, 50), Arrays.asList(frame.leftMargin, frame.topMargin, frame.width, frame.height));
        picker.getChildAt(1).performClick();
        // Tapping a frame removes the whole picker window.
        assertFalse(windows().contains(picker));

        List<ViewBean> picked = new ArrayList<>();
        // The button tapped by way of its frame comes back as a ViewBean with class, resource id,
        // text and screen rectangle.
        NoteInfoViewSDK.getInstance().chose(app(), NoteInfoViewSDK.FindViewType.ALL, (bean, imgPath) -> picked.add(bean));
        ((FrameLayout) windows().get(windows().size() - 1)).getChildAt(1).performClick();
        ViewBean bean = picked.get(0);
        assertEquals(Arrays.asList("android.widget.Button", "com.other:id/ok", "好", new Rect(10, 20, 110, 70)),
                Arrays.asList(bean.getClassName(), bean.getViewId(), bean.getText(), bean.getRect()));

        int open = windows().size();
        mService.onUnbind(null);
        NoteInfoViewSDK.getInstance().chose(app(), NoteInfoViewSDK.FindViewType.ALL, (b, imgPath) -> picked.add(b));
        // Once the service is unbound, chose opens no window at all.
        assertEquals(open, windows().size());
    }

    @Test
    public void bringToFrontMovesTheAppsOwnTaskOrStartsTheMainScreen() {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo cut = new ActivityManager.RunningTaskInfo();
        // This task's top activity is in the app's package but is not MainActivity, and the
        // assertion below shows it does not count as the app's own task, so MainActivity is
        // started.
        cut.topActivity = new ComponentName(app(), "com.youyi.yyscreencutlibrary.YYScreenCutActivity");
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other", "com.other.Main");
        shadowOf(am).setTasks(Arrays.asList(cut, other));
        EventBus.getDefault().post(new ShowMainActivity());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
        own.topActivity = new ComponentName(app(), MainActivity.class);
        shadowOf(am).setTasks(Arrays.asList(other, own));
        EventBus.getDefault().post(new ShowMainActivity());
        // When a task topped by MainActivity exists it is brought forward, and no activity is
        // started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void settingsChangeResizesTheAimingFloat() {
        FloatEnum.show(FloatEnum.actionView);
        DataUtil.setFloatPoint(app(), 100);
        EventBus.getDefault().post(new ChangViewBean("actionView"));
        idle();
        // A float setting of 100 gives a float of 50 dp in both width and height.
        assertEquals(DpUtil.dip2px(app(), 50), floatParams("actionView").width);
        assertEquals(DpUtil.dip2px(app(), 50), floatParams("actionView").height);
    }

    @Test
    public void systemBroadcastsBecomeTypedCallbacks() {
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // Airplane mode and GPS are set on first, so their change broadcasts report OPEN through
        // SearchSDK.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle();
        EvenSDK sdk = EvenSDK.getInstance();
        sdk.setOnScreenListener(app(), mGot::add);
        listenToAll(sdk);
        listenToAll(sdk); // replaces the first registrations
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("耳机");

        Intent[] broadcasts = {new Intent(Intent.ACTION_SCREEN_ON), new Intent(Intent.ACTION_USER_PRESENT),
                new Intent(Intent.ACTION_SCREEN_OFF),
                new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED),
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1), new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0),
                new Intent(Intent.ACTION_POWER_CONNECTED), new Intent(Intent.ACTION_POWER_DISCONNECTED),
                new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED), new Intent(LocationManager.PROVIDERS_CHANGED_ACTION),
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF),
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)};
        Runnable send = () -> {
            for (Intent broadcast : broadcasts) {
                app().sendBroadcast(broadcast);
            }
            // The outgoing number travels as the ordered broadcast's initial result data, the way
            // the system delivers it; the ringing state is set after idling, so it is reported
            // after the call.
            app().sendOrderedBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"), null, null, null, 0, "10086", null);
            idle();
            shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10010");
        };
        send.run();
        // Each setOnPhoneCallListener call reports a hang-up with a null number when it registers,
        // and listenToAll ran twice, giving two such entries; every broadcast is still heard only
        // once, because the second registrations replaced the first.
        assertEquals(Arrays.asList(EvenSDK.PhoneCallType.PHONE_HAND_UP + " null", EvenSDK.PhoneCallType.PHONE_HAND_UP + " null",
                EvenSDK.ScreenType.SCREEN_ON, EvenSDK.ScreenType.UNLOCKED, EvenSDK.ScreenType.SCREEN_OFF,
                EvenSDK.WifiType.ENABLED, EvenSDK.EarType.OPEN, EvenSDK.EarType.CLOSE,
                EvenSDK.PowerType.OPEN, EvenSDK.PowerType.CLOSE, EvenSDK.FlyType.OPEN, EvenSDK.GPSType.OPEN,
                "BLUETOOTH_OFF ", "BLUETOOTH_CONNECTED 耳机", "CALL 10086", "PHONE_RING 10010"), mGot);

        // One gyroscope listener; unregistered, only the screen receiver is left; after onDestory
        // (even following an unRegist) nothing is.
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        // Registering twice still leaves a single gyroscope listener.
        assertEquals(1, sensors.getListeners().size());
        int receivers = shadowOf(app()).getRegisteredReceivers().size();
        sdk.unRegistWifi();
        sdk.unRegistEar();
        sdk.unRegistPower();
        sdk.unRegistFly();
        sdk.unRegistGPS();
        sdk.unRegistBlue();
        sdk.unRegistCall();
        // Each of the seven unRegist calls removes exactly one receiver; the screen receiver
        // stays.
        assertEquals(receivers - 7, shadowOf(app()).getRegisteredReceivers().size());
        mGot.clear();
        send.run();
        // Only the screen receiver is left, so the second send reports screen events alone.
        assertEquals(Arrays.asList(EvenSDK.ScreenType.SCREEN_ON, EvenSDK.ScreenType.UNLOCKED, EvenSDK.ScreenType.SCREEN_OFF), mGot);
        listenToAll(sdk);
        sdk.unRegistWifi();
        sdk.onDestory();
        // onDestory removes the screen receiver and the six left registered, eight fewer in all,
        // and unRegistWifi just before it does not make the count come out wrong.
        assertEquals(receivers - 8, shadowOf(app()).getRegisteredReceivers().size());
        assertTrue(sensors.getListeners().isEmpty());
        mGot.clear();
        send.run();
        assertEquals(Collections.emptyList(), mGot);
    }

    private void listenToAll(EvenSDK sdk) {
        sdk.setOnWifiListener(app(), mGot::add);
        sdk.setOnEarListener(app(), mGot::add);
        sdk.setOnPowerListener(app(), mGot::add);
        sdk.setOnFlyListener(app(), mGot::add);
        sdk.setOnGPSListener(app(), mGot::add);
        sdk.setOnBlueToothListener(app(), (type, name) -> mGot.add(type + " " + name));
        sdk.setOnPhoneCallListener(app(), (type, number) -> mGot.add(type + " " + number));
        // The shake listener records only the value it gets; these tests never move the device.
        sdk.setOnShakeListener(app(), 700, (shake, value) -> mGot.add(value));
    }

    @Test
    public void eitherNetworkLinkUpIsReportedAndBothDownReportBothDisconnects() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        for (int i = 0; i < 2; i++) { // the second registration replaces the first
            EvenSDK.getInstance().setOnNetWorkListener(app(), (type, ssid) -> mGot.add(type + " " + ssid));
        }
        // Each pair is {mobile, wifi}. Wifi alone gives WIFI Home; mobile alone gives DATA; both
        // down give DATA_DISCONNECT and then WIFI_DISCONNECT; both up give WIFI Home and then
        // DATA.
        boolean[][] links = {{false, true}, {true, false}, {false, false}, {true, true}};
        for (boolean[] link : links) {
            setLink(ConnectivityManager.TYPE_MOBILE, link[0]);
            setLink(ConnectivityManager.TYPE_WIFI, link[1]);
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
        // A Wi-Fi-only tablet has no mobile link at all; after unRegistNetWork nothing is reported.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        EvenSDK.getInstance().unRegistNetWork();
        // After unRegistNetWork this broadcast adds nothing, so the list ends with the report from
        // the broadcast before it.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(Arrays.asList("NETWORK_WIFI Home", "NETWORK_DATA ", "NETWORK_DATA_DISCONNECT ", "NETWORK_WIFI_DISCONNECT ",
                "NETWORK_WIFI Home", "NETWORK_DATA ", "NETWORK_WIFI Home"), mGot);
    }

    private void setLink(int type, boolean up) {
        // The detailed state and the state are set together, and the network is marked available
        // in both cases.
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
    }

    @Test
    public void serviceKeysBecomeShortAndLongPresses() throws Exception {
        EvenSDK.getInstance().setOnKeyClickListener(mGot::add);
        // Quick down/up pairs: the volume keys give their short events while back gives nothing;
        // hold lets any pending long-press timer run, and the assertion shows none fired.
        key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_DOWN, 0);
        key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP, 0);
        key(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_DOWN, 0);
        key(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_UP, 0);
        key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN, 0);
        key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_UP, 0);
        hold(1100);
        assertEquals(Arrays.asList(EvenSDK.KeyEnum.VOLUME_ADD, EvenSDK.KeyEnum.VOLUME_DES), mGot);

        key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_DOWN, 0);
        // More than a second passes both in real time and on the looper clock before the key is
        // released, so the press counts as long whichever clock the code measures.
        Thread.sleep(1100);
        hold(1000);
        key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP, 0);
        int[] keys = {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_APP_SWITCH, KeyEvent.KEYCODE_A};
        // Each key is pressed down, repeated after 500 ms and released after 600 ms more, 1100 ms
        // in all: back, home and app switch give their long events, while key A gives none.
        for (int keyCode : keys) {
            key(keyCode, KeyEvent.ACTION_DOWN, 0);
            hold(500);
            key(keyCode, KeyEvent.ACTION_DOWN, 1);
            hold(600);
            key(keyCode, KeyEvent.ACTION_UP, 0);
        }
        // A RecentLongClick passed straight to the listener maps to RECNT_LONG as well, which
        // gives the second RECNT_LONG in the list.
        EvenSDK.onKeyClickListener.onResult(new KeyClickBean(KeyClickBean.KeyClickType.RecentLongClick));
        assertEquals(Arrays.asList(EvenSDK.KeyEnum.VOLUME_ADD, EvenSDK.KeyEnum.VOLUME_DES, EvenSDK.KeyEnum.VOLUME_ADD_LONG,
                EvenSDK.KeyEnum.BACK_LONG, EvenSDK.KeyEnum.HOME_LONG, EvenSDK.KeyEnum.RECNT_LONG, EvenSDK.KeyEnum.RECNT_LONG), mGot);
    }
}
