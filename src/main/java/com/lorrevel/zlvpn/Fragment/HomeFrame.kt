/*
 * Builds the home screen as a custom view: it inflates a layout, binds its button, top bar and
 * group list, and connects them to presenters, an OpenVPN connection wrapper, a shadowsocks SDK
 * callback and EventBus. The selected server, the connection flag and the auto-dial settings live
 * in the shared Constant object, which the event handlers fill and the connect path reads.
 * Pressing connect checks for a forced update, a token and a chosen server, then asks
 * UpUserNodelPresenter to report the node, and calls OConnect only when that succeeds. VPN state
 * callbacks then rewrite the button label and Constant.connected. All navigation goes through
 * HomeControlListener, so startFragment does nothing until setHomeListener has been called.
 */
package com.lorrevel.zlvpn.Fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton

import butterknife.BindView
import butterknife.ButterKnife

import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.github.shadowsocks.utils.SS_SDK
import com.github.shadowsocks.utils.VpnCallback
import com.lorrevel.zlvpn.Bue.HomeEvent
import com.lorrevel.zlvpn.Bue.LgoinEvent
import com.lorrevel.zlvpn.Bue.meEvent
import com.lorrevel.zlvpn.Bue.openRecEvent
import com.lorrevel.zlvpn.Bue.openauto
import com.lorrevel.zlvpn.Bue.openvpnevent
import com.lorrevel.zlvpn.R
import com.lorrevel.zlvpn.base.QMUIFragment
import com.lorrevel.zlvpn.bean.ListResultResponse
import com.lorrevel.zlvpn.bean.VersionResponse
import com.lorrevel.zlvpn.bean.YzmResultResponse
import com.lorrevel.zlvpn.bean.userinfoResponse
import com.lorrevel.zlvpn.common.UriCommon
import com.lorrevel.zlvpn.constant.Constant
import com.lorrevel.zlvpn.db.AppDatabase
import com.lorrevel.zlvpn.db.Servercache
import com.lorrevel.zlvpn.openvpn.OpenVpnConnectWrapper
import com.lorrevel.zlvpn.presenter.InfoPresenter
import com.lorrevel.zlvpn.presenter.InfoPresenterImpl
import com.lorrevel.zlvpn.presenter.UpUserNodelPresenter
import com.lorrevel.zlvpn.presenter.UpUserNodelPresenterImpl
import com.lorrevel.zlvpn.presenter.VPresenter
import com.lorrevel.zlvpn.presenter.VPresenterImpl
import com.lorrevel.zlvpn.ui.LoginActivity
import com.lorrevel.zlvpn.view.UpUserNodelView
import com.lorrevel.zlvpn.view.UserinfomView
import com.lorrevel.zlvpn.view.VView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView

import de.blinkt.openvpn.core.VpnStatus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ssrassdk.Ssrassdk

/**
 * Implements the presenter view interfaces and both VPN listener interfaces, so presenters, SS_SDK
 * and the OpenVPN wrapper call results straight back into this view.
 */
@SuppressLint("ViewConstructor")
class HomeFrame(context: Context?, fragment: FragmentManager) : QMUIWindowInsetLayout(context), VpnCallback, UserinfomView, OpenVpnConnectWrapper.VpnStateListener, VView, UpUserNodelView {
    /**
     * ButterKnife.bind in the init block injects these views before initUI runs, and initUI reads
     * them immediately.
     */
    @BindView(R.id.mBtnConnect)
    lateinit var mBtnConnect: Button

    @BindView(R.id.groupListView)
    lateinit var mgrouplistview: QMUIGroupListView

    @BindView(R.id.topbar)
    lateinit var mTopBar: QMUITopBar

    /**
     * Receives every startFragment request. It stays null until setHomeListener is called, and
     * until then the safe call in startFragment drops each request.
     */
    private var mHomeFrameListener: HomeControlListener? =null

    var infoPresenter: InfoPresenter? = null
    var openvpn: OpenVpnConnectWrapper? = null
    var vPresenter: VPresenter? = null
    var mUpUserNodelPresenter: UpUserNodelPresenter? = null

    /**
     * These list items are created in initGroupListView, which initUI calls before it reads mnode
     * or mvpntype.
     */
    lateinit var versionDetail: QMUICommonListItemView
    lateinit var mnode: QMUICommonListItemView
    lateinit var dsqmshu:QMUICommonListItemView
    lateinit var mvpntype:QMUICommonListItemView
    var isfpos: Int = 0

