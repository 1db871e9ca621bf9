/*
 * getUrl writes a fixed host to KyzhSpDatas.BASEURL and then reports true. httpUrl keeps the value
 * that was read when this object was first initialised.
 */
package com.tellerel.sdk.base

import com.tellerel.sdk.data.KyzhSpDatas

object KyzhBaseUrl {

    val httpUrl = KyzhSpDatas.BASEURL

    fun getUrl(listener:(Boolean)->Unit){
        KyzhSpDatas.BASEURL = "https://www.api-host.example"
        listener(true)
    }

}
