/*
 * Declares the HTTP endpoints as a Retrofit interface. Every method takes its path through @Url,
 * so the caller picks the address on each call and Retrofit resolves it against the client's base
 * URL. Most methods also take the Authorization header as a plain string, which is sent exactly as
 * given with no prefix added. Replies decode into Code<T> for a single value or CodeList<T> for a
 * list. Each method returns an unsent Call that does nothing until the caller executes or enqueues
 * it.
 */
package com.tellerel.sdk.http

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
import com.tellerel.sdk.beans.VoucherBeanItem
import com.tellerel.sdk.beans.VoucherListBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface KyzhApi {

    /**
     * The RequestBody is sent as the caller built it, with its own content type, and Retrofit
     * applies no converter to it.
     */
    @POST
    fun userLoginByPwd(
        @Url url:String,
        @Body body: RequestBody
    ):Call<Code<UserBean>>

    /**
     * Sends no body: the token travels only in the Authorization header, and the reply's data is a
     * String.
     */
    @POST
    fun userLoginByToken(
        @Url url:String,
        @Header("Authorization") Authorization: String
    ):Call<Code<String>>

    @POST
    fun updateUserInfo(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Body body: RequestBody
    ):Call<Code<String>>

    @POST
    fun updateGameRole(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Body body: RequestBody
    ):Call<Code<String>>

    /**
     * Although this is a POST, the phone number goes in the URL query string, encoded by Retrofit,
     * and no body is sent.
     */
    @POST
    fun getPhoneCode(
        @Url url:String,
        @Query("phone") phone: String
    ):Call<Code<Boolean>>

    @POST
    fun userLoginByPhone(
        @Url url:String,
        @Body body: RequestBody
    ):Call<Code<UserBean>>

    @POST
    fun userVerify(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Body body: RequestBody
    ):Call<Code<Boolean>>

    @GET
    fun getUserInfo(
        @Url url:String,
        @Header("Authorization") Authorization: String
    ):Call<Code<String>>

    //绑定或修改小号名称
    @POST
    fun updateSmallAccountName(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Body body: RequestBody
    ):Call<Code<String>>

    //注册带密码的小号
    @POST
    fun registerSmallAccount(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Body body: RequestBody
    ):Call<Code<Boolean>>

    //小号登录
    @POST
    fun smallAccountLogin(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Query("accountId") accountId: String
    ):Call<Code<String>>


    /**
     * appId is a non-null String, so the appId query parameter is always present in the URL.
     */
    @GET
    fun getVoucherList(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Query("appId") appId: String
    ):Call<Code<VoucherListBean>>

    @GET
    fun getNoticeList(
        @Url url:String,
        @Header("Authorization") Authorization: String
    ):Call<CodeList<NotifyBeanItem>>

    /**
     * page is an Int that Retrofit writes into the query as its decimal text, and no bound on it
     * is checked here.
     */
    @GET
    fun getGiftList(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Query("appId") appId: String,
        @Query("page") page:Int
    ):Call<Code<GiftBean>>

    /**
     * Takes only the path, making it the one GET in this interface sent without an Authorization
     * header.
     */
    @GET
    fun getPayType(
        @Url url:String
    ):Call<CodeList<PayTypeBeanItem>>

    @GET
    fun noticeRead(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Query("notifyId")  notifyId:Int
    ):Call<Code<String>>

    /**
     * The Kotlin parameter is named codeId, but the query key is id, because the annotation and
     * not the name sets what the server receives.
     */
    @GET
    fun getGiftCode(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Query("id") codeId:Int
    ):Call<Code<String>>


    @GET
    fun getVoucher(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Query("voucherId") voucherId: String
    ):Call<Code<String>>

    @GET
    fun getSmallAccountList(
        @Url url:String,
        @Header("Authorization") Authorization: String,
        @Query("appId") appId: String
    ):Call<CodeList<SmallAccountListBeanItem>>

    @GET
    fun getQQandUrl(
        @Url url:String,
        @Header("Authorization") Authorization: String
    ):Call<Code<UrlBean>>

    @GET
    fun getGameRebate(
        @Url url: String,
        @Header("Authorization") Authorization: String,
        @Query("gameAppId") gameAppId: String
    ): Call<CodeList<GameRebateBeanItem>>

    @GET
    fun getGameRebateDetail(
        @Url url: String,
        @Header("Authorization") Authorization: String,
        @Query("rebateId") rebateId: Int
    ): Call<Code<RebateDetailBean>>

    /**
     * payAmount is a String, so the amount goes out exactly as the caller formatted it, and the
     * reply is a list of VoucherBeanItem.
     */
    @GET
    fun chooseVoucher(
        @Url url: String,
        @Header("Authorization") Authorization: String,
        @Query("payAmount") payAmount: String,
        @Query("appId") appId: String
    ): Call<CodeList<VoucherBeanItem>>

    /**
     * The endpoint comes entirely from the url argument. KyzhHttpUrl holds both a generOrder path
     * and a submitOrder path, so the path passed in decides which request this makes.
     */
    @POST
    fun generOrder(
        @Url url: String,
        @Header("Authorization") Authorization: String,
        @Body body: RequestBody
    ): Call<Code<PayOrderBean>>
}
