/*
 * Fetches a user's profile from a social platform through the Umeng share SDK and returns it as a
 * SocialInfo. requestSocialInfo calls authorizeIfNeeded, which either authorizes first
 * (AuthCallbackRetry then moves on to getSocialInfo) or goes straight to getSocialInfo when the
 * handler already reports authorization. Profile lookup errors are retried on a shared main-thread
 * scope with a count that drops by one each time. Cancellation, authorization errors and used-up
 * retries end in BindCallback.onFail, and nothing is reported when the listener is null.
 */
package com.obraren.game.business.util

import android.app.Activity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obraren.game.bean.SocialInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AccountManager {
    /**
     * Receives the outcome of requestSocialInfo: onSuccess with the profile, or onFail with a
     * fixed message.
     */
    interface BindCallback {
        fun onFail(msg: String)
        fun onSuccess(socialInfo : SocialInfo)
    }

    /**
     * Shared by all requests and used only to start a profile lookup again after an error.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Registers a listener for the profile result and passes retryCount along so that each retry
     * carries one attempt fewer.
     */
    private fun getSocialInfo(activity: Activity, socialType: SHARE_MEDIA, retryCount: Int, listener: BindCallback?){
        UMShareAPI.get(activity).getPlatformInfo(activity, socialType,  object : com.umeng.socialize.UMAuthListener {
            override fun onComplete(
                platform: SHARE_MEDIA?,
                action: Int,
                data: Map<String, String>?
            ) {
                // A missing key, or a null map, gives an empty string, so onSuccess still fires
                // with blank fields.
                val unionid = data?.get("unionid") ?: ""
                val openid = data?.get("openid") ?: ""
                val name = data?.get("name") ?: ""
                val gender = data?.get("gender") ?: ""
                val iconUrl = data?.get("iconurl") ?: ""
                val country = data?.get("country") ?: ""
                val province = data?.get("province") ?: ""
                val city = data?.get("city") ?: ""
                val socialInfo = SocialInfo(
                    unionid = unionid,
                    openid = openid,
                    name = name,
                    gender = gender,
                    iconurl = iconUrl,
                    country = country,
                    province = province,
                    city = city
                )
                listener?.onSuccess(socialInfo)
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                listener?.onFail("取消授权")
            }

            override fun onStart(platform: SHARE_MEDIA?) {
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, error: Throwable?) {
                // Starting from 4, errors count down 4, 3, 2, 1, 0, so there are five lookups in
                // all, with no delay between them; an error at 0 reports failure.
                if (retryCount > 0){
                    // Retry with one attempt fewer
                    scope.launch {
                        getSocialInfo(activity, socialType, retryCount - 1, listener)
                    }
                } else {
                    listener?.onFail("授权失败")
                }
            }
        })
    }

    private fun authorizeIfNeeded(activity: Activity, socialType: SHARE_MEDIA, retryCount: Int, listener: BindCallback?){
        val shareHandler =UMShareAPI.get(activity).getHandler(socialType)
        // An unauthorized handler authorizes first and carries the same retry count into the later
        // lookup.
        if (!shareHandler.isAuthorize){
            shareHandler.authorize(AuthCallbackRetry(activity, socialType, retryCount, listener))
        } else {
            getSocialInfo(activity, socialType, retryCount, listener)
        }
    }

    fun requestSocialInfo(activity: Activity, socialType: SHARE_MEDIA, listener: BindCallback?){
        authorizeIfNeeded(activity, socialType, 4, listener)
    }

    /**
     * Authorization errors are not retried; only the later profile lookup uses retryCount.
     */
    class AuthCallbackRetry(
        private val activity: Activity,
        private val socialType: SHARE_MEDIA,
        private val retryCount: Int,
        private val callback: BindCallback?
    ) : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {

        }

        /**
         * The authorization data is ignored and the profile is fetched with a separate call.
         */
        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
            getSocialInfo(activity, socialType, retryCount, callback)
        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            callback?.onFail("取消授权")
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, error: Throwable?) {
            callback?.onFail("授权失败")
        }
    }
}
