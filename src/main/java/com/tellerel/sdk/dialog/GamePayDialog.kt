/*
 * Builds and shows the checkout dialog for a game order: showGamePayDialog gets its view from
 * getView, stores the dialog in gamePayDialog and sizes the window by orientation. getView fills
 * in the amounts from the PayOrderBean, then starts three server calls whose callbacks wire up the
 * UI: the pay-method list, the voucher count and, on the pay button, order submission. The chosen
 * pay type, voucher id and balance-only flag live in Ref holders shared with VoucherClickListener,
 * so each tap re-sends the order with the current choices and redraws the totals from the reply.
 * When balance does not cover the order, the returned payment address opens in the embedded
 * WebView, and app schemes go to external apps.
 */
package com.tellerel.sdk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tellerel.sdk.beans.PayOrderBean
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.init.DdxLib
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.WindowUtil
import com.tellerel.sdk.utils.jsonOf
import com.tellerel.sdk.utils.md5
import com.tellerel.sdk.utils.toast

import kotlin.jvm.internal.Ref

import okhttp3.RequestBody

/**
 * Holds the most recently built dialog so that dismissGamePayDialog can reach it from request and
 * WebView callbacks; showGamePayDialog overwrites it on every call.
 */
private var gamePayDialog: AlertDialog? = null

/**
 * Dismisses only when a stored dialog exists and is showing; a null or hidden dialog makes this a
 * no-op.
 */
fun dismissGamePayDialog() {
    if (gamePayDialog?.isShowing == true) {
        gamePayDialog?.dismiss()
    }
}

/**
 * ctx inflates the layout and launches external apps, while context feeds the list adapter, the
 * requests and VoucherClickListener; showGamePayDialog passes its receiver as ctx. The view comes
 * back at once, and the amounts and lists fill in later through callbacks.
 */
