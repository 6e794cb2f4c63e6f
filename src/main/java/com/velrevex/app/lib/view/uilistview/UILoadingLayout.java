/*
 * Overlays the list with either a loading view or one error view chosen by a status code; each
 * view is inflated from a layout id that XML attributes may replace. showStatus first removes the
 * previous error view. It then either shows or hides the single reused loading view, or inflates a
 * fresh error view, hides loading, wires the listeners and brings the new view to the front.
 * Listeners are read when a view is inflated, so they must be set before the showStatus call that
 * should use them. When show_error_layout is false, error views are inflated but never added.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrevex.app.lib.R;

/**
 * 加载页面组件以及状态
 * 网络未连接；网络超时；网络加载异常；没有数据；数据异常
 */
public class UILoadingLayout extends FrameLayout {

    // 全局私有参数
    private Context context;

    // 组件通用属性
    private int loading_layout;
    /**
     * Each status has its own layout id; only the two-argument constructor lets XML attributes
     * replace these defaults.
     */
    private int error_layout_net_unconnect;
    private int error_layout_net_fail;
    private int error_layout_net_timeout;
    private int error_layout_data_fail;
    private int error_layout_normal_fail;
    private int error_layout_no_data_fail;
    private int error_layout_other;
    private int error_layout_filter_no_data_fail;
    /**
     * When false, an error status only removes the old error view and adds nothing.
     */
    private boolean show_error_layout = true;

    /**
     * Looked up again in every new error view; it is null when that layout has no view with this
     * id.
     */
    protected TextView load_layout_refreash_btn;
    private TextView loadingtxt;
    /**
     * Attached to the retry button of any error view that has one.
     */
    private OnClickListener refreashListener;
    /**
     * Attached only to the no-data and filter-no-data views, to the whole view.
     */
    private OnClickListener Listener;

    /**
     * Inflated on the first loading status and then kept; later calls only show or hide it.
     */
    private View loading_LayoutInflater;
    /**
     * The one error view currently in use; it is replaced on each error status, not reused.
     */
    protected View error_layout;

    /**
     * Negative codes show or hide the loading view and return early; codes 0 and up, and any
     * unknown value, inflate an error view.
     */
    public static final int S_Net_UnConnect = 0x00;
    public static final int S_Net_Loading = -0x01;
    public static final int S_Net_Fail = 0x01;
    public static final int S_Net_TimeOut = 0x02;
    public static final int S_Data_Fail = 0x03;
    public static final int S_Normal_Fail = 0x04;
    public static final int S_No_Data_Fail = 0x05;
    public static final int S_Filter_No_Data_Fail = 0x06;
    public static final int S_Other = 0x07;
    public static final int S_ShowData = -0x02;

    /**
     * Name of the LayoutInflater system service, the same string as
     * Context.LAYOUT_INFLATER_SERVICE.
     */
    private String LAYOUT_INFLATER = "layout_inflater";

    public UILoadingLayout(Context paramContext) {
        // The application context is passed to the superclass, so getContext() and every inflation
        // in showStatus use it, not the caller's context. No attributes are read here, so every
        // layout id takes its default.
        super(paramContext.getApplicationContext());
        this.loading_layout = R.layout.w_loading_layout;
        this.error_layout_net_unconnect = R.layout.w_load_error_layout_net_unconnect_default;
        this.error_layout_net_fail = R.layout.w_load_error_layout_net_fail_default;
        this.error_layout_net_timeout = R.layout.w_load_error_layout_net_timeout_default;
        this.error_layout_data_fail = R.layout.w_load_error_layout_net_data_fail_default;
        this.error_layout_other = R.layout.w_load_error_layout_nodata_default;
        this.error_layout_normal_fail = R.layout.w_load_error_layout_normal_default;
        this.error_layout_no_data_fail = R.layout.w_load_error_layout_nodata_default;
        this.error_layout_filter_no_data_fail = R.layout.w_load_error_layout_nodata_default;
    }

