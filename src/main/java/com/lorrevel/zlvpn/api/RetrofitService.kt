/*
 * Declares the HTTP GET endpoints used to reach the backend: login, registration, verification
 * code sending, user upgrade, app version check, user info and line list. Retrofit builds every
 * request only from path segments, with no query or body. Each call returns an RxJava Observable
 * that parses the reply into the matching bean class. Nothing is sent until a caller subscribes.
 */
package com.lorrevel.zlvpn.api

import com.lorrevel.zlvpn.bean.ListResponse
import com.lorrevel.zlvpn.bean.LoginResponse
import com.lorrevel.zlvpn.bean.RegisterResponse
import com.lorrevel.zlvpn.bean.VersionResponse
import com.lorrevel.zlvpn.bean.YzmResultResponse
import com.lorrevel.zlvpn.bean.userinfoResponse

import retrofit2.http.GET
import retrofit2.http.Path

import rx.Observable

interface RetrofitService {
    //登录 login/{账号}/{密码}/{管理ID}
    @GET("login/{username}/{password}/{adminid}")
    fun userLogin(@Path("username") username: String,@Path("password") password: String,@Path("adminid") adminid: String): Observable<LoginResponse>
    // 注册
    // reg/{手机号}/{物理账号}/{密码}/{验证码}/{管理ID}
    // 获取验证码  getcode/{手机号}
    @GET("reg/{mobile}/{username}/{password}/{yzmcode}/{adminid}")
    fun userRegister(
        @Path("mobile") mobile:String,
        @Path("username") username: String,
        @Path("password") password: String,
        @Path("yzmcode") yzmcode: String,
        @Path("adminid") adminid: String
    ): Observable<RegisterResponse>

    /**
     * Sends a verification code to the given mobile number, which userRegister then takes as its
     * yzmcode segment; UpUserNameNodel reuses the same YzmResultResponse type for its reply.
     */
    @GET("getcode/{mobile}")
    fun yzmSend(@Path("mobile") mobile: String): Observable<YzmResultResponse>

    // upuser/{账号}/{下级}
    @GET("upuser/{username}/{server}")
    fun UpUserNameNodel(
        @Path("username") username:String,
        @Path("server") server: String
    ): Observable<YzmResultResponse>

    // 获取版本号 appupdate/{管理ID}
    @GET("appupdate/{adminid}")
    fun vSend(@Path("adminid") adminid: Int): Observable<VersionResponse>
    // GET  userinfo/{token}
    @GET("userinfo/{token}")
    fun userinfo(@Path("token") token: String): Observable<userinfoResponse>

    /**
     * Takes the same token path segment as userinfo and returns the line list, whose entries have
     * the ListResultResponse fields.
     */
    @GET("list/{token}")
    fun getlist(@Path("token") token: String): Observable<ListResponse>
}
