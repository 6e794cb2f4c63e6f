/*
 * Shows a full-screen popup with a transparent background, inflated from the authentication tip
 * layout. Its only behavior is forwarding the confirm button's click to an OnMenuClickListener.
 * Confirming does not close the popup, so the listener or an outside touch must dismiss it.
 * showWindow toggles the popup at the bottom of the anchor's window.
 */
package com.rensarel.m.driver.view.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.m.driver.R;

/**
 * 简单认证提示弹窗
 */
public class SimpleAuthenicationTipPop extends PopupWindow {

  public OnMenuClickListener onMenuClickListener;

  public SimpleAuthenicationTipPop(Activity activity) {
    this.initViews(activity);
  }

  private void initViews(Activity activity) {
    LayoutInflater inflater = (LayoutInflater) activity
        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    View contentView = inflater.inflate(
        R.layout.layout_simple_authentication_popwindow, null);
    ButterKnife.bind(this,contentView);

    int h = activity.getWindowManager().getDefaultDisplay().getHeight();
    int w = activity.getWindowManager().getDefaultDisplay().getWidth();

    this.setContentView(contentView);
    this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

    this.setFocusable(true);

    this.setOutsideTouchable(true);
    // Applies the focus and outside-touch settings to the window state.
    this.update();
    // A fully transparent colour still counts as a non-null background, which lets outside touches
    // dismiss the popup.
    ColorDrawable dw = new ColorDrawable(0x00000000);
    this.setBackgroundDrawable(dw);
    this.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss() {
      }
    });

  }


  @OnClick(R.id.btn_confirm)
  public void onClickConfim(View view){

    if(onMenuClickListener != null){
      // Passes the button view to the listener. Without a listener the tap does nothing.
      onMenuClickListener.OnConfirmClick(view);
    }
  }



  public void showWindow(View view) {
    // A call while the popup is visible closes it instead of showing it again.
    if (!isShowing()) {
      showAtLocation(view,Gravity.BOTTOM, 0, 0);
    } else {
      dismiss();
    }
  }

  public void setOnMenuClickListener(
      OnMenuClickListener onMenuClickListener) {
    this.onMenuClickListener = onMenuClickListener;
  }

  // 按钮点击事件接口
  public interface OnMenuClickListener {
    void OnConfirmClick(View v);
  }

}
