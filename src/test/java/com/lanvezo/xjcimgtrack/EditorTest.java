/*
 * The automation editor: AddDesignActivity opened as TempData opens it, the aiming float cutting
 * the stand-in screen, the action rows of ImgActionAdapter and saving through AutoBeanSqlUtil into
 * the home list.
 */
package com.lanvezo.xjcimgtrack;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lanvezo.xjcimgtrack.Activity.AddDesignActivity;
import com.lanvezo.xjcimgtrack.Activity.FloatEnum;
import com.lanvezo.xjcimgtrack.Activity.MainActivity;
import com.lanvezo.xjcimgtrack.Activity.TempData;
import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.Util.DataUtil;
import com.lanvezo.xjcimgtrack.Util.ImgUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test drives the editor through the same entry the app uses (TempData) and then works its
 * views directly, so what is checked is the state left in TempData, in AutoBeanSqlUtil and in the
 * next started activity.
 */
public class EditorTest extends AppTestBase {
    /**
     * The fixed seed makes the noise the same on every run, and no two crops of it look alike, so
     * an image action can be told apart from every other one.
     */
    private final Bitmap mScreen = noise(320, 470, 3);

    /**
     * The image is the 30x30 crop at (x, 0) of mScreen, so x can be at most 290 on the 320-wide
     * screen; action("B", 40) covers columns 40 to 69 and never overlaps A's columns 0 to 29.
     */
    private ActionBean action(String id, int x) {
        String img = ImgUtil.bitmapToString(Bitmap.createBitmap(mScreen, x, 0, 30, 30));
        return new ActionBean(id, "点击图片", 0, false, 0, "2024-01-01 00:00:00", true, true, img, 70);
    }

    /**
     * Opens the editor as the add button and the row menu do, for a new or a saved automation.
     */
    private AddDesignActivity open(String autoID, String name, ActionBean... actions) {
        // init must run before TempData starts the editor, as the first screen does, so that
        // MyApp's state exists when the editor is created.
        init();
        // This records a start of the editor on the application; null id and name stand for a new
        // automation, and open reads the intent back below instead of building one by hand.
        TempData.gotAddActionActivity(app(), autoID, name);
        // The actions go in after the call but before the activity is set up, so the list the
        // editor shows at setup already holds them.
        TempData.mActionList.addAll(Arrays.asList(actions));
        // getNextStartedActivity pops the recorded intent, so a later assertNull on it sees only
        // starts made after this point.
        return start(shadowOf(app()).getNextStartedActivity());
    }

    private AddDesignActivity start(Intent intent) {
        // A start aimed at some other screen fails here, with a clear message, rather than deep
        // inside buildActivity.
        assertEquals(AddDesignActivity.class.getName(), intent.getComponent().getClassName());
        AddDesignActivity editor = Robolectric.buildActivity(AddDesignActivity.class, intent).setup().get();
        // Adapter binding and layout are posted to the main looper, so the rows exist only after
        // it has run.
        idle();
        return editor;
    }

    private static View row(AddDesignActivity editor, int position) {
        RecyclerView list = editor.findViewById(R.id.id_action_listview);
        // findViewHolderForAdapterPosition returns null for a position not yet laid out, and the
        // next line would then throw, so the looper has to be idled first.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    /**
     * Children are picked by index: 0 is the back control, which asks before leaving, and 2 is
     * save. Reordering the title bar breaks both uses.
     */
    private static View titleBar(AddDesignActivity editor, int child) {
        return ((ViewGroup) editor.findViewById(R.id.id_title_bar)).getChildAt(child);
    }

    private static void save(AddDesignActivity editor, String name) {
        ((EditText) editor.findViewById(R.id.id_edit_name)).setText(name);
        titleBar(editor, 2).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant with meta state 0; the idle after each
        // event lets posted drag and click handling run before the next event is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (ActionBean action : TempData.mActionList) {
            // Joining the id and the sort number lets one assertion check both the order of the
            // list and that sort numbers were renumbered from 0.
            ids.add(action.getActionID() + "#" + action.getSortNum());
        }
        return ids;
    }

