package com.tellerel.sdk.utils.anko

import android.content.Context

/**
 * Multiple use AnkoContext that only creates one view that can be reused multiple times.
 */
class ReusableAnkoContext<T>(override val ctx: Context, override val owner: T, setContentView: Boolean) : AnkoContextImpl<T>(ctx, owner, setContentView) {
    override fun alreadyHasView() { /* <--- NO OP*/ }
}
