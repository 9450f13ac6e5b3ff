/*
 * Holds app-wide settings in one singleton object. Properties delegated to Preference are read and
 * written under the given key, with the second argument as the default. Plain vars hold state only
 * in memory. The fixed values include the admin and line IDs and the API key.
 */
package com.lorrevel.zlvpn.constant

import com.lorrevel.zlvpn.bean.ListResultResponse
import com.lorrevel.zlvpn.common.Preference

object Constant {
    var REQUEST_BASE_URL: String ="https://api.vpn-backend.example"
    //SP配置文件
    var token: String by Preference("token", "")
    var user: String by Preference("user", "")
    var pwd: String by Preference("pwd", "")
    var vpntype:Int by Preference("vpntype",0)
    var serverip: String by Preference("serverip", "")
    var servername: String by Preference("servername", "")
    /**
     * Holds the dynamic and static line IDs together in one comma-joined string.
     */
    var serverids: String by Preference("serverids", "") //动/静态线路id  aaa,bbb
    var expand: Int by Preference("expand", 0) //是否支持扩展
    var isros: Int by Preference("isros", 0) //是否支持路由APP
    /**
     * Reads as 1194 until another port is written.
     */
    var port: Int by Preference("port", 1194) //连接的端口
    var userexp: String by Preference("userexp", "") //用户到期时间
    var usergoup: Int by Preference("usergoup", 0) //用户组
    var autotime: Int by Preference("autotime", 60000)
    var model:Int=0
    var isbk:Int=0
    var timemill: Long?=null
    var buyweblink: String?=null
    var dtdata:MutableList<ListResultResponse>?=null
    var jtdata:MutableList<ListResultResponse>?=null
    /**
     * Holds two backend hosts in insertion order, separate from REQUEST_BASE_URL.
     */
    var base_url:ArrayList<String> = ArrayList<String>().apply {
        add("http://api.backend-mirror.example:8077")
        add("https://api.backend-main.example")
    }
    val adminid: String="121"
    val serverid: Int=451//线路id
    val serverdt: Int=1
    val KEY: String="YOUR_API_KEY" //apikey
    var serverJt: Int=21 //线路id
    val isty: String="1"
    val appversion: String="1.1.2"
    @Volatile var connected =false
    var ReConnect =false
}
