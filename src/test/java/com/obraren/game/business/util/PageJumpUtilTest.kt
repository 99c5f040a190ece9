/*
 * Checks that the three jump helpers all open FunctionPageActivity, each naming its page through
 * the EXTRA_PAGE extra, and that the pages open in call order.
 */
package com.obraren.game.business.util

import android.app.Activity
import android.os.Looper
import com.obraren.sceneadsdk.support.functions.FunctionPageActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageJumpUtilTest {
    @Test
    fun opensCustomerServiceAgreementAndPolicyPages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PageJumpUtil.jumpCustomerService(activity)
        PageJumpUtil.jumpAgreementPage(activity)
        PageJumpUtil.jumpPolicyPage(activity)
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity gives the most recent start first and returns null when none are
        // left, which ends the sequence, so reversing the list restores call order.
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(FunctionPageActivity::class.java.name), opened.map { it.component!!.className }.distinct())
        assertEquals(listOf("launchUserFeedBackActivity", "launchAgreementPage", "launchPolicyPage"),
            opened.map { it.getStringExtra(FunctionPageActivity.EXTRA_PAGE) })
    }
}
