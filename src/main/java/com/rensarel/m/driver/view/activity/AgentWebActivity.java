/*
 * Hosts a web page in an AgentWeb view under a toolbar, loading the "link" extra and feeding the
 * stored latitude and longitude into page URLs. onCreate reads the intent and the stored
 * coordinates, then builds the AgentWeb instance with the two clients below and loads getUrl().
 * The view client appends lat and lng to pages whose URL carries isLogin= and schedules a delayed
 * step back through history. The chrome client copies page titles into the toolbar and grants
 * geolocation only to the loaded page's origin. Lifecycle callbacks forward to the AgentWeb
 * instance, so it must exist before any of them run.
 */
package com.rensarel.m.driver.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.m.driver.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.velrevex.app.lib.base.ParametersConfig;
import com.velrevex.app.lib.commontools.StatusBarUtil_V1;
import com.velrevex.app.lib.commontools.SystemStatusManager;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ScreenUtils;

public class AgentWebActivity extends AppCompatActivity{
    /**
     * Created once in onCreate; onKeyDown, the lifecycle methods and mBackRunnable all dereference
     * it.
     */
    protected AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    private Toolbar mToolbar;
    private AlertDialog mAlertDialog;
    /**
     * Page address from the "link" extra; getUrl may extend it with coordinates, and isPageOrigin
     * compares origins against its current value.
     */
    private String url;
    private TextView mTitleTextView;
    private String latitude; //纬度
    private String longitude; //经度
    /**
     * Created during construction on the main thread, so the back runnable runs on that thread's
     * looper, the same thread as the WebView callbacks.
     */
    private final Handler mBackHandler = new Handler();
    /**
     * Counts matching page starts since the last jump; the runnable resets it to zero so the next
     * batch starts fresh.
     */
    private int mBackSteps;
    private final Runnable mBackRunnable = new Runnable() {
        @Override
        public void run() {
            // A negative offset moves back in history; with two counted starts this is
            // goBackOrForward(-2).
            mAgentWeb.getWebCreator().getWebView().goBackOrForward(-mBackSteps);
            mBackSteps = 0;
        }
    };
    /**
     * Activity webview client
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Defers entirely to the base client; true means the load was handled there and the
            // WebView does not load the URL itself.
            boolean hasDeal = super.shouldOverrideUrlLoading(view, request);
            return hasDeal;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.i("Info","---onPageStarted-->url="+url);
            String handUrl=url.substring(url.lastIndexOf("/") + 1);
            if(url.startsWith("http")&&url.contains("isLogin=")){
                // Coordinates are added only when both stored values are non-empty; otherwise the
                // page loads unchanged but still counts toward the back step.
                if(!TextUtils.isEmpty(latitude)&&!TextUtils.isEmpty(longitude)){
                    // The "&lat" check stops a reload loop: the reloaded URL enters this callback
                    // again, its segment now holds "&lat", so it is not extended twice. A segment
                    // with no "?" gets a new query string instead.
                    if(!handUrl.contains("?") && !handUrl.contains("&lat")){
                        handUrl= url+"?lat="+latitude+"&lng="+longitude;
                        WebView webView = view;
                        webView.loadUrl(handUrl);
                  }else if(handUrl.contains("?") && !handUrl.contains("&lat")) {

                        handUrl= url+"&lat="+latitude+"&lng="+longitude;
                        view.loadUrl(handUrl);

                    }
                }
                LogUtil.i("Info","---onPageStarted-->handUrl="+handUrl);
              // Runs two seconds after the latest matching page start and goes back once for each
              // matching page. It uses mAgentWeb, so it needs the instance built in onCreate.
              mBackSteps++;
              mBackHandler.removeCallbacks(mBackRunnable);
              mBackHandler.postDelayed(mBackRunnable,2000);
            }
        }
    };

    /**
     * Activity chrome client
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Blank titles are skipped so the toolbar keeps its last text; the null check covers a
            // layout without toolbar_title.
            if(mTitleTextView!=null && !TextUtils.isEmpty(title)){
                mTitleTextView.setText(title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Requests from any origin other than the loaded page are denied, and the denial is
            // not retained.
            if (!isPageOrigin(origin)) {
                callback.invoke(origin, false, false);
                return;
            }
            // Same-origin requests are granted for this prompt only; the second false keeps the
            // WebView from retaining the decision.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };

    private boolean isPageOrigin(String origin) {
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri requested = Uri.parse(origin);
        return page.getScheme() != null && page.getHost() != null
                && page.getScheme().equalsIgnoreCase(requested.getScheme())
                && page.getHost().equalsIgnoreCase(requested.getHost())
                && page.getPort() == requested.getPort();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize lets the page shrink above the keyboard, and the keyboard stays hidden when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_agent_web);


        // Needs the content view already set, because it looks up layout_all to pad it below the
        // status bar.
        setTranslucentStatusColor(getResources().getColor(R.color.white),R.id.layout_all);
        StatusBarUtil_V1.setImmersiveStatusBar(this,true);

        mLinearLayout = (LinearLayout) this.findViewById(R.id.layout_all);
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.BLACK);
        Intent intent = getIntent();
        // Required: getUrl calls startsWith on this value, so an intent without "link" fails
        // there.
        url = intent.getStringExtra("link");
        Boolean isShowButton = intent.getBooleanExtra("isShowButton",false);
        String mTitle =  intent.getStringExtra("title");
        mToolbar.setTitle(mTitle);
        // Title view that onReceivedTitle overwrites once the page reports its own title.
        mTitleTextView= (TextView) findViewById(R.id.toolbar_title);

        setSupportActionBar(mToolbar);

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow asks for confirmation through showDialog instead of closing directly.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // Read before the AgentWeb build because getUrl and the view client append these values;
        // empty strings are the default when nothing is stored.
        latitude = ParametersConfig.getInstance().getString("gd_latitude","");
        longitude= ParametersConfig.getInstance().getString("gd_longitude","");

        // The WebView is created inside layout_all and loads getUrl() at once, so url, latitude
        // and longitude must already be set.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(mWebChromeClient) //setWebChromeClient
                .setWebViewClient(mWebViewClient) //setWebViewClient
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings。
                .go(getUrl()); //WebView载入该url地址的页面并显示。
    }

    public String getUrl() {
        if(url.startsWith("http")&&url.endsWith("Cbb")){
            url=url+"?lat="+latitude+"&lng="+longitude;
        }
        LogUtil.d("url="+url);
     return url;
    }

    /**
     * Builds the dialog once and reuses it; the negative button only dismisses, the positive one
     * dismisses and finishes the activity.
     */
    private void showDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this).setMessage("您确定要关闭该页面吗?")
                    .setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null)
                                mAlertDialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null)
                                mAlertDialog.dismiss();
                            AgentWebActivity.this.finish();
                        }
                    }).create();

        }
        mAlertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb reports it handled the key, the default activity handling, such as
        // finishing on back, is skipped.
        if (mAgentWeb.handleKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own onPause and resumed before its onResume.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("Info","onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AgentWeb WebView after the activity's own teardown; like the other
        // lifecycle calls it assumes onCreate built mAgentWeb.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }


    /**
     * 设置状态栏的颜色
     */
    protected void setTranslucentStatusColor(int color, int rootviewId) {
        // Runs only on KitKat and above; on older versions the status bar and padding stay
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // A translucent status bar lets content draw under it, so the root view is padded
            // below by the bar's height.
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(color);

            //根布局顶部留出状态栏高度
            View view = findViewById(rootviewId);
            if (view != null) {
                view.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
            } else {
                LogUtil.w("CommonActivity warn:you forgot to set rootview ID‘layout_all’ ");
            }
        }
    }

}
