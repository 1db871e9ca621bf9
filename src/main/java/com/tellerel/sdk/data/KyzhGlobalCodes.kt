package com.tellerel.sdk.data

/*
*  SDK用到的全局key
*/
object KyzhGlobalCodes {

    /*
    * 直接登录标识码
    * */
    @JvmStatic
    val  loginByAppCode = 941;

}
