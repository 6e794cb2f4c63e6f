/*
 * A JobScheduler service that hands each started job to a Handler. The Handler finishes the job
 * with a reschedule request and, when DriverApplication.ENABLE_LOCATION is set, sends the wake
 * broadcast. onStopJob drops any messages still pending.
 */
package com.rensarel.m.driver.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.receiver.AppReceiver;
import com.velrevex.app.lib.utils.LogUtil;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {
    /**
     * The Handler is built while the service is constructed, on the main thread, so handleMessage
     * also runs there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JobParameters jobParameters = (JobParameters) msg.obj;
            // true 表示需要重新调度该任务
            jobFinished(jobParameters, true);
            //启动定位
            if (DriverApplication.ENABLE_LOCATION) {
                AppReceiver.sendWakeBroadcast(MyJobService.this);
            }
            return true;
        }
    });


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("jobService启动");
        return START_STICKY;//系统本杀掉该服务，资源充足时，系统会自动重启该服务
    }


    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtil.i("执行了onStartJob方法");
        // The job's parameters travel in msg.obj so that jobFinished is called for the same job.
        Message msg = Message.obtain();
        msg.obj = jobParameters;
        // 我们开启一个message，将job对象传递过去
        handler.sendMessage(msg);
        //true 为我们将在一个新的线程（Handler）去处理我们的逻辑处理
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // jobScheduler 根据我们设置的 constraint 约束条件来判断，如果我们之前允许的条件被破坏，就会回调这个方法。
        handler.removeCallbacksAndMessages(null);
        // Returning false asks the scheduler not to reschedule a job that was stopped before it
        // finished.
        return false;
    }
}
