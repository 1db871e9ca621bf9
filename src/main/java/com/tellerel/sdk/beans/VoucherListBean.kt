package com.tellerel.sdk.beans

import java.util.ArrayList

/**
 * 代金券分页列表
 */
data class VoucherListBean (val limit:Int,
                            val list:ArrayList<VoucherBeanItem>,
                            val page:Int,
                            val total:Int,
                            val totalPage:Int)