    private static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(AlertDialog dialog, String text) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void tappingTheAimingFloatAddsTheCutScreenRegionAsAnImageAction() throws Exception {
        AddDesignActivity editor = open(null, null);
        grantOverlay(true);
        setScreen(mScreen);
        // The rectangle is read as left,top,right,bottom, so 10,20,50,80 cuts a 40x60 region at
        // (10,20), which is what the assertion after the tap compares against.
        System.setProperty("yy.cut.rect", "10,20,50,80");

        editor.findViewById(R.id.id_add_action).performClick();
        idle();
        // Touches are sent to the window-level parent that wraps the float's view, since that is
        // the view attached to the window manager.
        View aim = (View) FloatEnum.actionView.getView().getParent();
        assertTrue(aim.isAttachedToWindow());
        touch(aim, MotionEvent.ACTION_DOWN, 5, 5);
        touch(aim, MotionEvent.ACTION_UP, 5, 5);

        assertEquals("添加成功！", latestToast());
        // A successful add starts the editor again; this builds that new instance to read its
        // first row.
        AddDesignActivity shown = start(shadowOf(app()).getNextStartedActivity());
        assertEquals("0:阀值70", ((TextView) row(shown, 0).findViewById(R.id.tv_like)).getText().toString());
        assertEquals(1, TempData.mActionList.size());
        assertTrue(ImgUtil.stringToBitMap(TempData.mActionList.get(0).getImgString())
                .sameAs(Bitmap.createBitmap(mScreen, 10, 20, 40, 60)));

        // A cut that fails (a rectangle off the screen) adds nothing and opens nothing.
        System.setProperty("yy.cut.rect", "5000,5000,5040,5060");
        // The same float is tapped again with the failing rectangle; the assertNull below shows
        // that no new editor was started.
        touch(aim, MotionEvent.ACTION_DOWN, 5, 5);
        touch(aim, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(1, TempData.mActionList.size());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void addActionWithoutOverlayPermissionWarnsAndOpensItsSettings() {
        AddDesignActivity editor = open(null, null);
        // Permission is taken away after the editor is open, so the check happens on the click and
        // not at setup.
        grantOverlay(false);
        editor.findViewById(R.id.id_add_action).performClick();

        assertEquals("请先打开悬浮权限！", latestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app()).getNextStartedActivity().getAction());
        assertNull(YYFloatViewSDK.getInstance().getView(FloatEnum.actionView.toString()));
    }

    @Test
    public void copyDragAndDeleteAfterTheDragActOnTheTappedRows() {
        AddDesignActivity editor = open(null, null, action("A", 0), action("B", 40));
        // The copy is appended at the end of the list, index 2, not next to its source; it keeps
        // the image and gets a new id.
        tap(row(editor, 0), R.id.id_coy);
        ActionBean copy = TempData.mActionList.get(2);
        assertEquals(TempData.mActionList.get(0).getImgString(), copy.getImgString());
        assertNotEquals("A", copy.getActionID());

        RecyclerView list = editor.findViewById(R.id.id_action_listview);
        View rowA = row(editor, 0);
        View sort = rowA.findViewById(R.id.id_sort);
        // The x is the centre of the sort handle in list coordinates: the handle's offset inside
        // its parent plus that parent's offset inside the row.
        float x = sort.getLeft() + sort.getWidth() / 2f + ((View) sort.getParent()).getLeft();
        float y = rowA.getTop() + rowA.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of an eighth of a row each carry the finger 1.25 rows down from the centre of
        // row 0, into row 1 but not into row 2, so A swaps with B only and the sort numbers become
        // 0, 1, 2.
        for (int step = 1; step <= 10; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + step * rowA.getHeight() / 8f);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + 10 * rowA.getHeight() / 8f);
        assertEquals(Arrays.asList("B#0", "A#1", copy.getActionID() + "#2"), ids());

        // rowA is the view captured before the drag and now shows position 1; the delete must
        // remove A, so the test expects the click to use the holder's current position and not the
        // one it was bound with.
        tap(rowA, R.id.id_del);
        assertEquals("删除成功！", latestToast());
        assertEquals(Arrays.asList("B#0", copy.getActionID() + "#1"), ids());
    }

    @Test
    public void thresholdAndDelayDialogsStoreNumbersAndRefuseBadInput() {
        AddDesignActivity editor = open(null, null, action("A", 0));
        ActionBean action = TempData.mActionList.get(0);

        tap(row(editor, 0), R.id.tv_like);
        enter((AlertDialog) dialog(), "85");
        tap(row(editor, 0), R.id.tv_like);
        // A decimal is refused with an error toast and the threshold stays at 85, so only whole
        // numbers are accepted.
        enter((AlertDialog) dialog(), "8.5");
        assertEquals("输入有误", latestToast());
        assertEquals(85, action.getLikeNum());
        assertEquals("0:阀值85", ((TextView) row(editor, 0).findViewById(R.id.tv_like)).getText().toString());

        tap(row(editor, 0), R.id.id_time_layout);
        Dialog delay = dialog();
        ((EditText) delay.findViewById(R.id.editText)).setText("");
        delay.findViewById(R.id.tv_sure).performClick();
        assertEquals("输入不能为空！", latestToast());
        assertFalse(delay.isShowing());

        tap(row(editor, 0), R.id.id_time_layout);
        delay = dialog();
        ((EditText) delay.findViewById(R.id.editText)).setText("250");
        ((CheckBox) delay.findViewById(R.id.tv_check)).setChecked(true);
        assertEquals("毫秒", ((TextView) delay.findViewById(R.id.tv_unit)).getText().toString());
        delay.findViewById(R.id.tv_sure).performClick();
        assertEquals(250, action.getDelayTime());
        assertTrue(action.isMsUnit());
        assertEquals("250毫秒", ((TextView) row(editor, 0).findViewById(R.id.id_time)).getText().toString());
    }