    lateinit var mfragment: FragmentManager
    /**
     * Assigned once in the init block, which is what allows it to be a val without an initializer.
     */
    val handle: Handler
    /**
     * Set by the Servercache event, while mserverResult is set only by the ListResultResponse
     * event. Only mserverResult feeds the favourite button.
     */
    var mserverResultCache: Servercache? = null
    var mserverResult: ListResultResponse? = null

    private val layoutResId: Int
        get() = R.layout.fragment_home

    var server: String? = null
    var servergroupid: Int? = null
    var versionResponse: VersionResponse? = null
    /**
     * True only after vSuccess has seen a newer server version. It decides whether tapping the
     * version item downloads the update or asks for the version again.
     */
    var versionf: Boolean = false

    /**
     * The order matters: presenters exist before any request is sent, EventBus is registered
     * before events can arrive, and the list items exist before mnode and mvpntype are read.
     */
    fun initUI(v: View) {
        infoPresenter = InfoPresenterImpl(this)
        vPresenter = VPresenterImpl(this)
        mUpUserNodelPresenter = UpUserNodelPresenterImpl(this)
        openvpn = OpenVpnConnectWrapper()
        // Passing this as the listener is what routes OpenVPN status changes into onStateChange.
        openvpn!!.init(this.context, this)
        // Without this registration none of the @Subscribe methods run. It is paired with
        // unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this)//订阅广播
        initTopBar()
        initGroupListView()
        if (Constant.connected == true) {
            mBtnConnect.text = "链接已经完成,轻触断开"
            mnode!!.detailText = Constant.servername
        }
        if (Constant.connected == false) {
            mBtnConnect.text = "轻触链接"
        }
        // Starts the version query; the answer comes back through vSuccess or vFailed.
        vPresenter?.send(Constant.adminid.toInt())
        // A value of 1 shows the plain label. A value of 2 shows the auto-dial label and turns the
        // switch on. Any other value leaves the defaults in place.
        when (Constant.vpntype) {
            1 -> {
                mvpntype!!.text=this.resources.getString(R.string.vpntypetexta)
            }
            2 -> {
                mvpntype!!.text=this.resources.getString(R.string.vpntypetextb)
                val box=mvpntype!!.switch
                box.isChecked=true
            }
        }
        // With a token, the user info request answers in infoSuccess or infoFailed; without one,
        // the login screen is requested.
        if (!TextUtils.isEmpty(Constant.token)) {
            infoPresenter?.send(Constant.token)
        } else {
            startFragment(LoginActivity())
        }
        // Clears the server IP, so the connect button asks for a server until a ListResultResponse
        // or Servercache event sets it again.
        Constant.serverip = ""
    }

