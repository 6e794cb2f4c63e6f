/*
 * Collects a price and a day count for a task in a centered full-screen popup. On submit it checks
 * that a price was entered. It then packs price, days and the task id into the MessageEvent
 * supplied through setMessageEvent and posts it with EventUtils. Submitting does not close the
 * popup. Dismissing clears both inputs and notifies the OnHideListener. If setMessageEvent was
 * never called, submit only validates and posts nothing.
 */
package com.rensarel.m.driver.view.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.ToastUtils;

public class QuotedPricePopup extends PopupWindow {

    static final String TAG = QuotedPricePopup.class.getSimpleName();

    View view;
    Context context;
    @Bind(R.id.et_price)
    EditText et_price;
    @Bind(R.id.et_days)
    EditText et_days;
    MessageEvent messageEvent;
    OnHideListener onHideListener;
    /**
     * Set on every showWindow call and sent as the third argument of the posted event.
     */
    private String taskId;

    public QuotedPricePopup(Context context){
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        initLayout();
        initData();
    }

    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_quoted_price, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new BitmapDrawable());
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing here means the next showing of this instance starts with empty inputs.
                et_price.setText("");
                et_days.setText("");

                if(onHideListener != null){
                    onHideListener.onHide();
                }

            }
        });
    }

    public void showWindow(View view,String taskId) {
        if (context == null)return;
        // The task id is stored even when the call only dismisses an open popup.
        this.taskId = taskId;
        if(!isShowing()) {
            initData();
            showAtLocation(view, Gravity.CENTER, 0, 0);
        }else {
            dismiss();
        }
    }

    private void initData() {

    }

    public interface OnHideListener{
        void onHide();
    }

    @OnClick(R.id.menu_item_submit)
    public void onClickSubmit(View view){

        // Only the price is required. Days may be an empty string and is still posted.
        String days = et_days.getText().toString().trim();
        String price = et_price.getText().toString().trim();

        if(TextUtils.isEmpty(price)){
            ToastUtils.toastShort("您还没有输入价格");
            return;
        }

        if(messageEvent != null){
            // The receiver reads the values by key: 1 is price, 2 is days, 3 is the task id.
            SparseArray args = new SparseArray();
            args.put(1,price);
            args.put(2,days);
            args.put(3,taskId);
            // The same MessageEvent object is changed in place on each submit, so its earlier what
            // and data are overwritten.
            messageEvent.what = 82;
            messageEvent.data = args;
            EventUtils.post(messageEvent);
        }
    }

    @OnClick(R.id.top1)
    public void onClickTop(){
        // Closing triggers the dismiss listener, which clears the inputs and calls onHide.
        dismiss();
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    public void setMessageEvent(MessageEvent messageEvent) {
        this.messageEvent = messageEvent;
    }

}
