/*
 * Drives the driver's "my" page: name, avatar, verification badge, a login panel for signed-out
 * users, and menu entries. onStart picks the signed-in or empty view and, when signed in, calls
 * refreshUserStatus to request driver info tagged with fId. The reply comes back as a MessageEvent
 * on the main thread, and onMessageEvent stores it in the UserBizManager singleton and updates the
 * views. All state is shared through that singleton. Most menu handlers first check login, and
 * several start screens with request code 8899. Returning from any of those triggers another
 * refresh if the user is still signed in.
 */
package com.rensarel.m.driver.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.PhotoUploadManager;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.contants.Constants;
import com.rensarel.m.driver.entity.DriverInfo;
import com.rensarel.m.driver.entity.MLoginResponse;
import com.rensarel.m.driver.view.activity.LoginActivity;
import com.rensarel.m.driver.view.activity.MessageActivity;
import com.rensarel.m.driver.view.activity.MyBankcardsActivity;
import com.rensarel.m.driver.view.activity.MyExceptionActivity;
import com.rensarel.m.driver.view.activity.MyTrucksActivity;
import com.rensarel.m.driver.view.activity.RealNameAuthFirstActivity;
import com.rensarel.m.driver.view.activity.SeeImageViewActivity;
import com.rensarel.m.driver.view.activity.SettingsActivity;
import com.rensarel.m.driver.view.base.BaseFragment;
import com.velrevex.app.lib.base.BindEventBus;
import com.velrevex.app.lib.bean.MessageEvent;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.update.IOSDialog;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.CircleImageView;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
@BindEventBus
public class MyFragment extends BaseFragment {


    @Bind(R.id.tv_name)
    TextView tv_name;//用户姓名


    @Bind(R.id.iv_authentication)
    ImageView iv_authentication;//认证图标


    @Bind(R.id.iv_usericon)
    CircleImageView iv_usericon;//用户头像

    @Bind(R.id.ll_empty_user)
    LinearLayout ll_empty_user;//空白用户页面，用于登录

    @Bind(R.id.ll_driver_auth)
    LinearLayout ll_driver_auth;//司机认证入口


    @Override
    protected void bindEvents() {
    }

    @Override
    public int initView() {
        return R.layout.fragment_my;
    }

    @Override
    protected void bindData() {
    }

    public LoadingDialog loadingDialog;

    @Override
    public void initData() {

        loadingDialog = new LoadingDialog(getActivity(), "请求中...");

    }

    public MessageEvent message;//事件实体