    private fun initTopBar() {
        mTopBar.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.app_color_theme_7))
        mTopBar.setTitle("首页")
        // Routes SS_SDK state changes into callback(state).
        SS_SDK.getInstance().setStateCallback(this)

        //购买
        val mBuy = mTopBar.addLeftTextButton("购买", 0)
        mBuy.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                val web=Web()
                // The link is Constant.buyweblink, which infoSuccess refreshes, followed by the
                // output of Ssrassdk.cbcEncrypt applied to the user name's bytes.
                web.url=Constant.buyweblink+ Ssrassdk.cbcEncrypt(Constant.user?.toByteArray())
                startFragment(web)
            }
        })

        val mNodeCach = mTopBar.addRightTextButton("收藏节点", 0)
        mNodeCach.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                // Only a selection made from a ListResultResponse event fills mserverResult, so a
                // node picked through a Servercache event alone cannot be saved from here.
                if (mserverResult != null) {
                    val cach= ServerCach()
                    cach.context=context
                    cach.mserverResult=mserverResult
                    // The database lookup and insert run in ServerCach.doInBackground, off the
                    // main thread, and the result toast appears in onPostExecute.
                    cach.execute()

                }
            }
        })
    }

    /**
     * The setOrientation numbers 1 to 5 serve as item ids for the shared click listener. The lint
     * suppression covers passing plain numbers where lint expects its orientation constants.
     */
    @SuppressLint("WrongConstant")
    private fun initGroupListView() {
        //节点
        val NodeItem = mgrouplistview.createItemView("选择服务器:")
        NodeItem.setDetailText("点我获取")
        NodeItem.setOrientation(1)
        mnode = NodeItem

        //自动拨号
        val VPNSet=mgrouplistview.createItemView(this.resources.getString(R.string.vpntypetexta))
        VPNSet.setDetailText("")
        VPNSet.setOrientation(2)
        mvpntype=VPNSet

        val dsq=mgrouplistview.createItemView("自定义输入自动拨号间隔时间(单位秒）")
        dsq.setDetailText("")
        dsq.setOrientation(4)
        dsqmshu=dsq

        //查看收藏节点
        val cach=mgrouplistview.createItemView("查看收藏节点")
        cach.setDetailText("")
        cach.setOrientation(5)

        //获取版本号
        val VersionItem = mgrouplistview.createItemView("当前版本号:" + Constant.appversion)
        VersionItem.setDetailText("正在检查更新...")
        VersionItem.setOrientation(3)
        versionDetail = VersionItem

        // Gives the auto-dial item a switch, whose listener below validates every toggle.
        VPNSet!!.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH)
        VPNSet.switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Two guards turn the switch back off: no server chosen yet, or a selected group
                // id that differs from Constant.serverdt.
                if (TextUtils.isEmpty(Constant.servername)) {
                    var c = UriCommon()
                    c.Show(this@HomeFrame.context!!, "还没有选择线路")
                    VPNSet.switch.isChecked = false
                    return
                }
                // Constant.serverids holds the group id as a string, so toInt throws if it is not
                // numeric.
                if((Constant.serverids?.toInt()!=Constant.serverdt)){
                    var c = UriCommon()
                    c.Show(this@HomeFrame.context!!, "静态线路不能开启自动拨号")
                    VPNSet.switch.isChecked = false
                    return
                }
                // Turning the switch on sets vpntype to 2 and posts openauto(1). Turning it off
                // sets vpntype to 1 and posts openauto(2). The same pairing is used when the
                // connect button disconnects.
                if (isChecked) {
                    Constant.vpntype=2
                    mvpntype!!.text= this@HomeFrame.resources.getString(R.string.vpntypetextb)
                    EventBus.getDefault().post(openauto(1))
                } else {
                    Constant.vpntype=1
                    mvpntype!!.text= this@HomeFrame.resources.getString(R.string.vpntypetexta)
                    EventBus.getDefault().post(openauto(2))
                }
            }

        })
        // One listener serves every item. It requires a token first, then dispatches on the
        // orientation id. Id 2, the switch item, has no branch here.
        val listener = View.OnClickListener { v ->
            if (v is QMUICommonListItemView) {
                if (TextUtils.isEmpty(Constant.token)) {
                    startFragment(LoginActivity())
                    return@OnClickListener
                }
                when (v.orientation) {
                    1 -> {
                        startFragment(NodeFrame())
                    }
                    3 -> {
                        // When false, either no newer version is known or the last query failed,
                        // so the query is sent again. When true, the appdownload link from the
                        // stored versionResponse is downloaded.
                        if (versionf == false) {
                            vPresenter?.send(Constant.adminid.toInt())
                        } else {
                            AllenVersionChecker
                                    .getInstance()
                                    .downloadOnly(
                                            UIData.create().setDownloadUrl(versionResponse?.data?.appdownload).setTitle("更新").setContent("修复BUG,更新功能"))
                                    .executeMission(this.context)
                        }
                    }
                    4 ->{
                        val builder=QMUIDialog.EditTextDialogBuilder(context)
                        builder.setPlaceholder("输入秒")
                                .setInputType(InputType.TYPE_CLASS_TEXT)
                                .addAction("取消", object :QMUIDialogAction.ActionListener {
                                    override fun onClick(dialog: QMUIDialog?, index: Int) {
                                        dialog!!.dismiss()
                                    }
                                })
                                .addAction("确定", object :QMUIDialogAction.ActionListener {
                                    override fun onClick(dialog: QMUIDialog?, index: Int) {

                                        // Only whole numbers from 60 to 86400 seconds are
                                        // accepted. For example, "90" is stored as 90000 ms, "30"
                                        // and "100000" are rejected with a message, and
                                        // non-numeric text leaves the dialog open with no message.
                                        val text = builder.editText.text
                                        if (text.toString().toIntOrNull() != null) {
                                            if(text.toString().toInt()>86400){
                                                val c=UriCommon()
                                                c.Show(context,"时间不能超过24小时")
                                                return
                                            }
                                            if(text.toString().toInt()<60){
                                                val c=UriCommon()
                                                c.Show(context,"时间不能小于1分钟")
                                                return
                                            }
                                            // Constant.autotime is kept in milliseconds, while the
                                            // detail text shows seconds.
                                            Constant.autotime=text.toString().toInt()*1000
                                            dsqmshu!!.setDetailText(text.toString()+"秒")
                                            dialog!!.dismiss()
                                        }
                                    }
                                }).create().show()
                    }
                    5->{
                        startFragment(NodeCachFrame())
                    }
                }
            }
        }
        // The order of addItemView calls sets the display order. It is independent of the
        // orientation ids used for dispatch.
        val section = QMUIGroupListView.newSection(this.context)
        section
                .addItemView(NodeItem, listener)
                .addItemView(cach!!,listener)
                .addItemView(VPNSet, listener)
                .addItemView(dsq, listener)
                .addItemView(VersionItem, listener)
                .addTo(mgrouplistview)

        //触发连接
        mBtnConnect!!.setOnClickListener {
            // When the version response marks the update as forced (appforce == 1), connecting is
            // blocked and only the download starts.
            if (versionResponse != null) {
                if (versionResponse?.data != null) {
                    if (versionResponse!!.data.appforce == 1) {
                        AllenVersionChecker
                                .getInstance()
                                .downloadOnly(
                                        UIData.create().setDownloadUrl(versionResponse?.data?.appdownload).setTitle("强制更新").setContent("修复BUG,更新功能"))
                                .executeMission(this.context)
                        return@setOnClickListener
                    }
                }
            }
            if (TextUtils.isEmpty(Constant.token)) {
                startFragment(LoginActivity())
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(Constant.serverip)) {
                val c = UriCommon()
                c.Show(this.context!!, "请选择服务器IP")
                return@setOnClickListener
            }

            // When already connected, OConnect runs the wrapper's connectOrDisconnect, the
            // auto-dial switch is turned off, and openauto(2) is posted.
            if (Constant.connected == true) {
                OConnect()
                mvpntype!!.text=this.resources.getString(R.string.vpntypetexta)
                mvpntype!!.switch.isChecked=false
                EventBus.getDefault().post(openauto(2))
            } else {
                mBtnConnect!!.text = "正在初始化数据"
                // Reports the user and the server first. Connecting continues only in
                // UpUserNodelViewSuccess, while UpUserNodelViewFailed restores the label.
                mUpUserNodelPresenter?.send(Constant.user, Constant.serverip)


            }
        }
    }

    protected fun startFragment(fragment: QMUIFragment) {
        mHomeFrameListener?.startFragment(fragment)
    }

    fun setHomeListener(homeControlListener: HomeControlListener) {
        mHomeFrameListener=homeControlListener
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. This block follows every
     * initializer, so the values initUI sets are not overwritten afterwards. bind must come before
     * initUI because initUI uses the bound views.
     */
    init {
        val rootView = LayoutInflater.from(context).inflate(layoutResId, this)
        ButterKnife.bind(this)
        initUI(rootView)
        this.mfragment = fragment
        // Handler() attaches to the looper of the constructing thread. Any message it receives,
        // whatever its what value, switches the button to the verification-failed retry label.
        this.handle = object : Handler() {
            override fun handleMessage(msg: Message) {
                mBtnConnect!!.text = "验证失败,点击重新链接..."

            }
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    interface HomeControlListener{
        fun startFragment(fragment: QMUIFragment)
    }

    /**
     * Maps SS_SDK states to the button: 1 and 3 show progress labels and disable the button, 2
     * offers disconnect, and any other state offers connect.
     */
    override fun callback(state: Int) {
        when (state) {
            1 -> {
                mBtnConnect.text = "链接中"
                mBtnConnect.isEnabled = false
            }
            2 -> {
                mBtnConnect.text = "轻触断开"
                mBtnConnect.isEnabled = true
            }
            3 -> {
                mBtnConnect.text = "停止中"
                mBtnConnect.isEnabled = false
            }
            else -> {
                mBtnConnect.text = "轻触链接"
                mBtnConnect.isEnabled = true
            }
        }
    }

    /**
     * If the SDK state is not 2, a profile is set from Constant.user and Constant.pwd before
     * switchVpn is called. Otherwise switchVpn is called without a new profile.
     */
    fun SSConnect() {
        if (SS_SDK.getInstance().getVPNstate() != 2) {
            mBtnConnect.text = "连接中..."
            SS_SDK.getInstance().setProfile("203.0.113.10", 8488, Constant.user, Constant.pwd, "origin")
            SS_SDK.getInstance().switchVpn(this.context)
        } else {
            mBtnConnect.text = "停止中..."

            SS_SDK.getInstance().switchVpn(this.context)
        }


    }

    /**
     * Returns with a message when no server IP is set. Otherwise it configures the wrapper from
     * Constant and toggles the connection.
     */
    fun OConnect() {
        if (TextUtils.isEmpty(Constant.serverip)) {
            val c = UriCommon()
            c.Show(this.context!!, "还没有选择线路")
            return
        }
        // The login name is built from parts. For example, appversion "1.0" and user "abc" give
        // "0_1.0_android_abc". Constant.serverids!! throws if no server has been selected.
        openvpn?.initConnect(Constant.serverip,"0_"+Constant.appversion+"_android_"+Constant.user,Constant.pwd,Constant.serverids!!.toInt(),Constant.expand,Constant.isros,Constant.port)
        val b = openvpn!!.connectOrDisconnect()
        // A false result resets the label, clears Constant.connected and posts openvpnevent.
        if (!b) {
            mBtnConnect.text = "轻触链接"
            Constant.connected = false
            EventBus.getDefault().post(openvpnevent())
        }
    }

    /**
     * Copies the chosen server into Constant, where OConnect and the auto-dial checks read it. The
     * group id is stored as a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(eventBusMsg: ListResultResponse) {
        mserverResult=eventBusMsg
        this.mnode!!.setDetailText(eventBusMsg.title)
        Constant.servername = eventBusMsg.title
        server = eventBusMsg.server
        Constant.serverip = eventBusMsg.server
        Constant.expand=eventBusMsg.expand
        Constant.isros=eventBusMsg.isros
        Constant.port=eventBusMsg.port
        Constant.serverids=eventBusMsg.groupid.toString()
    }
    /**
     * Same as the list handler, except that a null title or server throws at the !! operators.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(eventBusMsg: Servercache) {
        mserverResultCache=eventBusMsg
        this.mnode!!.setDetailText(eventBusMsg.title)
        Constant.servername = eventBusMsg.title!!
        server = eventBusMsg.server
        Constant.serverip = eventBusMsg.server!!
        Constant.expand=eventBusMsg.expand
        Constant.isros=eventBusMsg.isros
        Constant.port=eventBusMsg.port
        Constant.serverids=eventBusMsg.groupid.toString()
    }

    /**
     * Only code 0 requests the login screen; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(eventBusMsg: LgoinEvent) {
        if (eventBusMsg.code == 0) {
            Log.d("homeLgoinEvent", "home ---> LoginMainActivity")
            startFragment(LoginActivity())
        }
    }

    /**
     * Without a token, login is requested; with one, the user info is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(eventBusMsg: HomeEvent) {
        if (TextUtils.isEmpty(Constant.token)) {
            startFragment(LoginActivity())
        }
        if (!TextUtils.isEmpty(Constant.token)) {
            infoPresenter?.send(Constant.token)
        }
    }

    /**
     * Only m == 1 triggers a reconnect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(eventBusMsg: openRecEvent) {
        if (eventBusMsg.m == 1) {
            // Runs on a separate thread because it loops until onStateChange clears
            // Constant.connected on the main thread. post then hands OConnect back to the UI
            // thread.
            Thread(Runnable {
                if (Constant.connected == true) {
                    EventBus.getDefault().post(openvpnevent())
                    Log.d("Home","先断开VPN")
                    Log.d("Home","开始等待链接是否链接")
                    // 轮询等待上一次连接断开后再重连
                    do {
                        Log.d("Home","等待VPN是否断开成功")
                    }while (Constant.connected==true)
                    post { OConnect() }
                    Log.d("Home","重新链接")
                } else {
                    post { OConnect() }
                    Log.d("Home","开始链接")
                }
            }).start()
        }
    }

    /**
     * Stores the expiry and the buy link used by the buy button, then posts meEvent carrying the
     * whole response to other subscribers.
     */
    override fun infoSuccess(result: userinfoResponse) {
        Constant.userexp = result.data.userinfo.exp
        Constant.buyweblink=result.data.userweb.webbuy

        EventBus.getDefault().post(meEvent(result))

    }

    override fun infoFailed(message: String?) {
    }

    /**
     * The raw message is shown first with the button disabled. Only the connected, auth-failed,
     * no-network and not-connected levels re-enable it and update Constant.connected. LEVEL_START
     * and every other level leave the button disabled with that message.
     */
    override fun onStateChange(level: VpnStatus.ConnectionStatus?, message: String?) {
        mBtnConnect.text = message
        mBtnConnect.isEnabled = false
        if (level != null) {
            when (level) {
                VpnStatus.ConnectionStatus.LEVEL_CONNECTED -> {
                    mBtnConnect.text = "链接完成,轻触断开"
                    mBtnConnect.isEnabled = true
                    Constant.connected = true

                }
                VpnStatus.ConnectionStatus.LEVEL_AUTH_FAILED -> {
                    mBtnConnect.text = "身份验证失败"
                    mBtnConnect.isEnabled = true

                    Constant.connected = false
                }
                VpnStatus.ConnectionStatus.LEVEL_NONETWORK -> {
                    mBtnConnect.text = "当前没有网络"
                    mBtnConnect.isEnabled = true

                    Constant.connected = false
                }
                VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED -> {
                    mBtnConnect.text = "轻触链接"
                    mBtnConnect.isEnabled = true
                    Constant.connected = false
                }
                VpnStatus.ConnectionStatus.LEVEL_START -> {
                }
                else -> {
                }
            }
        }
    }

    class ServerCachQuey:AsyncTask<String,Int,String>(){
        @SuppressLint("StaticFieldLeak")
        var context: Context?=null
        var i=0
        var mserverResult: Servercache? = null
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d("duke", "开始")
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
        }

        override fun doInBackground(vararg params: String?): String {
            return "ok"
        }

    }

    /**
     * The caller must set context and mserverResult before execute. Duplicates are detected by
     * title only. isshouc is written in doInBackground and read in onPostExecute, which AsyncTask
     * runs afterwards on the main thread.
     */
    class ServerCach:AsyncTask<String,Int,String>(){
        @SuppressLint("StaticFieldLeak")
        var context:Context?=null
        var i=0
        var mserverResult: ListResultResponse? = null
        var isshouc:Boolean=false
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d("duke", "开始")
        }

        override fun doInBackground(vararg params: String?): String {
            // If mserverResult is null, nothing is written and isshouc stays false, so the
            // duplicate message appears. The top bar button starts the task only with a non-null
            // result.
            if(mserverResult!=null){
                val ser=AppDatabase.getInstance(context!!).servercacheDao().getByTitle(mserverResult?.title!!)
                if (ser==null) {
                    val servercechs =   Servercache()
                    servercechs.title=mserverResult!!.title
                    servercechs.groupid=mserverResult!!.groupid
                    servercechs.server=mserverResult!!.server
                    servercechs.status=mserverResult!!.status
                    servercechs.expand=mserverResult!!.expand
                    servercechs.isros=mserverResult!!.isros
                    servercechs.port=mserverResult!!.port
                    AppDatabase.getInstance(context!!).servercacheDao().insert(servercechs)
                    isshouc=true
                }else{
                    isshouc=false
                }
            }
            return "ok"
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if(isshouc){
               val c =UriCommon()
                c.Show(context!!,"添加收藏完成")
            }else{
                val c =UriCommon()
                c.Show(context!!,"收藏重复")
            }
        }



    }


    /**
     * The node report succeeded, so the actual VPN connection starts.
     */
    override fun UpUserNodelViewSuccess(result: YzmResultResponse) {
        OConnect()
    }

    /**
     * message!! throws if the presenter passes a null message.
     */
    override fun UpUserNodelViewFailed(message: String?) {
        val c = UriCommon()
        c.Show(this.context!!, message!!)
        mBtnConnect!!.text = "轻触链接"
    }



    /**
     * The versions are compared as strings. For example, "1.2" against "1.1" gives a positive
     * result, which stores the response, sets versionf and starts the download at once.
     */
    override fun vSuccess(result: VersionResponse) {

        if (result.data.appversion.compareTo(Constant.appversion!!) > 0) {
            versionResponse = result
            versionf = true
            versionDetail!!.setDetailText("服务器有更新，点我下载安装")
            AllenVersionChecker
                    .getInstance()
                    .downloadOnly(
                            UIData.create().setDownloadUrl(versionResponse?.data?.appdownload).setTitle("更新").setContent("修复BUG,更新功能"))
                    .executeMission(this.context)

        } else {
            versionf = false
            versionDetail!!.setDetailText("无更新，当前版本号:" + Constant.appversion)

        }
    }

    /**
     * Resetting versionf makes the next tap on the version item send the query again.
     */
    override fun vFailed(message: String?) {
        versionDetail!!.setDetailText("获取更新数据失败,点击重试")
        versionf = false

    }


}
