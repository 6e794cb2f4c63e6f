/*
 * Runs a one-pixel activity in the top-left corner and registers it with ScreenManager. Before
 * launching it, the companion stores in LocalConfig whether the activity that ActivityUtil
 * currently tracks is in the foreground. onDestroy reads that flag back and calls
 * ActivityUtil.toHome when it is false. This flag is the only state that the launch and the
 * teardown share.
 */
package com.rensarel.m.driver.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity

import com.rensarel.m.driver.R
import com.rensarel.m.driver.config.LocalConfig
import com.rensarel.m.driver.service.ScreenManager
import com.velrevex.app.lib.utils.ActivityUtil
import com.velrevex.app.lib.utils.LogUtil

class SinglePixelActivity : Activity() {

    lateinit var localConfig: LocalConfig

    companion object {
        fun actionToSinglePixelActivity(pContext: Context) {
            try {
                val config: LocalConfig = LocalConfig(pContext)
                //判断Home界面是否在前台
                val activity = ActivityUtil.getInstance().currentActivity()
                // With no tracked activity the flag is left unchanged, so onDestroy sees whatever
                // value was stored earlier.
                if (activity != null) {
                    val componentName = activity.componentName
                    if (ActivityUtil.isForeground(pContext, componentName.className)) {
                        //位于前台
                        LogUtil.i("SinglePixelActivity->actionToSinglePixelActivity:Home界面在前台")
                        config.setHomeIsForeground(true)
                    } else {
                        LogUtil.i("SinglePixelActivity->actionToSinglePixelActivity:Home界面在后台")
                        config.setHomeIsForeground(false)
                    }
                }

                val intent = Intent(pContext, SinglePixelActivity::class.java)
                // NEW_TASK lets the launch work from a non-activity context such as a service.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                pContext.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtil.i("SinglePixelActivity:onCreate")
        setContentView(R.layout.activity_single_pixel)

        val window = window
        // With START|TOP gravity, x=0 and y=0 mean the top-left corner, so the window becomes one
        // pixel there.
        window.setGravity(Gravity.START or Gravity.TOP)
        val attributes = window.attributes
        attributes.width = 1
        attributes.height = 1
        attributes.x = 0
        attributes.y = 0
        window.attributes = attributes
        ScreenManager.getInstance(this).setActivity(this)

        localConfig = LocalConfig(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        //判断Home界面是否在前台
        if (!localConfig.getHomeIsForeground()) {
            //Home界面不在前台时返回Home
            ActivityUtil.getInstance().toHome(this)
        }
    }
}
