/*
 * Wraps an inflated action-bar layout in a FrameLayout and lets callers set the back button's
 * click listener and the title text. Each constructor chains into the three-argument one, which
 * inflates the layout and caches both child views. The setters do nothing if either view lookup
 * returned null.
 */
package com.obraren.game.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obraren.game.business.R

class CommonActionBar : FrameLayout {
    private var backButton: ImageView? = null

    private var titleView: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        initView()
    }

    private fun initView() {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied, and addView then gives it default FrameLayout params.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_common_actionbar, null)
        addView(rootView)

        backButton = rootView.findViewById(R.id.btn_back)
        titleView = rootView.findViewById(R.id.tv_title)
    }

    fun setBackClickListener(onClickListener: View.OnClickListener) {
        backButton?.setOnClickListener(onClickListener)
    }

    fun setTitle(title: CharSequence) {
        titleView?.text = title
    }
}
