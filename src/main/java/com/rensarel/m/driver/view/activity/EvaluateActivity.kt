/*
 * Rating screen: onCreate inflates the layout, then bindData styles a white title bar and
 * bindEvents wires the rating bar, checkbox and submit button; both run after setContentView
 * because the synthetic view accessors need the inflated layout.
 */
package com.rensarel.m.driver.view.activity

import android.os.Bundle
import com.rensarel.m.driver.R
import com.rensarel.m.driver.view.base.BaseActivity
import com.velrevex.app.lib.utils.LogUtil
import com.velrevex.app.lib.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_evaluate.*

class EvaluateActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate)
        setTranslucentStatusColor(R.color.white)
        bindData()
        bindEvents()
    }

    override fun bindData() {
        super.bindData()
        val mTitle = setTitleView(true, "评价", false)
        mTitle.setTitleBackground(resources.getColor(R.color.white))
        mTitle.setTitleTextColor("#222222")
        mTitle.setLeftImage(R.drawable.bn_back)
    }

    override fun bindEvents() {
        super.bindEvents()

        rating_bar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            LogUtil.d("OnRatingBarChange->rating=$rating")
            // Each branch covers a half-open band (n-1, n], so a rating of 2.5 shows the third
            // label and 0 falls into the first; a value above 5 matches no branch and leaves the
            // text unchanged.
            if (rating <= 1) {
                tv_rating_message.text = "“很不满意”"
            } else if (rating <= 2 && rating > 1) {
                tv_rating_message.text = "“不满意”"
            } else if (rating > 2 && rating <= 3) {
                tv_rating_message.text = "“一般”"

            } else if (rating > 3 && rating <= 4) {
                tv_rating_message.text = "“满意”"
            } else if (rating > 4 && rating <= 5) {
                tv_rating_message.text = "“非常满意”"
            }
        }

        cb_check_name.setOnCheckedChangeListener { buttonView, isChecked ->

        }

        // Submitting shows a short toast and finishes, returning to the previous screen.
        btn_submit.setOnClickListener {
            ToastUtils.toastShort("提交成功")
            finish()
        }
    }
}
