package com.tellerel.sdk.data

import com.tellerel.sdk.utils.atools.APreference

/**
 * Each property is bound to the string passed first. Keys run from "0" to "28" with none repeated,
 * so a new entry takes the next unused number instead of reusing one.
 */
object KyzhSpDatas {
    var LOGIN_KEY by APreference("0","")//	登录状态
    var TOKEN by APreference("1","")//	token
    var username by APreference("2","")//	用户名
    var userpwd by APreference("3","")// 用户密码
    var userid by APreference("4","")// 用户userid
    var usericon by APreference("5","")// usericon
    var verified by APreference("6",false)// verified
    var realname by APreference("7","")// realname

    /*通知栏目块*/
    var receiveNotice by APreference("8",true)// //是否接收消息通知
    var notificationBarNotice by APreference("9",true)// 通知栏通知
    var pointNotice by APreference("10",true)// 角标通知
    var autoUpdate by APreference("11",true)//自动更新
    var saveTraffic by APreference("12",true)//省流量模式

    var gameId by APreference("13","")// 当前游戏的ID
    var userNickName by APreference("14","")// 用户昵称

    var BASEURL by APreference("15","http://www.sample-host.example")// 接口地址
    var isKeepLogin by APreference("16",false)//是否需要及时保存用户登录

    var APP_ID by APreference("17","")//APP_ID 码
    var PAY_KEY by APreference("18","")//PAY_KEY
    var STATUS_BAR by APreference("19",0)//状态栏色
    var PRE_TOKEN by APreference("20","")//PRE_TOKEN
    var PACKAGE_NAME by APreference("21","")//包名

    var idcard  by APreference("22","")//idcard

    var UID  by APreference("23","")//UID

    /**
     * Unlike the string entries here, ISVIP and QQGOTO hold booleans that start false.
     */
    var ISVIP by APreference("24",false)

    var QQ  by APreference("25","")//游戏的QQ

    var downUrl  by APreference("26","")//游戏的下载链接
    var QQGOTO  by APreference("27",false)

    var OAID  by APreference("28","")//无设备ID时生成的设备标识
}
