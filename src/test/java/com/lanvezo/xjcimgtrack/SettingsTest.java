/*
 * The settings screen, backup and restore of all automations and the dev copy
 * Deving/ImgSetting001: stored settings shown and stored, the default delay
 * dialog, the reset, and .qc files written to and read from the stand-in picker's backup folder.
 */
package com.lanvezo.xjcimgtrack;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvezo.xjcimgtrack.Activity.FloatEnum;
import com.lanvezo.xjcimgtrack.Activity.ImgSettingActivity;
import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.Deving.ImgSetting001;
import com.lanvezo.xjcimgtrack.Util.DataUtil;
import com.lanvezo.xjcimgtrack.Util.DpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the settings screen ImgSettingActivity and the dev copy ImgSetting001 against values kept
 * through DataUtil, and backup and restore of every AutoBean in AutoBeanSqlUtil's store through
 * .qc files in the app's external "backup" folder. Helpers open a screen, reach a row's switch as
 * its third child, press AlertDialog buttons, build an automation with one action, and dump the
 * store as Gson JSON with row ids nulled, so dumps taken before and after a restore compare equal.
 * Restore reports its outcome only by a later toast, which restore() waits for. answerPermissions
 * is package-visible and ScreensTest uses it as well.
 */
public class SettingsTest extends AppTestBase {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The one store instance the test adds to, dumps and clears.
     */
    private final AutoBeanSqlUtil mStore = AutoBeanSqlUtil.getInstance();

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static CompoundButton toggle(Activity screen, int row) {
        // Assumes the row is a ViewGroup whose child at index 2 is the switch; another layout
        // throws here.
        return (CompoundButton) ((ViewGroup) screen.findViewById(row)).getChildAt(2);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // idle() first, so a dialog shown by work the click posted already exists when the latest
        // dialog is read.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private void editDelay(Activity screen, String value) {
        screen.findViewById(R.id.id_delaytime_layout).performClick();
        AlertDialog edit = dialog();
        ((EditText) shadowOf(edit).getView()).setText(value);
        press(edit, DialogInterface.BUTTON_POSITIVE);
    }

    private static AutoBean auto(String autoID, int sortNum) {
        // Fixed dates and texts keep the JSON dump stable, so only differences in the store change
        // it.
        ActionBean action = new ActionBean("act" + autoID, "点击图片", 500, true, 0, "2024-01-02 03:04:05", true, true, "aW1n" + autoID, 80);
        return new AutoBean(null, autoID, "", "名" + autoID, "", 2, false, "2024-01-02 03:04:05", sortNum, Arrays.asList(action));
    }

    /**
     * The stored automations as JSON, without their row ids.
     */
    private String stored() {
        List<AutoBean> all = mStore.searchAll();
        for (AutoBean autoBean : all) {
            // Row ids are given by the database on insert and differ after a restore, so they are
            // dropped before comparing.
            autoBean.setId(null);
        }
        return new Gson().toJson(all);
    }

    private void clear() {
        for (AutoBean autoBean : mStore.searchAll()) {
            // Rows are deleted by autoID, not by row id.
            mStore.delByID(autoBean.getAutoID());
        }
    }

