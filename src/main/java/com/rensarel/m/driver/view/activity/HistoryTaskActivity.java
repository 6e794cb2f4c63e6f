/*
 * Shows the driver's task history as a paged list filtered by a start and end day, with a slide-in
 * menu for picking the range. bindData builds the list adapter and a Pagin whose request callback
 * reads the startTime and endTime fields at call time, so every range change first updates those
 * fields and then calls pagin.start. The filter menu and its dimmed backdrop are opened and closed
 * through showSelectMenu and hideSelectMenu, with isShow tracking the state for the header toggle
 * and the back key. List items with status "3" open the order detail screen, and the adapter's
 * receipt button leads to a confirmation dialog.
 */
package com.rensarel.m.driver.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.entity.QueryHistoryTasks;
import com.rensarel.m.driver.view.adapter.HistoryHistoryAdapter;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.uilistview.Pagin;
import com.velrevex.app.lib.view.uilistview.UILoadListView;

import java.util.Date;
import java.util.List;

public class HistoryTaskActivity extends BaseActivity {
    @Bind(R.id.tv_today)
    TextView tv_today;
    @Bind(R.id.tv_yesterday)
    TextView tv_yesterday;
    @Bind(R.id.tv_a_week)
    TextView tv_a_week;
    @Bind(R.id.tv_january)
    TextView tv_january;
    @Bind(R.id.tv_all_orders)
    TextView tv_all_orders;
    @Bind(R.id.rl_time_select)
    RelativeLayout rl_time_select;
    @Bind(R.id.rl_rightmenu)
    RelativeLayout rl_rightmenu;
    @Bind(R.id.rl_backview)
    RelativeLayout rl_backview;
    @Bind(R.id.uil_content)
    UILoadListView uil_content;

