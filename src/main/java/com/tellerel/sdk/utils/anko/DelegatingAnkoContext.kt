package com.tellerel.sdk.utils.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * The AnkoContext which will add any view using the given ViewGroup
 *
 * @param owner the ViewGroup to add all constructed views in
 */
class DelegatingAnkoContext<T: ViewGroup>(override val owner: T): AnkoContext<T> {

    override val ctx: Context = owner.context

    override val view: View = owner

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        view?.apply {
            if (params == null) owner.addView(this) else owner.addView(this, params)
        }
    }
}
