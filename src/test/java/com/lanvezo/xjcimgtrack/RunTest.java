/*
 * Running automations: MyApp's events start AutoThread, which
 * finds each image on the stand-in screen with OpenCV and taps it through the accessibility
 * service, in the editor's list order; the pause panel, the volume key, screen-off and phone calls
 * pause, resume and stop it; the shipped example is found where the screen shows its image.
 */
package com.lanvezo.xjcimgtrack;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lanvezo.xjcimgtrack.Activity.FloatEnum;
import com.lanvezo.xjcimgtrack.Bean.DoActionBean;
import com.lanvezo.xjcimgtrack.Bean.DoAutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.Bean.TopTipBean;
import com.lanvezo.xjcimgtrack.Util.DataUtil;
import com.lanvezo.xjcimgtrack.Util.ImgUtil;
import com.lanvezo.xjcimgtrack.Util.RawUtils;
import com.syvolin.intentsdklibrary.ClickViewBean;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsService;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.youyi.yyscreencutlibrary.Track.YYTrackSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs automations end to end against a fixed screen bitmap and a connected accessibility service,
 * checking where taps land and how the run reacts to its controls. Taps collects each dispatched
 * tap from EventBus as "x,y", so assertions compare tap centres. action() crops its image from
 * mScreen, so the image can be found on mScreen and not on mOtherScreen. Each test posts a
 * DoAutoBean or DoActionBean and then polls SDK.isRunning, SDK.pause or the tap list with waitFor,
 * because the run goes on off the test thread.
 */
public class RunTest extends AppTestBase {
    /**
     * The two screens use different noise seeds, so a crop of one is not expected on the other.
     */
    private final Bitmap mScreen = noise(320, 470, 1);
    private final Bitmap mOtherScreen = noise(320, 470, 2);
    private final Taps mTaps = new Taps();
    private ActionAsService mService;

    /**
     * Collects the taps the service dispatches.
     */
    public static class Taps {
        /**
         * The list is synchronized because taps are added during the run while the test thread
         * reads it.
         */
        final List<String> list = Collections.synchronizedList(new ArrayList<String>());

        @Subscribe
        public void onTap(ClickViewBean event) {
            list.add(event.getX() + "," + event.getY());
        }
    }

    @Before
    public void setUp() throws Exception {
        init();
        mService = connectService();
        EventBus.getDefault().register(mTaps);
    }

    /**
     * An action whose image is the size×size square at x,y of the screen.
     */
    private ActionBean action(int x, int y, int size, int sortNum) {
        // The image is an exact crop, so it matches at x,y and is tapped at its centre: x=20, y=30
        // and size 40 give 40,50.
        String img = ImgUtil.bitmapToString(Bitmap.createBitmap(mScreen, x, y, size, size));
        return new ActionBean("a" + sortNum, "点击图片", 0, true, sortNum, "2024-01-01 00:00:00", true, true, img, 90);
    }

    private View pausePanel(int id) {
        return FloatEnum.pause.getView().findViewById(id);
    }

    private void waitForRunning() throws Exception {
        // Running alone is not enough: the pause panel must exist before its views are clicked or
        // read.
        waitFor(() -> SDK.isRunning && YYFloatViewSDK.getInstance().getView("pause") != null);
    }

    @Test
    public void automationTapsEachImageInListOrderThenEnds() throws Exception {
        setScreen(mScreen);
        // The sortNum 1 action comes first in the list, and the taps follow the list, not sortNum:
        // 40,50 then 220,320.
        AutoBean auto = new AutoBean(null, "auto1", "", "两步", "", 1, false, "2024-01-01 00:00:00", 0,
                Arrays.asList(action(20, 30, 40, 1), action(200, 300, 40, 0)));

        EventBus.getDefault().post(new DoAutoBean(101, auto));
        waitFor(() -> !SDK.isRunning);

        assertEquals(Arrays.asList("40,50", "220,320"), mTaps.list);
        assertEquals(2, shadowOf(mService).getGesturesDispatched().size());
        // After the last step, the panel still shows the final step count and tip, and screen
        // recording has stopped.
        assertEquals("2/2", ((TextView) pausePanel(R.id.id_step)).getText().toString());
        assertEquals("正在跟踪第2个图片：点击图片", ((TextView) pausePanel(R.id.id_tip)).getText().toString());
        assertFalse(YYTrackSDK.getInstance().isRecording());
    }

    @Test
    public void imageNotOnScreenIsTrackedUntilItShows() throws Exception {
        setScreen(mOtherScreen);
        EventBus.getDefault().post(new DoActionBean(action(100, 100, 30, 0)));
        waitForRunning();
        // With no match on the other screen, 300 ms pass without a tap while the run keeps
        // tracking.
        Thread.sleep(300);
        idle();
        assertTrue(mTaps.list.isEmpty());

        setScreen(mScreen);
        waitFor(() -> !SDK.isRunning);
        // Once the screen changes, the action taps the centre of its 30-pixel crop taken at
        // 100,100, which is 115,115.
        assertEquals(Collections.singletonList("115,115"), mTaps.list);
    }