    /* 顶部 */
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.iv_dot)
    ImageView iv_dot;

    /**
     * Turns result codes into toasts: 200 reports success and reloads the list, 400 reports
     * failure and leaves the list as it is.
     */
    private Handler mHandler;

    private HistoryHistoryAdapter adapter;
    /**
     * Pagin owns paging over uil_content; its NetWorkRequest callback issues the query and its
     * onAllData callback pushes the collected rows into the adapter.
     */
    private Pagin<QueryHistoryTasks> pagin;
    private LoadingDialog dialog;
    private Animation hideAnimation;
    private Animation showAnimation;
    // 筛选起始时间、结束时间
    private String startTime = DateTimeUtils.dateToString(DateTimeUtils.getTodayAndAddDays(-7), DateTimeUtils.EnumDateFmt.yyyyMMdd);
    private String endTime = DateTimeUtils.dateToString(new Date(), DateTimeUtils.EnumDateFmt.yyyyMMdd);
    // 筛选列表状态
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_task);

        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.right_menu_hideanim);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.right_menu_showanim);

        // Both the filter menu and its backdrop start hidden; showSelectMenu is the only place
        // that makes them visible.
        rl_rightmenu.setVisibility(View.GONE);
        rl_backview.setVisibility(View.GONE);

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    LogUtil.i("----开票成功！----");
                    ToastUtils.toastShort(context, "开票成功！");


                    // Restarting the pager reloads the list with the current startTime and
                    // endTime, so the new receipt state is shown.
                    pagin.start(); // 刷新
                }else if(msg.what == 400) {
                    LogUtil.i("----开票失败！----");
                    // msg.obj is optional, so the failure toast adds its text only when one is
                    // supplied.
                    String o = "";

                    if (msg.obj != null) {
                        o = msg.obj.toString();
                    }

                    ToastUtils.toastShort(context, "开票失败！" + o);


                    // 不刷新
                }
            }
        };

        dialog = new LoadingDialog(this, "正在加载...");

        adapter = new HistoryHistoryAdapter(this);
        uil_content.setAdapter(adapter);
        // The pager is created before its callback is set and started last, because start triggers
        // OnNetWorkRequest, which needs both the pager and the date fields.
        pagin = new Pagin<>(uil_content);
        pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<QueryHistoryTasks>() {
            @Override
            public void OnNetWorkRequest() {
                // The pager instance is passed along so the business layer can hand the loaded
                // page back to it.
                UserBizManager.getInstance().queryHistoryTasks(startTime, endTime, pagin);
            }

            @Override
            public void onAllData(List<QueryHistoryTasks> data) {
                adapter.updata(data);
            }
        });
        // Starts the first load with the default one-week window.
        pagin.start();
    }

    @Override
    protected void bindEvents() {
        uil_content.setOnItemClickListener(new UILoadListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QueryHistoryTasks task = adapter.getItem(position);

                // TextUtils.equals gives false for a null status, so items without a status, like
                // any status other than "3", do nothing when tapped.
                if (TextUtils.equals(task.taskStatus, "3")) {
                    // 状态为3的任务进入订单详情
                    startActivity(new Intent(context, OrderDetailActivity.class).putExtra("id", task.id).putExtra("orderId", task.orderId));
                }
            }
        });

        // The adapter reports the receipt button tap with its task, which always leads to the
        // confirmation dialog with an empty price.
        adapter.setOnMenuClickListener(new HistoryHistoryAdapter.onMenuClickListener() {
            @Override
            public void onWriteReceiptClicked(QueryHistoryTasks task) {
                // 开票
                httpWriteReceipt(task, "");
            }
        });
    }

    @OnClick(R.id.ll_right)
    public void ll_right() {
        // The header acts as a toggle, using isShow to choose between opening and closing the
        // filter menu.
        if (isShow) {
            hideSelectMenu();
        } else {
            showSelectMenu();
        }
    }

    @OnClick(R.id.rl_backview)
    public void onClickBackView() {
        hideSelectMenu();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * Each option highlights itself, copies its label into the header, sets the date window and
     * reloads; the window must be set before pagin.start because the request reads the fields at
     * that moment.
     */
    @OnClick({R.id.tv_today, R.id.tv_yesterday, R.id.tv_a_week, R.id.tv_january, R.id.tv_all_orders})
    public void bubble(View v) {
        Date cal = new Date();
        switch (v.getId()) {
            case R.id.tv_today: // 今天
                setBubblebg(tv_today);
                tv_time.setText(tv_today.getText().toString());
                // Today sets start and end to the same day, giving a one-day window; yesterday
                // below does the same with the day before.
                startTime = endTime = DateTimeUtils.dateToString(cal, DateTimeUtils.EnumDateFmt.yyyyMMdd); // 开始时间为当前时间
                pagin.start();
                break;
            case R.id.tv_yesterday: // 昨天
                setBubblebg(tv_yesterday);
                tv_time.setText(tv_yesterday.getText().toString());
                startTime = endTime = DateTimeUtils.dateToString(DateTimeUtils.getTodayAndAddDays(-1), DateTimeUtils.EnumDateFmt.yyyyMMdd);
                pagin.start();
                break;
            case R.id.tv_a_week: // 一周内
                setBubblebg(tv_a_week);
                tv_time.setText(tv_a_week.getText().toString());
                startTime = DateTimeUtils.dateToString(DateTimeUtils.getTodayAndAddDays(-7), DateTimeUtils.EnumDateFmt.yyyyMMdd);
                endTime = DateTimeUtils.dateToString(cal, DateTimeUtils.EnumDateFmt.yyyyMMdd); // 距离当前时间7天
                pagin.start();
                break;
            case R.id.tv_january: // 一月内
                setBubblebg(tv_january);
                tv_time.setText(tv_january.getText().toString());
                // One month is counted as 30 days back from today to today.
                startTime = DateTimeUtils.dateToString(DateTimeUtils.getTodayAndAddDays(-30), DateTimeUtils.EnumDateFmt.yyyyMMdd);
                endTime = DateTimeUtils.dateToString(cal, DateTimeUtils.EnumDateFmt.yyyyMMdd);
                pagin.start();
                break;
            case R.id.tv_all_orders: // 所有订单
                setBubblebg(tv_all_orders);
                tv_time.setText(tv_all_orders.getText().toString());
                // All orders sets both bounds to empty strings before reloading.
                startTime = endTime = "";
                pagin.start();
                break;
            default:
                break;
        }
        // Runs after every tap, including unknown ids, so the menu always closes once an option is
        // handled.
        hideSelectMenu();
    }

    /**
     * Resets all five options to the normal color and then highlights only the passed one, so
     * exactly one option stays highlighted.
     */
    private void setBubblebg(TextView text) {
        int blackColor = Color.parseColor("#292929");
        tv_today.setTextColor(blackColor);
        tv_yesterday.setTextColor(blackColor);
        tv_a_week.setTextColor(blackColor);
        tv_january.setTextColor(blackColor);
        tv_all_orders.setTextColor(blackColor);
        // 高亮选中项
        text.setTextColor(Color.parseColor("#1B9FFF"));
    }

    @Override
    public void onBackPressed() {
        // While the filter menu is open, Back closes it instead of leaving the screen.
        if (isShow) {
            hideSelectMenu();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * 隐藏筛选菜单
     */
    private void hideSelectMenu() {
        // The listener is replaced on each call; views are set GONE and isShow cleared only when
        // the slide-out ends, so the menu stays visible while it animates away.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShow = false;
                rl_rightmenu.setVisibility(View.GONE);
                iv_dot.setImageResource(R.mipmap.drop_down);
                rl_backview.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The menu slide-out and the 200 ms backdrop fade from opaque to clear run at the same
        // time.
        rl_rightmenu.startAnimation(hideAnimation);
        // 背景色渐变
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        rl_backview.startAnimation(alphaAnimation);
    }

    /**
     * 筛选菜单展示
     */
    private void showSelectMenu() {
        // The start callback sets isShow and turns the header arrow to drop_top once the slide-in
        // begins.
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rl_rightmenu.setVisibility(View.VISIBLE);
                iv_dot.setImageResource(R.mipmap.drop_top);
                rl_backview.setVisibility(View.VISIBLE);
                isShow = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The views are made visible before the animations start so the slide-in and the backdrop
        // fade are drawn from the first frame.
        rl_rightmenu.setVisibility(View.VISIBLE);
        rl_rightmenu.startAnimation(showAnimation);
        rl_backview.setVisibility(View.VISIBLE);

        // 背景色渐变
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        rl_backview.startAnimation(alphaAnimation);
    }

    /**
     * 开票确认对话框
     * @param task
     */
    private void httpWriteReceipt(final QueryHistoryTasks task, final String price) {
        // Shows a confirm/cancel dialog asking whether to issue an invoice; cancel only closes it.
        new IOSDialog(context).builder().setMsg("请确认是否要开发票?").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setNegativeButton("取消").show();
    }
}
