/*
 * Builds a profile panel as a custom window-inset layout: construction inflates the layout into
 * itself, binds the annotated views, then wires the top bar, a two-section group list and a
 * pull-to-refresh header. Two fields link the parts: mEx holds the expiry item so initUI can fill
 * it from Constant.userexp, and mlink holds the link the top-bar button opens once a meEvent has
 * set it. The view registers with the default EventBus during construction and unregisters when it
 * leaves the window.
 */
package com.lorrevel.zlvpn.Fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View

import butterknife.BindView
import butterknife.ButterKnife

import com.lorrevel.zlvpn.Bue.meEvent
import com.lorrevel.zlvpn.R
import com.lorrevel.zlvpn.constant.Constant
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeFrame(context: Context?) : QMUIWindowInsetLayout(context) {

    @BindView(R.id.topbar)
    lateinit var mTopBar: QMUITopBar

    @BindView(R.id.pull_to_refresh)
    lateinit var mPullRefresh : RefreshLayout

    @BindView(R.id.mmegroupListView)
    lateinit var mgrouplistview : QMUIGroupListView

    /**
     * Set only in initGroupListView; initUI reads it afterwards, so that call must run first.
     */
    lateinit var mEx : QMUICommonListItemView
    lateinit var mlink : String
    init{
        // Passing this as root attaches the inflated children, which ButterKnife.bind needs in
        // order to find the bound ids.
        val v = LayoutInflater.from(context).inflate(layoutResId, this)
        ButterKnife.bind(this)
        initUI(v)
    }

    fun initUI(v: View){
        // Registering here lets the meEvent subscriber receive the link; the matching unregister
        // is in onDetachedFromWindow.
        EventBus.getDefault().register(this)
        initTopBar()
        initGroupListView()
        initPullList()
        if (Constant.userexp.isNotEmpty()){
            mEx.detailText = Constant.userexp
        }
    }

    fun initTopBar(){
        mTopBar.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color_theme_7))
        mTopBar.setTitle("我的")
        // The link comes only from a meEvent; until one arrives a tap does nothing.
        mTopBar.addLeftTextButton("客服",0).setOnClickListener {
            if (::mlink.isInitialized) context.startActivity(
                    Intent("android.intent.action.VIEW",
                    Uri.parse(mlink))
            )
        }
    }

    fun initPullList(){
        mPullRefresh.setRefreshHeader(ClassicsHeader(context))
        mPullRefresh.setOnRefreshListener {
            // The refresh ends at once; nothing is reloaded.
            mPullRefresh.finishRefresh()
        }
    }

    fun initGroupListView(){
        val itemWithDetail1 = mgrouplistview.createItemView("到期时间:")
        mEx = itemWithDetail1
        itemWithDetail1.detailText = "点我获取"
        itemWithDetail1.orientation = 1
        val switchView = mgrouplistview.createItemView("切换账号")
        switchView?.detailText = "点击退出"
        switchView?.orientation = 2
        // Tapping the expiry item shows the stored expiry date, if any
        val onClickListener = View.OnClickListener { clicked ->
            if (clicked === itemWithDetail1 && Constant.userexp.isNotEmpty()) {
                itemWithDetail1.detailText = Constant.userexp
            }
        }
        QMUIGroupListView.newSection(context)
                .addItemView(itemWithDetail1, onClickListener)
                .addTo(mgrouplistview)
        QMUIGroupListView.newSection(context)
                .addItemView(switchView, onClickListener)
                .addTo(mgrouplistview)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(eventBusMsg : meEvent) {
        mlink = eventBusMsg.inforet.data.userweb.webkflink
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this the default bus would keep a reference to this view after it is gone.
        EventBus.getDefault().unregister(this)
    }

    val layoutResId : Int
        get() = R.layout.fragment_me
}
