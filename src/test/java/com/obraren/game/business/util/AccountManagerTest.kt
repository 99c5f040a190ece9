/*
 * Checks AccountManager.requestSocialInfo against UMShareAPI, where setAccount supplies or clears
 * the WeChat profile. The BindCallback records either the SocialInfo or the failure message in one
 * list. The account is cleared before and after every test, so a profile set by one test never
 * reaches another.
 */
package com.obraren.game.business.util

import android.app.Activity
import com.obraren.game.bean.SocialInfo
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = mutableListOf<Any>()
    private val callback = object : AccountManager.BindCallback {
        override fun onFail(msg: String) { results += msg }
        override fun onSuccess(socialInfo: SocialInfo) { results += socialInfo }
    }

    @Before
    @After
    fun signOut() = UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null)

    @Test
    fun wechatProfileIsFetchedAfterAuthorisation() {
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, mapOf("unionid" to "u-1", "openid" to "o-1", "name" to "Li",
            "gender" to "男", "iconurl" to "https://example.com/li.png", "province" to "广东"))
        // The callback runs before requestSocialInfo returns, so the result is asserted without
        // idling the looper.
        AccountManager.requestSocialInfo(activity, SHARE_MEDIA.WEIXIN, callback)
        // keys the profile lacks come back empty
        assertEquals(listOf(SocialInfo("u-1", "o-1", "Li", "男", "https://example.com/li.png", "", "广东", "")), results)
        assertEquals(true, UMShareAPI.get(activity).getHandler(SHARE_MEDIA.WEIXIN).isAuthorize)
    }

    @Test
    fun refusedAuthorisationFails() {
        // With no account set, authorisation fails and only the failure message is recorded.
        AccountManager.requestSocialInfo(activity, SHARE_MEDIA.WEIXIN, callback)
        assertEquals(listOf<Any>("授权失败"), results)
    }
}
