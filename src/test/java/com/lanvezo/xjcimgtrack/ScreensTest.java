/*
 * The permission screen, the settings tab (also restored with its activity) and the web screens:
 * the rows' states and the system screens, pages, mail and share choosers they open.
 */
package com.lanvezo.xjcimgtrack;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvezo.xjcimgtrack.AD.ADSDK;
import com.lanvezo.xjcimgtrack.Activity.ByWebViewActivity;
import com.lanvezo.xjcimgtrack.Activity.HomeFragment;
import com.lanvezo.xjcimgtrack.Activity.MainActivity;
import com.lanvezo.xjcimgtrack.Activity.PermissionSetting;
import com.lanvezo.xjcimgtrack.Activity.WebViewActivity;
import com.lanvezo.xjcimgtrack.Util.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the permission screen, MainActivity's settings tab and the two web screens under
 * Robolectric, clicking rows and checking the texts they show, the intents they start, and the
 * dialogs and toasts they raise. Helpers read a row's second child text, click a view and take the
 * next started intent from either the screen's or the application's queue, and build MainActivity
 * past its first-launch flag with the settings tab selected. Each read of a started-intent queue
 * removes the intent it returns, so a tap that yields null shows that the click started nothing.
 */
public class ScreensTest extends AppTestBase {
    /**
     * The service-agreement address under ADSDK.HOST, used both as the extra the settings tab must
     * send and as the URL handed to the web screens.
     */
    private static final String PAGE = ADSDK.HOST + "/server.html";

    /**
     * The second text of a row (MyNameDetailView's detail, MyPerssionView's state, the title bar's
     * title).
     */
    private static String text(Activity screen, int id) {
        // Assumes the id names a ViewGroup whose child at index 1 is a TextView; any other layout
        // throws ClassCastException or NullPointerException here.
        return ((TextView) ((ViewGroup) screen.findViewById(id)).getChildAt(1)).getText().toString();
    }

    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The queue read is the screen's own, after idle(), so starts made through the activity
        // from work posted by the click are seen too.
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private Intent tapFromApp(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Reads the application's queue instead of the screen's, for starts made through the
        // application context; no idle() runs, so only starts made during the click itself show
        // up.
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * MainActivity on its settings tab, past the first launch (no import running behind it).
     */
    private MainActivity settingsTab() {
        init();
        DataUtil.setFisrtData(app(), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_setting);
        idle();
        return main;
    }

    private Intent page(Class<? extends Activity> screen, String title, String url) {
        // The web screens read the "title" and "url" extras, as the web tests confirm through the
        // title bar and the last loaded URL.
        return new Intent(app(), screen).putExtra("title", title).putExtra("url", url);
    }

    @Test
    public void permissionScreenShowsEachStateAndOpensTheSettingsOfMissingOnes() {
        init();
        ActivityController<PermissionSetting> controller = Robolectric.buildActivity(PermissionSetting.class).setup();
        PermissionSetting screen = controller.get();
        // After init() none of the three switch-style conditions holds, so every such row shows
        // the not-enabled text.
        for (int row : new int[]{R.id.id_per_as, R.id.id_per_float, R.id.id_per_hou}) {
            assertEquals("未开启，去开启", text(screen, row));
        }
        assertEquals("未授权", text(screen, R.id.id_per_sd));
        assertEquals("未授权", text(screen, R.id.id_per_camera));
        // Each missing condition opens its own system settings screen through the application.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, tapFromApp(screen, R.id.id_per_as).getAction());
        Intent overlay = tapFromApp(screen, R.id.id_per_float);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay and app-details screens carry this app's package: URI, so the system opens
        // them on this app.
        assertEquals("package:" + app().getPackageName(), overlay.getDataString());
        Intent details = tapFromApp(screen, R.id.id_per_hou);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app().getPackageName(), details.getDataString());

        // All five conditions are now met before the screen is asked to read them again.
        enableAccessibility();
        grantOverlay(true);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Pausing and resuming the screen makes it read the states again after the changes.
        controller.pause().resume();
        for (int row : new int[]{R.id.id_per_as, R.id.id_per_float, R.id.id_per_hou}) {
            assertEquals("已开启", text(screen, row));
            // Once a condition is on, tapping its row starts nothing, so the queue yields null.
            assertNull(tapFromApp(screen, row));
        }
        assertEquals("已授权", text(screen, R.id.id_per_sd));
        assertEquals("已授权", text(screen, R.id.id_per_camera));
    }

    @Test
    public void storageAndCameraAreRequestedWhenMissing() {
        init();
        PermissionSetting screen = Robolectric.buildActivity(PermissionSetting.class).setup().get();
        // asked[i] pairs with rows[i]: the storage row requests read and write together, the
        // camera row only the camera.
        String[][] asked = {{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                {Manifest.permission.CAMERA}};
        int[] rows = {R.id.id_per_sd, R.id.id_per_camera};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            idle();
            assertArrayEquals(asked[i], shadowOf(screen).getLastRequestedPermission().requestedPermissions);
            // Feeds a granted answer back for the pending request; only after that do the success
            // toast and the row's new text appear.
            SettingsTest.answerPermissions(screen, PackageManager.PERMISSION_GRANTED);
            assertEquals("申请成功！", latestToast());
            assertEquals("已授权", text(screen, rows[i]));
        }
    }

