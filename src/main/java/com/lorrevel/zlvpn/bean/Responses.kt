/*
 * Gson models of the backend's JSON answers. Each one extends BaseResponse, so answer can test
 * code and msg before it hands on the typed body. SerializedName ties every field to its JSON key.
 */
package com.lorrevel.zlvpn.bean

import com.google.gson.annotations.SerializedName

/** Every answer of the backend: code 200 is success, msg tells why when it is not. */
open class BaseResponse {
    /**
     * A reply without a code leaves 0 here, and answer treats 0 as a failure.
     */
    @SerializedName("code") val code: Int = 0
    /**
     * This is null when absent, and the login and line screens then show their own fallback text.
     */
    @SerializedName("msg") val msg: String? = null
}

class LoginResponse(@SerializedName("token") val token: String) : BaseResponse()

class RegisterResponse : BaseResponse()

class YzmResultResponse : BaseResponse()

class ListResponse(@SerializedName("data") val data: List<ListResultResponse>) : BaseResponse()

class VersionResponse(@SerializedName("data") val data: Data) : BaseResponse() {
    class Data(@SerializedName("appversion") val appversion: String,
               @SerializedName("appdownload") val appdownload: String,
               @SerializedName("appforce") val appforce: Int)
}

class userinfoResponse(@SerializedName("data") val data: Data) : BaseResponse() {
    class Data(@SerializedName("userinfo") val userinfo: Userinfo,
               @SerializedName("userweb") val userweb: Userweb)

    class Userinfo(@SerializedName("exp") val exp: String)

    class Userweb(@SerializedName("webbuy") val webbuy: String,
                  @SerializedName("webkflink") val webkflink: String)
}
