/*
 * Lists waiting tasks for the driver with a live countdown to each task's expiry. The constructor
 * schedules a runnable on the caller's Handler that calls notifyDataSetChanged every second, so
 * getView recomputes the remaining time and greys out expired rows. Tapping an unexpired row's
 * round badge opens a confirm popup, whose grab callback records the row in pos and shows a
 * loading dialog. confirmGoodsHandler and delectItem then both act on the row at pos. Refusing a
 * task and saving a grab both report to the same outer Handler, which also receives message codes
 * through sendEmptyMessage.
 */
package com.rensarel.m.driver.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.ConfirmGoods;
import com.rensarel.m.driver.entity.ConfirmGoodsTrucks;
import com.rensarel.m.driver.entity.QueryWaitingTasks;
import com.rensarel.m.driver.util.LongToTime;
import com.rensarel.m.driver.view.pop.CurrentlyConfirmPopupWindow;
import com.rensarel.m.driver.view.widget.CircleTextImageView;
import com.velrevex.app.lib.update.ActionSheetDialog;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CurrentlyAdapter extends BaseAdapter {
    /**
     * Outer Handler supplied by the caller. It drives the one-second refresh and receives the save
     * results and the message codes sent below.
     */
    private Handler handler;
    private LayoutInflater inflater;
    private Context context;
    private List<QueryWaitingTasks> data;
    /**
     * Index of the row whose grab was last confirmed. It is set in grabASingle and read later by
     * confirmGoodsHandler and delectItem, so it must still match the data list when they run.
     */
    private int pos;
    private LoadingDialog dialog;

    public CurrentlyAdapter(Context context, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        // runnable is already set here because field initializers run before the constructor body;
        // after this first post it reschedules itself each time it runs.
        handler.postDelayed(runnable, 1000);
        data = new ArrayList<>();
        dialog = new LoadingDialog(context, "查询中...");
    }

    /**
     * Created with the no-argument Handler constructor, so it handles messages on the thread that
     * built the adapter.
     */
    private Handler confirmGoodsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog shown in grabASingle is closed for every result, success or not.
            dialog.dismiss();
            // 200 carries a ConfirmGoods; any other code carries an error string, which is shown
            // as a toast.
            if (msg.what == 200) {
                final ConfirmGoods goods = (ConfirmGoods) msg.obj;
                // isHaveTrucks 0 ends here with no action, 1 grabs straight away with the first
                // truck, and any other value lets the driver pick a truck by plate number.
                if (goods.isHaveTrucks != 0) {
                    if (goods.isHaveTrucks == 1) {

                        // pos is sent to the outer handler as the message code before the save
                        // request starts.
                        handler.sendEmptyMessage(pos);
                        //添加抢单任务
                        UserBizManager.getInstance().httpSaveGrabTaskAndSaveAcceptTask(context, goods.trucks.get(0).id, data.get(pos).pushWay, data.get(pos).id, data.get(pos).orderId, handler);

                    } else {
                        ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int position) {

                                // The sheet position is shifted down by one to index goods.trucks,
                                // which are added to the sheet in list order below.
                                handler.sendEmptyMessage(pos);
                                //添加抢单任务
                                UserBizManager.getInstance().httpSaveGrabTaskAndSaveAcceptTask(context, goods.trucks.get(position - 1).id, data.get(pos).pushWay, data.get(pos).id, data.get(pos).orderId, handler);
                            }
                        };
                        ActionSheetDialog ActionSheetDialog = new ActionSheetDialog(context).builder().setTitle("请选择");
                        for (ConfirmGoodsTrucks carList : goods.trucks) {
                            ActionSheetDialog.addSheetItem(carList.plateNumber, null, listener);
                        }
                        ActionSheetDialog.show();
                    }
                }
            } else {
                ToastUtils.toastShort((String) msg.obj);
            }
        }
    };


    /**
     * Rebinds the visible rows every 1000 ms and then reposts itself, which keeps the countdown
     * text current.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            notifyDataSetChanged();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Keeps the given list itself rather than a copy, so later delectItem calls remove from it
     * directly.
     */
    public void upData(List<QueryWaitingTasks> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public QueryWaitingTasks getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final QueryWaitingTasks item = getItem(position);

        ViewHolde holde;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_currently, null, false);
            holde = new ViewHolde(convertView);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }
        // expireTime and pushTime must be numeric epoch-millisecond strings; Long.parseLong throws
        // on null or non-numeric text.
        String expireTime = item.expireTime;

        Date endDate = new Date(Long.parseLong(expireTime));

        // Milliseconds left until expiry, measured at bind time. Example: 90,500 ms left gives
        // time / 1000 = 90 seconds for secToTime; zero or less shows the timed-out text and hides
        // tv_tiem.
        final long time = (new Date(Long.parseLong(expireTime)).getTime() - new Date().getTime());
        if (time <= 0) {
            holde.tv_tiem.setVisibility(View.GONE);
            holde.tv_count_down.setText("已超时");
        } else {
            holde.tv_tiem.setVisibility(View.VISIBLE);
            holde.tv_count_down.setText(LongToTime.secToTime(time / 1000));
        }

        holde.tv_endAreaName.setText(item.endAreaName);

        holde.tv_money.setText(getPriceChar("¥ "+item.charge));
        holde.tv_order_number.setText(item.orderNo);
        holde.tv_goods_name.setText(item.goodsName);
        // width, length and height must be non-null. When none is "0", dimensions are shown:
        // weight 5 with 2, 1, 1 gives "5吨 2x1x1米". Otherwise the volume is shown instead.
        if (!item.width.equals("0") && !item.length.equals("0") && !item.height.equals("0")) {

            holde.tv_specifications.setText(item.totalWeight + "吨 " + item.length + "x" + item.width + "x" + item.height + "米");
        } else {
            holde.tv_specifications.setText(item.totalWeight + "吨 " + item.totalVolume + "方");
        }
        holde.tv_address.setText(item.startAreaName);
        holde.tv_time.setText(DateTimeUtils.dateToString(new Date(Long.parseLong(item.pushTime)), DateTimeUtils.EnumDateFmt.MMddHHmm));
        // pushWay "0" labels the badge 抢 and hides the cancel button; any other value labels it 接
        // and shows the button so the task can be refused.
        if (TextUtils.equals(item.pushWay, "0")) {
            holde.ctiv_view.setText("抢");
            holde.btn_cancel.setVisibility(View.GONE);
        } else {
            holde.btn_cancel.setVisibility(View.VISIBLE);
            holde.ctiv_view.setText("接");
        }
        // Each colour set in one branch is also set in the other, so a recycled row does not keep
        // the previous row's grey or orange.
        if (time <= 0) {
            holde.ctiv_view.setFillColor(Color.parseColor("#8b8b8b"));
            holde.tv_money.setTextColor(Color.parseColor("#8b8b8b"));

            holde.tv_order_number.setTextColor(Color.parseColor("#8b8b8b"));
            holde.tv_goods_name.setTextColor(Color.parseColor("#8b8b8b"));
            holde.tv_specifications.setTextColor(Color.parseColor("#8b8b8b"));
            holde.tv_address.setTextColor(Color.parseColor("#8b8b8b"));

        } else {
            holde.tv_money.setTextColor(Color.parseColor("#F0530E"));

            holde.tv_order_number.setTextColor(Color.parseColor("#F0581B"));
            holde.tv_goods_name.setTextColor(Color.parseColor("#F0581B"));
            holde.tv_specifications.setTextColor(Color.parseColor("#F0581B"));
            holde.tv_address.setTextColor(Color.parseColor("#F0581B"));
            if (TextUtils.equals(item.pushWay, "0")) {
                holde.ctiv_view.setFillColor(Color.parseColor("#ED8C1A"));
            } else {
                holde.ctiv_view.setFillColor(Color.parseColor("#36A746"));
            }

        }
        // Captured for the popup callback, which stores it in pos.
        final int position1 = position;
        holde.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IOSDialog(context).builder()
                        .setTitle("提示")
                        .setMsg("是否拒绝任务")
                        .setNegativeButton("取消")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 12121 is sent to the outer handler before the refusal request.
                                // The request passes an empty truck id and pushWay "2" together
                                // with this row's task and order ids.
                                handler.sendEmptyMessage(12121);
                                //拒绝任务
                                UserBizManager.getInstance().httpSaveGrabTaskAndSaveAcceptTask(context, "", "2", item.id, item.orderId, handler);
                            }
                        })
                        .show();
            }
        });
        holde.ctiv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the remaining time captured when the row was last bound; an expired row
                // ignores taps.
                if (time > 0) {

                    CurrentlyConfirmPopupWindow window = new CurrentlyConfirmPopupWindow(context, item);
                    window.setOnCurrentlyConfirmListener(new CurrentlyConfirmPopupWindow.OnCurrentlyConfirmListener() {
                        @Override
                        public void grabASingle() {
                            // Records which row is being grabbed; the loading dialog stays up
                            // until confirmGoodsHandler receives a result.
                            pos = position1;
                            dialog.show();
                        }
                    });
                    window.showWindow();

                }
            }
        });

        return convertView;
    }

    /**
     * Removes the row at pos, the last one confirmed through grabASingle, so pos must still be a
     * valid index in data.
     */
    public void delectItem() {
        data.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Holder kept in the row's tag and filled by ButterKnife in its constructor. As an inner
     * class, it holds a reference to the adapter.
     */
    class ViewHolde {
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_endAreaName)
        TextView tv_endAreaName;
        @Bind(R.id.tv_count_down)
        TextView tv_count_down;
        @Bind(R.id.tv_money)
        TextView tv_money;
        @Bind(R.id.ctiv_view)
        CircleTextImageView ctiv_view;
        @Bind(R.id.tv_tiem)
        TextView tv_tiem;
        @Bind(R.id.tv_order_number)
        TextView tv_order_number;
        @Bind(R.id.tv_goods_name)
        TextView tv_goods_name;
        @Bind(R.id.tv_specifications)
        TextView tv_specifications;
        @Bind(R.id.tv_address)
        TextView tv_address;
        @Bind(R.id.btn_cancel)
        Button btn_cancel;

        public ViewHolde(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 功能描述：金额处理（整数部分字体大点）
     */
    private SpannableString getPriceChar(String price) {
        // Splits at the first dot: the text before it keeps normal size, and the dot and decimals
        // are drawn at 0.7. Example: "¥ 12.50" gives i = 4, so [0,4) stays at 1.0 and [4,7)
        // shrinks; with no dot, the whole string stays at 1.0.
        final int i = price.indexOf(".");
        SpannableString ss = new SpannableString(price);
        ss.setSpan(new RelativeSizeSpan(1), 0, (i == -1 ? price.length() : i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (i != -1)
            ss.setSpan(new RelativeSizeSpan(((float) 7 / 10)), i, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