    public UILoadingLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext.getApplicationContext(), paramAttributeSet);
        // Only this constructor keeps the caller's context; attributes are read with it, while
        // inflation in showStatus uses getContext().
        this.context = paramContext;
        if (paramAttributeSet != null) {
            // The getters below use positions in this array: 0 is the loading layout, 1 the show
            // flag, and 2 to 9 the error layouts in the order listed.
            TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, new int[]{R.attr.loading_layout, R.attr.show_error_layout, R.attr.error_layout_net_unconnect, R.attr.error_layout_net_fail, R.attr.error_layout_net_timeout, R.attr.error_layout_data_fail, R.attr.error_layout_normal_fail, R.attr.error_layout_other, R.attr.error_layout_no_data_fail, R.attr.error_layout_filter_no_data_fail});
            if (localTypedArray != null) {
                // An absent attribute keeps the field's true default.
                this.show_error_layout = localTypedArray.getBoolean(1, true);
                this.loading_layout = localTypedArray.getResourceId(0, R.layout.w_loading_layout);
                this.error_layout_net_unconnect = localTypedArray.getResourceId(2, R.layout.w_load_error_layout_net_unconnect_default);
                this.error_layout_net_fail = localTypedArray.getResourceId(3, R.layout.w_load_error_layout_net_fail_default);
                this.error_layout_net_timeout = localTypedArray.getResourceId(4, R.layout.w_load_error_layout_net_timeout_default);
                this.error_layout_data_fail = localTypedArray.getResourceId(5, R.layout.w_load_error_layout_net_data_fail_default);
                this.error_layout_other = localTypedArray.getResourceId(7, R.layout.w_load_error_layout_nodata_default);
                this.error_layout_normal_fail = localTypedArray.getResourceId(6, R.layout.w_load_error_layout_normal_default);
                this.error_layout_no_data_fail = localTypedArray.getResourceId(8, R.layout.w_load_error_layout_nodata_default);
                this.error_layout_filter_no_data_fail = localTypedArray.getResourceId(9, R.layout.w_load_error_layout_nodata_default);
                localTypedArray.recycle();
            }
        }
    }

    public void showStatus(int status) {

        // Dropping the previous error view first keeps at most one attached, and a loading or
        // show-data status also clears it.
        if (this.error_layout != null) {
            removeView(this.error_layout);
        }
        switch (status) {
            case S_ShowData:
                // Show-data only hides the loading view, which exists only if a loading status
                // came earlier.
                if (this.loading_LayoutInflater != null) {
                    this.loading_LayoutInflater.setVisibility(GONE);
                }
                return;
            case S_Net_UnConnect:
                this.error_layout = ((LayoutInflater) getContext().getSystemService(this.LAYOUT_INFLATER)).inflate(this.error_layout_net_unconnect, null);
                break;
            case -0x01:
                // Created once with full-size centered params and reused by later loading calls.
                if (this.loading_LayoutInflater == null) {
                    this.loading_LayoutInflater = ((LayoutInflater) getContext().getSystemService(this.LAYOUT_INFLATER)).inflate(this.loading_layout, null);
                    addView(this.loading_LayoutInflater, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
                }
                this.loading_LayoutInflater.setVisibility(VISIBLE);
                // Raising it keeps it above the list and the other children.
                this.loading_LayoutInflater.bringToFront();
                return;
            case S_Net_Fail:
                this.error_layout = ((LayoutInflater) getContext().getSystemService(this.LAYOUT_INFLATER)).inflate(this.error_layout_net_fail, null);
                break;
            case S_Net_TimeOut:
                this.error_layout = ((LayoutInflater) getContext().getSystemService(this.LAYOUT_INFLATER)).inflate(this.error_layout_net_timeout, null);
                break;
            case S_Data_Fail:
                this.error_layout = ((LayoutInflater) getContext().getSystemService(this.LAYOUT_INFLATER)).inflate(this.error_layout_data_fail, null);
                break;
            case S_Normal_Fail:
                this.error_layout = ((LayoutInflater) getContext().getSystemService(this.LAYOUT_INFLATER)).inflate(this.error_layout_normal_fail, null);
                break;
            case S_No_Data_Fail:
                this.error_layout = ((LayoutInflater) getContext().getSystemService(this.LAYOUT_INFLATER)).inflate(this.error_layout_no_data_fail, null);
                // The whole no-data view gets the Listener current at this moment.
                this.error_layout.setOnClickListener(this.Listener);
                break;
            case S_Filter_No_Data_Fail:
                this.error_layout = ((LayoutInflater) getContext().getSystemService(this.LAYOUT_INFLATER)).inflate(this.error_layout_filter_no_data_fail, null);
                this.error_layout.setOnClickListener(this.Listener);
                break;
            default:
                // S_Other and any unlisted code, such as 0x09, fall here and use
                // error_layout_other.
                this.error_layout = ((LayoutInflater) getContext().getSystemService(this.LAYOUT_INFLATER)).inflate(this.error_layout_other, null);
                break;
        }
        // When the flag is false, the error view stays inflated but detached, and the loading view
        // is not hidden.
        if (this.show_error_layout && this.error_layout != null) {
            if (this.loading_LayoutInflater != null) {
                this.loading_LayoutInflater.setVisibility(GONE);
            }
            // Looked up in each new view, so the retry listener follows whichever error layout is
            // current.
            this.load_layout_refreash_btn = ((TextView) this.error_layout.findViewById(R.id.load_layout_refreash_btn));
            if (this.load_layout_refreash_btn != null) {
                this.load_layout_refreash_btn.setOnClickListener(this.refreashListener);
            }
            // -1 is MATCH_PARENT, so the error view covers the whole overlay.
            addView(this.error_layout, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            this.error_layout.setVisibility(VISIBLE);
            this.error_layout.bringToFront();
        }

    }

    public void setRefreashListener(OnClickListener refreashListener) {
        // Takes effect on the next error view; one already shown keeps its earlier listener.
        this.refreashListener = refreashListener;
    }

    public void setListener(OnClickListener listener) {
        Listener = listener;
    }
}
