/*
 * Wraps the SDK's account, login, payment, gift, voucher, rebate, notice and real-name calls as
 * methods that each enqueue an asynchronous Retrofit call and report back through a listener.
 * HttpQueryDdx builds each call, and the endpoint comes from KyzhHttpUrl. Most methods also read
 * the session TOKEN and the game APP_ID from KyzhSpDatas, so they send whatever those fields hold
 * at call time; the login methods and getQQandUrl write back into that shared state. Most
 * callbacks follow one pattern: a server code of 200 hands the parsed envelope to the listener,
 * any other code toasts the server message, and a transport failure toasts a fixed text or does
 * nothing. Every method that takes an Activity opens a loading dialog before the request and
 * closes it in both callback branches.
 */
package com.tellerel.sdk.http.request

import android.app.Activity
import com.google.gson.Gson
import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.beans.CodeList
import com.tellerel.sdk.beans.GameRebateBeanItem
import com.tellerel.sdk.beans.GiftBean
import com.tellerel.sdk.beans.NotifyBeanItem
import com.tellerel.sdk.beans.PayOrderBean
import com.tellerel.sdk.beans.PayTypeBeanItem
import com.tellerel.sdk.beans.RebateDetailBean
import com.tellerel.sdk.beans.SmallAccountListBeanItem
import com.tellerel.sdk.beans.UrlBean
import com.tellerel.sdk.beans.UserBean
import com.tellerel.sdk.beans.UserInfo
import com.tellerel.sdk.beans.VoucherBeanItem
import com.tellerel.sdk.beans.VoucherListBean
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.dialog.dismissLoadingDialog
import com.tellerel.sdk.dialog.loadingStart
import com.tellerel.sdk.http.KyzhHttpUrl
import com.tellerel.sdk.utils.HttpQueryDdx
import com.tellerel.sdk.utils.aesEcbDecode
import com.tellerel.sdk.utils.jsonOf
import com.tellerel.sdk.utils.toast
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A stateless singleton: it keeps no fields, so all shared state lives in KyzhSpDatas and each
 * method builds a fresh HttpQueryDdx per call.
 */
object UserRequest {
    /**
     * The caller builds the request body. The call goes through the Retrofit method also used for
     * renaming, and the addSmallAccount URL passed here picks the endpoint. The listener runs only
     * when the server code is 200.
     */
    fun addSmallAccount(body: RequestBody, listener: (Code<String>) -> Unit) {
        HttpQueryDdx().updateSmallAccountName(KyzhHttpUrl.addSmallAccount, KyzhSpDatas.TOKEN, body)
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    toast("添加小号失败")
                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    // Retrofit's body() is null for a non-2xx HTTP status, so that case skips both
                    // the listener and the toast and ends silently.
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Creates a payment order from a caller-built body. submitOrder uses the same Retrofit method,
     * and only the URL and the toast texts tell the two apart. The listener has a receiver type,
     * so callers read the PayOrderBean envelope as this.
     */
    fun generOrder(
        context: Activity,
        body: RequestBody,
        listener: Code<PayOrderBean>.() -> Unit
    ) {
        // This dialog must be closed on both callback paths. onFailure and onResponse each call
        // dismissLoadingDialog for that reason.
        loadingStart(context, "加载中...")
        HttpQueryDdx().generOrder(KyzhHttpUrl.generOrder, KyzhSpDatas.TOKEN, body)
            .enqueue(object : Callback<Code<PayOrderBean>> {
                override fun onFailure(call: Call<Code<PayOrderBean>>, t: Throwable) {
                    toast("创建订单失败")
                    dismissLoadingDialog()
                }

                override fun onResponse(
                    call: Call<Code<PayOrderBean>>,
                    response: Response<Code<PayOrderBean>>
                ) {
                    // The dialog is dismissed before the body is inspected, so it also closes when
                    // the body is null or the code is not 200.
                    dismissLoadingDialog()
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }

                }

            })
    }

