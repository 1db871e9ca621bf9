/*
 * A floating button that inflates its layout into itself. At construction it runs the init hook
 * and then onCFView, and attaching or detaching reports onEndAppear or onRemove. It takes every
 * touch away from its children. A press that moves no more than the touch slop is a tap and
 * reaches the listener's onClick. When movable, a larger move drags the button, and on release
 * hide-edge snaps it to the nearer side and reports onEndHide.
 */
package com.tellerel.sdk.myfloatview

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * The floating button: shows its layout, reports a tap, follows a drag when movable and, with
 * hide-edge, settles at the nearer side edge of its parent when let go.
 */
class CFloatingView(
    context: Context,
    layout: Int,
    initViews: IFloatingViews?,
    private val listener: MagnetViewListener?,
    private val isMovable: Boolean,
    private val isHideEdge: Boolean
) : FrameLayout(context) {

    interface IFloatingViews {
        fun onInitViews(cFloatingView: CFloatingView)
    }

    interface MagnetViewListener {
        fun onRemove(magnetView: CFloatingView?)
        fun onClick(cFloatingView: CFloatingView?)
        fun onEndHide(magnetView: CFloatingView?)
        fun onCFView(cFloatingView: CFloatingView?)
        fun onEndAppear(cFloatingView: CFloatingView?)
    }

    /** The activity whose content this button is attached to. */
    var activity: Activity? = null

    /**
     * The distance in pixels a finger may move before a press counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    /**
     * startX and startY are the view's position when the press began, and drags are added to them.
     */
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    init {
        View.inflate(context, layout, this)
        isClickable = true
        initViews?.onInitViews(this)
        listener?.onCFView(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listener?.onEndAppear(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener?.onRemove(this)
    }

    /**
     * Returning true for every event means child views never get touches, so the whole button acts
     * as one target.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                startX = x
                startY = y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Once dragging has started it goes on even when the finger moves back within the
                // slop. With a slop of 8, dx 5 moves nothing, dx 9 moves the view to startX plus
                // 9, and a later dx 3 still moves it. A button that is not movable never drags, so
                // each release is a tap.
                if (isMovable && (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true
                    // Raw screen coordinates are used, so the view moving under the finger does
                    // not skew the offset.
                    x = startX + dx
                    y = startY + dy
                }
            }
            // Events other than down, move and up, such as cancel, are ignored.
            MotionEvent.ACTION_UP -> if (dragging) settle() else performClick()
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        // Programmatic clicks, as in Play.click, also reach the listener here.
        listener?.onClick(this)
        return true
    }

    private fun settle() {
        // With no View parent it returns before snapping, and onEndHide is not reported.
        val parentWidth = (parent as? View)?.width ?: return
        if (!isHideEdge) return
        // The view's centre is compared with the parent's. With parent width 1080 and width 100, x
        // 400 gives a centre of 450, below 540, so x becomes 0. x 600 gives 650, so x becomes 980.
        // A centre exactly at the middle goes right.
        x = if (x + width / 2f < parentWidth / 2f) 0f else (parentWidth - width).toFloat()
        listener?.onEndHide(this)
    }
}
