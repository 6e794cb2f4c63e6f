/*
 * Combines a refreshable list and a loading/error overlay, both inflated from one layout, and
 * exposes them through a single object. XML attributes set the list's divider before the list is
 * configured. List refresh and load-more, the overlay's retry button and its no-data view are all
 * forwarded to one OnLoadEventListener, which may be left null. Data updates go through whichever
 * adapter was set, and the status helpers choose which overlay view covers the list. Each callback
 * reads its listener field when it fires, so listeners may be set at any time.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.velrevex.app.lib.R;
import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.utils.DensityUtil;

import java.util.List;

/**
 * UILoadListView 封装了 loadView 和 uiListView 的包装类
 *  对外提供接口
 */
public class UILoadListView<T> extends LinearLayout {

    /**
     * Read when an event fires, so events before it is set are dropped.
     */
    private OnLoadEventListener onLoadEventListener = null;

    public UILoadingLayout mLoadingLayout;
    public UIListView mListView;
    private OnItemClickListener onItemClickListener;

    /**
     * Only the Handler constructor sets this; the other constructors leave it null.
     */
    private Handler mHandler;
    /**
     * At most one adapter drives updates; when a CommonAdapter is set, it is checked before
     * baseAdapter.
     */
    private CommonAdapter<T> mAdapter;
    private BaseAdapter baseAdapter;

    private int mDividerColor;
    private int mDividerHeight;
    private int convertViewResID;

    /**
     * Chains to the attribute constructor with null attrs, so the divider fields stay 0; mHandler
     * is stored only after the whole view is built.
     */
    public UILoadListView(Handler h, Context context) {
        this(context, null);
        mHandler = h;
    }

