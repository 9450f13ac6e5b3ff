/*
 * Base of the server lists. A subclass inflates and binds the shared layout through createView,
 * then passes its loaded items to showItems. Each row shows the text that title returns. A tap
 * posts the item itself on the default EventBus, which reaches the subscribers of its type, and
 * then pops this screen.
 */
package com.lorrevel.zlvpn.Fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.lorrevel.zlvpn.R
import com.lorrevel.zlvpn.base.QMUIFragment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import org.greenrobot.eventbus.EventBus

/** A titled list of servers; a tap posts the chosen item and goes back. */
abstract class ListFrame : QMUIFragment() {
    @BindView(R.id.topbar)
    lateinit var mTopBar: QMUITopBar

    @BindView(R.id.groupListView)
    lateinit var mgrouplistview: QMUIGroupListView

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?, title: String): View {
        val v = inflater.inflate(R.layout.fragment_list, container, false)
        // Binding fills the lateinit views, so calling showItems before createView would throw.
        ButterKnife.bind(this, v)
        mTopBar.setTitle(title)
        return v
    }

    protected fun <T : Any> showItems(items: List<T>, title: (T) -> String) {
        val section = QMUIGroupListView.newSection(context)
        for (item in items) {
            section.addItemView(mgrouplistview.createItemView(title(item))) {
                EventBus.getDefault().post(item)
                popBackStack()
            }
        }
        section.addTo(mgrouplistview)
    }
}
