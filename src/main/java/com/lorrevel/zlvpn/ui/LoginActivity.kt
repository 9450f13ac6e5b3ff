/*
 * A fragment despite its name. login refuses empty fields with a toast before any request, then
 * sends the credentials with Constant.adminid. On code 200 it stores the token, user and password
 * in Constant, posts HomeEvent and pops itself. Otherwise it shows the backend's msg or a fallback
 * text.
 */
package com.lorrevel.zlvpn.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import butterknife.BindView
import butterknife.ButterKnife
import com.lorrevel.zlvpn.Bue.HomeEvent
import com.lorrevel.zlvpn.R
import com.lorrevel.zlvpn.api.RetrofitClient
import com.lorrevel.zlvpn.api.answer
import com.lorrevel.zlvpn.base.QMUIFragment
import com.lorrevel.zlvpn.common.UriCommon
import com.lorrevel.zlvpn.constant.Constant
import org.greenrobot.eventbus.EventBus

/** The login screen: account and password → token, saved in Constant; then back home. */
class LoginActivity : QMUIFragment() {
    @BindView(R.id.et_account)
    lateinit var mAccount: EditText

    @BindView(R.id.et_password)
    lateinit var mPassword: EditText

    @BindView(R.id.btn_login)
    lateinit var mBtnLogin: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_login, container, false)
        ButterKnife.bind(this, v)
        mBtnLogin.setOnClickListener { login() }
        return v
    }

    private fun login() {
        val user = mAccount.text.toString()
        val pwd = mPassword.text.toString()
        // Only empty fields are refused, and whitespace is sent exactly as typed.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            UriCommon().Show(requireContext(), "账号和密码不能为空")
            return
        }
        // The request runs on io, while the toast and the stores happen back on the main thread.
        RetrofitClient.service().userLogin(user, pwd, Constant.adminid).answer({
            Constant.token = it.token
            Constant.user = user
            Constant.pwd = pwd
            // Posting before the pop lets the reload read the new token, which is already stored.
            EventBus.getDefault().post(HomeEvent())
            popBackStack()
        }, { UriCommon().Show(requireContext(), it ?: "登录失败") })
    }
}
