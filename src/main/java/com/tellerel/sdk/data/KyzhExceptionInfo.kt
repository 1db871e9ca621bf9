package com.tellerel.sdk.data

/*
* SDK的异常提示
* 1. 未获取到appid
* 2. app不存在
* 都由此处集中管理
* */
val appidIsEmpty  = Pair("0x000001" , "未获取到APPID")

//app不存在
val appIsNotExist  = Pair("0x000002" , "请安装游戏盒子App或者将App更新到最新版")
