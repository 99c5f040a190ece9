/*
 * A draggable text view: while the user drags, it moves itself with layout() and is kept inside
 * its parent's bounds. A release within 10 px of the press point on both axes counts as a tap and
 * calls the OnDebugClickListener. Screen (raw) coordinates are used, so moving the view does not
 * change the measured offsets.
 */
package com.obraren.game.business.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

class DebugBtn : AppCompatTextView {

    /**
     * mLastX/mLastY hold the previous touch point for each move step, and mDownX/mDownY hold the
     * press point for tap detection.
     */
    private var mLastX: Int = 0
    private var mLastY: Int = 0
    private var mDownX: Int = 0
    private var mDownY: Int = 0
    var clickListener: OnDebugClickListener? = null
    var params: ConstraintLayout.LayoutParams? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, style: Int) : super(context, attributeSet, style)


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val parentWidth = (parent as ViewGroup).width//parent宽
        val parentHeight = (parent as ViewGroup).height//parent高

        // This cast throws ClassCastException if the view is not laid out inside a
        // ConstraintLayout.
        params = layoutParams as ConstraintLayout.LayoutParams

        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastX = x
                mLastY = y
                mDownX = x
                mDownY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val offX = x - mLastX//X轴的偏移量
                val offY = y - mLastY//Y轴的偏移量
                // For example, with left 100, width 50, parent width 300 and a move of +300, l
                // becomes 400 and is clamped to 250.
                var l = left + offX//View自身的左坐标+偏移量=新的左坐标
                if (l < 0) {
                    l = 0//最左只能到<=0
                }
                if (l > parentWidth - width) {
                    l = parentWidth - width//最右只能到<=parent宽度- View自身的宽
                }

                var t = top + offY//View自身的顶坐标+偏移量=新的顶坐标
                if (t < 0) {
                    t = 0
                }
                if (t > parentHeight - height) {//parent.bottom-view.height
                    t = parentHeight - height
                }
                //当前右坐标+偏移量=新的右坐标
                var r = right + offX
                // In that example r becomes 450 and is clamped to 300, so r minus l stays 50.
                // Clamping r to at least width does the same at the left edge, where l is 0.
                if (r < width) {
                    r = width
                }
                if (r > parentWidth) {
                    r = parentWidth
                }
                //当前底坐标+偏移量=新的底坐标
                var b = bottom + offY
                if (b < height) {
                    b = height
                }
                if (b > parentHeight) {
                    b = parentHeight
                }
                // Only the view's bounds change, not its layout params, so a later layout pass of
                // the parent places it by its params again.
                layout(l, t, r, b)//把新的坐标给View
                mLastX = x
                mLastY = y
            }
            MotionEvent.ACTION_UP -> {
                // Movement under 10 px on both axes between press and release is treated as a tap,
                // even if small moves happened in between.
                if (Math.abs(event.rawX - mDownX) < 10 && Math.abs(event.rawY - mDownY) < 10) {
                    clickListener?.onClick()
                }
            }
        }
        // Consuming every event keeps the MOVE and UP events coming to this view after DOWN.
        return true
    }

    /**
     * Does the same as assigning clickListener directly.
     */
    fun setBtnClick(clickListener: OnDebugClickListener) {
        this.clickListener = clickListener
    }

    interface OnDebugClickListener {
        fun onClick()
    }
}
