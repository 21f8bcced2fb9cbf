/*
 * Shared ground of the Robolectric tests. Each test gets a new MyApp from the manifest, while the
 * app's singletons (EventBus, the float windows, the run flags) live on in the sandbox, so
 * tearDown stops a run, takes down the floats and gives the next test a fresh EventBus. The
 * helpers grant what the system would (accessibility, overlays), connect the accessibility
 * service, stand a PNG in for the screen and wait for the main looper.
 */
package com.lanvezo.xjcimgtrack;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.Activity.FloatEnum;
import com.lanvezo.xjcimgtrack.Activity.TempData;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsService;
import com.syvolin.intentsdklibrary.SDK.SDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MyApp app() {
        return MyApp.getInstance();
    }

    /**
     * Starts the program as the first screen would (BaseActivity calls the same).
     */
    protected MyApp init() {
        MyApp.getInstance().init();
        return MyApp.getInstance();
    }

    @After
    public void tearDownApp() throws Exception {
        MyApp.getInstance().stopThread();
        for (FloatEnum floatEnum : FloatEnum.values()) {
            YYFloatViewSDK.getInstance().destroy(floatEnum.toString());
        }
        SDK.isRunning = false;
        SDK.pause = false;
        MyApp.isRunAuto = false;
        TempData.clearData();
        ActionAsService.mService = null;
        System.clearProperty("yy.screen");
        System.clearProperty("yy.cut.rect");
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Turns accessibility on with the app's service enabled, as the user does in the settings.
     */
    protected void enableAccessibility() {
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app(), ActionAsService.class).flattenToString());
    }

    /**
     * The system binds and connects the enabled service.
     */
    protected ActionAsService connectService() throws Exception {
        enableAccessibility();
        ActionAsService service = Robolectric.setupService(ActionAsService.class);
        Method connected = ActionAsService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        return service;
    }

    protected void grantOverlay(boolean granted) {
        ShadowSettings.setCanDrawOverlays(granted);
    }

    /**
     * Writes the bitmap as the screen the stand-in screen recording and screen cut read.
     */
    protected File setScreen(Bitmap screen) throws Exception {
        File file = new File(app().getFilesDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A bitmap of random colours: every part of it is unlike every other, as template matching
     * needs.
     */
    protected static Bitmap noise(int width, int height, long seed) {
        Random random = new Random(seed);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the condition holds (at most ten seconds).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    protected static String latestToast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
