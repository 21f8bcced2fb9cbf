/*
 * The start: MainActivity from its launcher intent, what MyApp.init
 * sets up, the bottom navigation and the first-launch import of res/raw's example automation.
 */
package com.lanvezo.xjcimgtrack;

import android.content.Context;
import android.content.Intent;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.WindowManager;

import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.Activity.HomeFragment;
import com.lanvezo.xjcimgtrack.Activity.MainActivity;
import com.lanvezo.xjcimgtrack.Activity.SysFragment;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.Util.BackgroundExecutor;
import com.lanvezo.xjcimgtrack.Util.DataUtil;
import com.syvolin.intentsdklibrary.SDK.Event.EvenSDK;

import org.junit.Test;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /**
     * Resolves the launcher intent instead of naming MainActivity directly, so the first assert
     * also checks that the manifest's launcher entry is MainActivity. setup() takes the activity
     * through create, start and resume, and idle() then runs the work that those steps queued.
     */
    private MainActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return main;
    }

    /**
     * The fragment now in the main container, or null when none has been added.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.id_main_framelayout);
    }

    /**
     * Counts the receivers registered on the application whose filter has ACTION_SCREEN_OFF. The
     * first test expects 1 after one launch and still 1 after a second, so a relaunch must not
     * register another.
     */
    private long screenReceivers() {
        return shadowOf(app()).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)).count();
    }

    /**
     * Launches and waits until the first-launch task that MainActivity hands to BackgroundExecutor
     * has run.
     */
    private MainActivity launchAndWaitForBackground() throws Exception {
        // Reads BackgroundExecutor's private static mExecutor by reflection. The completed-task
        // count taken before the launch is the baseline, so the wait ends only after at least one
        // more task has finished: for example, 4 before the launch means waiting for 5.
        Field field = BackgroundExecutor.class.getDeclaredField("mExecutor");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        long done = pool.getCompletedTaskCount();
        MainActivity main = launch();
        waitFor(() -> pool.getCompletedTaskCount() > done);
        return main;
    }

    @Test
    public void launchInitialisesTheAppOnceAndOpensTheHomeTab() throws Exception {
        // Clearing the listener and zeroing the size first let the asserts below show that this
        // launch set them, not an earlier test.
        EvenSDK.onKeyClickListener = null;
        MyApp.mWidth = MyApp.mHeight = 0;
        // With the first-launch flag false the example import is skipped, which is why the
        // database is expected to be empty.
        DataUtil.setFisrtData(app(), false);
        MainActivity main = launch();

        assertTrue(app().mHasInit);
        assertTrue(app().getDatabasePath("auto_bean.db").exists());
        assertTrue(AutoBeanSqlUtil.getInstance().searchAll().isEmpty());
        // A 3x3 identity matrix has 3 nonzero cells; the call can only run once OpenCV's native
        // code is loaded.
        assertEquals(3, Core.countNonZero(Mat.eye(3, 3, CvType.CV_8UC1)));
        Display display = ((WindowManager) app().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        assertTrue(MyApp.mWidth > 0);
        assertEquals(display.getWidth(), MyApp.mWidth);
        assertEquals(display.getHeight(), MyApp.mHeight);
        EvenSDK.OnKeyClickListener keys = EvenSDK.onKeyClickListener;
        assertNotNull(keys);
        assertEquals(1, screenReceivers());
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(R.id.id_menu_auto, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());

        // The second launch must keep the same key listener object and a single screen-off
        // receiver, so the init work is not repeated.
        launch();
        assertSame(keys, EvenSDK.onKeyClickListener);
        assertEquals(1, screenReceivers());
    }

    @Test
    public void bottomNavigationSwitchesBetweenHomeAndSettings() {
        DataUtil.setFisrtData(app(), false);
        MainActivity main = launch();
        Fragment home = shown(main);
        // Child 0 of the BottomNavigationView is its menu view, whose children are the item views
        // in menu order: index 1 opens SysFragment and index 0 opens the home tab.
        BottomNavigationMenuView items = (BottomNavigationMenuView)
                ((BottomNavigationView) main.findViewById(R.id.navigation)).getChildAt(0);

        items.getChildAt(1).performClick();
        idle();
        assertTrue(shown(main) instanceof SysFragment);
        assertNotNull(main.findViewById(R.id.id_bt_exit));

        items.getChildAt(0).performClick();
        idle();
        // assertSame shows that going back reuses the first home fragment instead of making a new
        // one.
        assertSame(home, shown(main));
        assertNotNull(main.findViewById(R.id.id_add));
    }

    @Test
    public void firstLaunchImportsTheShippedAutomationOnlyOnce() throws Exception {
        // Nothing sets the first-launch flag here, so the import runs only if the flag is not
        // false when the test starts.
        launchAndWaitForBackground();
        AutoBean example = AutoBeanSqlUtil.getInstance().searchByID("example_auto");
        assertEquals("示例：点击蓝色方块", example.getAutoName());
        assertEquals(1, example.getActionList().size());
        assertFalse(DataUtil.getFisrtData(app()));

        // After the example is deleted, a second launch must not bring it back, because the import
        // set the flag to false.
        AutoBeanSqlUtil.getInstance().delByID("example_auto");
        launchAndWaitForBackground();
        assertTrue(AutoBeanSqlUtil.getInstance().searchAll().isEmpty());
    }
}
