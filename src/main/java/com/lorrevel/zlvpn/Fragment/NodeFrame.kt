package com.lorrevel.zlvpn.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrevel.zlvpn.api.RetrofitClient
import com.lorrevel.zlvpn.api.answer
import com.lorrevel.zlvpn.common.UriCommon
import com.lorrevel.zlvpn.constant.Constant

/** The lines of the backend; a tap hands the chosen one to the home screen. */
class NodeFrame : ListFrame() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = createView(inflater, container, "选择服务器")
        RetrofitClient.service().getlist(Constant.token).answer({ showItems(it.data) { line -> line.title } },
                { UriCommon().Show(requireContext(), it ?: "获取线路失败") })
        return v
    }
}
