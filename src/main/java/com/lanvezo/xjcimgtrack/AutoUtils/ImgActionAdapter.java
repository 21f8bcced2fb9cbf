/*
 * Shows an editable list of ActionBean steps, each row with its image, threshold and delay, plus
 * buttons to copy, delete, drag, re-crop and edit the delay. The constructor first sets up the
 * SwipeMenuRecyclerView through init, wiring drag-to-reorder and drag highlighting, then stores
 * the caller's list, which every handler edits in place. Row handlers change the ActionBean
 * directly and refresh the view, and sortNum is rewritten to follow list order after each move or
 * delete. Callers read the result with getData; delay edits go through editDelayTime, which keeps
 * one dialog in mDialog.
 */
package com.lanvezo.xjcimgtrack.AutoUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.ImgUtil;
import com.lanvezo.xjcimgtrack.Util.LayoutDialogUtil;
import com.lanvezo.xjcimgtrack.Util.TimeUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImgActionAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ImgActionAdapter";


    /**
     * 布局、图片、数据
     */
    private Context mContext;
    /**
     * The list given to the constructor or setData, kept by reference, so copies, deletions and
     * reorders made here are seen by every holder of that list.
     */
    private List<ActionBean> mList;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    /**
     * 构造函数
     *
     * @param context
     * @param recyclerView
     */
    public ImgActionAdapter(Context context, SwipeMenuRecyclerView recyclerView, List<ActionBean> list) {
        mContext = context;
        mSwipeMenuRecyclerView = recyclerView;
        // init only touches the recycler view, so running it before mList is assigned is fine; its
        // drag listener reads mList later, when a drag happens.
        init();
        mList = list;
    }

    /**
     * 初始化滑动列表
     */
    public void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApp.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSwipeMenuRecyclerView.setLayoutManager(linearLayoutManager);//设置管理器
        // Swiping rows sideways is off; rows are removed through each row's delete button.
        mSwipeMenuRecyclerView.setItemViewSwipeEnabled(false);//侧滑删除功能

        mSwipeMenuRecyclerView.setLongPressDragEnabled(false);//先关长按拖拽

        //开启拖拽排序
        OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Get the from and to position.
                int from = srcHolder.getAdapterPosition();
                // Both positions come from getAdapterPosition; if either is -1, Collections.swap
                // in sortData throws and the catch there leaves the list as it was.
                int to = targetHolder.getAdapterPosition();

                //排序
                sortData(from, to);

                // Returning true reports the move as done, since sortData has already changed the
                // data and notified the adapter.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
        // With long press on, a drag can start from a long press on a row or from touching the
        // sort handle wired in bingView.
        mSwipeMenuRecyclerView.setLongPressDragEnabled(true);//开启长按拖拽
        mSwipeMenuRecyclerView.setOnItemMoveListener(onItemMoveListener);//拖动监听

        //设置拖拽改变背景色等
        OnItemStateChangedListener stateChangedListener = new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The two states undo each other: a dragged row turns half transparent with the
                // red background, and on release it goes back to full opacity and the normal
                // background; both need R.id.id_main inside item_action.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Drag finish.
                    viewHolder.itemView.setAlpha(1.0f);
                    viewHolder.itemView.findViewById(R.id.id_main).setBackgroundResource(R.drawable.color_bg);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // Start the drag.
                    viewHolder.itemView.setAlpha(0.5f);
                    viewHolder.itemView.findViewById(R.id.id_main).setBackgroundResource(R.drawable.color_bg_red);
                }
            }
        };
        // 监听拖拽，更新UI。
        mSwipeMenuRecyclerView.setOnItemStateChangedListener(stateChangedListener);

    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same item_action layout, so a single view type is enough.
        return 0;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the application context and no parent view.
        View view = View.inflate(MyApp.getContext(), R.layout.item_action, null);
        return new ActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bingView(holder, position);
    }

    private void bingView(final RecyclerView.ViewHolder holder, final int position) {
        final ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
        // Touching the sort icon starts a drag at once on ACTION_DOWN, without waiting for a long
        // press; returning false leaves the event to other handlers.
        actionViewHolder.sort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSwipeMenuRecyclerView.startDrag(actionViewHolder);
                }
                return false;
            }
        });
        final ActionBean actionBean = mList.get(position);
        // The label shows the row index, not sortNum, and the threshold: row 2 with likeNum 80
        // reads 2:阀值80.
        actionViewHolder.tvLike.setText(position + ":阀值" + actionBean.getLikeNum());
        //实现图片的显示
        Bitmap bitmap = ImgUtil.stringToBitMap(actionBean.getImgString());
        // The image lives in ActionBean as a string and is decoded on every bind; Glide's memory
        // and disk caches are both skipped so a re-cropped image is not shown from an older cached
        // copy.
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter();
        Glide.with(MyApp.getContext()).load(bitmap).apply(requestOptions).into(actionViewHolder.imgShort);
        //条件
        if (actionBean.isEnable()) {
            actionViewHolder.itemView.setAlpha(1f);
        } else {
            // Disabled actions stay in the list and keep every handler; only their opacity drops
            // to 0.3.
            actionViewHolder.itemView.setAlpha(0.3f);
        }
        //延迟时间
        if (actionBean.isMsUnit()) {
            //毫秒
            actionViewHolder.time.setText(actionBean.getDelayTime() + MyApp.getContext().getString(R.string.ms_));
        } else {
            //秒
            actionViewHolder.time.setText(actionBean.getDelayTime() + MyApp.getContext().getString(R.string.s_));
        }
        actionViewHolder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制item到末尾
                String json = new Gson().toJson(actionBean);
                // A Gson round trip gives a copy that shares no objects with the original; only
                // actionID is renewed via TimeUtils.createID, and the copy is added at the end.
                ActionBean newActionBean = new Gson().fromJson(json, ActionBean.class);
                newActionBean.setActionID(TimeUtils.createID());
                mList.add(newActionBean);
                notifyDataSetChanged();
            }
        });
        // Removes the entry at the row's current position (a drag moves rows without rebinding
        // them), then renumbers the rest.
        actionViewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除当前动作
                mList.remove(actionViewHolder.getAdapterPosition());
                // Rewrites sortNum as 0..n-1 so the numbers stay contiguous: deleting B from
                // [A,B,C] leaves A=0 and C=1.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSortNum(i);
                }
                ToastUtil.success("删除成功！");
                // A full refresh is used because every later row's index label shifts by one.
                notifyDataSetChanged();
            }
        });
        // Passes the current delay and unit into the dialog; the callback writes both back into
        // this ActionBean and refreshes. The context given is MyApp.getContext(), which decides
        // the dialog kind inside editDelayTime.
        actionViewHolder.timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑延迟时间
                editDelayTime(MyApp.getContext(), actionBean.isMsUnit(), actionBean.getDelayTime() + "", new LayoutDialogUtil.EditDelayMethod() {
                    @Override
                    public void edit(int delayTime, boolean isMsUnit) {
                        actionBean.setDelayTime(delayTime);
                        actionBean.setMsUnit(isMsUnit);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        actionViewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever integer parses is stored; text such as 1.5 fails Integer.parseInt and
                // shows the error toast, leaving likeNum unchanged.
                LayoutDialogUtil.getInstance().edit(MyApp.getContext(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "阀值设置", "请输入阀值,范围：1～100", actionBean.getLikeNum() + "", new LayoutDialogUtil.EditMethod() {
                    @Override
                    public void edit(String text) {
                        //修改数值
                        try {
                            int likeNum = Integer.parseInt(text);
                            actionBean.setLikeNum(likeNum);
                            // Only this row's label is updated, with no adapter notification.
                            actionViewHolder.tvLike.setText(position + ":阀值" + actionBean.getLikeNum());
                        }catch (Exception e){
                            ToastUtil.err("输入有误");
                        }

                    }
                });
            }
        });
        // The stored image is written to an app file named temp and that path is handed to the
        // crop SDK. Only when state is true is the cropped bitmap encoded back into imgString and
        // shown; otherwise the bean keeps its old image.
        actionViewHolder.imgShort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新编辑更改图片截图
                String path = ImgUtil.saveBitmpToAPPFileJPG(ImgUtil.stringToBitMap(actionBean.getImgString()), "temp");
                YYCutSDK.getInstance(MyApp.getContext()).cut(path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean state, String path, Bitmap bitmap) {
                        if (state) {
                            //修改成功
                            String imgString = ImgUtil.bitmapToString(bitmap);
                            actionBean.setImgString(imgString);
                            RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter();
                            Glide.with(MyApp.getContext()).load(bitmap).apply(requestOptions).into(actionViewHolder.imgShort);
                        }
                    }
                });
            }
        });
        // The edit icon runs the same crop flow as tapping the image.
        actionViewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新编辑更改图片截图
                String path = ImgUtil.saveBitmpToAPPFileJPG(ImgUtil.stringToBitMap(actionBean.getImgString()), "temp");
                YYCutSDK.getInstance(MyApp.getContext()).cut(path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean state, String path, Bitmap bitmap) {
                        if (state) {
                            //修改成功
                            String imgString = ImgUtil.bitmapToString(bitmap);
                            actionBean.setImgString(imgString);
                            RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter();
                            Glide.with(MyApp.getContext()).load(bitmap).apply(requestOptions).into(actionViewHolder.imgShort);
                        }
                    }
                });
            }
        });
    }

    /**
     * Holds the row's views, looked up once per inflated layout, so binding does not repeat
     * findViewById.
     */
    private class ActionViewHolder extends RecyclerView.ViewHolder {
        //背景
        ImageView onBg;//开启背景
        ImageView offBg;//关闭背景
        //根据操作次数显示的控件
        ImageView imgShort;//图片
        ImageView edit;//编辑
        ImageView del;//删除
        ImageView copy;
        ImageView sort;
        TextView tvLike;
        //延迟时间
        LinearLayout timeLayout;
        TextView time;//时间

        public ActionViewHolder(View view) {
            super(view);
            //背景
            onBg = view.findViewById(R.id.cb_bg);//开启背景
            offBg = view.findViewById(R.id.cb_bg_gray);//关闭背景
            //根据操作次数显示的控件
            imgShort = view.findViewById(R.id.id_img_short);//图片
            edit = view.findViewById(R.id.id_edit);//编辑
            del = view.findViewById(R.id.id_del);//删除
            copy = view.findViewById(R.id.id_coy);//复制
            tvLike = view.findViewById(R.id.tv_like);//数值
            sort = view.findViewById(R.id.id_sort);//排序
            timeLayout = view.findViewById(R.id.id_time_layout);
            time = view.findViewById(R.id.id_time);
        }
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }


    /**
     * 拖动排序
     *
     * @param oldPosition
     * @param newPosition
     */
    public void sortData(int oldPosition, int newPosition) {
        try {

            // Swaps the two entries instead of shifting the ones between; for neighbouring
            // positions this equals a move, e.g. [A,B,C] with 0 and 1 gives [B,A,C].
            Collections.swap(mList, oldPosition, newPosition);//交换数据

            notifyItemMoved(oldPosition, newPosition);//移动通知

            //重新编号
            for (int i = 0; i < mList.size(); i++) {
                // After each swap every sortNum is reset to its list index, so sortNum matches the
                // order on screen.
                ActionBean actionBean = mList.get(i);
                actionBean.setSortNum(i);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed; a swap that threw on a bad index leaves the list
            // unchanged.
            e.printStackTrace();
        }
    }

    //获取数据
    public List<ActionBean> getData() {
        // Never returns null: a missing list is replaced by an empty ArrayList kept in mList, so
        // later handlers and getItemCount see the same object.
        if (mList == null) mList = new ArrayList<>();
        return mList;
    }


    /**
     * 监听数据刷新界面
     *
     * @param list
     */
    public void setData(List<ActionBean> list) {
        // Takes the new list by reference and redraws all rows.
        mList = list;
        notifyDataSetChanged();
    }


    //弹出对话框修改延迟时间
    private Dialog mDialog;

    /**
     * Builds the delay dialog: an Activity context gets an ordinary dialog, any other context a
     * system overlay window. The field is prefilled with value and the checkbox with isMs. Confirm
     * hides the keyboard and dismisses first; then empty text only shows a warning, while text
     * that is not an int still calls method with 0. Cancel just closes.
     */
    public void editDelayTime(final Context context, boolean isMs, String value, final LayoutDialogUtil.EditDelayMethod method) {
        try {
            // Only one delay dialog exists at a time; a showing one is closed before mDialog is
            // replaced.
            if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
            if (context instanceof Activity) {
                mDialog = LayoutDialogUtil.createDailog(context, R.layout.dialog_delaytime);
            } else {
                mDialog = LayoutDialogUtil.createSysDailog(context, R.layout.dialog_delaytime);
            }
            final EditText editText = mDialog.findViewById(R.id.editText);//输入框
            final TextView tvUnit = mDialog.findViewById(R.id.tv_unit);//单位
            final CheckBox tvCheck = mDialog.findViewById(R.id.tv_check);//毫秒开关
            tvCheck.setChecked(isMs);
            tvUnit.setText(isMs ? "毫秒" : "秒");
            // The checkbox only relabels the unit and does not convert the typed number, so 5
            // seconds switched to milliseconds becomes 5 ms.
            tvCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        tvUnit.setText("毫秒");
                    } else {
                        tvUnit.setText("秒");
                    }
                }
            });
            final TextView sureView = mDialog.findViewById(R.id.tv_sure);
            final TextView cancelView = mDialog.findViewById(R.id.tv_cancel);
            // An empty value leaves the field blank; otherwise the cursor goes after the text.
            if (!TextUtils.isEmpty(value)) {
                editText.setText(value);
                editText.setSelection(value.length());
            }
            //软键盘始终显示
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // Outside an Activity the window must be an overlay: TYPE_APPLICATION_OVERLAY from
            // Android O on, TYPE_SYSTEM_ALERT before; both need the draw-over-other-apps
            // permission.
            if (!(context instanceof Activity)) {//非Activity时使用系统级弹框
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    mDialog.dismiss();
                    final String text = editText.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.warning(context.getString(R.string.nepty));
                        return;
                    }
                    if (method != null) {
                        try {
                            // Example: 250 with the box checked calls edit(250, true); abc or a
                            // number beyond int range lands in the catch and calls edit(0,
                            // checked).
                            int delayTime = Integer.parseInt(text);
                            method.edit(delayTime, tvCheck.isChecked());
                        } catch (Exception e) {
                            e.printStackTrace();
                            method.edit(0, tvCheck.isChecked());
                        }
                    }
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Any failure while building the dialog is printed and swallowed, and method is not
            // called.
            e.printStackTrace();
        }
    }
}
