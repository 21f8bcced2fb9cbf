/*
 * The home list: HomeFragment in MainActivity with ImgAutoAdapter's rows, their menu (edit, copy,
 * share, delete), the scrolling list and the add button.
 */
package com.lanvezo.xjcimgtrack;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvezo.xjcimgtrack.Activity.AddDesignActivity;
import com.lanvezo.xjcimgtrack.Activity.MainActivity;
import com.lanvezo.xjcimgtrack.Activity.PermissionSetting;
import com.lanvezo.xjcimgtrack.Activity.TempData;
import com.lanvezo.xjcimgtrack.Bean.ChangeAutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.Deving.ImgSetting001;
import com.lanvezo.xjcimgtrack.Util.DataUtil;
import com.lanvezo.xjcimgtrack.Util.ImgUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives MainActivity's home screen under Robolectric, with automations written straight into
 * AutoBeanSqlUtil. open() resets shared state, fills the store and starts the activity. row(),
 * openMenu(), menu() and tap() then reach rows and the per-row dialog by position, and started()
 * or ShadowDialog show what a click led to. assertEditor() builds the editor from a captured
 * intent to check what the home screen handed it.
 */
public class HomeTest extends AppTestBase {
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    /**
     * Each of the given number of actions gets the same image, made from noise seeded by sortNum.
     * Action IDs are the automation ID plus an index, so auto("a", …, 2) holds a0 and a1. The time
     * uses sortNum + 1 as the day of month, giving day 01 for sortNum 0 and day 02 for sortNum 1;
     * it stays two digits only up to sortNum 8.
     */
    private static AutoBean auto(String id, String name, int sortNum, int actions) {
        List<ActionBean> list = new ArrayList<>();
        String img = ImgUtil.bitmapToString(noise(16, 16, sortNum));
        for (int i = 0; i < actions; i++) {
            list.add(new ActionBean(id + i, "点击图片", 1, false, i, "2024-01-01 00:00:00", true, true, img, 90));
        }
        return new AutoBean(null, id, "", name, "", -1, false, "2024-01-0" + (sortNum + 1) + " 08:00:00", sortNum, list);
    }

    private void open(AutoBean... autos) throws Exception {
        // FileProvider keeps its path roots per authority in a static cache that outlives a single
        // test; clearing it makes share URIs resolve against this test's app directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        init();
        DataUtil.setFisrtData(app(), false);
        // The store is filled before setup(), so the home list finds the automations at its first
        // load.
        AutoBeanSqlUtil.getInstance().addList(Arrays.asList(autos));
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        idle();
    }

    private RecyclerView list() {
        return mMain.findViewById(R.id.recycler_view);
    }

