/*
 * The app's accessibility service (declared in the manifest with res/xml/accessibility_config).
 * While connected it keeps itself in mService, so ActionAsSDK can dispatch taps and
 * NoteInfoViewSDK can read the active window. It passes key events on to EvenSDK (without
 * consuming them) and posts the foreground window as NowActivityNameBean and, while EvenSDK
 * listens for screen text, the texts of the active window as ScreenTextBean.
 */
package com.syvolin.intentsdklibrary.SDK.Action;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.syvolin.intentsdklibrary.Bean.NowActivityNameBean;
import com.syvolin.intentsdklibrary.KeyClickBean;
import com.syvolin.intentsdklibrary.KeyClickBean.KeyClickType;
import com.syvolin.intentsdklibrary.SDK.Event.EvenSDK;
import com.syvolin.intentsdklibrary.ScreenTextBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActionAsService extends AccessibilityService {
    /**
     * The connected service, null while it is not running. Read from the run engine's thread.
     */
    public static volatile ActionAsService mService;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        mService = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mService = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        mService = null;
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            EventBus.getDefault().post(new NowActivityNameBean(String.valueOf(event.getPackageName()), String.valueOf(event.getClassName())));
        }
        // 监听屏幕文字时，取当前窗口的全部文字（没有窗口时跳过）
        AccessibilityNodeInfo root = EvenSDK.isListenScreenText ? getRootInActiveWindow() : null;
        if (root != null) {
            List<String> textList = new ArrayList<>();
            List<AccessibilityNodeInfo> nodes = new ArrayList<>();
            addNodes(root, nodes);
            for (AccessibilityNodeInfo node : nodes) {
                if (!TextUtils.isEmpty(node.getText())) {
                    textList.add(node.getText().toString());
                }
            }
            EventBus.getDefault().post(new ScreenTextBean(String.valueOf(root.getPackageName()), textList));
        }
    }

    /**
     * Only the first down (not the auto-repeats of a held key) and the up are passed on, because
     * EvenSDK restarts its one-second long-press timer on every down.
     */
    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        if (EvenSDK.onKeyClickListener != null && event.getRepeatCount() == 0) {
            KeyClickType type = getKeyClickType(event.getKeyCode(), event.getAction() == KeyEvent.ACTION_DOWN);
            if (type != null) {
                EvenSDK.onKeyClickListener.onResult(new KeyClickBean(type));
            }
        }
        return super.onKeyEvent(event);
    }

    private KeyClickType getKeyClickType(int keyCode, boolean down) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return down ? KeyClickType.Back_Action_Down : KeyClickType.Back_Action_Up;
            case KeyEvent.KEYCODE_HOME:
                return down ? KeyClickType.Home_Action_Down : KeyClickType.Home_Action_Up;
            case KeyEvent.KEYCODE_APP_SWITCH:
                return down ? KeyClickType.Recent_Action_Down : KeyClickType.Recent_Action_Up;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return down ? KeyClickType.Volume_Up_Action_Down : KeyClickType.Volume_Up_Action_Up;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return down ? KeyClickType.Volume_Down_Action_Down : KeyClickType.Volume_Down_Action_Up;
            default:
                return null;
        }
    }

    /**
     * Adds node and all its descendants to nodes, parents before children.
     */
    public static void addNodes(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> nodes) {
        nodes.add(node);
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            // 子节点可能已经消失
            if (child != null) {
                addNodes(child, nodes);
            }
        }
    }
}
