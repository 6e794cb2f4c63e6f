/*
 * Presents a full-screen popup for choosing a waybill date range, and reports the chosen start and
 * end strings through OnScreenDateConfirmListener. The class is itself a PopupWindow, but its
 * views live in a second PopupWindow held in window, which showView displays and dismiss closes
 * along with the outer one. Preset buttons report a range that ends today, while the two time
 * fields open a date picker and the search button reports whatever text those fields hold.
 * timeIndex is the state shared between the field clicks and the picker callback.
 */
package com.rensarel.m.driver.view.pop

import android.app.Activity
import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.rensarel.m.driver.R
import com.velrevex.app.lib.utils.DateTimeUtils
import com.velrevex.app.lib.utils.LogUtil
import com.velrevex.app.lib.utils.ToastUtils

import java.util.Calendar
import java.util.Date

class ScreenWaybillPopup(context: Activity) : PopupWindow(context) {

    var activity: Activity = context

    /**
     * Inner popup that actually shows the inflated layout; on API 24 and above showAsDropDown
     * resets its height.
     */
    lateinit var window: PopupWindow

    lateinit var content_layout: LinearLayout
    lateinit var ll_content: LinearLayout
    /**
     * Being lateinit, it must be assigned before any preset or search button is clicked, or
     * reading it throws.
     */
    lateinit var onDateConfirmListener: OnScreenDateConfirmListener

    lateinit var tv_last_3d: TextView
    lateinit var tv_last_7d: TextView
    lateinit var tv_last_14d: TextView
    lateinit var tv_last_30d: TextView
    lateinit var tv_start_time: TextView
    lateinit var tv_stop_time: TextView
    lateinit var tv_search: TextView

    /**
     * 1 sends the picker result to tv_start_time and 2 sends it to tv_stop_time; the field click
     * sets it just before the dialog opens.
     */
    var timeIndex = 1

    init {
        // initView must run first because initEvents attaches listeners to the views it assigns.
        initView(context)
        initEvents()
    }