    private static String restore(Activity screen) throws Exception {
        // The toast record is reset so an earlier toast cannot be taken as this restore's result;
        // waitFor then polls until the outcome toast appears.
        ShadowToast.reset();
        screen.findViewById(R.id.id_backfile_layout).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static File[] backups(Activity screen) {
        // getExternalFilesDir creates the folder when it is missing, so before any backup
        // listFiles gives an empty array rather than null.
        return screen.getExternalFilesDir("backup").listFiles();
    }

    /**
     * Answers the screen's pending runtime permission request as the system's dialog does.
     */
    static void answerPermissions(Activity screen, int answer) {
        // The runtime request is queued as a started-for-result activity; taking it both finds the
        // request to answer and removes it from the queue.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Every asked permission gets the same answer; two storage permissions with
        // PERMISSION_DENIED give {-1, -1}.
        int[] answers = new int[asked.length];
        Arrays.fill(answers, answer);
        // Names and results go in the extras under the keys the system's permission activity
        // returns them in.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
        // idle() lets the screen's permission callback run before the caller checks toasts or
        // rows.
        idle();
    }

    @Test
    public void settingsScreenShowsEveryStoredSettingAndStoresEachChange() {
        init();
        // Values are stored before the screen starts, so the screen must show them on creation.
        DataUtil.setNormalDelayTime(app(), 7);
        DataUtil.setHideFloat(app(), true);
        DataUtil.setLockStop(app(), true);
        DataUtil.setPauseCall(app(), false);
        DataUtil.setClickView(app(), false);
        DataUtil.setRunTip(app(), 2);
        ImgSettingActivity screen = start(ImgSettingActivity.class);

        assertEquals("7秒", text(screen, R.id.id_delaytime));
        assertTrue(toggle(screen, R.id.id_float_hide_layout).isChecked());
        assertTrue(toggle(screen, R.id.id_lock_layout).isChecked());
        assertFalse(toggle(screen, R.id.id_call_layout).isChecked());
        assertFalse(toggle(screen, R.id.id_show_clickview_layout).isChecked());
        // A stored run tip of 2 checks the second radio button.
        assertTrue(((RadioButton) screen.findViewById(R.id.id_bt2)).isChecked());

        for (int row : new int[]{R.id.id_float_hide_layout, R.id.id_lock_layout, R.id.id_call_layout, R.id.id_show_clickview_layout}) {
            // Each click flips a switch, and the DataUtil reads below show the flip is stored
            // straight away.
            toggle(screen, row).performClick();
        }
        screen.findViewById(R.id.id_bt3).performClick();
        assertFalse(DataUtil.getHideFloat(app()));
        assertFalse(DataUtil.getLockStop(app()));
        assertTrue(DataUtil.getPauseCall(app()));
        assertTrue(DataUtil.getClickView(app()));
        assertEquals(3, DataUtil.getRunTip(app()));
        // Going back to the first button stores 1, so the choice is not stuck at 3.
        screen.findViewById(R.id.id_bt1).performClick();
        assertEquals(1, DataUtil.getRunTip(app()));
    }

    @Test
    public void defaultDelayKeepsWholeSecondsAndIgnoresOtherText() {
        ImgSettingActivity screen = start(ImgSettingActivity.class);
        screen.findViewById(R.id.id_delaytime_layout).performClick();
        // The dialog opens filled with the current default, 1 on a fresh store.
        assertEquals("1", ((EditText) shadowOf(dialog()).getView()).getText().toString());

        editDelay(screen, "3");
        assertEquals(3, DataUtil.getNormalDelayTime(app()));
        assertEquals("3秒", text(screen, R.id.id_delaytime));
        // "1.5" is not a whole number of seconds: the stored value and the label both stay at 3.
        editDelay(screen, "1.5");
        assertEquals(3, DataUtil.getNormalDelayTime(app()));
        assertEquals("3秒", text(screen, R.id.id_delaytime));
    }

    @Test
    public void resetRestoresTheDefaultsOnlyAfterConfirmAndResizesTheAimingFloat() {
        init();
        DataUtil.setNormalDelayTime(app(), 9);
        DataUtil.setRunTip(app(), 3);
        DataUtil.setFloatPoint(app(), 80);
        DataUtil.setLockStop(app(), true);
        DataUtil.setPauseCall(app(), false);
        DataUtil.setClickView(app(), false);
        DataUtil.setHideFloat(app(), true);
        DataUtil.setCloseAllVibrate(app(), true);
        // The aiming float is shown first; its window, the parent of its view, is the one the
        // reset must resize.
        FloatEnum.show(FloatEnum.actionView);
        View aimingWindow = (View) FloatEnum.actionView.getView().getParent();
        ImgSettingActivity screen = start(ImgSettingActivity.class);
        View resetMenu = ((ViewGroup) screen.findViewById(R.id.id_title_bar)).getChildAt(2);

        resetMenu.performClick();
        // Cancelling the reset leaves every stored value and the window's 100 px width untouched.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(9, DataUtil.getNormalDelayTime(app()));
        assertEquals(3, DataUtil.getRunTip(app()));
        assertEquals(100, aimingWindow.getLayoutParams().width);

        resetMenu.performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, DataUtil.getNormalDelayTime(app()));
        assertEquals(1, DataUtil.getRunTip(app()));
        assertEquals(50, DataUtil.getFloatPoint(app()));
        assertFalse(DataUtil.getLockStop(app()));
        assertTrue(DataUtil.getPauseCall(app()));
        assertTrue(DataUtil.getClickView(app()));
        assertFalse(DataUtil.getHideFloat(app()));
        assertFalse(DataUtil.getCloseAllVibrate(app()));
        assertEquals("1秒", text(screen, R.id.id_delaytime));
        assertTrue(((RadioButton) screen.findViewById(R.id.id_bt1)).isChecked());
        assertTrue(toggle(screen, R.id.id_call_layout).isChecked());
        assertFalse(toggle(screen, R.id.id_lock_layout).isChecked());
        // After a confirmed reset the window becomes 35 dp, converted to pixels, on both sides.
        int side = DpUtil.dip2px(app(), 35);
        assertEquals(side, aimingWindow.getLayoutParams().width);
        assertEquals(side, aimingWindow.getLayoutParams().height);
    }

