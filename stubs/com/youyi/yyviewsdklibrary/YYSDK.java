/*
 * Stand-in for the maker's view library (no registry serves it): the entry point of
 * yyviewsdklibrary. init keeps the Application (ToastUtil shows its toasts with it), showPopup
 * lists strings in a popup anchored at a view, and the two share screens of the maker are
 * replaced by Android's share chooser with the app's store link. isRightSign is the signature
 * check of a release build; the maker's signing key is not had, so it always answers false.
 */
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

public class YYSDK {
    private static final YYSDK ourInstance = new YYSDK();

    private Application mApplication;

    public static YYSDK getInstance() {
        return ourInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public Context getContext() {
        return mApplication;
    }

    /**
     * 签名校验：没有开发者的签名密钥，永远不通过
     */
    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    /**
     * Lists the texts under the anchor; a pick dismisses the popup and reports its position and
     * text. The icons of the maker's popup are not drawn, the list is text only.
     */
    public void showPopup(Activity activity, final String[] texts, int[] icons, View anchor, final OnSelectListener listener) {
        final ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, texts));
        popup.setAnchorView(anchor);
        popup.setContentWidth(activity.getResources().getDisplayMetrics().widthPixels / 2);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                listener.onSelect(position, texts[position]);
            }
        });
        popup.show();
    }

    /**
     * 分享应用：系统分享面板，内容为应用市场链接
     */
    public void jumpShareList(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    public void jumpShareSDK(Context context) {
        jumpShareList(context);
    }
}
