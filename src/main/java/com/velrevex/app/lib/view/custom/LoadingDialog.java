/*
 * Shows a loading dialog with an animation and a message, sized to 60% of the screen width. The
 * show and httpShow methods differ only in the flag they set. httpShow ties the dialog to a
 * network request, and the inner dialog's dismiss reads that flag to call HttpUtil.cancelRequest.
 * This class's own dismiss clears the flag first, so only dismissals that go around it, such as a
 * back-key cancel, cancel the request.
 */
package com.velrevex.app.lib.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.app.lib.R;
import com.velrevex.app.lib.net.HttpUtil;

public class LoadingDialog {

	private Display display;
	private TextView tv_msg;
	private RelativeLayout rl_layout;
	private UniversalLoadingView loadingView;
	private HttpDailog dialog;
	private Context context;
	private View view ;
	/**
	 * HttpDailog.dismiss reads this flag. The httpShow methods set it, and show and dismiss here
	 * clear it.
	 */
	private Boolean isCancelRequest = false ;



	public LoadingDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		init();
	}

	public LoadingDialog(Context context ,String msg){
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		init();
		setText(msg);
	}


	private void init() {
		view = LayoutInflater.from(context)
				.inflate(R.layout.dailog_loading, null);
		rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
		loadingView = (UniversalLoadingView) view.findViewById(R.id.loadingView) ;
		tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		// The dialog is built once per LoadingDialog and reused by every show call.
		dialog = new HttpDailog(context , R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// Touches outside the dialog are ignored. The back key still cancels it unless
		// setCancelable(false) is called.
		dialog.setCanceledOnTouchOutside(false);
		// Width is 60% of the display width, e.g. 1080 px gives 648 px; height wraps the content.
		rl_layout.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.6), FrameLayout.LayoutParams.WRAP_CONTENT));

	}

	public void setBGradient(boolean isBGradient){
		loadingView.setBGradient(isBGradient);
	}


	public void setText(String msg){
		tv_msg.setText(msg);
		view.postInvalidate();
	}


	public void setTextColor(int color){
		tv_msg.setTextColor(color);
	}


	public void show() {
		// The flag is reset even when the dialog is already showing, so calling show during an
		// httpShow turns off request cancelling.
		isCancelRequest = false;
		// The isShowing check keeps repeated calls from showing the dialog twice.
		if(dialog!=null&&!dialog.isShowing())
			dialog.show();

	}

	public void show(String msg) {
		isCancelRequest = false;
		setText(msg);
		if(dialog!=null&&!dialog.isShowing())
			dialog.show();
	}

	public void httpShow() {
		isCancelRequest = true ;
		if(dialog!=null&&!dialog.isShowing())
			dialog.show();

	}

	public void httpShow(String msg) {
		isCancelRequest = true;
		setText(msg);
		if(dialog!=null&&!dialog.isShowing())
			dialog.show();

	}

	public void dismiss(){
		// Clearing the flag before dismissing keeps HttpDailog.dismiss from cancelling the request
		// when the caller closes the dialog on purpose.
		isCancelRequest = false ;
		if(dialog!=null || dialog.isShowing())
			dialog.dismiss();
	}

	public boolean isShowing(){
		return dialog.isShowing() ;
	}


	/**
	 * 设置背景颜色
	 * @param color_id
	 */
	public void setBackgroundColor(int color_id){

		// The value goes straight to setBackgroundColor, so it must be a color value, not a
		// resource id.
		rl_layout.setBackgroundColor(color_id);

	}



	/**
	 * 设置是否可以取消
	 * @param b
	 */
    public void setCancelable(boolean b ){
        dialog.setCancelable(b);
    }




	/**
	 * Non-static so its dismiss can read the outer isCancelRequest flag.
	 */
	class HttpDailog extends Dialog {


		public HttpDailog(@NonNull Context context, @StyleRes int themeResId) {
			super(context, themeResId);
		}

		public HttpDailog(@NonNull Context context) {
			super(context);
		}

		protected HttpDailog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		/**
		 * Dialog.cancel also ends up here, so a back-key cancel after httpShow cancels the pending
		 * HTTP request before the dialog closes.
		 */
		@Override
		public void dismiss() {
			if(isCancelRequest){
				HttpUtil.cancelRequest();
			}

			super.dismiss();
		}
	}

}