    @Test
    public void backupThenRestoreIntoAnEmptyStoreGivesTheSameAutomations() throws Exception {
        init();
        shadowOf(app()).grantPermissions(STORAGE);
        mStore.add(auto("a1", 1));
        mStore.add(auto("a2", 0));
        String saved = stored();
        ImgSettingActivity screen = start(ImgSettingActivity.class);

        // Storage is already granted, so backup writes at once without a request.
        screen.findViewById(R.id.id_savefile_layout).performClick();
        File[] files = backups(screen);
        assertEquals(1, files.length);
        // The file name is a fixed prefix, a run of digits and the .qc extension.
        assertTrue(files[0].getName().matches("图片跟踪点击器备份文件\\d+\\.qc"));
        assertEquals("备份成功：" + files[0].getAbsolutePath(), latestToast());

        clear();
        assertEquals("数据恢复成功", restore(screen));
        assertEquals(saved, stored());
        // A second restore of the same file still matches the dump, so restoring adds no duplicate
        // automations.
        assertEquals("数据恢复成功", restore(screen));
        assertEquals(saved, stored());
    }

    @Test
    public void restoreOfAFileThatIsNotABackupShowsTheFailureAndAddsNothing() throws Exception {
        init();
        shadowOf(app()).grantPermissions(STORAGE);
        mStore.add(auto("a1", 0));
        String saved = stored();
        ImgSettingActivity screen = start(ImgSettingActivity.class);
        // With no .qc file in the folder the restore reports that none was found.
        assertEquals("没有找到.qc文件", restore(screen));

        File file = new File(screen.getExternalFilesDir("backup"), "其他.qc");
        // Plain text, an empty file and a lone object with only an autoID each fail and leave the
        // store exactly as before.
        for (String content : new String[]{"这不是备份", "", "{\"autoID\":\"b1\"}"}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(content, "数据恢复失败", restore(screen));
            assertEquals(saved, stored());
        }
    }

    @Test
    public void backupAsksForStorageFirstAndARefusalWritesNothing() {
        ImgSettingActivity screen = start(ImgSettingActivity.class);
        // Denied first, then granted: each click shows the purpose toast and asks for both storage
        // permissions, and no file exists until the granted answer arrives.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            screen.findViewById(R.id.id_savefile_layout).performClick();
            assertEquals("本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", latestToast());
            assertArrayEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
            assertEquals(0, backups(screen).length);
            answerPermissions(screen, answer);
        }
        // Only the granted round wrote a backup, so exactly one file is left.
        assertEquals(1, backups(screen).length);
    }

    @Test
    public void devSettingsScreenShowsAndStoresSettingsAndBacksUpAndRestores() throws Exception {
        init();
        shadowOf(app()).grantPermissions(STORAGE);
        DataUtil.setNormalDelayTime(app(), 4);
        mStore.add(auto("a1", 0));
        String saved = stored();
        ImgSetting001 screen = start(ImgSetting001.class);
        // The dev screen reads the same stored delay as the main settings screen.
        assertEquals("4秒", text(screen, R.id.id_delaytime));
        toggle(screen, R.id.id_lock_layout).performClick();
        assertTrue(DataUtil.getLockStop(app()));

        // Backup and restore on the dev screen go through the same folder and give the same store
        // back.
        screen.findViewById(R.id.id_savefile_layout).performClick();
        assertEquals(1, backups(screen).length);
        clear();
        assertEquals("数据恢复成功", restore(screen));
        assertEquals(saved, stored());
    }
}
