/*
 * Collects free-text feedback and sends it through UserBizManager.httpSendSuggestion, which
 * reports back through mHandler. submit shows the loading dialog before the call. The handler
 * dismisses it on any final result, then closes the activity on success or toasts the returned
 * message otherwise.
 */
package com.rensarel.m.driver.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.biz.UserBizManager;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

public class ProposalActivity extends BaseActivity {

    private LoadingDialog dailog = null;
    @Bind(R.id.et_proposal) EditText et_proposal;
    /**
     * This receives the result of httpSendSuggestion. what == 201 means the request started,
     * 200 means success; any other value carries a String message in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 201) {
                return;
            }
            // Reached for every code except the start notice, so the dialog shown in submit is
            // hidden on success and failure alike.
            dailog.dismiss();
            if (msg.what == 200) {
                ToastUtils.toastShort("反馈成功");
                ProposalActivity.this.finish();
            } else {
                String str = (String) msg.obj;
                ToastUtils.toastShort(context, str);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        setTranslucentStatusColor(R.color.white);
        setTitleView(true, "意见反馈", false);
        bindData();
        bindEvents();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void bindEvents() {

        super.bindEvents();
    }

    @Override
    protected void bindData() {

        // Must run before any submit, since submit and the handler use dailog without a null
        // check.
        dailog = new LoadingDialog(this, "正在反馈...");
        super.bindData();
    }

    @OnClick(R.id.tv_submit)
    public void submit() {

        // Only an empty string is rejected; text of spaces alone still goes to the request.
        if (TextUtils.isEmpty(et_proposal.getText().toString())) {
            ToastUtils.toastShort("还没有填写反馈内容哦");
        } else {
            dailog.show();
            UserBizManager.getInstance().httpSendSuggestion(this, et_proposal.getText().toString(), mHandler);
        }
    }
}
