package com.lorrevel.zlvpn.api

import com.lorrevel.zlvpn.bean.BaseResponse
import com.lorrevel.zlvpn.constant.Constant
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object RetrofitClient {
    /** The backend at Constant.REQUEST_BASE_URL, read on each call. */
    fun service(): RetrofitService = Retrofit.Builder()
            .baseUrl(Constant.REQUEST_BASE_URL.trimEnd('/') + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(RetrofitService::class.java)
}

/** Calls off the main thread; on the main thread, code 200 goes to success, anything else or an error to failed. */
fun <T : BaseResponse> Observable<T>.answer(success: (T) -> Unit, failed: (String?) -> Unit) {
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.code == 200) success(it) else failed(it.msg) }, { failed(it.message) })
}
