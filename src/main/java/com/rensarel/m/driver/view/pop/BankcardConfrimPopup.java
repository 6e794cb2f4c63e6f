/*
 * Shows a full-screen popup from the bottom where the user checks a bank card photo and number
 * before confirming. Callers get the shared popup through getInstance, register an
 * OnComfirmListener, then call showWindow with an anchor view, an image path and a number.
 * showWindow refreshes both views through initData before showing. The confirm button reports the
 * edited number with spaces removed, and every dismissal reports onHide. The constructor runs
 * initLayout before initData because initData writes to the views bound there.
 */
package com.rensarel.m.driver.view.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;

/**
 * 确认银行卡信息弹框
 */
public class BankcardConfrimPopup extends PopupWindow {

    static final String TAG = "BankcardConfrimPopup";
    /**
     * Only one shared popup exists. It is created on the first getInstance call and replaced when
     * a different context asks for it.
     */
    private static BankcardConfrimPopup instance;
    Context context;
    @Bind(R.id.iv_bankcard_photo)
    ImageView iv_bankcard_photo;
    @Bind(R.id.et_bankcard_num)
    EditText et_bankcard_num;
    View view;
    OnComfirmListener onComfirmListener;
    String photoPath;
    String bankcardNum;
    /**
     * Returns the cached popup. A new instance is created when the context differs from the one
     * the cached popup was built with.
     */
    public static BankcardConfrimPopup getInstance(Context context) {
        // Contexts are compared by reference, so a different context object rebuilds the popup,
        // and the new popup starts with no listener.
        if (instance == null || instance.context != context) {
            instance = new BankcardConfrimPopup(context);
        }
        return instance;
    }
    public BankcardConfrimPopup(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        initLayout();
        initData();
    }

    private void initLayout() {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied; the width and height set below size the window instead.
        view = LayoutInflater.from(context).inflate(R.layout.pop_bankcard_info, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // PopupWindow uses a non-null background to handle outside touches and the back key
        // itself, and either one then runs the dismiss listener below.
        this.setBackgroundDrawable(new BitmapDrawable());
        // Together these let the soft keyboard open for the number field and resize the popup so
        // the field stays above the keyboard.
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // onHide fires on every dismissal, including the one showWindow makes when it is
                // called while the popup is already showing.
                if(onComfirmListener != null){
                    onComfirmListener.onHide();
                }
            }
        });
    }
    private void initData(){
        // Empty values clear the photo or number, so nothing from an earlier card stays on screen.
        if(!TextUtils.isEmpty(photoPath)){
            ImageLoaderHelper.getInstance().displayImageBySD(iv_bankcard_photo,photoPath);
        } else {
            iv_bankcard_photo.setImageDrawable(null);
        }
        if(!TextUtils.isEmpty(bankcardNum)){
            et_bankcard_num.setText(bankcardNum);
        } else {
            et_bankcard_num.setText("");
        }
    }

    public void showWindow(View view,String photoPath,String bankcardNum) {
        // With a null context nothing is stored or shown. A call while the popup is visible still
        // updates the stored values and views, then closes the popup instead of showing it.
        if(context!=null){
            this.photoPath = photoPath;
            this.bankcardNum = bankcardNum;
            initData();
            if (!isShowing()) {
                showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } else {
                this.dismiss();
            }
        }
    }
    @OnClick(R.id.btn_confirm)
    public void onClickSubmit(View view) {
        // Example: " 6222 0201 " becomes "62220201". Only space characters are removed, so tabs or
        // other separators inside the number stay.
        String cardNum = et_bankcard_num.getText().toString().trim().replaceAll(" ","");
        if(onComfirmListener!=null){
            onComfirmListener.onConfirm(cardNum);
        }
    }

    public void setOnComfirmListener(OnComfirmListener onComfirmListener) {
        this.onComfirmListener = onComfirmListener;
    }

    public interface OnComfirmListener{
        void onConfirm(String cardNum);
        void onHide();
    }
}