    private View row(int position) {
        return list().getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Intent started() {
        return shadowOf(mMain).getNextStartedActivity();
    }

    /**
     * Taps the row; answers the texts of its menu's entries.
     */
    private List<String> openMenu(int position) {
        row(position).performClick();
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < menu().getChildCount(); i++) {
            texts.add(((TextView) menu().getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private ViewGroup menu() {
        // The menu is the latest dialog shown; the first child of its content frame is the layout
        // whose children are the entries.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void tap(int entry) {
        // entry is a child index of that layout, so 0 edit, 1 copy, 2 share and 3 delete, in the
        // order openMenu() returns.
        menu().getChildAt(entry).performClick();
        idle();
    }

    /**
     * Opens the editor the intent starts and checks its name and action count; answers its screen.
     */
    private static View assertEditor(Intent intent, String name, int actions) {
        assertEquals(AddDesignActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the captured intent runs its whole setup, so the name field
        // and action list show what the intent carried.
        View editor = Robolectric.buildActivity(AddDesignActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals(name, text(editor, R.id.id_edit_name));
        assertEquals(actions, ((RecyclerView) editor.findViewById(R.id.id_action_listview)).getAdapter().getItemCount());
        return editor;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void homeListShowsTheSavedAutomationsInOrderAndScrollsToEach() throws Exception {
        // Inserted out of sortNum order; the list shows them by sortNum, so the automation with
        // sortNum 0 is row 0.
        open(auto("b", "第二个", 1, 1), auto("a", "第一个", 0, 2), auto("c", "第三个", 2, 1),
                auto("d", "第四个", 3, 1), auto("e", "第五个", 4, 1), auto("f", "第六个", 5, 1));

        assertEquals(View.GONE, mMain.findViewById(R.id.id_empty).getVisibility());
        assertEquals(6, list().getAdapter().getItemCount());
        // Row 0 is a, with two actions, hence two images and "2动作"; row 1 is b, with one.
        assertEquals("跟踪：2个图片", text(row(0), R.id.id_detail));
        assertEquals("2动作,2024-01-01 08:00:00", text(row(0), R.id.id_time));
        assertEquals("1动作,2024-01-02 08:00:00", text(row(1), R.id.id_time));
        List<String> names = Arrays.asList("第一个", "第二个", "第三个", "第四个", "第五个", "第六个");
        // Six rows need scrolling: each row is brought on screen by scrolling the RecyclerView,
        // and getGlobalVisibleRect answers true only once part of the row is visible.
        for (int i = 0; i < names.size(); i++) {
            View row = row(i);
            assertNotNull("row " + i + " is not laid out", row);
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            idle();
            assertTrue("row " + i + " is not on screen", row.getGlobalVisibleRect(new Rect()));
            assertEquals(names.get(i), text(row, R.id.id_name));
        }
    }

    @Test
    public void emptyStoreShowsThePlaceholderUntilAnAutomationArrives() throws Exception {
        open();
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.id_empty).getVisibility());
        assertEquals(View.GONE, list().getVisibility());

        // The row appears after the store write and a ChangeAutoBean post, which idle() delivers
        // on the main looper.
        AutoBeanSqlUtil.getInstance().add(auto("a", "第一个", 0, 1));
        EventBus.getDefault().post(new ChangeAutoBean(true));
        idle();
        assertEquals(View.GONE, mMain.findViewById(R.id.id_empty).getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals("第一个", text(row(0), R.id.id_name));
    }

    @Test
    public void permissionTipShowsUntilAccessibilityAndOverlayAreGrantedAndOpensThePermissionScreen() throws Exception {
        // The tip stays visible while either permission is missing: first neither is granted, then
        // only the overlay, then only accessibility.
        grantOverlay(false);
        open();
        View tip = mMain.findViewById(R.id.id_tip_layout);
        assertEquals(View.VISIBLE, tip.getVisibility());

        grantOverlay(true);
        // pause().resume() runs the activity's resume path again, so it checks the permissions
        // again.
        mController.pause().resume();
        assertEquals(View.VISIBLE, tip.getVisibility());

        grantOverlay(false);
        enableAccessibility();
        mController.pause().resume();
        assertEquals(View.VISIBLE, tip.getVisibility());

        tip.performClick();
        Intent intent = started();
        assertEquals(PermissionSetting.class.getName(), intent.getComponent().getClassName());
        // Opened from the home screen, the permission screen gets an empty autoID rather than the
        // ID of one automation.
        assertEquals("", intent.getStringExtra("autoID"));

        grantOverlay(true);
        mController.pause().resume();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void addButtonAndTitleBackOpenTheEditorForANewAutomation() throws Exception {
        open(auto("a", "第一个", 0, 1));
        // Add opens the editor for a new automation with the default name and no actions.
        mMain.findViewById(R.id.id_add).performClick();
        Intent intent = started();
        assertEquals(AddDesignActivity.class.getName(), intent.getComponent().getClassName());
        assertEditor(intent, "新指令", 0);
        assertNotNull(TempData.mAutoID);
        // The new ID is set in TempData, but nothing is stored until the editor saves.
        assertNull(AutoBeanSqlUtil.getInstance().searchByID(TempData.mAutoID));

        // Clearing TempData first shows that the title bar's first child sets the default name
        // again instead of keeping the earlier value.
        TempData.clearData();
        ((TitleBarView) mMain.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        assertEquals(AddDesignActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("新指令", TempData.mAutoName);
    }

    @Test
    public void withoutNetworkAddWarnsAndOpensNothing() throws Exception {
        open();
        // A null active network is how the shadow reports no connection.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        mMain.findViewById(R.id.id_add).performClick();
        assertEquals("请先打开网络", latestToast());
        assertNull(started());
    }

    @Test
    public void longPressOnAddOpensTheDevSettingsInADebugBuild() throws Exception {
        open();
        // performLongClick answers true only when a long-click listener handled the press.
        assertTrue(mMain.findViewById(R.id.id_add).performLongClick());
        Intent intent = started();
        assertEquals(ImgSetting001.class.getName(), intent.getComponent().getClassName());
        ImgSetting001 dev = Robolectric.buildActivity(ImgSetting001.class, intent).setup().get();
        assertNotNull(dev.findViewById(R.id.id_savefile_layout));
    }

    @Test
    public void rowMenuListsEditCopyShareDeleteAndEachDoesItsThing() throws Exception {
        open(auto("a", "第一个", 0, 2), auto("b", "第二个", 1, 1));

        assertEquals(Arrays.asList("编辑", "复制", "分享", "删除"), openMenu(0));
        tap(0);
        View editor = assertEditor(started(), "第一个", 2);
        // Saving from the title bar's third child updates the stored row in place: the count stays
        // 2 and a keeps its database ID.
        Long rowId = AutoBeanSqlUtil.getInstance().searchByID("a").getId();
        ((TitleBarView) editor.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        idle();
        assertEquals(2, AutoBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(rowId, AutoBeanSqlUtil.getInstance().searchByID("a").getId());

        openMenu(0);
        tap(2);
        // Only the chooser is checked here; the shared file is checked in
        // shareSendsTheAutomationAsAQcFileThroughTheFileProvider.
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());

        openMenu(0);
        tap(3);
        // Cancelling the confirmation keeps both rows; confirming removes a from the store and the
        // list, which leaves b as row 0.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list().getAdapter().getItemCount());
        openMenu(0);
        tap(3);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("删除成功！", latestToast());
        assertNull(AutoBeanSqlUtil.getInstance().searchByID("a"));
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("第二个", text(row(0), R.id.id_name));

        // Copying b adds a row with a new autoID but b's name and action, stored second and shown
        // as row 1.
        openMenu(0);
        tap(1);
        assertEquals("复制成功！", latestToast());
        assertEquals(2, list().getAdapter().getItemCount());
        AutoBean copy = AutoBeanSqlUtil.getInstance().searchAll().get(1);
        assertNotEquals("b", copy.getAutoID());
        assertEquals("第二个", copy.getAutoName());
        assertEquals(1, copy.getActionList().size());
        assertEquals("第二个", text(row(1), R.id.id_name));
    }

    @Test
    public void shareSendsTheAutomationAsAQcFileThroughTheFileProvider() throws Exception {
        open(auto("a", "第一个", 0, 2));
        openMenu(0);
        tap(2);

        Intent chooser = started();
        // The chooser wraps an ACTION_SEND whose stream is a content URI served by the app's own
        // FileProvider authority.
        assertEquals("分享自动化文件", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app().getPackageName() + ".fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/第一个.qc"));
        List<AutoBean> shared;
        // The .qc file is read back as UTF-8 JSON holding a list of one automation with its ID and
        // both actions.
        try (InputStreamReader in = new InputStreamReader(app().getContentResolver().openInputStream(uri), "UTF-8")) {
            shared = new Gson().fromJson(in, new TypeToken<List<AutoBean>>() {
            }.getType());
        }
        assertEquals(1, shared.size());
        assertEquals("a", shared.get(0).getAutoID());
        assertEquals(2, shared.get(0).getActionList().size());
    }

    @Test
    public void longPressOnPlayOpensTheEditorOfThatAutomation() throws Exception {
        open(auto("a", "第一个", 0, 2));
        // A long press on the row's play button loads that automation into TempData and opens its
        // editor instead of running it.
        assertTrue(row(0).findViewById(R.id.id_play).performLongClick());
        assertEquals(AddDesignActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("a", TempData.mAutoID);
        assertEquals(2, TempData.mActionList.size());
    }
}
