/*
 * Networking and crypto helpers. getTime stores a timestamp in the shared timeStamp, and httpSign
 * appends that value and KyzhSpDatas.LOGIN_KEY before MD5 hashing, so call getTime before signing
 * to make the signed timestamp match the one sent. jsonOf builds JSON request bodies, and
 * HttpQueryDdx creates the KyzhApi Retrofit service on one shared OkHttpClient. aesEcb and
 * aesEcbDecode are inverse AES/ECB transforms that use a Base64 text form.
 */
package com.tellerel.sdk.utils

import android.content.Context
import android.provider.Settings
import android.util.Base64
import android.widget.Toast
import com.google.gson.Gson
import com.tellerel.sdk.DdxApplication
import com.tellerel.sdk.base.KyzhBaseUrl
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.http.KyzhApi
import com.tellerel.sdk.utils.atools.ADate
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

var timeStamp = ""

fun getTime(): String {
    timeStamp = ADate.stamp.toString()
    return timeStamp
}

/**
 * Uses ANDROID_ID. When that is null or empty, it falls back to a random UUID that is created once
 * and reused while KyzhSpDatas.OAID stays non-empty.
 */
fun Context.getOaid(): String {
    var oaid =
        Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
    if (oaid.isNullOrEmpty()) {
        if (KyzhSpDatas.OAID.isEmpty()) KyzhSpDatas.OAID = UUID.randomUUID().toString()
        oaid = KyzhSpDatas.OAID
    }
    return oaid
}

fun md5(string: String): String {
    var hash = ""
    try {
        val digest = MessageDigest.getInstance("MD5")
        val bytes = digest.digest(string.toByteArray())
        val hex = StringBuilder(bytes.size * 2)
        for (byte in bytes) {
            // Masking gives 0..255 so negative bytes don't sign-extend, and one-digit hex is
            // zero-padded: 10 becomes 0a and -1 becomes ff, for 32 characters in all.
            var h = Integer.toHexString(byte.toInt() and 0xff)

            if (h.length < 2) {
                h = "0$h"
            }


            hex.append(h)
        }
        hash = hex.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return hash
}

fun <K, V> jsonOf(vararg pairs: Pair<K, V>): RequestBody {
    // Zero pairs throw. With duplicate keys the last value wins, so jsonOf("a" to 1, "a" to 2)
    // sends {"a":2}.
    return (if (pairs.isNotEmpty()) Gson().toJson(pairs.toMap())
    else throw Throwable("bad json arguments")).toRequestBody("application/json; charset=utf-8".toMediaType())
}

/**
 * 接口通用验签
 */
fun httpSign(vararg string: String): String {
    var params = ""
    for (i in string) {
        params += i
    }
    // Arguments join in call order, so httpSign("a","b") with timeStamp 123 hashes ab123 followed
    // by LOGIN_KEY.
    params += timeStamp
    return md5(params + KyzhSpDatas.LOGIN_KEY)
}


fun toast(any: Any) {
    Toast.makeText(DdxApplication.instance(), any.toString(), Toast.LENGTH_SHORT).show()
}

/**
 * A single client, reused by every HttpQueryDdx call, with 60-second connect, read and write
 * timeouts.
 */
val client: OkHttpClient = OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
    .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
    .build()

fun HttpQueryDdx(): KyzhApi {
    return Retrofit.Builder()
        .baseUrl(KyzhBaseUrl.httpUrl)
        .client(client)

        .addConverterFactory(GsonConverterFactory.create())
        .build().create(KyzhApi::class.java)
}

fun aesEcb(sSrc: String): String {
    val key_dest = "YOUR_AES_KEY_16B"
    // SecretKeySpec takes these raw UTF-8 bytes, so the literal's byte length sets the AES key
    // size, which must be 16, 24 or 32 bytes.
    val raw = key_dest.toByteArray(Charset.forName("utf-8"))
    val skeySpec = SecretKeySpec(raw, "AES")
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
    val encrypted = cipher.doFinal(sSrc.toByteArray(Charset.forName("utf-8")))
    // Swaps + for _ in the Base64 text; aesEcbDecode reverses this swap before decoding.
    return Base64.encodeToString(encrypted, Base64.NO_WRAP).replace("+", "_")
}

fun String.aesEcbDecode(): String {
    val key_dest = "YOUR_AES_KEY_16B"
    val encrypted = Base64.decode(replace("_", "+"), Base64.NO_WRAP)
    val raw = key_dest.toByteArray(Charset.forName("utf-8"))
    val skeySpec = SecretKeySpec(raw, "AES")
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding") //"算法/模式/补码方式"
    cipher.init(Cipher.DECRYPT_MODE, skeySpec)
    val original = cipher.doFinal(encrypted)
    return String(original, Charset.forName("utf-8"))
}
