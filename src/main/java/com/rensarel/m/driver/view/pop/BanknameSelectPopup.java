/*
 * Shows a full-screen list of bank names from the bottom of the screen and reports the tapped name
 * to an OnPopItemSelectListener. The name list is static and shared by all instances. getInstance
 * stores a list only while none is held, and setData replaces the list and rebuilds the views. One
 * cached popup is reused for the same context until it is dismissed, because the dismiss listener
 * clears the cache. getBankLogoByName is a separate static helper that maps a card number's prefix
 * to a logo drawable.
 */
package com.rensarel.m.driver.view.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.util.BankCardUtil;

import java.util.List;

/**
 * 银行名称选择弹框，银行列表只在首次获取实例时保存
 */
public class BanknameSelectPopup extends PopupWindow {

    static final String TAG = "BankcardsSelectPopup";
    public static BanknameSelectPopup getInstance(Context context, List<String> bankList) {
        // Once a list is held, later lists passed here are ignored; setData is the way to change
        // the names shown.
        if(BanknameSelectPopup.bankList == null){
            BanknameSelectPopup.bankList = bankList;
        }
        // Contexts are compared by reference. A rebuilt popup gets a fresh adapter over the
        // current static list and has no selection listener.
        if (instance == null || instance.context != context) {
            instance = new BanknameSelectPopup(context);
        }
        return instance;
    }

    private static BanknameSelectPopup instance;


    Context context;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private OnPopItemSelectListener onPopItemSelectListener;
    private StringListRecAdapter listRecAdapter;
    View view;
    private static List<String> bankList = null;

    public BanknameSelectPopup(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        initLayout();
        initData();
    }

    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_select_bank_type, null);
        ButterKnife.bind(this, view);

        // The adapter keeps its own reference to the static list as it is at this moment. That
        // list must be non-null, because getItemCount calls size on it.
        listRecAdapter = new StringListRecAdapter(context,bankList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // LinearLayout.VERTICAL has the same value as LinearLayoutManager.VERTICAL, so the list
        // runs top to bottom.
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(listRecAdapter);
    }

    private void initData() {


        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_Toast);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal clears the cache, whether from an item tap, view_top or an
                // outside touch. The next getInstance call then builds a new popup, even for the
                // same context.
                instance = null;
            }
        });
    }

    @OnClick(R.id.view_top)
    public void onClickTopView(){
        this.dismiss();
    }
    public void setData(List<String> items){
        // Because the list is static, this also changes what later instances show. init then
        // inflates a fresh layout, builds a new adapter and sets it as the content view.
        bankList = items;
        init();
    }
    public void showWindow(View view) {
        if(context!=null){
            // A call while the popup is showing closes it instead, which also clears the cached
            // instance.
            if (!isShowing()) {
                showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } else {
                this.dismiss();
            }
        }
    }

    public void setOnPopItemSelectListener(OnPopItemSelectListener onPopItemSelectListener) {
        this.onPopItemSelectListener = onPopItemSelectListener;
    }

    public static int getBankLogoByName(String szName){
        // szName must hold at least six characters, or substring throws. Only those six characters
        // are passed, with 0, to BankCardUtil.getNameOfBank, and the returned name must be
        // non-null for the contains checks.
        String bankName = BankCardUtil.getNameOfBank(szName.substring(0,6),0);
        int resId = R.drawable.bank_guangda_logo;
        // The checks run in order, and the first bank name found in the result picks the drawable.
        // A name that matches none of them gets bank_others_icon.
        if (bankName.contains("招商银行")) {
            resId = R.drawable.zhao_bank_logo;
        } else if (bankName.contains("农业银行")) {
            resId =  R.drawable.nong_bank_logo;
        } else if (bankName.contains("工商银行")) {
            resId = R.drawable.bank_gongshang_logo;
        } else if (bankName.contains("交通银行")) {
            resId =  R.drawable.bank_jiaotong_logo;
        } else if (bankName.contains("中国银行")) {
            resId =  R.drawable.bank_zhg_logo;
        } else if (bankName.contains("邮政储蓄银行")) {
            resId =  R.drawable.bank_youchu_logo;
        } else if (bankName.contains("广大银行")) {
            resId =  R.drawable.bank_guangda_logo;
        }else if (bankName.contains("建设银行")) {
            resId =  R.drawable.bank_jianshe_logo;
        }else if (bankName.contains("农村信用合作社")) {
            resId =  R.drawable.nongcun_bank_logo;
        }else if(bankName.contains("广东发展银行")){
            resId = R.drawable.bank_guangda_logo;
        }else{
            resId = R.drawable.bank_others_icon;
        }
        return resId;
    }

    public class StringListRecAdapter extends RecyclerView.Adapter<ViewHolder> {
        Context context;
        List<String> bankcardList;

        public StringListRecAdapter(Context context, List<String> bankcardList) {
            this.context = context;
            this.bankcardList = bankcardList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_bankname, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // bankName is final so the click listener below reports the name held at this position
            // when the row was bound.
            final String bankName = bankcardList.get(position);

            holder.bName.setText(bankName);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap neither reports nor closes. dismiss here refers to
                    // the enclosing popup, because the adapter is an inner class.
                    if (onPopItemSelectListener != null) {
                        onPopItemSelectListener.onSelected(bankName);
                        dismiss();

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return bankcardList.size();
        }

        /**
         * Swaps only this adapter's list and redraws all rows; the static bankList stays
         * unchanged.
         */
        public void updateList(List<String> data) {
            this.bankcardList = data;
            this.notifyDataSetChanged();
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_bankcard_info)
        TextView bName;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public interface OnPopItemSelectListener {
        void onSelected(String name);
    }
}
