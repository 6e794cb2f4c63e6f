/*
 * Supplies list rows for history task records, one row per QueryHistoryTasks in data. getView
 * reuses a recycled row through the ViewHolder kept in the row's tag and fills its texts. It then
 * uses taskStatus and invoiceStatus to choose text colours and to decide whether the invoice icon
 * and the write-receipt button show. updata swaps in a new list and redraws. The listener passed
 * to setOnMenuClickListener receives clicks on the write-receipt button.
 */
package com.rensarel.m.driver.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.QueryHistoryTasks;
import com.velrevex.app.lib.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description : 历史任务记录Adapter
 */
public class HistoryHistoryAdapter extends android.widget.BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. The one-argument constructor starts with an empty list, so
     * getCount is 0 until updata is called. The list must never be null, because getCount calls
     * size on it.
     */
    private List<QueryHistoryTasks> data;
    /**
     * Stays null until setOnMenuClickListener is called. While it is null, write-receipt clicks
     * are ignored.
     */
    private onMenuClickListener onMenuClickListener;

    public HistoryHistoryAdapter(Context context) {
        this(context, new ArrayList<QueryHistoryTasks>());
    }

    public HistoryHistoryAdapter(Context context, List<QueryHistoryTasks> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Replaces the list reference and asks the attached list to redraw every row.
     */
    public void updata(List<QueryHistoryTasks> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public QueryHistoryTasks getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so ids are not stable across updata calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QueryHistoryTasks item = getItem(position);
        ViewHolder holder;
        // A null convertView means there is no recycled row. A new row is inflated and its holder
        // is stored as the tag, so later calls can skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history_task, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // createTime must be a decimal string of milliseconds since the epoch. Long.parseLong
        // throws on anything else, including null.
        holder.tv_time.setText(DateTimeUtils.dateToString(new Date(Long.parseLong(item.createTime)), DateTimeUtils.EnumDateFmt.MMddHHmm));
        holder.tv_endAreaName.setText(item.endAreaName);
        // For example, a charge of "120.50" becomes "¥ 120.50", with "¥ 120" at normal size and
        // ".50" at 70%.
        holder.tv_money.setText(getPriceChar("¥ " + item.charge));
        holder.tv_order_number.setText(item.orderNo);
        holder.tv_goods_name.setText(item.goodsName);
        // The check compares strings exactly, so only the literal "0" counts. With width "0", the
        // row shows "5吨 12方"; with 2, 1 and 1 it shows "5吨 2x1x1米". A null dimension throws here.
        if (item.width.equals("0") || item.length.equals("0") || item.height.equals("0")) {
            holder.tv_specifications.setText(item.totalWeight + "吨 " + item.totalVolume + "方");
        } else {
            holder.tv_specifications.setText(item.totalWeight + "吨 " + item.length + "x" + item.width + "x" + item.height + "米");
        }
        holder.tv_address.setText(item.startAreaName);

        // Both branches set every colour and the icon visibility. Rows are recycled, so a reused
        // row would otherwise keep the orange of an earlier status-3 task.
        if (TextUtils.equals(item.taskStatus, "3")) {
            holder.tv_money.setTextColor(Color.parseColor("#F0581B"));
            holder.tv_order_number.setTextColor(Color.parseColor("#F0581B"));
            holder.tv_goods_name.setTextColor(Color.parseColor("#F0581B"));
            holder.tv_specifications.setTextColor(Color.parseColor("#F0581B"));
            holder.tv_address.setTextColor(Color.parseColor("#F0581B"));
            holder.iv_invoice_state.setVisibility(View.VISIBLE);
        } else {
            holder.tv_money.setTextColor(Color.parseColor("#656565"));
            holder.tv_order_number.setTextColor(Color.parseColor("#656565"));
            holder.tv_goods_name.setTextColor(Color.parseColor("#656565"));
            holder.tv_specifications.setTextColor(Color.parseColor("#656565"));
            holder.tv_address.setTextColor(Color.parseColor("#656565"));
            holder.iv_invoice_state.setVisibility(View.GONE);
        }

        // Resets the button and the receipt-number row before the status checks, so a recycled row
        // never keeps a button shown for a different task.
        holder.btn_write_receipt.setVisibility(View.GONE);
        holder.ll_receipt_num.setVisibility(View.GONE);

        // Only taskStatus "3" with invoiceStatus "0" shows the button. invoiceStatus "1", "2" or
        // "3" keeps it hidden. Any other value, including null, also hides the invoice icon that
        // the colour step made visible.
        if (TextUtils.equals("3", item.taskStatus)) {
            if (TextUtils.equals("0", item.invoiceStatus)) {
                holder.btn_write_receipt.setVisibility(View.VISIBLE);
                // The click listener is attached again on every bind and captures the current
                // item, so a recycled button reports the task it now shows.
                holder.btn_write_receipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuClickListener != null) {
                            onMenuClickListener.onWriteReceiptClicked(item);
                        }
                    }
                });
            } else if (TextUtils.equals("1", item.invoiceStatus)) {
                holder.btn_write_receipt.setVisibility(View.GONE);
            } else if (TextUtils.equals("2", item.invoiceStatus)) {
                holder.btn_write_receipt.setVisibility(View.GONE);
            } else if (TextUtils.equals("3", item.invoiceStatus)) {
                holder.btn_write_receipt.setVisibility(View.GONE);
            } else {
                holder.btn_write_receipt.setVisibility(View.GONE);
                holder.iv_invoice_state.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds one row's views. ButterKnife.bind fills every field in the constructor, which means
     * the layout must contain all twelve ids.
     */
    public class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_endAreaName)
        TextView tv_endAreaName;
        @Bind(R.id.tv_money)
        TextView tv_money;
        @Bind(R.id.tv_order_number)
        TextView tv_order_number;
        @Bind(R.id.tv_goods_name)
        TextView tv_goods_name;
        @Bind(R.id.tv_specifications)
        TextView tv_specifications;
        @Bind(R.id.tv_address)
        TextView tv_address;
        @Bind(R.id.iv_state)
        ImageView iv_state;
        @Bind(R.id.iv_invoice_state)
        ImageView iv_invoice_state;
        @Bind(R.id.btn_write_receipt)
        Button btn_write_receipt;
        @Bind(R.id.tv_receipt_num)
        TextView tv_receipt_num;
        @Bind(R.id.ll_receipt_num)
        LinearLayout ll_receipt_num;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Splits the text at the first '.'. Everything before it keeps the normal size, and the dot
     * plus everything after it is drawn at 70%. With no dot, the whole string stays at normal
     * size.
     */
    private SpannableString getPriceChar(String pri) {
        int i = pri.indexOf(".");
        SpannableString spanString = new SpannableString(pri);
        spanString.setSpan(new RelativeSizeSpan(1.0f), 0, i == -1 ? pri.length() : i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (i != -1) {
            spanString.setSpan(new RelativeSizeSpan(0.7f), i, pri.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    public void setOnMenuClickListener(HistoryHistoryAdapter.onMenuClickListener onMenuClickListener) {

        this.onMenuClickListener = onMenuClickListener;
    }

    /**
     * Implemented by the screen that hosts the list, so it can react to a write-receipt tap for a
     * given task.
     */
    public interface onMenuClickListener {
        void onWriteReceiptClicked(QueryHistoryTasks item);
    }
}