    public UILoadListView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UILoadListView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read first because initView builds the divider from them.
        initAttributes(context, attrs);
        // With attachToRoot true, the returned view is this layout itself, so both lookups search
        // this view's children.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_test_listview, this, true);   // view 对应 xml
        mListView = (UIListView) view.findViewById(R.id.test_lv);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setVerticalScrollBarEnabled(false);
        mLoadingLayout = (UILoadingLayout) view.findViewById(R.id.uiloadingLayout);
        initView();
        initListener();
    }

    /**
     * 获取xml 中的属性值
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(final Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UILoadListView);
        final int count = typedArray.getIndexCount();
        // Only attributes written in the XML are visited, so a missing divider leaves color 0,
        // which is fully transparent, and height 0.
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.UILoadListView_uil_divider) {
                mDividerColor = typedArray.getColor(attr, Color.TRANSPARENT);   // 透明
            } else if (attr == R.styleable.UILoadListView_uil_dividerHeight) {
                mDividerHeight = typedArray.getDimensionPixelSize(attr, DensityUtil.dp2px(context, 1.0F));
            }
        }
        typedArray.recycle();
    }

    /**
     * 监听
     */
    private void initListener() {
        mListView.setCListViewListener(new UIListView.ICListViewListener() {

            @Override
            public void onRefresh() {
                if (onLoadEventListener != null) {
                    onLoadEventListener.onListRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (onLoadEventListener != null) {
                    onLoadEventListener.onListLoadMore();
                }

            }
        });
        /** Loading刷新点击事件 */
        mLoadingLayout.setRefreashListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (onLoadEventListener != null) {
                    onLoadEventListener.onLoadingRefresh();
                }
            }
        });
        /**
         * 列表无数据重新加载事件
         */
        mLoadingLayout.setListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (onLoadEventListener != null) {
                    onLoadEventListener.onNoButtonClickRefresh();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (onItemClickListener != null) {
                    // The position is shifted down by one before it reaches the caller: a tap at
                    // list position 3 is reported as 2, and position 0 as -1.
                    onItemClickListener.onItemClick(arg0, arg1, (arg2 - 1), arg3);
                }
            }
        });
    }

    public void setonTouchListener(View.OnTouchListener onTouchListener) {
        // Writes the list's public field directly instead of calling View.setOnTouchListener.
        mListView.onTouchListener = onTouchListener;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // A color of 0 from an absent uil_divider makes this drawable transparent.
        ColorDrawable colorDrawable = new ColorDrawable(mDividerColor);
        mListView.setDivider(colorDrawable);
        mListView.setDividerHeight(mDividerHeight);
    }

    /**
     * 设置Adapter 适配器
     *
     * @param mAdapter
     */
    public void setmAdapter(CommonAdapter<T> mAdapter) {
        if (mListView != null) {
            // Leaves baseAdapter untouched; because mAdapter is checked first, this adapter takes
            // over updates.
            this.mAdapter = mAdapter;
            mListView.setAdapter(mAdapter);
        }
    }

    public void setAdapter(BaseAdapter mAdapter) {
        if (mListView != null) {
            // Clearing mAdapter routes updateData and notifyDataSetChanged to this adapter
            // instead.
            this.mAdapter = null;
            this.baseAdapter = mAdapter;
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * 更新适配器
     *
     * @param list
     */
    public void updateData(List<T> list) {
        // Only a CommonAdapter receives the list; a BaseAdapter is just notified, so its data must
        // already be changed; with no adapter, nothing happens.
        if (mAdapter != null) {
            mAdapter.refreshAdapter(list);
        } else if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 接口事件
     *
     * @param onLoadEventListener
     */
    public void setOnLoadEventListener(OnLoadEventListener onLoadEventListener) {
        this.onLoadEventListener = onLoadEventListener;
    }

    /*********************************************** 设置布局间状态 ********************************************************************/

    /**
     * UILoadingLayout 设置view
     *
     * @param viewStatus 显示 哪个View
     */
    public void setStatus(int viewStatus) {
        // Expects UILoadingLayout's S_ constants; any other value shows that layout's fallback
        // error view.
        if (mLoadingLayout != null) {
            mLoadingLayout.showStatus(viewStatus);
        }
    }

    /**
     * 显示加载更多
     */
    public void showMoreView() {
        mListView.setEnableFooter(true);
    }

    /**
     * 隐藏加载更多
     */
    public void hideMoreView() {
        mListView.setEnableFooter(false);
    }

    /**
     * UIListview 滑动
     */
    public void enableRightMenu() {
        mListView.initSlideMode(UIListView.MOD_RIGHT);
    }

    /**
     * 隐藏组件
     */
    public void hideLoadingLayout() {
        // S_ShowData removes any error view and hides the loading view, which uncovers the list.
        setStatus(UILoadingLayout.S_ShowData);
    }

    /**
     * UILoading 设置view
     */
    public void loadWarnNoNet() {
        setStatus(UILoadingLayout.S_Net_UnConnect);
    }

    public void loadWarnNetLoading() {
        setStatus(UILoadingLayout.S_Net_Loading);
    }

    public void loadWarnNetFail() {
        setStatus(UILoadingLayout.S_Net_Fail);
    }

    public void loadWarnNoResult() {
        setStatus(UILoadingLayout.S_No_Data_Fail);
    }

    public void loadWarnTimeout() {
        setStatus(UILoadingLayout.S_Net_TimeOut);
    }

    /**
     * 加载完成
     */
    public void isLoadCompleted() {
        mListView.LoadCompleted();
    }

    /*********************************************** 停止刷新 ********************************************************************/

    /**
     * 停止下滑刷新
     */
    public void stopLvRefresh() {
        mListView.stopRefresh();
    }

    /**
     * 停止上拉加载
     */
    public void stopLvLoadMore() {
        mListView.stopLoadMore();
    }

    /**
     * The interface onload listener.
     */
    public interface OnLoadEventListener {
        /**
         * Fired by the list's pull-down refresh.
         */
        void onListRefresh();

        void onListLoadMore();

        /**
         * Fired by the retry button inside a shown error layout.
         */
        void onLoadingRefresh();

        /**
         * Fired by a click anywhere on the no-data or filter-no-data layouts.
         */
        void onNoButtonClickRefresh();
    }

    /**
     * Item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.onItemClickListener = OnItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the position already reduced by one.
         */
        void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3);
    }
}
