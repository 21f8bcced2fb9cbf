/*
 * Shows the saved automations as a one-column list with one row per AutoBean, each with a play
 * button, an action count and a tap menu. The constructor sets up the given SwipeMenuRecyclerView,
 * and bingView wires each row. Play posts a DoAutoBean of type 101 on EventBus, after an ad check
 * unless ADSDK.mIsGDT is set. A long press on play opens the action editor, and the menu can edit,
 * copy, export or delete. Every bind reads mList and mSearchName; setData and setSearchName change
 * them and redraw, while sortData and the copy and delete flows write changes back through
 * AutoBeanSqlUtil.
 */
package com.lanvezo.xjcimgtrack.AutoUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvezo.xjcimgtrack.AD.ADSDK;
import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.Activity.TempData;
import com.lanvezo.xjcimgtrack.Bean.DoAutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.FileUtils;
import com.lanvezo.xjcimgtrack.Util.LayoutDialogUtil;
import com.lanvezo.xjcimgtrack.Util.TimeUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImgAutoAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ImgAutoAdapter";
    private Context mContext;
    /**
     * Rows are read from this list by position. It may be null, which getItemCount treats as
     * empty, and the delete flow swaps it for a fresh database read.
     */
    private List<AutoBean> mList;
    private Intent mIntent;
    /**
     * Text to highlight in red inside each name; null or empty turns highlighting off.
     */
    private String mSearchName;
    SwipeMenuRecyclerView mIdGridview;

    public ImgAutoAdapter(Context mContext, SwipeMenuRecyclerView mIdGridview, List<AutoBean> mList) {
        this.mContext = mContext;
        this.mIdGridview = mIdGridview;
        this.mList = mList;

        initGridView();
    }

    private void initGridView() {
        // One column makes the grid behave as a plain vertical list, and returning false from
        // canScrollVertically stops the list from scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mIdGridview.setLayoutManager(layoutManager);
        mIdGridview.setItemViewSwipeEnabled(false);
        mIdGridview.setLongPressDragEnabled(false);// 关闭长按拖拽效果
        // Drag and swipe are both switched off here, so this listener only acts once dragging is
        // enabled; each move swaps the two rows and persists the new order through sortData.
        OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 此方法在Item拖拽交换位置时被调用。
                // 第一个参数是要交换为之的Item，第二个是目标位置的Item。
                final int fromPosition = srcHolder.getAdapterPosition();
                final int targetPosition = targetHolder.getAdapterPosition();
                sortData(fromPosition, targetPosition);
                return true;
            }

            // 当Item滑动删除时被调用。要实现滑动删除 只需要在setItemViewSwipeEnabled(true)
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
        mIdGridview.setLongPressDragEnabled(false);// 关闭长按拖拽效果
        mIdGridview.setOnItemMoveListener(onItemMoveListener);
        mIdGridview.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AutoViewHolder(View.inflate(mContext, R.layout.item_auto_listview, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bingView(viewHolder, position);
    }

    private void bingView(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AutoViewHolder.
        AutoViewHolder holder = (AutoViewHolder) viewHolder;
        final AutoBean autoBean = mList.get(position);
        holder.play.setVisibility(View.VISIBLE);
        String name = autoBean.getAutoName();
        if (TextUtils.isEmpty(mSearchName)) {
            holder.name.setText(name);
        } else {
            // String.replace is literal and case-sensitive and replaces every match. For the name
            // "Open app" and the search "app", the text becomes Open <font
            // color='#FF0000'>app</font>, which Html.fromHtml renders with the match in red.
            String highlighted = name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
            holder.name.setText(Html.fromHtml(highlighted));
        }
        // The number shown is the size of the automation's action list.
        holder.detail.setText("跟踪：" + (autoBean.getActionList().size()) + "个图片");

        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches hide the menu dialog and then post the same run event of type 101.
                // Without mIsGDT the event is posted only when the ad callback reports isOK, and
                // nothing happens otherwise.
                if(ADSDK.mIsGDT){
                    MyApp.getInstance().hideMenuDialog();
                    EventBus.getDefault().post(new DoAutoBean(101, autoBean));
                }else{
                    ADSDK.getInstance().showADWith24HourCheck(mContext, new ADSDK.OnADActionListener() {
                        @Override
                        public void onActionExecute(boolean isOK) {
                            if (isOK) {
                                MyApp.getInstance().hideMenuDialog();
                                EventBus.getDefault().post(new DoAutoBean(101, autoBean));
                            }
                        }
                    });
                }
            }
        });
        holder.play.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                TempData.gotAddActionActivity(mContext, autoBean.getAutoID(), autoBean.getAutoName());
                // Returning true consumes the long press, so the plain play click does not also
                // fire.
                return true;
            }
        });
        holder.time.setText(autoBean.getActionList().size() + "动作," + autoBean.getCreateTime());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog(autoBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // setData can install a null list, which is reported as zero rows.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * 位置交换
     */
    public void sortData(int src, int target) {
        // Swaps the two rows, tells RecyclerView about the move, then sets every item's sortNum to
        // its new index and saves the list. For [A, B, C] with src 0 and target 2, the list
        // becomes [C, B, A] with sort numbers 0, 1, 2. getAdapterPosition returns -1 for a row
        // that is no longer bound, which makes Collections.swap throw; the catch only prints the
        // error.
        try {
            Collections.swap(mList, src, target);
            notifyItemMoved(src, target);
            //动作设为排序
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSortNum(i);
                AutoBeanSqlUtil.getInstance().addList(mList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(List<AutoBean> list, String searchContent) {
        // Keeps the caller's list itself rather than a copy, takes the new search term and redraws
        // every row.
        mList = list;
        mSearchName = searchContent;
        notifyDataSetChanged();
    }

    public void setSearchName(String searchName) {
        // Only the highlight term changes; all rows are rebound so the new term is applied.
        mSearchName = searchName;
        notifyDataSetChanged();
    }


    /**
     * Looks up the row views once per inflated item, so binding does not search the layout again.
     */
    private class AutoViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView autoIcon;
        TextView name, detail, time;
        SwitchCompat autoSwitch;
        ImageView play;

        public AutoViewHolder(View itemView) {
            super(itemView);
            autoIcon = itemView.findViewById(R.id.auto_icon);
            name = itemView.findViewById(R.id.id_name);
            detail = itemView.findViewById(R.id.id_detail);
            time = itemView.findViewById(R.id.id_time);
            play = itemView.findViewById(R.id.id_play);
            autoSwitch = itemView.findViewById(R.id.id_auto_switch);
        }
    }

    private void showMoreDialog(final AutoBean autoBean) {
        // Builds the bottom menu for one automation; the click handler below acts on opt values 0,
        // 1, 2 and 3.
        List<LayoutDialogUtil.MenuBean> menuBeen = new ArrayList<>();
        menuBeen.add(new LayoutDialogUtil.MenuBean(R.drawable.mm_edit, "编辑", null));
        menuBeen.add(new LayoutDialogUtil.MenuBean(R.drawable.copy, "复制", null));
        menuBeen.add(new LayoutDialogUtil.MenuBean(R.drawable.share_file, "分享", null));
        menuBeen.add(new LayoutDialogUtil.MenuBean(R.drawable.mm_del, "删除", null));
        LayoutDialogUtil.getInstance().buttomMenuDialog(mContext, menuBeen, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int opt) {
                //0编辑, 1复制, 2分享, 3删除
                switch (opt) {
                    case 0:
                        // 动作编辑
                        TempData.gotAddActionActivity(mContext, autoBean.getAutoID(), autoBean.getAutoName());
                        break;
                    case 1:
                        // 复制: a Gson round trip with a new autoID, stored as a new row
                        AutoBean newAutoBean = new Gson().fromJson(new Gson().toJson(autoBean), AutoBean.class);
                        newAutoBean.setAutoID(TimeUtils.createID());
                        AutoBeanSqlUtil.getInstance().add(newAutoBean);
                        ToastUtil.success("复制成功！");
                        mList = AutoBeanSqlUtil.getInstance().searchAll();
                        notifyDataSetChanged();
                        break;
                    case 2:
                        // 分享
                        List<AutoBean> beanList = new ArrayList<>();
                        // The single automation is wrapped in a list so the exported JSON is an
                        // array. It is written to a file named after the automation with the .qc
                        // extension.
                        beanList.add(autoBean);
                        String jsonData = new Gson().toJson(beanList);
                        String filename = autoBean.getAutoName() + ".qc";
                        String filePath = FileUtils.saveAPPFile(filename, jsonData);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //适配Android 7.0+
                            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(filePath));
                        } else {
                            uri = Uri.fromFile(new File(filePath));
                        }
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType("*/*");
                        // A MyApp context gets FLAG_ACTIVITY_NEW_TASK, the flag Android requires
                        // when an activity is started from outside an Activity.
                        if (mContext instanceof MyApp) {
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mContext.startActivity(Intent.createChooser(shareIntent, "分享自动化文件"));
                        break;
                    case 3:
                        // 删除
                        LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示",
                                "删除后不可恢复，您确定要删除:\n" + autoBean.getAutoName() + "吗？",
                                true, true, "取消", "确定",
                                new LayoutDialogUtil.OnResultClickListener() {
                                    @Override
                                    public void result(boolean isSure) {
                                        if (isSure) {
                                            // After the delete by ID, the list is reloaded from
                                            // the database with searchAll instead of removing one
                                            // item. Any filtered list is therefore replaced by all
                                            // saved automations, while mSearchName keeps
                                            // highlighting.
                                            AutoBeanSqlUtil.getInstance().delByID(autoBean.getAutoID());
                                            ToastUtil.success("删除成功！");
                                            //刷新页面
                                            mList = AutoBeanSqlUtil.getInstance().searchAll();
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                        break;
                }
            }
        }, false);
    }
}
