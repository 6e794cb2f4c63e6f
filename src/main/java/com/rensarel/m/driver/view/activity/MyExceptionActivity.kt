/*
 * Shows a paged list of road exceptions. bindData creates an adapter over an empty list, shows the
 * empty-data view, hides the list and wraps the list in a Pagin. bindEvents registers a callback
 * that loads pages through RoadConditionBizManager and passes each delivered list to the adapter,
 * then starts the pager. bindData must run first, because bindEvents dereferences pagin with !!.
 */
package com.rensarel.m.driver.view.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.rensarel.m.driver.R
import com.rensarel.m.driver.biz.RoadConditionBizManager
import com.rensarel.m.driver.entity.QueryException
import com.rensarel.m.driver.view.adapter.RoadExceptionListAdapter
import com.jaeger.library.StatusBarUtil
import com.velrevex.app.lib.view.custom.TitleView
import com.velrevex.app.lib.view.uilistview.Pagin
import kotlinx.android.synthetic.main.activity_exceptions.*

class MyExceptionActivity : AppCompatActivity() {

    lateinit var mTitleView: TitleView
    lateinit var listAdapter: RoadExceptionListAdapter
    lateinit var exceptionList: List<QueryException>
    private var pagin: Pagin<QueryException>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_exceptions)


        //设置沉浸式状态栏
        StatusBarUtil.setColor(this, resources.getColor(R.color.white))
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setTransparent(this)

        bindData()
        bindEvents()
    }

    fun bindData() {
        // The adapter starts on an empty list, and rows arrive later through updateData.
        exceptionList = ArrayList()
        cl_empty_data.visibility = View.VISIBLE
        uil_list.visibility = View.GONE

        listAdapter = RoadExceptionListAdapter(this, uil_list.mListView, exceptionList)
        uil_list.setAdapter(listAdapter)

        pagin=Pagin(uil_list)
    }


    fun bindEvents() {

        pagin!!.setOnNetWorkRequest(object : Pagin.NetWorkRequest<QueryException> {
            override fun OnNetWorkRequest() {
                // Each request makes the list visible, but the empty view stays until data arrives
                // in onAllData.
                uil_list.visibility = View.VISIBLE
                RoadConditionBizManager.getInstance().getRoadExceptions(pagin)
            }

            override fun onAllData(allData: List<QueryException>?) {
                // The empty view is hidden on every delivery, whatever the size of the list.
                cl_empty_data.visibility = View.GONE
                listAdapter.updateData(allData)
            }

        })

        pagin!!.start()


    }

}