    fun initView(context: Activity) {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_screen_waybill, null, false)
        // The trailing true makes the window focusable at creation; the MATCH_PARENT height is
        // kept only below API 24.
        window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        window.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isTouchable = true
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            isTouchable = true
            isFocusable = true
            isOutsideTouchable = true
        }
        content_layout = view.findViewById(R.id.content_layout)
        ll_content = view.findViewById(R.id.ll_content)
        tv_last_3d = view.findViewById(R.id.tv_last_3d)
        tv_last_7d = view.findViewById(R.id.tv_last_7d)
        tv_last_14d = view.findViewById(R.id.tv_last_14d)
        tv_last_30d = view.findViewById(R.id.tv_last_30d)
        tv_start_time = view.findViewById(R.id.tv_start_time)
        tv_stop_time = view.findViewById(R.id.tv_stop_time)
        // Both fields start at today, so searching without picking reports a range from today to
        // today.
        tv_start_time.text = DateTimeUtils.getStringDate(Date().time, DateTimeUtils.EnumDateFmt.yyyyMMdd)
        tv_stop_time.text = DateTimeUtils.getStringDate(Date().time, DateTimeUtils.EnumDateFmt.yyyyMMdd)
        tv_search = view.findViewById(R.id.tv_search)
    }

    fun initEvents() {
        // Touches on the outer area close the popup; returning false leaves the event unconsumed.
        content_layout.setOnTouchListener { _, _ ->
            LogUtil.i("content_layout->onTouch")
            window.dismiss()
            false
        }
        // Consuming every touch here keeps touches inside the panel from reaching content_layout's
        // listener, so they do not close the popup.
        ll_content.setOnTouchListener { _, _ ->
            LogUtil.i("ll_content->onTouch")
            true
        }
        tv_last_3d.setOnClickListener {
            ToastUtils.toastShort("近三天")
            // getDayAndAddDays with -3 moves back three days from now; the range end is today in
            // the same format.
            val last3d = DateTimeUtils.dateToString(DateTimeUtils.getDayAndAddDays(Date(), -3), DateTimeUtils.EnumDateFmt.yyyyMMdd)
            val newDate = DateTimeUtils.dateToString(Date(), DateTimeUtils.EnumDateFmt.yyyyMMdd)
            onDateConfirmListener?.onDateConfirm(last3d, newDate)
        }
        tv_last_7d.setOnClickListener {
            ToastUtils.toastShort("近7天")
            val last7d = DateTimeUtils.dateToString(DateTimeUtils.getDayAndAddDays(Date(), -7), DateTimeUtils.EnumDateFmt.yyyyMMdd)
            val newDate = DateTimeUtils.dateToString(Date(), DateTimeUtils.EnumDateFmt.yyyyMMdd)
            onDateConfirmListener?.onDateConfirm(last7d, newDate)
        }
        tv_last_14d.setOnClickListener {
            ToastUtils.toastShort("近14天")
            val last14d = DateTimeUtils.dateToString(DateTimeUtils.getDayAndAddDays(Date(), -14), DateTimeUtils.EnumDateFmt.yyyyMMdd)
            val newDate = DateTimeUtils.dateToString(Date(), DateTimeUtils.EnumDateFmt.yyyyMMdd)
            onDateConfirmListener?.onDateConfirm(last14d, newDate)
        }
        tv_last_30d.setOnClickListener {
            ToastUtils.toastShort("近30天")
            val last30d = DateTimeUtils.dateToString(DateTimeUtils.getDayAndAddDays(Date(), -30), DateTimeUtils.EnumDateFmt.yyyyMMdd)
            val newDate = DateTimeUtils.dateToString(Date(), DateTimeUtils.EnumDateFmt.yyyyMMdd)
            onDateConfirmListener?.onDateConfirm(last30d, newDate)
        }
        tv_start_time.setOnClickListener {
            timeIndex = 1
            showDateDialog(tv_start_time.text.toString())
        }
        tv_stop_time.setOnClickListener {
            timeIndex = 2
            showDateDialog(tv_stop_time.text.toString())
        }
        tv_search.setOnClickListener {
            onDateConfirmListener?.onDateConfirm(tv_start_time.text.toString(), tv_stop_time.text.toString())
        }
    }

    /**
     * 显示视图
     */
    fun showView(view: View) {
        // Passes the inner window, not this one, so the visible content is the inflated layout.
        showAsDropDown(window, view, 0, 0)
    }

    /**
     * 取消显示
     */
    override fun dismiss() {
        // Closes both the outer popup and the inner window that holds the views.
        super.dismiss()
        window.dismiss()
    }

    private fun showDateDialog(curTime: String?) {
        val calendar: Calendar = Calendar.getInstance()
        if (curTime != null) {
            // The field text is parsed back to a Date so the picker opens on the day currently
            // shown; a null string leaves the calendar on today.
            val time = curTime.let { DateTimeUtils.getStringDate(it.toString()) }
            calendar.time = time
        }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar months are zero-based, so the callback adds one before padding: monthOfYear 2
        // and dayOfMonth 5 give "03" and "05", written as year-03-05.
        val dialog = DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val m: String = if ((monthOfYear + 1) < 10) {
                "0${monthOfYear + 1}"
            } else {
                "${monthOfYear + 1}"
            }
            val d: String = if (dayOfMonth < 10) {
                "0${dayOfMonth}"
            } else {
                "${dayOfMonth}"
            }
            if (timeIndex == 1) {
                tv_start_time.setText("${year}-${m}-${d}")
            } else if (timeIndex == 2) {
                tv_stop_time.setText("${year}-${m}-${d}")
            }
        }, year, month, day)
        dialog.show()
    }

    /**
     * API 24 及以上时，按锚点下方的剩余屏幕高度设置弹窗高度
     */
    fun showAsDropDown(pw: PopupWindow, anchor: View, xoff: Int, yoff: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            // Takes the height left below the anchor on screen: with heightPixels 1920 and an
            // anchor bottom of 300, the popup gets 1620 pixels, sized to the space under the
            // anchor.
            val height: Int = anchor.resources.displayMetrics.heightPixels - visibleFrame.bottom
            pw.height = height
            pw.showAsDropDown(anchor, xoff, yoff)
        } else {
            pw.showAsDropDown(anchor, xoff, yoff)
        }
    }

    interface OnScreenDateConfirmListener {
        fun onDateConfirm(beginDate: String, endDate: String)
    }

}
