/*
 * Builds a CommonActionBar on a plain activity and checks that setTitle fills the title view and
 * that the back listener runs once for each click.
 */
package com.obraren.game.business.widget

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.obraren.game.business.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonActionBarTest {
    @Test
    fun showsTitleAndBackRunsItsListener() {
        val bar = CommonActionBar(Robolectric.buildActivity(Activity::class.java).setup().get())
        var backs = 0
        bar.setTitle("h5页面")
        bar.setBackClickListener { backs++ }

        assertEquals("h5页面", bar.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // the back control's placeholder shows another block while pressed
        val back = bar.findViewById<ImageView>(R.id.btn_back)!!
        // The drawable's current state layer is compared by identity, and pressing the control
        // must switch it to a different one.
        val normal = back.drawable.current
        back.isPressed = true
        assertNotSame(normal, back.drawable.current)
        back.performClick()
        assertEquals(1, backs)
    }
}
