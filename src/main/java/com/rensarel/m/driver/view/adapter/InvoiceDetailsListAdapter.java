/*
 * Supplies list rows for orders that already have an invoice, one row per Orders entry in data,
 * using the same row layout as the history task list. getView reuses recycled rows through the
 * ViewHolder stored in the row's tag. It fills the time, route, price, order number, goods and
 * weight/volume texts, and hides the state icon, the write-receipt button and the receipt-number
 * row. updata swaps in a new list and redraws.
 */
package com.rensarel.m.driver.view.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.rensarel.m.driver.entity.Orders;
import com.velrevex.app.lib.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description : 发票已开明细Adapter
 */
public class InvoiceDetailsListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. The list must not be null, because getCount calls size on it.
     * The one-argument constructor starts with an empty list.
     */
    private List<Orders> data;

    public InvoiceDetailsListAdapter(Context context) {
        this(context, new ArrayList<Orders>());
    }

    public InvoiceDetailsListAdapter(Context context, List<Orders> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void updata(List<Orders> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Orders getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an order when updata changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Orders item = getItem(position);
        ViewHolder holder;
        // Inflates a new row and stores its holder as the tag only when nothing can be recycled.
        // Reused rows read the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history_task, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind, because the shared layout's state icon, button and receipt-number
        // row do not apply to these rows.
        holder.iv_state.setVisibility(View.GONE);
        // createTime must parse as a long holding milliseconds since the epoch. Otherwise
        // Long.parseLong throws.
        holder.tv_time.setText(DateTimeUtils.dateToString(new Date(Long.parseLong(item.createTime)), DateTimeUtils.EnumDateFmt.MMddHHmm));
        holder.tv_endAreaName.setText(item.endAreaName);
        // tmsCharge "80" gives "¥ 80" at normal size throughout. "80.5" gives "¥ 80" at normal
        // size and ".5" at 70%.
        holder.tv_money.setText(getPriceChar("¥ " + item.tmsCharge));
        holder.tv_order_number.setText(item.orderNo);
        holder.tv_goods_name.setText(item.goodsName);
        // Unlike the history list, this always shows the volume form, for example "3吨 10方", and
        // never the dimensions.
        holder.tv_specifications.setText(item.totalWeight + "吨 " + item.totalVolume + "方");
        holder.tv_address.setText(item.startAreaName);
        holder.btn_write_receipt.setVisibility(View.GONE);
        holder.ll_receipt_num.setVisibility(View.GONE);
        return convertView;
    }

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
     * Sizes a price string so that the text before the first '.' is drawn at normal size and the
     * rest at 70%. A string without a dot keeps one normal-size span over its whole length.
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
}
