/*
 * Payment callback: success receives an order id, and callers may omit error's argument to use its
 * default text.
 */
package com.tellerel.sdk.listener

interface PayListener {

    fun success(orderId: String)

    fun error(err:String = "支付失败")

}