    /**
     * Sends only the phone number and no token, because the user is not logged in yet. On code 200
     * the listener gets the Boolean envelope. The caller then goes on to userByPhoneLogin with the
     * code the user receives.
     */
    fun getCodeByPhoneLogin(
        context: Activity,
        phone: String,
        listener: (Code<Boolean>) -> Unit
    ) {
        loadingStart(context, "登录中...")
        HttpQueryDdx().getPhoneCode(KyzhHttpUrl.getPhoneCode, phone)
            .enqueue(object : Callback<Code<Boolean>> {
                override fun onFailure(call: Call<Code<Boolean>>, t: Throwable) {
                    toast("发送验证码失败")
                    dismissLoadingDialog()
                }

                override fun onResponse(
                    call: Call<Code<Boolean>>,
                    response: Response<Code<Boolean>>
                ) {
                    dismissLoadingDialog()
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Fetches the rebate list for the current game, which the request scopes by APP_ID and
     * authorises with TOKEN. A failure toasts, and no dialog is involved.
     */
    fun getGameRebate(listener: (CodeList<GameRebateBeanItem>) -> Unit) {
        HttpQueryDdx().getGameRebate(KyzhHttpUrl.getGameRebate, KyzhSpDatas.TOKEN, KyzhSpDatas.APP_ID)
            .enqueue(object : Callback<CodeList<GameRebateBeanItem>> {
                override fun onFailure(call: Call<CodeList<GameRebateBeanItem>>, t: Throwable) {
                    toast("获取返利列表失败")
                }

                override fun onResponse(
                    call: Call<CodeList<GameRebateBeanItem>>,
                    response: Response<CodeList<GameRebateBeanItem>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Claims the gift identified by codeId for the logged-in user. On code 200 the listener gets
     * the String envelope the server returns.
     */
    fun getGiftCode(codeId: Int, listener: (Code<String>) -> Unit) {
        HttpQueryDdx().getGiftCode(KyzhHttpUrl.getGiftCode, KyzhSpDatas.TOKEN, codeId)
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    toast("领取礼包失败")
                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    dismissLoadingDialog()
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Requests one page of the current game's gift list. The page number is passed through
     * unchanged, so page bounds and numbering are decided by the server.
     */
    fun getGiftList(page: Int, listener: (Code<GiftBean>) -> Unit) {
        HttpQueryDdx().getGiftList(
            KyzhHttpUrl.getGift,
            KyzhSpDatas.TOKEN,
            KyzhSpDatas.APP_ID,
            page
        )
            .enqueue(object : Callback<Code<GiftBean>> {
                override fun onFailure(call: Call<Code<GiftBean>>, t: Throwable) {
                    toast("获取礼包列表失败")
                }

                override fun onResponse(
                    call: Call<Code<GiftBean>>,
                    response: Response<Code<GiftBean>>
                ) {
                    dismissLoadingDialog()
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Loads the notice list for the token holder. The receiver-typed listener sees the CodeList as
     * this.
     */
    fun getNoticeList(listener: CodeList<NotifyBeanItem>.() -> Unit) {
        HttpQueryDdx().getNoticeList(KyzhHttpUrl.getNotify, KyzhSpDatas.TOKEN)
            .enqueue(object : Callback<CodeList<NotifyBeanItem>> {
                // A transport failure is ignored here: no toast and no listener call, so a caller
                // waiting on the list gets no signal.
                override fun onFailure(call: Call<CodeList<NotifyBeanItem>>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<CodeList<NotifyBeanItem>>,
                    response: Response<CodeList<NotifyBeanItem>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }

                }

            })
    }

    /**
     * Fetches the available payment types. Only the URL is sent, with no token or app id, so it
     * can run before login.
     */
    fun getPayType(listener: CodeList<PayTypeBeanItem>.() -> Unit) {
        HttpQueryDdx().getPayType(KyzhHttpUrl.payType)
            .enqueue(object : Callback<CodeList<PayTypeBeanItem>> {
                // A failure is swallowed without a toast, and the listener is not called.
                override fun onFailure(call: Call<CodeList<PayTypeBeanItem>>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<CodeList<PayTypeBeanItem>>,
                    response: Response<CodeList<PayTypeBeanItem>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Sends payAmount as a string, together with TOKEN and APP_ID, to the chooseVoucher endpoint.
     * The vouchers returned are handed to the receiver-typed listener on code 200.
     */
    fun getPayVoucher(
        payAmount: String,
        listener: CodeList<VoucherBeanItem>.() -> Unit
    ) {
        HttpQueryDdx().chooseVoucher(KyzhHttpUrl.chooseVoucher, KyzhSpDatas.TOKEN, payAmount,KyzhSpDatas.APP_ID)
            .enqueue(object : Callback<CodeList<VoucherBeanItem>> {
                override fun onFailure(call: Call<CodeList<VoucherBeanItem>>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<CodeList<VoucherBeanItem>>,
                    response: Response<CodeList<VoucherBeanItem>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Fetches the service contact and landing-page settings. On success it copies them into
     * KyzhSpDatas before calling the listener, so the listener and any later code already see the
     * new values.
     */
    fun getQQandUrl(listener: (Code<UrlBean>) -> Unit) {
        HttpQueryDdx().getQQandUrl(KyzhHttpUrl.qqandurl, KyzhSpDatas.TOKEN)
            .enqueue(object : Callback<Code<UrlBean>> {
                // Transport errors are silent, and in that case KyzhSpDatas keeps its previous QQ,
                // downUrl and QQGOTO values.
                override fun onFailure(call: Call<Code<UrlBean>>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<Code<UrlBean>>,
                    response: Response<Code<UrlBean>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            KyzhSpDatas.QQ = it.data.qqnumber
                            KyzhSpDatas.downUrl = it.data.landingPage
                            it.data.run {
                                // QQGOTO is true only when serviceSwitch equals 1. For example, 0
                                // or 2 both store false.
                                KyzhSpDatas.QQGOTO = serviceSwitch == 1
                            }
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Loads the detail of one rebate entry by rebaId while a loading dialog is shown. Both the
     * failure and response paths close the dialog.
     */
    fun getRebateDetail(
        context: Activity,
        rebaId: Int,
        listener: (Code<RebateDetailBean>) -> Unit
    ) {
        loadingStart(context, "加载中...")
        HttpQueryDdx().getGameRebateDetail(
            KyzhHttpUrl.getRetateDetail,
            KyzhSpDatas.TOKEN,
            rebaId
        )
            .enqueue(object : Callback<Code<RebateDetailBean>> {
                override fun onFailure(call: Call<Code<RebateDetailBean>>, t: Throwable) {
                    // A failure only closes the dialog and shows no toast.
                    dismissLoadingDialog()
                }

                override fun onResponse(
                    call: Call<Code<RebateDetailBean>>,
                    response: Response<Code<RebateDetailBean>>
                ) {
                    dismissLoadingDialog()
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Lists the small accounts that the token holder has for this game, as selected by APP_ID.
     */
    fun getSmallAccountList(listener: (CodeList<SmallAccountListBeanItem>) -> Unit) {
        HttpQueryDdx().getSmallAccountList(
            KyzhHttpUrl.smallAccountList,
            KyzhSpDatas.TOKEN,
            KyzhSpDatas.APP_ID
        )
            .enqueue(object : Callback<CodeList<SmallAccountListBeanItem>> {
                override fun onFailure(call: Call<CodeList<SmallAccountListBeanItem>>, t: Throwable) {
                    toast("获取小号列表失败")
                }

                override fun onResponse(
                    call: Call<CodeList<SmallAccountListBeanItem>>,
                    response: Response<CodeList<SmallAccountListBeanItem>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Unlike the other fetchers, this one hands the listener a parsed UserInfo instead of the
     * envelope. The server returns the user record as an encrypted string in data.
     */
    fun getUserInfo(listener: (UserInfo) -> Unit) {
        HttpQueryDdx().getUserInfo(KyzhHttpUrl.getUserInfo, KyzhSpDatas.TOKEN)
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    toast("获取用户信息失败")
                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            // data is first decrypted with aesEcbDecode, and the resulting JSON
                            // text is then mapped onto UserInfo by Gson. Parsing the raw data
                            // without decrypting it would not yield the JSON.
                            val item = Gson().fromJson<UserInfo>(
                                it.data.aesEcbDecode(),
                                UserInfo::class.java
                            )
                            listener.invoke(item!!)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Claims the voucher named by voucherId, which is sent as a string along with TOKEN.
     */
    fun getVoucher(voucherId: String, listener: (Code<String>) -> Unit) {
        HttpQueryDdx().getVoucher(KyzhHttpUrl.getVoucher, KyzhSpDatas.TOKEN, voucherId)
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    toast("领取代金券失败")
                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Fetches the voucher overview for this game. The receiver-typed listener reads the
     * VoucherListBean envelope as this.
     */
    fun getVoucherList(listener: Code<VoucherListBean>.() -> Unit) {
        HttpQueryDdx().getVoucherList(
            KyzhHttpUrl.getVoucherList,
            KyzhSpDatas.TOKEN,
            KyzhSpDatas.APP_ID
        )
            .enqueue(object : Callback<Code<VoucherListBean>> {
                override fun onFailure(call: Call<Code<VoucherListBean>>, t: Throwable) {
                    toast("获取代金券失败")
                }

                override fun onResponse(
                    call: Call<Code<VoucherListBean>>,
                    response: Response<Code<VoucherListBean>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Marks notice notifyId as read for the token holder. Failures are silent, so a notice may
     * stay unread without any message.
     */
    fun noticeRead(notifyId: Int, listener: (Code<String>) -> Unit) {
        HttpQueryDdx().noticeRead(KyzhHttpUrl.readNotify, KyzhSpDatas.TOKEN, notifyId)
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }

                }

            })
    }

    /**
     * Uploads the caller-built game role body through the updateGameRole call. The listener fires
     * only on code 200.
     */
    fun pushRoleInfo(body: RequestBody, listener: (Code<String>) -> Unit) {
        HttpQueryDdx().updateGameRole(KyzhHttpUrl.pushRoleInfo, KyzhSpDatas.TOKEN, body)
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    toast("上传角色失败")
                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Switches to the small account accountId. Nothing is stored in KyzhSpDatas here, so handling
     * whatever data carries is left to the listener.
     */
    fun smallLoginAccount(accountId: String, listener: (Code<String>) -> Unit) {
        HttpQueryDdx().smallAccountLogin(KyzhHttpUrl.smallAccountLogin, KyzhSpDatas.TOKEN, accountId)
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    toast("小号登录失败")
                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }

                }

            })
    }

    /**
     * Registers a small account with its own password. No field is sent for flag.
     */
    fun subAccount(account: String, password: String, flag: Boolean, listener: (Code<Boolean>) -> Unit) {
        // The JSON body carries the account, the password and the current APP_ID as gameAppId.
        val body = jsonOf("account" to account, "password" to password, "gameAppId" to KyzhSpDatas.APP_ID)
        // Posts to the same addSmallAccount URL that addSmallAccount uses, but through
        // registerSmallAccount, which expects a Boolean envelope.
        HttpQueryDdx().registerSmallAccount(KyzhHttpUrl.addSmallAccount, KyzhSpDatas.TOKEN, body)
            .enqueue(object : Callback<Code<Boolean>> {
                override fun onFailure(call: Call<Code<Boolean>>, t: Throwable) {
                    toast("添加小号失败")
                }

                override fun onResponse(
                    call: Call<Code<Boolean>>,
                    response: Response<Code<Boolean>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Confirms an order: it is the same request shape as generOrder but goes to the submitOrder
     * URL, with its own dialog text and failure toast.
     */
    fun submitOrder(
        context: Activity,
        body: RequestBody,
        listener: Code<PayOrderBean>.() -> Unit
    ) {
        loadingStart(context, "确认中...")
        HttpQueryDdx().generOrder(KyzhHttpUrl.submitOrder, KyzhSpDatas.TOKEN, body)
            .enqueue(object : Callback<Code<PayOrderBean>> {
                override fun onFailure(call: Call<Code<PayOrderBean>>, t: Throwable) {
                    toast("提交订单失败")
                    dismissLoadingDialog()
                }

                override fun onResponse(
                    call: Call<Code<PayOrderBean>>,
                    response: Response<Code<PayOrderBean>>
                ) {
                    dismissLoadingDialog()
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }

                }

            })
    }

    /**
     * Signs in with PRE_TOKEN, the previously stored token, instead of TOKEN.
     */
    fun tokenAutoLogin(context: Activity, listener: (Code<String>) -> Unit) {
        loadingStart(context, "正在登陆中,请稍后......")
        HttpQueryDdx().userLoginByToken(KyzhHttpUrl.userLoginByToken, KyzhSpDatas.PRE_TOKEN)
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    toast("登陆失败")
                    dismissLoadingDialog()
                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    dismissLoadingDialog()
                    response.body()?.let {
                        // The listener gets every parsed envelope whatever its code, so the caller
                        // has to check code itself. Nothing is toasted here for an error code.
                        listener.invoke(it)
                    }
                }

            })
    }

    /**
     * Renames a small account using a caller-built body. It uses the same Retrofit method as
     * addSmallAccount, with the rename URL.
     */
    fun updateSmallAccountName(body: RequestBody, listener: (Code<String>) -> Unit) {
        HttpQueryDdx().updateSmallAccountName(
            KyzhHttpUrl.updateSmallAccountName,
            KyzhSpDatas.TOKEN,
            body
        )
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    toast("修改小号名称失败")
                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Updates the user's profile from a caller-built body while a dialog is shown.
     */
    fun updateUserInfo(
        context: Activity,
        body: RequestBody,
        listener: (Code<String>) -> Unit
    ) {
        loadingStart(context, "修改中...")
        HttpQueryDdx().updateUserInfo(KyzhHttpUrl.updateUserInfo, KyzhSpDatas.TOKEN, body)
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    toast("修改失败")
                    dismissLoadingDialog()
                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    dismissLoadingDialog()
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        }
                        // This toast sits outside the if, so the server message is shown on every
                        // parsed response. On success it appears after the listener has run.
                        toast(it.message)
                    }
                }

            })
    }

    /**
     * Logs in with a phone number and verification code taken from a caller-built body, with no
     * token sent. On success it stores the returned token as the session TOKEN.
     */
    fun userByPhoneLogin(
        context: Activity,
        body: RequestBody,
        listener: (Code<UserBean>) -> Unit
    ) {
        loadingStart(context, "登录中...")
        HttpQueryDdx().userLoginByPhone(KyzhHttpUrl.userLoginByPhone, body)
            .enqueue(object : Callback<Code<UserBean>> {
                override fun onFailure(call: Call<Code<UserBean>>, t: Throwable) {
                    toast("登录失败")
                    dismissLoadingDialog()
                }

                override fun onResponse(
                    call: Call<Code<UserBean>>,
                    response: Response<Code<UserBean>>
                ) {
                    dismissLoadingDialog()
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                            // The token is stored only after the listener returns. Any
                            // token-bearing call the listener makes directly would still send the
                            // previous TOKEN.
                            KyzhSpDatas.TOKEN = it.data.token
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Logs in with a password body. Unlike userByPhoneLogin, it takes no Activity and opens no
     * dialog.
     */
    fun userByPwdLogin(body: RequestBody, listener: (Code<UserBean>) -> Unit) {
        HttpQueryDdx().userLoginByPwd(KyzhHttpUrl.userLoginByPwd, body)
            .enqueue(object : Callback<Code<UserBean>> {
                override fun onFailure(call: Call<Code<UserBean>>, t: Throwable) {
                    toast("登录失败")
                    dismissLoadingDialog()
                }

                override fun onResponse(
                    call: Call<Code<UserBean>>,
                    response: Response<Code<UserBean>>
                ) {
                    dismissLoadingDialog()
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                            // As in the phone login, TOKEN is assigned after the listener has run.
                            KyzhSpDatas.TOKEN = it.data.token
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }

    /**
     * Authorises with the current TOKEN while a dialog is shown. Like tokenAutoLogin, it passes
     * every parsed envelope to the receiver-typed listener without checking code.
     */
    fun userByTokenLogin(context: Activity, listener: Code<String>.() -> Unit) {
        loadingStart(context, "正在授权中,请稍后......")
        HttpQueryDdx().userLoginByToken(KyzhHttpUrl.userLoginByToken, KyzhSpDatas.TOKEN)
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    toast("授权登录失败")
                    dismissLoadingDialog()
                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    dismissLoadingDialog()
                    response.body()?.let {
                        listener.invoke(it)
                    }
                }

            })
    }

    /**
     * Submits a real-name check, but first validates the inputs locally so that bad input never
     * reaches the network.
     */
    fun verify(
        name: String,
        number: String,
        listener: (Code<Boolean>) -> Unit
    ) {
        // The checks run in this order, and the first one that fails toasts and returns: empty
        // name, then empty number, then a short number.
        if (name.isEmpty()) {
            toast("姓名不能为空")
            return
        }
        if (number.isEmpty()) {
            toast("身份证号不能为空")
            return
        }
        // Only a lower bound is checked. For example, a 15-character number fails here, while 18
        // or more characters pass and are sent as-is.
        if (number.length < 18) {
            toast("身份证号格式不对")
            return
        }
        // The server field names are idCard for the number and realName for the name.
        val body = jsonOf(
            "idCard" to number,
            "realName" to name
        )
        HttpQueryDdx().userVerify(KyzhHttpUrl.userVerify, KyzhSpDatas.TOKEN, body)
            .enqueue(object : Callback<Code<Boolean>> {
                override fun onFailure(call: Call<Code<Boolean>>, t: Throwable) {
                    toast("实名认证失败")
                    dismissLoadingDialog()
                }

                override fun onResponse(
                    call: Call<Code<Boolean>>,
                    response: Response<Code<Boolean>>
                ) {
                    dismissLoadingDialog()
                    response.body()?.let {
                        if (it.code == 200) {
                            listener.invoke(it)
                        } else {
                            toast(it.message)
                        }
                    }
                }

            })
    }
}
