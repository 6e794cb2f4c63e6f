/*
 * A search screen that focuses the input and forces the soft keyboard open when it opens. Tapping
 * search with non-empty text opens HomeActivity with that text, and the close icon finishes the
 * screen.
 */
package com.rensarel.m.driver.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText

import com.rensarel.m.driver.R
import com.rensarel.m.driver.view.base.BaseActivity
import kotlinx.android.synthetic.main.activity_search_waybill.*

class SearchWaybillActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_waybill)


        setTranslucentStatusColor(R.color.white)
        bindData()
        bindEvents()
    }

    override fun bindData() {
        super.bindData()
        showSoftInputFromWindow(this, et_search)
    }

    override fun bindEvents() {
        super.bindEvents()
        tv_search.setOnClickListener {
            var searchString: String = et_search.text.toString()
            // Empty input does nothing, but whitespace-only text still passes this check.
            if (searchString.isNotEmpty()) {
                var intent = Intent(context, HomeActivity::class.java)
                // HomeActivity gets index 2 and the query under the data_1 key, so both keys must
                // match what it reads.
                intent.putExtra("INDEX", 2)
                intent.putExtra("data_1", searchString)
                startActivity(intent)
            }

        }

        iv_close.setOnClickListener{
            this@SearchWaybillActivity.finish()
        }
    }

    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        // ALWAYS_VISIBLE asks the window to show the keyboard, and the focus request above sends
        // typing into this field.
        activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

}