    /**
     * The request carries fId, the same id onMessageEvent tests with isValid, so only replies tied
     * to this fragment update its views.
     */
    public void refreshUserStatus() {
        if (message == null)
            message = new MessageEvent(context, fId);
        LogUtil.d("MyFragment-->正在拉取司机信息。。。");
        UserBizManager.getInstance().httpGetDriverInfo(context, fId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Driver info stays null until an onMessageEvent reply stores it, so the placeholder
        // drawable is shown until then.
        if (UserBizManager.getInstance().getDriverInfo() != null) {
            PhotoUploadManager.getPhotoUrl(UserBizManager.getInstance().getDriverInfo().head_photo_url);//重新拉取头像

            String head_photo_url=  UserBizManager.getInstance().getDriverInfo().head_photo_url;
           LogUtil.d("头像地址="+head_photo_url);
            ImageLoaderHelper.getInstance().displayImage(iv_usericon, head_photo_url);
        } else {
            ImageLoaderHelper.getInstance().displayImageByDrawable(iv_usericon, R.drawable.bg_white_button);
        }

    }

    /**
     * 点击显示大头像
     */
    @OnClick(R.id.iv_usericon)
    public void usericon() {
        // Starts from the login user's head_photo and switches to the driver info's head_photo_url
        // only when that exists and is non-empty. For example, a login photo "a" with an empty
        // driver URL shows "a". The viewer opens only if the chosen URL is non-empty.
        String head_url=UserBizManager.getInstance().getMLoginUser().head_photo;
            if (UserBizManager.getInstance().getDriverInfo()!=null&& !TextUtils.isEmpty(UserBizManager.getInstance().getDriverInfo().head_photo_url))
                head_url=UserBizManager.getInstance().getDriverInfo().head_photo_url;
                if (!TextUtils.isEmpty(head_url)) {
                ArrayList<String> list = new ArrayList<>();
                list.add(head_url);
                startActivity(new Intent(getActivity(), SeeImageViewActivity.class).putStringArrayListExtra("data", list));

            }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The check passes false here, while the click handlers pass true. The full profile
        // refresh runs on every start while signed in.
        if (!UserBizManager.getInstance().checkIsLogin(context, false)) {
            LogUtil.d("myfragment->未登录");
            ll_empty_user.setVisibility(View.VISIBLE);
        } else {
            LogUtil.d("myfragment->已登录");
            ll_empty_user.setVisibility(View.GONE);
            String realname = UserBizManager.getInstance().getMLoginUser().realname;
            tv_name.setText(realname);
            // If realname is empty, the username set just after overrides it, so the label is
            // never left blank while a username exists.
            if (TextUtils.isEmpty(realname)) {
                tv_name.setText(UserBizManager.getInstance().getMLoginUser().username);
            }
            refreshUserStatus();
        }

    }

    /**
     * 点击认证图标，到实名认证界面
     */
    @OnClick(R.id.iv_authentication)
    public void onClickAuth(View v) {
            LogUtil.i("点击认证icon");

        // Unlike onClickDriverAuth, this opens the same screen with a fromIndex extra of 1 and
        // without request code 8899, so coming back does not refresh the profile.
        if (UserBizManager.getInstance().checkIsLogin(context, true)) {
            Intent intent = new Intent(context, RealNameAuthFirstActivity.class);
            intent.putExtra("fromIndex", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored. Any screen started with 8899 refreshes on return, but only
        // while still signed in.
        if (requestCode == 8899 && (UserBizManager.getInstance().checkIsLogin(context, false))) {
            refreshUserStatus();
        }
    }

    /**
     * MAIN delivery lets the handler touch views directly, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogUtil.d("[MyFragment]fid=" + fId);

        // Events that fail isValid(fId) are dropped. A what of 200 or 400 is acted on only when
        // type is 999; other combinations do nothing.
        if (event != null && event.isValid(fId)) {
            if (event.what == 200) {
                switch (event.type) {
                    case 999:
                        LogUtil.i("显示用户信息界面");
                        ll_empty_user.setVisibility(View.GONE);

                        // For this type, event.object is expected to be a DriverInfo, and it is
                        // cached before the views read it.
                        DriverInfo driverInfo = (DriverInfo) event.object;
                        UserBizManager.getInstance().setDriverInfo(driverInfo);//设置司机信息

                        // An empty realname shows the username and leaves the saved login user
                        // untouched. Otherwise the realname is written into the login user and
                        // saved, so onStart can show it before the next reply arrives.
                        if (TextUtils.isEmpty(driverInfo.realname)) {
                            tv_name.setText(driverInfo.username);
                        } else {
                            MLoginResponse mLoginresponse = UserBizManager.getInstance().getMLoginUser();
                            mLoginresponse.realname = driverInfo.realname;
                            UserBizManager.getInstance().saveMLoginUser(mLoginresponse);
                            tv_name.setText(driverInfo.realname);
                        }
                        UserBizManager.getInstance().getMLoginUser().check_flag=driverInfo.check_flag;
                        // Badge mapping: check_flag 0, 1 and 3 show ic_no_auth, and 2 shows
                        // ic_auth. Any other value leaves the current icon unchanged.
                        if (driverInfo.check_flag == 1||driverInfo.check_flag == 0) {
                            iv_authentication.setImageResource(R.drawable.ic_no_auth);
                        }else if (driverInfo.check_flag== 2) {
                            iv_authentication.setImageResource(R.drawable.ic_auth);
                        }else  if (driverInfo.check_flag==3){
                            iv_authentication.setImageResource(R.drawable.ic_no_auth);
                        }
                        // An empty URL keeps whatever avatar onResume already displayed.
                        if (!TextUtils.isEmpty(driverInfo.head_photo_url)) {
                            ImageLoaderHelper.getInstance().displayImage(iv_usericon, driverInfo.head_photo_url);
                        }


                }
            } else if (event.what == 400) {
                // On this failure the stored login user is cleared, the login check runs with
                // true, the empty login panel is shown, and the event's message is toasted.
                if (event.type == 999) {
                    UserBizManager.getInstance().clearMloginUser();
                    UserBizManager.getInstance().checkIsLogin(context, true);
                    LogUtil.i("隐藏用户信息界面");
                    ll_empty_user.setVisibility(View.VISIBLE);
                    ToastUtils.toastShort(event.message);
                }
            }
        }

    }




    @OnClick(R.id.ll_driver_auth)
    public void onClickDriverAuth(){
        if (UserBizManager.getInstance().checkIsLogin(context,true)){
            // The result comes back through onActivityResult, so the badge refreshes after the
            // user returns from verification.
            startActivityForResult(new Intent(context, RealNameAuthFirstActivity.class), 8899);
        }
    }
    /**
     * 点击设置
     */
    @OnClick(R.id.iv_settings)
    public void onClickSettings(View v) {

        if (UserBizManager.getInstance().checkIsLogin(context, true)) {
            startActivityForResult(new Intent(context, SettingsActivity.class), 8899);
        }
    }

    /**
     * 点击我的车辆
     */
    @OnClick(R.id.ll_menu_trucks)
    public void onClickMyTrukcs() {

        if (UserBizManager.getInstance().checkIsLogin(context, true)) {
            startActivityForResult(new Intent(context, MyTrucksActivity.class), 8899);
        }
    }

    /**
     * 点击我的收款账户
     */
    @OnClick(R.id.ll_menu_bankcards)
    public void onClickMyBankcards() {
        if (UserBizManager.getInstance().checkIsLogin(context, true)) {
            startActivityForResult(new Intent(context, MyBankcardsActivity.class), 8899);
        }
    }

    /**
     * 点击联系客服
     */
    @OnClick(R.id.ll_custom_service)
    public void onClickcontactCustomservice() {
        // The built-in number is the fallback. It is replaced by the value of the first config
        // entry named customer_service_phone, and break keeps that first match if names repeat.
        // With no such entry, the constant is dialled.
        String phoneNum= Constants.CUSTOM_SERVICE_TEL;
        if (UserBizManager.getInstance().checkIsLogin(context, true)) {
            for (MLoginResponse.Config config:UserBizManager.getInstance().getMLoginUser().config) {
                    if (TextUtils.equals(config.name,"customer_service_phone")){
                        phoneNum=config.value;
                        break;
                    }
            }

            // The anonymous click listener can capture only a final local, so the possibly
            // reassigned phoneNum is copied here.
            final String finalPhoneNum = phoneNum;
            new IOSDialog(context).builder()
                    .setTitle("提示")
                    .setMsg("是否要拨打客服热线电话？")
                    .setPositiveButton("确认", true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still has to place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:"+finalPhoneNum);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消").show();


        }
    }

    /**
     * 点击我的运单异常
     */
    @OnClick(R.id.ll_exceptions)
    public void onClickExceptions() {
        if (UserBizManager.getInstance().checkIsLogin(context, true)) {
            // Uses BaseFragment's startActivity(Class) helper instead of the 8899 request code
            // that the other menu entries use.
            startActivity(MyExceptionActivity.class);
        }
    }

    /**
     * 点击我的消息
     */
    @OnClick(R.id.ll_my_message)
    public void onClickMyMessage() {

        if (UserBizManager.getInstance().checkIsLogin(context, true)) {
            startActivityForResult(new Intent(context, MessageActivity.class), 8899);
        }
    }

    /**
     * 点击去登录
     */
    @OnClick(R.id.tv_empty_login)
    public void login() {
        // This handler skips the login check because it is the way in. Request code 8899 makes
        // onActivityResult refresh the profile once login succeeds.
        startActivityForResult(new Intent(context,
                LoginActivity.class), 8899);
    }

}