    @Test
    public void recropReplacesTheImageOnlyWhenTheCutSucceeds() {
        AddDesignActivity editor = open(null, null, action("A", 0));
        ActionBean action = TempData.mActionList.get(0);

        // No screen is written in this test. Each rectangle fits inside the image left by the step
        // before: 5,5,25,15 inside the 30x30 crop gives 20x10, and 2,2,10,6 inside that gives 8
        // wide.
        System.setProperty("yy.cut.rect", "5,5,25,15");
        tap(row(editor, 0), R.id.id_edit);
        Bitmap cut = ImgUtil.stringToBitMap(action.getImgString());
        assertEquals(20, cut.getWidth());
        assertEquals(10, cut.getHeight());

        System.setProperty("yy.cut.rect", "2,2,10,6");
        tap(row(editor, 0), R.id.id_img_short);
        String recut = action.getImgString();
        assertEquals(8, ImgUtil.stringToBitMap(recut).getWidth());

        // This rectangle lies outside the 8-pixel-wide image, so the cut fails and the stored
        // string must stay exactly as it was.
        System.setProperty("yy.cut.rect", "100,100,200,200");
        tap(row(editor, 0), R.id.id_edit);
        assertEquals(recut, action.getImgString());
    }

    @Test
    public void savedAutomationIsStoredAndListedOnTheHomeScreen() {
        AddDesignActivity editor = open(null, null, action("A", 0), action("B", 40));
        DataUtil.setFisrtData(app(), false);
        save(editor, "我的自动化");

        assertEquals("保存成功！", latestToast());
        assertTrue(editor.isFinishing());
        List<AutoBean> saved = AutoBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, saved.size());
        // open passed a null id, so the saved row carries whatever id TempData.mAutoID holds for
        // the new automation.
        assertEquals(TempData.mAutoID, saved.get(0).getAutoID());
        assertEquals(2, saved.get(0).getActionList().size());

        // After saving, the editor starts MainActivity; building that activity from its intent
        // checks the home list row, with name and image count.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        RecyclerView home = main.findViewById(R.id.recycler_view);
        View item = home.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("我的自动化", ((TextView) item.findViewById(R.id.id_name)).getText().toString());
        assertEquals("跟踪：2个图片", ((TextView) item.findViewById(R.id.id_detail)).getText().toString());
    }

    @Test
    public void emptyListIsRefusedAndABlankNameBecomesNewAutomationWithTheTime() {
        AddDesignActivity editor = open(null, null);
        save(editor, "名字");
        assertEquals("您还没添加动作哦！", latestToast());
        assertFalse(editor.isFinishing());
        assertTrue(AutoBeanSqlUtil.getInstance().searchAll().isEmpty());

        // The editor saves from the shared TempData.mActionList, so adding to it directly is
        // enough to make the second save go through.
        TempData.mActionList.add(action("A", 0));
        save(editor, "");
        String name = AutoBeanSqlUtil.getInstance().searchAll().get(0).getAutoName();
        // A blank name is replaced by the default prefix followed by a yyyy-MM-dd HH:mm:ss time
        // stamp.
        assertTrue(name, name.matches("新自动化\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void leavingAsksFirstAndOnConfirmSavesNothing() {
        AddDesignActivity editor = open(null, null, action("A", 0));
        grantOverlay(true);
        // The aiming float is opened first, so the test can check that it survives a cancel and is
        // torn down on confirm.
        editor.findViewById(R.id.id_add_action).performClick();

        titleBar(editor, 0).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(editor.isFinishing());
        assertTrue(FloatEnum.actionView.getView().isAttachedToWindow());

        titleBar(editor, 0).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertNull(YYFloatViewSDK.getInstance().getView(FloatEnum.actionView.toString()));
        assertTrue(AutoBeanSqlUtil.getInstance().searchAll().isEmpty());
    }

    @Test
    public void editingASavedAutomationKeepsItsIdAndReplacesItsRow() {
        init();
        // The stored automation already holds two actions under the id auto1.
        AutoBeanSqlUtil.getInstance().add(new AutoBean(null, "auto1", "", "旧名", "", -1, false,
                "2024-01-01 00:00:00", 0, Arrays.asList(action("A", 0), action("B", 40))));

        // No actions are passed here, so rows 0 and 1 come from the stored automation.
        AddDesignActivity editor = open("auto1", "旧名");
        assertEquals("旧名", ((EditText) editor.findViewById(R.id.id_edit_name)).getText().toString());
        tap(row(editor, 0), R.id.id_del);
        save(editor, "新名");

        List<AutoBean> saved = AutoBeanSqlUtil.getInstance().searchAll();
        // There is still one row, with the same id: the save replaced the stored automation
        // instead of adding a second one.
        assertEquals(1, saved.size());
        assertEquals("auto1", saved.get(0).getAutoID());
        assertEquals("新名", saved.get(0).getAutoName());
        assertEquals("B", saved.get(0).getActionList().get(0).getActionID());
        assertEquals(1, saved.get(0).getActionList().size());
    }
}
