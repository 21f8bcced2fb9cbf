/*
 * Builds the settings screen. It inflates the settings layout, shows the installed version on the
 * update row, and wires each row to an action that leaves this screen through an Intent: the
 * service or privacy page in WebViewActivity, the app store listing, a feedback email, a share
 * chooser, or an SDK share screen. Rows are wired through MyNameDetailView listeners in setClick,
 * while the two share-list buttons go through this fragment's own onClick. Every action reads
 * mContext, which onAttach sets to the host activity, also for a fragment the system recreates.
 */
package com.lanvezo.xjcimgtrack.Activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvezo.xjcimgtrack.AD.ADSDK;
import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.Bean.QQBean;
import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.ClickUtils;
import com.lanvezo.xjcimgtrack.Util.LayoutDialogUtil;
import com.lanvezo.xjcimgtrack.Util.PhoneUtil;
import com.lanvezo.xjcimgtrack.Util.StateBarUtil;
import com.lanvezo.xjcimgtrack.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;

public class SysFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = SysFragment.class.getSimpleName();
    /**
     * Reused by each web-page row. It holds only the last Intent built and is not read anywhere
     * else.
     */
    private Intent mIntent;
    private Activity mActivity;
    /**
     * Set by the one-argument constructor and by onAttach. Nearly every method here reads it for
     * system services, package data and Intents.
     */
    private Context mContext;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtShare;
    private TextView mIdBtExit;
    private ScrollView mIdScrollvewi;
    private MyNameDetailView mIdServer;
    private MyNameDetailView mIdPrivate;
    private LinearLayout mIdGdtLayout;
    private View mIdBtAdLine;
    private View mIdServerLine;
    private ArrayList<QQBean> mQqBeanArrayList;
    private String mXYShortCutIMG;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;

    public SysFragment(Context context) {
        mContext = context;
    }

    public SysFragment() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so getMyActivity can return the host Activity. It stays null until onAttach runs.
        mActivity = activity;
        mContext = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent. The root is returned as is, and the fragment
        // container attaches it.
        View viewMain = inflater.inflate(R.layout.fragment_setting, null);
        mIdGdtLayout = viewMain.findViewById(R.id.id_gdt_layout);
        mIdBtAdLine = viewMain.findViewById(R.id.id_bt_ad_line);
        mIdBtQuetion = viewMain.findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = viewMain.findViewById(R.id.id_bt_update);
        mIdBtShare = viewMain.findViewById(R.id.id_bt_share);
        mIdServer = viewMain.findViewById(R.id.id_server);
        mIdServerLine = viewMain.findViewById(R.id.id_server_line);
        mIdPrivate = viewMain.findViewById(R.id.id_private);
        mIdBtExit = viewMain.findViewById(R.id.id_bt_exit);
        mIdScrollvewi = viewMain.findViewById(R.id.id_scrollvewi);
        mBtShareList = viewMain.findViewById(R.id.bt_share_list);
        mBtShareSdk = viewMain.findViewById(R.id.bt_share_sdk);
        // These two buttons use plain click listeners, which onClick below routes by view id,
        // unlike the rows wired in setClick.
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
        StateBarUtil.setPadding(mContext, mIdScrollvewi);
        // Shows the version label followed by versionName. If getVersion fails, the label appears
        // with an empty suffix.
        mIdBtUpdate.setDetail(getString(R.string.now_version) + getVersion());
        setClick();
        return viewMain;
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    private void copyID() {
        ClickUtils.onlyVibrate(mContext);
        ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(PhoneUtil.getIMEI(mContext));
        ToastUtil.info(getString(R.string.cp));
    }


    private void setClick() {

        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // WebViewActivity reads the title and url extras in intentMethod. The url is
                // ADSDK.HOST plus the page path.
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);

            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        //版本更新
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Passes this app's own package name, so the store opens this app's listing.
                openByMarket(mContext, mContext.getPackageName());
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        //提交反馈
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

                sendMail();


            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        //分享应用
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ShareApk();

            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app exits only after confirmation. result receives isSure, and choosing
                // cancel leaves the app running.
                LayoutDialogUtil.showSureDialog(mContext,
                        true,
                        "温馨提示",
                        "您是否要退出APP?",
                        true,
                        true,
                        "取消",
                        "确定",
                        new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) {
                                    MyApp.getInstance().exit();

                                }
                            }
                        });
            }
        });

    }


    private void sendMail() {
        try {
            // ACTION_SENDTO with a mailto URI limits the choice to email apps and fills in the
            // recipient.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String address = "feedback@mail.example";
            // The body lists device brand, model, Android version and the value from
            // PhoneUtil.getIMEI, one per line, then ends with a closing prompt string.
            String text = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" +
                    getString(R.string.pdn) + PhoneUtil.getModel() + "\n" +
                    "【手机版本】:" + " Android" + PhoneUtil.getSystemVersion() + "\n" +
                    "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" +
                    getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:" + address));
            // The subject is the subject string followed by the installed versionName, or followed
            // by nothing if the lookup failed.
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning(getString(R.string.pnsp));
            e.printStackTrace();
        }
    }


    /**
     * 跳转到应用市场
     *
     * @param context
     * @param pkgName
     */
    public void openByMarket(Context context, String pkgName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            // NEW_TASK is needed because the passed Context may not be an Activity, and starting
            // an activity from such a Context throws without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShareApk() {
        // The shared text is a store page link that ends with this app's package name.
        String text = "https://sj.qq.com/myapp/detail.htm?apkName=" + mContext.getPackageName();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        // createChooser shows the app picker every time instead of reusing a default share target.
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }


    /**
     * Reads versionName for this package through PackageManager. Any lookup failure is logged and
     * returns an empty string.
     */
    private String getVersion() {
        try {
            String pkName = mContext.getPackageName();
            return mContext.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only the two share buttons register this listener. Any other id falls through the switch
        // and does nothing.
        switch (v.getId()) {
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(mContext);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(mContext);
                break;
        }
    }
}
