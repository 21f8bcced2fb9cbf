/*
 * View picker: chose() reads the active window through the running accessibility service and
 * lays an overlay window over the screen with a red frame on each visible view of the asked
 * FindViewType. Tapping a frame closes the overlay and hands that view's ViewBean to the listener
 * (no image path: imgPath is null). Does nothing while the service has no active window.
 */
package com.syvolin.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import com.syvolin.intentsdklibrary.Bean.ViewBean;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsService;

import java.util.ArrayList;
import java.util.List;

public class NoteInfoViewSDK {
    private static final NoteInfoViewSDK ourInstance = new NoteInfoViewSDK();

    public static NoteInfoViewSDK getInstance() {
        return ourInstance;
    }

    public enum FindViewType {
        ALL
    }

    public interface OnChoseViewListener {
        void result(ViewBean bean, String imgPath);
    }

    /**
     * With ALL every view of the window that is visible on screen gets a frame; later (deeper)
     * views lie above their parents, so a tap picks the innermost view under the finger.
     */
    public void chose(Context context, FindViewType findViewType, final OnChoseViewListener onChoseViewListener) {
        ActionAsService service = ActionAsService.mService;
        AccessibilityNodeInfo root = service == null ? null : service.getRootInActiveWindow();
        if (root == null) {
            return;
        }
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final FrameLayout layout = new FrameLayout(context);
        List<AccessibilityNodeInfo> nodes = new ArrayList<>();
        ActionAsService.addNodes(root, nodes);
        for (AccessibilityNodeInfo node : nodes) {
            Rect rect = new Rect();
            node.getBoundsInScreen(rect);
            if (!node.isVisibleToUser() || rect.isEmpty()) {
                continue;
            }
            final ViewBean viewBean = new ViewBean(String.valueOf(node.getClassName()), node.getViewIdResourceName(),
                    node.getText() == null ? null : node.getText().toString(), rect);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(3, Color.RED);
            View view = new View(context);
            view.setBackground(frame);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    windowManager.removeView(layout);
                    onChoseViewListener.result(viewBean, null);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
            lp.leftMargin = rect.left;
            lp.topMargin = rect.top;
            layout.addView(view, lp);
        }
        // 铺满整个屏幕（含状态栏），使子View的位置与屏幕坐标一致
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        windowManager.addView(layout, params);
    }
}
