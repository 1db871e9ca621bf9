/*
 * Holds fixed wait-message strings for popup dialogs during login and SMS sending.
 */
package com.tellerel.sdk.data

/*
* 全局的弹窗显示提示文字
* */
object  GlobalTips{
    val LOGIN = "正在登录,请稍候......"


    /*
    * 短信
    * */
    val  SEND_SMS = "正在发送短信,请稍候......"
}
