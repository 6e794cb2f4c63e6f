/*
 * Lets the logged-in driver bind a bank card: the driver picks an issuing bank from a popup list,
 * enters or scans the card number, confirms, and the card is saved through UserBizManager. Server
 * replies come back in two ways: MessageEvents filtered by aid and handled in onMessageEvent
 * (driver info, bank list, card recognition), and Messages sent to handler (the save result).
 * Saving is a chain of calls: showDialog validates the input and sets checkOwnerFlag, then
 * refreshes driver info. The driver-info reply opens a confirmation dialog, and its confirm button
 * calls bindBankCard, which validates again before saving. The fields owner, cardNum, bankName and
 * bankBranchNo are shared by these steps and are rewritten by checkInput each time it runs.
 */
package com.rensarel.m.driver.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.rensarel.m.driver.DriverApplication
import com.rensarel.m.driver.R
import com.rensarel.m.driver.biz.LocalDataManager
import com.rensarel.m.driver.biz.UserBizManager
import com.rensarel.m.driver.config.SettingsConfig
import com.rensarel.m.driver.entity.BankCardResponse
import com.rensarel.m.driver.entity.BankcardInfo
import com.rensarel.m.driver.entity.DictionaryInfo
import com.rensarel.m.driver.entity.DriverInfo
import com.rensarel.m.driver.util.AlbumUtils
import com.rensarel.m.driver.util.BankCardUtil
import com.rensarel.m.driver.view.base.BaseActivity
import com.rensarel.m.driver.view.pop.BankcardConfrimPopup
import com.rensarel.m.driver.view.pop.BanknameSelectPopup
import com.tencent.bugly.crashreport.CrashReport
import com.velrevex.app.lib.album.Album
import com.velrevex.app.lib.base.BindEventBus
import com.velrevex.app.lib.bean.MessageEvent
import com.velrevex.app.lib.update.IOSDialog
import com.velrevex.app.lib.utils.LogUtil
import com.velrevex.app.lib.utils.ToastUtils
import com.velrevex.app.lib.view.custom.LoadingDialog
import com.velrevex.app.lib.view.custom.TitleView