    @Test
    public void settingsTabShowsTheVersionAndOpensTheSitePagesInTheWebScreen() {
        MainActivity main = settingsTab();
        // The update row's second child holds the current version label.
        assertEquals("当前版本：1.0", text(main, R.id.id_bt_update));

        // Both site rows open WebViewActivity with title and URL extras, not an external browser.
        Intent server = tap(main, R.id.id_server);
        assertEquals(WebViewActivity.class.getName(), server.getComponent().getClassName());
        assertEquals("《服务协议》", server.getStringExtra("title"));
        assertEquals(PAGE, server.getStringExtra("url"));
        Intent privacy = tap(main, R.id.id_private);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("《隐私政策》", privacy.getStringExtra("title"));
        assertEquals(ADSDK.HOST + "/private.html", privacy.getStringExtra("url"));
    }

    @Test
    public void aLeftHomeTabStopsHearingEventsAndARestoredSettingsTabStillBuilds() {
        init();
        DataUtil.setFisrtData(app(), false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BottomNavigationView navigation = controller.get().findViewById(R.id.navigation);
        // The fragment shown on the default tab, taken before any switch, so the same instance can
        // be checked later.
        Fragment home = controller.get().getSupportFragmentManager().findFragmentById(R.id.id_main_framelayout);
        navigation.setSelectedItemId(R.id.id_menu_setting);
        idle();
        // Leaving the home tab unregisters that fragment from the default EventBus, and returning
        // registers the same instance again, showing it is kept rather than rebuilt.
        assertFalse(EventBus.getDefault().isRegistered(home));
        navigation.setSelectedItemId(R.id.id_menu_auto);
        idle();
        assertTrue(EventBus.getDefault().isRegistered(home));

        navigation.setSelectedItemId(R.id.id_menu_setting);
        idle();
        // The system rebuilds the shown settings tab through the no-argument constructor.
        MainActivity main = controller.recreate().get();
        // idle() lets the restored fragment attach before the frame is searched.
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.id_main_framelayout) instanceof HomeFragment);
    }

    @Test
    public void updateFeedbackAndShareRowsOpenTheStoreAMailAndShareChoosers() {
        MainActivity main = settingsTab();
        Intent store = tap(main, R.id.id_bt_update);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Update opens a market details view for this app's package.
        assertEquals("market://details?id=com.lanvezo.xjcimgtrack", store.getDataString());

        Intent mail = tap(main, R.id.id_bt_quetion);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("图片跟踪点击器反馈-V1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body opens with the device brand and model lines and ends on the empty
        // problem-description label for the user to fill.
        assertTrue(body, body.startsWith("【手机品牌】:" + Build.BRAND + "\n【手机型号】:" + Build.MODEL + "\n"));
        assertTrue(body, body.endsWith("【问题描述】:"));

        Intent share = tap(main, R.id.id_bt_share);
        // Share wraps an ACTION_SEND carrying the app's download link in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("https://sj.qq.com/myapp/detail.htm?apkName=com.lanvezo.xjcimgtrack", shared.getStringExtra(Intent.EXTRA_TEXT));
        // The list and sdk share buttons also open choosers; only their action is checked.
        assertEquals(Intent.ACTION_CHOOSER, tap(main, R.id.bt_share_list).getAction());
        assertEquals(Intent.ACTION_CHOOSER, tap(main, R.id.bt_share_sdk).getAction());
    }

    @Test
    public void feedbackWithoutAMailAppWarnsAndExitAsksBeforeEndingTheApp() {
        MainActivity main = settingsTab();
        // With activity checking on, a start that no installed activity resolves fails, so the
        // mail intent is not queued and the screen shows its no-mail-app toast instead.
        shadowOf(app()).checkActivities(true);
        assertNull(tap(main, R.id.id_bt_quetion));
        assertEquals("没有找到可以发送邮件的应用", latestToast());

        main.findViewById(R.id.id_bt_exit).performClick();
        idle();
        // The exit dialog's content view is a TextView holding the question.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您是否要退出APP?", ((TextView) shadowOf(exit).getView()).getText().toString());
        assertEquals("确定", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button only closes the dialog; the activity keeps running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void webScreenLoadsThePageUnderItsTitleAndClosesTheLoadingDialogWhenItFinishes() {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                page(WebViewActivity.class, "《服务协议》", PAGE)).setup();
        WebViewActivity screen = controller.get();
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("《服务协议》", text(screen, R.id.id_title_bar));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // A loading dialog is shown while the page loads; calling onPageFinished on the screen's
        // registered client closes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // newIntent delivers the second page to the live activity, so the same title bar and
        // WebView show the new title and URL.
        controller.newIntent(page(WebViewActivity.class, "《隐私政策》", ADSDK.HOST + "/private.html"));
        assertEquals("《隐私政策》", text(screen, R.id.id_title_bar));
        assertEquals(ADSDK.HOST + "/private.html", shadowOf(web).getLastLoadedUrl());
        ((ViewGroup) screen.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        // The title bar's first child acts as back and finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void byWebScreenTakesThePageTitleAndCopiesItsLinkFromTheMenu() {
        init();
        ByWebViewActivity screen = Robolectric.buildActivity(ByWebViewActivity.class,
                page(ByWebViewActivity.class, "《服务协议》", PAGE)).setup().get();
        WebView web = screen.findViewById(R.id.id_yywebview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("《服务协议》", text(screen, R.id.id_title_bar));
        // A title reported by the page replaces the one passed in the extras.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页面标题");
        assertEquals("页面标题", text(screen, R.id.id_title_bar));

        ((ViewGroup) screen.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        // Menu item 1 copies the loaded page's URL to the clipboard and confirms with a toast.
        shadowOf(app()).getLatestListPopupWindow().performItemClick(1);
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板！", latestToast());
    }
}
