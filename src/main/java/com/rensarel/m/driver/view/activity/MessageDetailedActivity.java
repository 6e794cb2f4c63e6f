/*
 * Shows one message. onCreate sets the layout and title, then bindData opens a loading dialog. The
 * handler later closes that dialog and, on what 200, fills the title, time and content views; on
 * what 400 it shows the error text with a retry hint.
 */
package com.rensarel.m.driver.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.QueryMessages;
import com.rensarel.m.driver.view.base.BaseActivity;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;

import java.util.Date;

public class MessageDetailedActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_tiem)
    TextView tv_time;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_error)
    TextView tv_error;
    private LoadingDialog dialog;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismisses before the switch, so the dialog created in bindData must exist before any
            // message arrives; other what values only close it.
            dialog.dismiss();
            switch (msg.what) {
                case 200:
                    QueryMessages messages = (QueryMessages) msg.obj;
                    tv_error.setVisibility(View.GONE);
                    tv_title.setText(messages.title);
                    // The content gets two full-width spaces in front as a paragraph indent.
                    tv_content.setText("　　" + messages.content);
                    // create_time must be a decimal string of epoch milliseconds; a non-numeric
                    // value makes parseLong throw.
                    Date date = new Date(Long.parseLong(messages.create_time));
                    tv_time.setText(DateTimeUtils.dateToString(date, DateTimeUtils.EnumDateFmt.yyyyMMddHHmm));
                    break;
                case 400:
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText((String) msg.obj + ",点击重试！");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detailed);
        setTitleView(true, "消息中心", false);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {

        dialog = new LoadingDialog(context, "请求中");
        dialog.show();
    }

    @Override
    protected void bindEvents() {

    }
}