@SuppressLint("InflateParams", "SetJavaScriptEnabled")
private fun getView(
    ctx: Context,
    context: Activity,
    payNum: String,
    cpOrder: String,
    data: PayOrderBean
): View {
    val view = View.inflate(ctx, CPResourceUtil.getLayoutId("game_pay_dialog"), null)

    val goBack = view.findViewById<TextView>(CPResourceUtil.getId("go_back"))
    val payRv = view.findViewById<RecyclerView>(CPResourceUtil.getId("payRv"))

    val realityAmount = view.findViewById<TextView>(CPResourceUtil.getId("realityAmount"))
    val voucher = view.findViewById<TextView>(CPResourceUtil.getId("voucher"))
    val payMoney = view.findViewById<TextView>(CPResourceUtil.getId("payMoney"))
    val vouMoney = view.findViewById<TextView>(CPResourceUtil.getId("vouMoney"))
    val ptbMoney = view.findViewById<TextView>(CPResourceUtil.getId("ptbMoney"))

    val choosePay = view.findViewById<LinearLayout>(CPResourceUtil.getId("choosePay"))
    val noChoose = view.findViewById<RelativeLayout>(CPResourceUtil.getId("noChoose"))

    val userBanlaceNum = view.findViewById<TextView>(CPResourceUtil.getId("userBanlace"))
    val replyBtn = view.findViewById<TextView>(CPResourceUtil.getId("replyBtn"))
    val webView = view.findViewById<WebView>(CPResourceUtil.getId("webView"))

    // shared with the voucher click listener, so kept in mutable holders
    val isPtbPay = Ref.BooleanRef()
    // payState and order are plain locals captured by the onJsAlert handler below, which writes
    // them when the payment page raises an alert.
    var payState = false
    val useVoucherNum = Ref.IntRef()
    val voucherId = Ref.IntRef()
    val payType = Ref.IntRef()
    var order = ""


    payMoney.text = "￥" + payNum.toDouble()
    realityAmount.text = data.realityAmount.toString()
    ptbMoney.text = "-￥" + data.banlanceDeduction.toString()
    userBanlaceNum.text = data.userBanlace.toString()
    // The sign is the md5 of UID, APP_ID and PAY_KEY joined with no separator; it is computed
    // once, reused in every order body here and handed to VoucherClickListener.
    val sign = md5("${KyzhSpDatas.UID}${KyzhSpDatas.APP_ID}${KyzhSpDatas.PAY_KEY}")

    // A positive realityAmount means balance does not cover the order, so the pay-method picker
    // shows; zero or less marks a balance-only payment and shows noChoose instead. Every
    // generOrder callback repeats this rule.
    if (data.realityAmount > 0) {
        isPtbPay.element = false
        choosePay.visibility = View.VISIBLE
        noChoose.visibility = View.GONE
    } else {
        isPtbPay.element = true
        choosePay.visibility = View.GONE
        noChoose.visibility = View.VISIBLE
    }


    // Defaults payType to the first listed method before any tap, so an empty list makes lists[0]
    // throw here.
    UserRequest.getPayType {
        val lists = this.data
        payType.element = lists[0].payType
        payRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val payAdapter = PayListAdapter(context, lists)
        payRv.adapter = payAdapter
        payAdapter.setOnItemClickListener(object : PayListAdapter.OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                // Tapping a method re-sends the order with the new payType so the server can
                // recompute the totals shown.
                payAdapter.setSelection(position)
                payAdapter.notifyDataSetChanged()
                payType.element = lists[position].payType
                // voucherId 0 stands for no voucher; the two bodies differ only in whether
                // voucherId is sent.
                val body: RequestBody = if (voucherId.element != 0) {
                    jsonOf(
                        "gameOrderNumber" to cpOrder,
                        "payAmount" to payNum,
                        "payType" to payType.element,
                        "tradeType" to 3,
                        "uid" to KyzhSpDatas.UID,
                        "gameAppId" to KyzhSpDatas.APP_ID,
                        "gamePayKey" to KyzhSpDatas.PAY_KEY,
                        "voucherId" to voucherId.element,
                        "sign" to sign
                    )
                } else {
                    jsonOf(
                        "gameOrderNumber" to cpOrder,
                        "payAmount" to payNum,
                        "payType" to payType.element,
                        "tradeType" to 3,
                        "uid" to KyzhSpDatas.UID,
                        "gameAppId" to KyzhSpDatas.APP_ID,
                        "gamePayKey" to KyzhSpDatas.PAY_KEY,
                        "sign" to sign
                    )
                }
                // Only redraws the amounts and the picker visibility; nothing is charged until
                // replyBtn is tapped.
                UserRequest.generOrder(context, body) {
                    realityAmount.text = this.data.realityAmount.toString()
                    ptbMoney.text = "-￥" + this.data.banlanceDeduction.toString()
                    userBanlaceNum.text = this.data.userBanlace.toString()
                    if (this.data.realityAmount > 0) {
                        isPtbPay.element = false
                        choosePay.visibility = View.VISIBLE
                        noChoose.visibility = View.GONE
                    } else {
                        isPtbPay.element = true
                        choosePay.visibility = View.GONE
                        noChoose.visibility = View.VISIBLE
                    }
                }

            }

        })
    }


    // VoucherClickListener receives the Ref holders themselves, so a voucher chosen there changes
    // the voucherId that the pay-method and submit handlers here read.
    voucher.setOnClickListener(
        VoucherClickListener(
            context,
            payNum,
            vouMoney,
            voucherId,
            voucher,
            cpOrder,
            payType,
            sign,
            realityAmount,
            ptbMoney,
            userBanlaceNum,
            isPtbPay,
            choosePay,
            noChoose,
            useVoucherNum
        )
    )

    // Counts vouchers whose useStatus is 2; for example, statuses 2, 1, 2 give "2张可用". The count
    // stays in useVoucherNum so that VoucherSelectedCallback can restore this label when a
    // selection is cleared.
    UserRequest.getPayVoucher(payNum) {
        if (this.data.isEmpty()) {
            voucher.text = "暂无可用代金券"
            // This callback runs after setOnClickListener, which makes the view clickable, so
            // turning clickable off here stops the voucher picker from opening when there are no
            // vouchers.
            voucher.isClickable = false
            vouMoney.text = "-￥0.00"
        } else {
            voucher.isClickable = true
            this.data.forEach {
                if (it.useStatus == 2) {
                    useVoucherNum.element++
                }
            }
            voucher.text = "${useVoucherNum.element}张可用"
            vouMoney.text = "-￥0.00"
        }
    }

    // Builds the body from the holder values at tap time, so whichever payType and voucher are
    // selected then are submitted.
    replyBtn.setOnClickListener {
        val body: RequestBody = if (voucherId.element != 0) {
            jsonOf(
                "gameOrderNumber" to cpOrder,
                "payAmount" to payNum,
                "payType" to payType.element,
                "tradeType" to 3,
                "uid" to KyzhSpDatas.UID,
                "gameAppId" to KyzhSpDatas.APP_ID,
                "gamePayKey" to KyzhSpDatas.PAY_KEY,
                "voucherId" to voucherId.element,
                "sign" to sign
            )
        } else {
            jsonOf(
                "gameOrderNumber" to cpOrder,
                "payAmount" to payNum,
                "payType" to payType.element,
                "tradeType" to 3,
                "uid" to KyzhSpDatas.UID,
                "gameAppId" to KyzhSpDatas.APP_ID,
                "gamePayKey" to KyzhSpDatas.PAY_KEY,
                "sign" to sign
            )
        }
        UserRequest.submitOrder(
            context, body
        ) {
            // banlancePay true means the server settled the order from balance: success is
            // reported to DdxLib.payListener with the game order number, and the dialog closes.
            if (this.data.banlancePay) {
                toast("支付成功!")
                DdxLib.payListener.success(cpOrder)
                dismissGamePayDialog()
            } else {
                // url is a var because the request-based shouldOverrideUrlLoading below overwrites
                // it with each intercepted address.
                var url = this.data.paymentAddr
                webView.visibility = View.VISIBLE
                val settings = webView.settings
                // JavaScript lets the page raise the alerts read by onJsAlert; LOAD_NO_CACHE sends
                // every load to the network.
                settings.javaScriptEnabled = true
                settings.allowFileAccess = true
                settings.builtInZoomControls = true
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.javaScriptCanOpenWindowsAutomatically = true
                webView.loadUrl(url)

                webView.webChromeClient = object : WebChromeClient() {
                    // 处理alert弹出框
                    override fun onJsAlert(
                        view: WebView?,
                        url: String?,
                        message: String?,
                        result: JsResult?
                    ): Boolean {
                        // Page alerts act as a result channel: an exact "支付成功" message reports
                        // success, and a message containing "order" loses its first five
                        // characters, so "order123" stores "123" and a bare "order" stores an
                        // empty string. Returning true marks each alert as handled, so the WebView
                        // shows no dialog of its own.
                        if (message == "支付成功") {
                            payState = true
                            DdxLib.payListener.success(cpOrder)
                        }
                        if (message?.contains("order") == true) {
                            order = message.substring(5)
                            result?.cancel()
                        }
                        return true
                    }
                }

                webView.webViewClient = object : WebViewClient() {
                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        request: WebResourceRequest
                    ): Boolean {
                        // The request-based overload; the String overload below applies the same
                        // routing when the WebView calls that one instead.
                        url = request.url.toString()
                        try {
                            // Payment-app, mail and phone schemes are not web pages, so they go to
                            // an external app via ACTION_VIEW and the dialog closes. If
                            // startActivity throws, for example when no app handles the scheme,
                            // returning false lets the WebView handle the URL itself.
                            if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith(
                                    "alipay://"
                                ) || url.startsWith("mailto://") || url.startsWith("tel://")
                            ) {
                                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                                ctx.startActivity(intent)
                                dismissGamePayDialog()
                                return true
                            }
                        } catch (e: Exception) {
                            return false
                        }

                        val extraHeaders = HashMap<String, String>()
                        //设置自己的header信息
                        val split = url.split("/").toTypedArray()
                        val localUrl = split[0] + "//" + split[2] + "/"
                        // Other URLs are reloaded by hand so that every navigation carries a
                        // Referer of KyzhSpDatas.BASEURL; returning true stops the WebView from
                        // also loading them without that header.
                        extraHeaders["Referer"] = KyzhSpDatas.BASEURL
                        view.loadUrl(url, extraHeaders)
                        return true
                    }

                    override fun onReceivedSslError(
                        view: WebView,
                        handler: SslErrorHandler,
                        error: SslError
                    ) {
                        // Mixed content is allowed for later loads, but handler.cancel() still
                        // aborts the page that raised the SSL error.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                        }
                        handler.cancel()
                    }

                    // Same routing as the request-based overload, except that this one does not
                    // update the captured url.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        try {
                            if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith(
                                    "alipay://"
                                ) || url.startsWith("mailto://") || url.startsWith("tel://")
                            ) {
                                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                                ctx.startActivity(intent)
                                dismissGamePayDialog()
                                return true
                            }
                        } catch (e: Exception) {
                            return false
                        }
                        val extraHeaders = HashMap<String, String>()
                        //设置自己的header信息
                        val split = url.split("/").toTypedArray()
                        val localUrl = split[0] + "//" + split[2] + "/"
                        extraHeaders["Referer"] = KyzhSpDatas.BASEURL
                        view.loadUrl(url, extraHeaders)
                        return true
                    }


                }
            }
        }
    }

    // Runs once while the view is built, before any page has loaded and before showGamePayDialog
    // stores the new dialog, so dismissGamePayDialog here acts on the previously stored dialog if
    // it is showing.
    if (webView.canGoBack()) {
        webView.visibility = View.GONE
    } else {
        dismissGamePayDialog()
    }

    goBack.setOnClickListener {
        GoBackListener.invoke(it)
    }
    return view
}

/**
 * this serves as the builder context and as ctx in getView; context goes to getView's requests and
 * adapter and to the landscape width conversion.
 */
fun Activity.showGamePayDialog(
    context: Activity,
    payNum: String,
    cpOrder: String,
    data: PayOrderBean
) {
    // Replaces the stored reference without dismissing the old dialog; getView runs first, and its
    // canGoBack branch may already have dismissed it.
    gamePayDialog =
        AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
            .setView(getView(this, context, payNum, cpOrder, data))
            .create()
    gamePayDialog?.show()
    // Landscape docks a panel 380dp wide and full height on the right, and portrait docks a
    // full-width sheet of content height at the bottom. Zero decor padding lets the panel reach
    // the window edges.
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        gamePayDialog?.window?.setGravity(Gravity.RIGHT)
        gamePayDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = gamePayDialog?.window?.attributes
        lp?.width = WindowUtil.dip2px(context, 380f)
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        gamePayDialog?.window?.attributes = lp
    } else {
        gamePayDialog?.window?.setGravity(Gravity.BOTTOM)
        gamePayDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = gamePayDialog?.window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        gamePayDialog?.window?.attributes = lp
    }
}