    @Test
    public void pauseHoldsTheTapsAndTheTipAndResumeGoesOn() throws Exception {
        setScreen(mScreen);
        ActionBean first = action(20, 30, 40, 0);
        first.setDelayTime(1000);
        EventBus.getDefault().post(new DoAutoBean(101, new AutoBean(null, "auto1", "", "两步", "", 1, false, "", 0,
                Arrays.asList(first, action(200, 300, 40, 1)))));
        waitFor(() -> mTaps.list.size() == 1);

        pausePanel(R.id.id_pause).performClick();
        idle();
        assertTrue(SDK.pause);
        assertEquals(View.VISIBLE, pausePanel(R.id.id_play).getVisibility());
        // The sleep of 1500 ms is longer than the first action's 1000 ms delay, so the delay
        // cannot account for the missing second tap; the pause is holding it.
        Thread.sleep(1500);
        idle();
        assertEquals(1, mTaps.list.size());
        assertEquals("暂停中：两步", ((TextView) pausePanel(R.id.id_tip)).getText().toString());

        pausePanel(R.id.id_play).performClick();
        waitFor(() -> !SDK.isRunning);
        assertEquals(Arrays.asList("40,50", "220,320"), mTaps.list);
    }

    @Test
    public void shippedExampleTapsTheCentreOfItsImageWhereTheScreenShowsIt() throws Exception {
        // This loads the shipped raw files into the store, which is where example_auto comes from.
        RawUtils.getAllRawFile();
        AutoBean example = AutoBeanSqlUtil.getInstance().searchByID("example_auto");
        Bitmap img = ImgUtil.stringToBitMap(example.getActionList().get(0).getImgString());
        int[] pixels = new int[img.getWidth() * img.getHeight()];
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        // setPixels needs a mutable bitmap, so the example's image is pasted at 100,200 into a
        // copy and mScreen is left unchanged.
        Bitmap screen = mScreen.copy(Bitmap.Config.ARGB_8888, true);
        screen.setPixels(pixels, 0, img.getWidth(), 100, 200, img.getWidth(), img.getHeight());
        setScreen(screen);

        EventBus.getDefault().post(new DoAutoBean(101, example));
        waitFor(() -> !mTaps.list.isEmpty());
        // The tap lands at the image centre with integer halves: a 40×30 image would give 120,215.
        assertEquals((100 + img.getWidth() / 2) + "," + (200 + img.getHeight() / 2), mTaps.list.get(0));
    }

    @Test
    public void panelExitAndVolumeDownLongPressStopTheRun() throws Exception {
        setScreen(mOtherScreen);
        EventBus.getDefault().post(new DoActionBean(action(100, 100, 30, 0)));
        waitForRunning();
        pausePanel(R.id.id_exit).performClick();
        idle();
        assertFalse(SDK.isRunning);

        EventBus.getDefault().post(new DoActionBean(action(100, 100, 30, 0)));
        waitForRunning();
        // onKeyEvent is protected on AccessibilityService, so it is called by reflection with a
        // volume-down press that is never released.
        Method onKeyEvent = ActionAsService.class.getDeclaredMethod("onKeyEvent", KeyEvent.class);
        onKeyEvent.setAccessible(true);
        onKeyEvent.invoke(mService, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Advancing the main looper by 1100 ms lets the held key count as a long press.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        idle();
        assertFalse(SDK.isRunning);

        setScreen(mScreen);
        // After the stop, the matching screen and 1200 ms bring no tap, and the panel is no longer
        // attached to the window.
        Thread.sleep(1200);
        idle();
        assertTrue(mTaps.list.isEmpty());
        assertFalse(FloatEnum.pause.getView().isAttachedToWindow());
    }

    @Test
    public void screenOffStopsOnlyWithLockStopAndACallPausesTheRun() throws Exception {
        setScreen(mOtherScreen);
        EventBus.getDefault().post(new DoActionBean(action(100, 100, 30, 0)));
        waitForRunning();
        // Without the lock-stop setting, screen-off leaves the run going.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(SDK.isRunning);

        TelephonyManager telephony = (TelephonyManager) app().getSystemService(TelephonyManager.class);
        // A ringing call pauses the run, and returning to idle resumes it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertTrue(SDK.pause);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertFalse(SDK.pause);

        DataUtil.setLockStop(app(), true);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(SDK.isRunning);
    }

    @Test
    public void runTipGoesToThePanelToastOrNowhereAsSet() throws Exception {
        setScreen(mOtherScreen);
        EventBus.getDefault().post(new DoActionBean(action(100, 100, 30, 0)));
        waitForRunning();
        TextView tip = (TextView) pausePanel(R.id.id_tip);

        // Setting 2 shows tips as toasts and 3 shows none, so the latest toast is still the
        // earlier one; 1 writes tips to the panel once the main looper runs.
        DataUtil.setRunTip(app(), 2);
        EventBus.getDefault().post(new TopTipBean("提示二"));
        assertEquals("提示二", latestToast());
        DataUtil.setRunTip(app(), 3);
        EventBus.getDefault().post(new TopTipBean("提示三"));
        assertEquals("提示二", latestToast());
        DataUtil.setRunTip(app(), 1);
        EventBus.getDefault().post(new TopTipBean("提示一"));
        idle();
        assertEquals("提示一", tip.getText().toString());
    }

    @Test
    public void playWithoutAccessibilityWarnsAndOpensItsSettings() throws Exception {
        // With accessibility off in secure settings, play shows a warning toast and opens the
        // accessibility settings instead of running.
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        EventBus.getDefault().post(new DoAutoBean(101, new AutoBean(null, "auto1", "", "两步", "", -1, false, "", 0,
                Collections.singletonList(action(20, 30, 40, 0)))));

        assertEquals("请先开启无障碍！", latestToast());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        assertFalse(SDK.isRunning);
    }
}
