/*
 * Abstract fragment base that inflates the layout id returned by initView, binds ButterKnife to it
 * and gives each created view a fresh random fId. Once the activity is created, it stores the
 * activity as context and calls initData, bindData and bindEvents in that order, so bindEvents can
 * rely on data already bound. Fragments annotated with BindEventBus are registered with EventUtils
 * in onResume and unregistered in onStop. Status-bar, navigation and title-bar helpers mirror the
 * activity bases.
 */
package com.rensarel.m.driver.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.rensarel.m.driver.R;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.commontools.SystemStatusManager;
import com.velrevex.app.lib.utils.AmountUtils;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.utils.EventUtils;
import com.velrevex.app.lib.utils.ScreenUtils;
import com.velrevex.app.lib.view.custom.TitleView;

/**
 * Description : BaseFragment 基类
 */
public abstract class BaseFragment extends Fragment {
    public Context context = null;
    public View view;
    /**
     * True from onCreateView until onDestroyView; view keeps its last value after that.
     */
    public boolean isCreateView;
    public String fId;
    /**
     * Listener set by the host; it stays null until setFragmentEvent is called, so check it before
     * calling onDataLoaded.
     */
    protected FragmentEvent fragmentEvent;

    @Override
    public void onResume() {
        super.onResume();
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
            EventUtils.register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself; the layout root must be a ViewGroup if setTitleView is used.
        view =  inflater.inflate(initView(), container, false);
        ButterKnife.bind(this, view);  //initView()方法的实现不能用addView()
        fId = AmountUtils.getRandomId();
        isCreateView = true;
        return view;
    }

    public abstract int initView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Context is only set here, so setTitleView and other code that uses context must not run
        // before onActivityCreated.
        context = getActivity();
        initData();
        bindData();
        bindEvents();
        super.onActivityCreated(savedInstanceState);
    }

    public void initData() {
    }

    protected abstract void bindData();

    @Override
    public void onStop() {
        super.onStop();
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
            EventUtils.unregister(this);
        }
    }

    /**
     * By default this reports the key as not handled; subclasses override it to consume a key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroyView() {
        isCreateView = false;
        super.onDestroyView();
    }

    protected abstract void bindEvents();


    protected void setTranslucentStatusDrawable(int resId) {
        // Requires the fragment to be attached, since getActivity is dereferenced, and the host
        // layout to contain layout_all; the padding keeps content below the translucent status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = getActivity().getWindow();
            // Translucent status bar
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
            SystemStatusManager tintManager = new SystemStatusManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(resId);//通知栏所需颜色
            getActivity().findViewById(R.id.layout_all).setPadding(0, ScreenUtils.getStatusHeight(getActivity()), 0, 0);
        }
    }

    protected void setTranslucentStatusColor(int resId) {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = getActivity().getWindow();
            // Translucent status bar
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
            SystemStatusManager tintManager = new SystemStatusManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(resId);//通知栏所需颜色
            getActivity().findViewById(R.id.layout_all).setPadding(0, ScreenUtils.getStatusHeight(getActivity()), 0, 0);

        }
    }

    protected void startActivity(Class activity) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), activity);
        startActivity(intent);
    }

    /**
     * Starts an implicit intent by action; if nothing handles it, startActivity throws
     * ActivityNotFoundException.
     */
    protected void startActivity(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        startActivity(intent);
    }


    public void setFragmentEvent(FragmentEvent fragmentEvent) {
        this.fragmentEvent = fragmentEvent;
    }

    public interface FragmentEvent{
        void onDataLoaded();
    }
    public TitleView setTitleView(Boolean isLeft, String title, Boolean isRight){
        // The 48dp bar is inserted as the first child of view, so it sits above the inflated
        // content.
        TitleView titleView = new TitleView(context);
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,48)));
        titleView.setShowIvLeft(isLeft)
                .setTitleContent(title)
                .setShowIvRight(isRight)
                .setTitleBackground(getResources().getColor(R.color.title_color));
        ((ViewGroup) view).addView(titleView,0);
        return titleView;
    }
}