import kotlinx.android.synthetic.main.activity_add_bank_card.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class AddBankCardActivity: BaseActivity() {
    lateinit var titleView: TitleView

    private val REQUEST_CODE_BANKCARD = 0x6F
    lateinit var loadingDialog: LoadingDialog

    lateinit var msgDialog: IOSDialog
    /**
     * Working copies of the form: checkInput overwrites owner, cardNum and bankName from the login
     * user and the views, and bankBranchNo is set only by the bank picker or by the "nbf" intent
     * path.
     */
    var owner= ""
    var bankName =""
    var cardNum =""
    var bankBranchNo =""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank_card)
        setTranslucentStatusColor(R.color.white)
        titleView = setTitleView(true, "添加银行卡", false)
        bindData()
        bindEvents()
    }

    override fun bindData() {
        message = MessageEvent(this, aid)
        setIsSideslipFinish(false)
        loadingDialog = LoadingDialog(this)
        loadingDialog.setCancelable(true)
        msgDialog = IOSDialog(context)
        // Uses the bank list cached by an earlier type 102 reply, so the picker can open before
        // the fresh list arrives; when nothing is cached yet, the popup stays null until that
        // reply builds it.
        bankTypeList = SettingsConfig(DriverApplication.appContext).getBean("bank_type_list") as ArrayList<BankCardResponse>?
        val mBankType: MutableList<String?> = ArrayList()
        if (null!=bankTypeList){
            for (i in bankTypeList!!.indices){
                mBankType.add(bankTypeList!![i].bank_type)
            }
            banksPopwindow =BanknameSelectPopup.getInstance(context,mBankType)
        }
        bankcardPathList=ArrayList()
        messageEvent = MessageEvent(context,aid)
        bankcardInfoWindow = BankcardConfrimPopup(context)
        if (UserBizManager.getInstance().mLoginUser!=null){
            // This local owner shadows the field and only feeds the label; an empty login realname
            // falls back to driverInfo.realname.
            var owner = UserBizManager.getInstance().mLoginUser.realname
            if (TextUtils.isEmpty(owner)){
                owner = UserBizManager.getInstance().driverInfo.realname
            }
            tv_owner.text =  owner
        }
        val phoneType = Build.MODEL//手机型号
        LogUtil.i("手机型号：$phoneType")
        // With the "nbf" extra, the form is prefilled and the branch number is looked up by bank
        // name; if that lookup returns null, the !! throws a NullPointerException.
        if(intent.hasExtra("nbf")){
            et_card_num.visibility = View.VISIBLE
            et_card_owner.setText(intent.getStringExtra("owner"))
            val temp  = intent.getStringExtra("bankTypeName")
            if (!temp.isNullOrEmpty()){
                tv_bankname_str.setText(temp)
                val skan_bankBranchNo = LocalDataManager.getInstance().findBankTypeByName(temp)
                bankBranchNo = skan_bankBranchNo!!
            }
            ToastUtils.toastLong("请重新录入银行卡卡号")
        }
        // The fresh bank list comes back as a what 200, type 102 event, which rewrites the cache
        // and rebuilds the picker.
        UserBizManager.getInstance().queryBankCardTypes(context,aid)
    }

    override fun bindEvents() {

        iv_info.setOnClickListener{
            IOSDialog(context).builder().setTitle("持卡人说明")
                .setMsg("为保证账户的资金安全，只能绑定认证用户本人的银行卡")
                .setPositiveButton("知道了"){}.show()
        }

        // Only a popup built from the cache gets this listener here; a popup created by the type
        // 102 reply gets its own identical listener there.
        banksPopwindow?.let {
            it.setOnPopItemSelectListener(object :BanknameSelectPopup.OnPopItemSelectListener{
                override fun onSelected(info: String?) {
                    tv_bankname_str.setText(info)
                    if (null!= bankTypeList){
                        for (i in bankTypeList!!.indices){
                            // Matching is an exact string compare on bank_type, and the first
                            // match wins; a name with no match leaves any earlier bankBranchNo in
                            // place.
                            if (TextUtils.equals(info, bankTypeList!![i].bank_type)) {
                                bankBranchNo = bankTypeList!![i].branch_no
                                break
                            }
                        }
                    }
                    LogUtil.i("你选择了" + info + ",branch_no=" + bankBranchNo)
                }
            })
        }

        ll_choose_bank_type.setOnClickListener {
            hideSoftInputMethod(ll_choose_bank_type)
            banksPopwindow?.showWindow(ll_choose_bank_type)
        }

        // Saving does not start here: showDialog first validates the form and asks for fresh
        // driver info, and the reply to that request opens the confirmation.
        btn_save.setOnClickListener {
            showDialog()
        }
        titleView.setOnIvLefteClickListener{
            onBackPressed()
        }
        iv_ai_scan.setOnClickListener {
            //识别银行卡
            AlbumUtils.selectOneImage(this@AddBankCardActivity, 1220, bankcardPathList)
        }
        bankcardInfoWindow.setOnComfirmListener(object :BankcardConfrimPopup.OnComfirmListener{
            // The recognized number, possibly edited in the popup, replaces the card number field;
            // checkInput later strips its spaces.
            override fun onConfirm(bankcardNum: String?) {
                LogUtil.d("onConfirm->bankcardNum="+bankcardNum)
                et_card_num.setText(bankcardNum)
                bankcardInfoWindow.dismiss()

            }

            override fun onHide() {
                LogUtil.d("----结束识别----！")
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Each time the screen returns to the foreground, driver info is requested again; with
        // checkOwnerFlag false, the reply only refreshes the owner label.
        refreshUserStatus()
    }

    fun refreshUserStatus(){
        if (null == message) {
            message = MessageEvent(context, aid)
        }
        UserBizManager.getInstance().httpGetDriverInfo(context, aid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        // Only events carrying this screen's aid are handled. The what 200 branch splits by type:
        // 999 carries DriverInfo, 102 carries the bank list, and any other type is a
        // card-recognition result.
        if (event!!.isValid(aid)) {
            when (event!!.what) {
                200 -> {
                    if (event.type == 999) {
                        val data: DriverInfo = event.`object` as DriverInfo
                        var ownerName = data.realname
                        // The field takes the DriverInfo realname before the fallback, so the
                        // confirmation shows that value even when the label shows the login user's
                        // name instead.
                        owner = ownerName
                        if (TextUtils.isEmpty(ownerName)) {
                            ownerName = UserBizManager.getInstance().mLoginUser.realname
                        }
                        tv_owner.text = ownerName
                        if (checkOwnerFlag) {
                            // cardNum here is the value checkInput already stripped of spaces,
                            // e.g. "1234 5678 9012 3456" becomes "1234567890123456".
                            LogUtil.i("银行卡卡号：" + et_card_num.text.toString().replace(" ", ""))
                            msgDialog.builder().setTitle("请确认以下信息")
                                .setMsg("持卡人:" + owner + "\n卡号：" + cardNum)
                                .setPositiveButton("确认") {
                                    bindBankCard()
                                }.setNegativeButton("取消")
                            msgDialog.show()
                        }
                        // Clearing the flag after the reply keeps later onStart refreshes from
                        // reopening the confirmation.
                        checkOwnerFlag = false
                    } else if (event.type == 102) {
                        //获取到银行列表
                        bankTypeList = event.data as ArrayList<BankCardResponse>
                        val settings = SettingsConfig(DriverApplication.appContext)
                        // The old cached bean is removed before the new one is stored, so the next
                        // bindData reads this list.
                        settings?.removeBean("bank_type_list")
                        settings?.putBean("bank_type_list", bankTypeList)
                        val mBanks: MutableList<String?> = ArrayList()
                        for (i in bankTypeList!!.indices) {
                            mBanks.add(bankTypeList!![i].bank_type)
                            LogUtil.i("bankType=" + bankTypeList!![i].bank_type + ",branch_no=" + bankTypeList!![i].branch_no)
                        }
                        banksPopwindow = BanknameSelectPopup.getInstance(context,mBanks)
                        banksPopwindow?.setData(mBanks)
                        banksPopwindow?.setOnPopItemSelectListener(object :BanknameSelectPopup.OnPopItemSelectListener{
                            override fun onSelected(info: String?) {
                                tv_bankname_str.setText(info)
                                if (null!= bankTypeList){
                                    for (i in bankTypeList!!.indices){
                                        if (TextUtils.equals(info, bankTypeList!![i].bank_type)) {
                                            bankBranchNo = bankTypeList!![i].branch_no
                                            break
                                        }
                                    }
                                    LogUtil.i("你选择了" + info + ",branch_no=" + bankBranchNo)
                                }
                            }
                        })
                    } else {
                        //识别银行卡
                        loadingDialog!!.dismiss()
                        // bankcardPathList[0] is the image path set in onActivityResult before
                        // identifyBankCard was called with messageEvent.
                        val cardinfo = event.`object` as BankcardInfo
                        bankcardInfoWindow.showWindow(iv_ai_scan,bankcardPathList[0],cardinfo.bank_card_number)
                    }

                }
                400 -> {
                    // Failure replies of any type close the loader and show the server message; a
                    // failed driver-info request during a save still leads to the confirmation,
                    // using the owner that checkInput set.
                    loadingDialog.dismiss()
                    ToastUtils.toastShort(event.message)
                    if (event.type == 999) {
                        if (checkOwnerFlag) {
                            LogUtil.i("银行卡卡号：" + et_card_num.text.toString().replace(" ", ""))
                            msgDialog.builder().setTitle("请确认以下信息")
                                .setMsg("持卡人:" + owner + "\n卡号：" + cardNum)
                                .setPositiveButton("确认") {
                                    bindBankCard()
                                }.setNegativeButton("取消")
                            msgDialog.show()
                        }
                        checkOwnerFlag = false
                    }
                }
            }
        }
    }



    /**
     * True only between showDialog and the next type 999 reply, whether that reply succeeds or
     * fails.
     */
    var checkOwnerFlag = false
    lateinit var message: MessageEvent
    lateinit var messageEvent: MessageEvent
    lateinit var bankcardInfoWindow: BankcardConfrimPopup
    lateinit var bankcardPathList: ArrayList<String>
    /**
     * 判断Token是否获取到，控制识别银行卡入口的显示或隐藏
     * @return 是否获取到Token
     */
    private fun checkTokenStatus(): Boolean {
        if (!hasGotToken) {
            iv_ai_scan.visibility = View.GONE
        } else {
            iv_ai_scan.visibility = View.VISIBLE
        }
        return hasGotToken
    }
    private var hasGotToken = false
    // Handles the result of saving the bank card
    private val handler: Handler? = object : Handler() {
        // what 200 shows a success dialog whose button returns RESULT_OK to the caller and
        // finishes; what 400 appends msg.obj to the toast. The loader is dismissed in both cases,
        // since bindBankCard showed it before saving.
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                200 -> {
                    IOSDialog(context).builder().setTitle("提示").setDisP(1)
                        .setMsg("银行卡已经绑定成功！")
                        .setPositiveButton("确定") {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }.show()
                }
                400 -> ToastUtils.toastShort("绑定失败 " + msg!!.obj.toString())
            }
            loadingDialog.dismiss()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1220 && resultCode == Activity.RESULT_OK) {
            try {
                // Album.parseResult may throw; the exception is logged and reported to CrashReport
                // instead of closing the screen.
                bankcardPathList = Album.parseResult(data)
                if (bankcardPathList.isNotEmpty() && bankcardPathList.size>0) {
                    // Only the first selected image is sent for recognition.
                    val path = bankcardPathList.get(0)
                    loadingDialog.show("正在获银行卡信息...")
                    UserBizManager.getInstance().identifyBankCard(context,path,messageEvent)
                }
            }catch (e: Exception ){
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }


        }
    }

    var textWatcher: TextWatcher? = null
    var bankTypeList:ArrayList<BankCardResponse>? = null
    var banksPopwindow:BanknameSelectPopup? = null

    fun showDialog(){
        // The flag marks that the next driver-info reply belongs to a save attempt, not to a
        // routine onStart refresh.
        if (checkInput()) {
            checkOwnerFlag = true
            refreshUserStatus()
        }
    }

    fun bindBankCard(){
        // Validating again here refreshes owner and cardNum right before sending, since the
        // driver-info reply may have changed owner.
        if (checkInput()) {
            loadingDialog.show("正在绑定...")

            // checkInput guarantees 15 to 19 characters, so the six-character prefix is always in
            // range; for example, "1234567890123456" gives "123456".
            val header1 = cardNum.substring(0,6)

            val name1 = BankCardUtil.getNameOfBank(header1,0)

            println("---银行发卡行名称："+name1)


            // The owner sent here is the login user's realname set by the checkInput just above,
            // and handler receives the outcome.
            UserBizManager.getInstance()
                .saveDriverBankCard(context, owner, cardNum, bankName, bankBranchNo, "2",handler)
        }
    }

    fun checkInput():Boolean{
        // The holder is always the login user's realname, not the et_card_owner text, so the form
        // cannot bind a card for someone else.
        owner =  UserBizManager.getInstance().mLoginUser.realname
        cardNum = et_card_num.text.toString()
        bankName = tv_bankname_str.text.toString()
        // The checks run in order and stop at the first failure: missing realname, no bank chosen
        // (empty bankBranchNo), then the length of the card number.
        if (TextUtils.isEmpty(owner) ){
            ToastUtils.toastShort("请先实名认证后再添加本人的银行卡")
            return false
        }else if (TextUtils.isEmpty(bankBranchNo)){
            ToastUtils.toastShort("请选择银行卡开卡行")
            return false
        }else {
            cardNum = cardNum.replace(" ", "")
            // The bounds are inclusive after removing spaces: 14 digits are rejected, 15 and 19
            // are accepted, and 20 are rejected.
            if (cardNum.length < 15 || cardNum.length >19){
                ToastUtils.toastShort("请填写正确的银行卡账号")
                return false
            }
        }
        return true
    }

    fun checkIsInput():Boolean{
        // Overwrites the owner and cardNum fields with the raw text. bankName holds a value only
        // after an earlier checkInput, so it counts as input only after a save attempt.
        owner = et_card_owner.text.toString()
        cardNum = et_card_num.text.toString()
        if (!TextUtils.isEmpty(owner)){
            return true
        }else if (!TextUtils.isEmpty(bankBranchNo)){
            return true
        }else if (!TextUtils.isEmpty(bankName)){
            return true
        }else if (!TextUtils.isEmpty(cardNum)){
            return true
        }
        return false
    }

    override fun onBackPressed() {
        // If any field holds input, leaving must be confirmed; the title's back icon also comes
        // through here.
        if (checkIsInput()){
            msgDialog.builder().setTitle("提示")
                .setMsg("是否放弃添加银行卡？")
                .setPositiveButton("下次再说") {
                    finish()
                }.setNegativeButton("继续添加") {
                    msgDialog.dismiss()
                }.show()
        }else{
            hideSoftInputMethod(titleView)
            super.onBackPressed()
        }
    }
    private fun getDictionaryStrList(infoList: List<DictionaryInfo>): List<String> {
        val res: MutableList<String> = ArrayList()
        var info: DictionaryInfo
        for (i in infoList.indices) {
            info = infoList[i]
            res.add(info.display)
        }
        return res
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping queued messages keeps the save-result dialog from being built after the
        // activity is destroyed.
        handler?.removeCallbacksAndMessages(null)
    }

}
