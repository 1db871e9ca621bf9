/*
 * Saves the QQ number and landing page to KyzhSpDatas, plus a flag that is true only when
 * serviceSwitch equals 1.
 */
package com.tellerel.sdk.dialog

import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.beans.UrlBean
import com.tellerel.sdk.data.KyzhSpDatas

internal object QqUrlCallback : (Code<UrlBean>) -> Unit {
    override fun invoke(it: Code<UrlBean>) {
        KyzhSpDatas.QQ = it.data.qqnumber
        KyzhSpDatas.downUrl = it.data.landingPage
        KyzhSpDatas.QQGOTO = it.data.serviceSwitch == 1

    }
}
