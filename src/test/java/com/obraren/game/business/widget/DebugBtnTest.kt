/*
 * Checks DebugBtn's touch handling on a 100x50 button inside a 1000x800 ConstraintLayout. A short
 * down and up counts as a click. A drag moves the button by the finger's offset but keeps it
 * inside its parent and adds no click.
 */
package com.obraren.game.business.widget

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugBtnTest {

    private fun touch(btn: DebugBtn, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Events go straight to onTouchEvent with coordinates relative to the button, and the down
        // time and event time are the same moment.
        btn.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun button(): DebugBtn {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = ConstraintLayout(activity)
        val btn = DebugBtn(activity)
        parent.addView(btn, ConstraintLayout.LayoutParams(100, 50))
        parent.measure(1000, 800)
        parent.layout(0, 0, 1000, 800)
        // Laying the button out at 0,0 gives every drag a known starting position.
        btn.layout(0, 0, 100, 50)
        return btn
    }

    @Test
    fun tapOpensListenerAndDragMovesWithinParent() {
        val btn = button()
        var clicks = 0
        btn.setBtnClick(object : DebugBtn.OnDebugClickListener {
            override fun onClick() { clicks++ }
        })
        touch(btn, MotionEvent.ACTION_DOWN, 10f, 10f)
        // A move of 2 px and 1 px between down and up still counts as a tap.
        touch(btn, MotionEvent.ACTION_UP, 12f, 11f)
        assertEquals(1, clicks)

        touch(btn, MotionEvent.ACTION_DOWN, 10f, 10f)
        // Moving from 10,10 to 310,210 shifts left by 300 and top by 200.
        touch(btn, MotionEvent.ACTION_MOVE, 310f, 210f)
        assertEquals(300, btn.left)
        assertEquals(200, btn.top)
        // A move far outside is clamped to 1000 - 100 = 900 and 800 - 50 = 750, and the up that
        // follows a drag adds no click.
        touch(btn, MotionEvent.ACTION_MOVE, 2000f, 2000f)
        assertEquals(900, btn.left)
        assertEquals(750, btn.top)
        touch(btn, MotionEvent.ACTION_UP, 2000f, 2000f)
        assertEquals(1, clicks)
    }
}
