// Stand-in for the ad SDK's page entrance: each function starts a plain page that shows which one was opened.
package com.obraren.sceneadsdk.support.functions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.obraren.sceneadsdk.support.functions.setting.SettingBean

object FunctionEntrance {
    @JvmStatic
    fun launchUserFeedBackActivity(context: Context?) = launchPage(context, "launchUserFeedBackActivity")

    @JvmStatic
    fun launchAgreementPage(context: Context?) = launchPage(context, "launchAgreementPage")

    @JvmStatic
    fun launchPolicyPage(context: Context?) = launchPage(context, "launchPolicyPage")

    @JvmStatic
    fun launchSettingActivity(context: Context?, settingBean: SettingBean) = launchPage(context, "launchSettingActivity")

    private fun launchPage(context: Context?, page: String) {
        context ?: return
        val intent = Intent(context, FunctionPageActivity::class.java).putExtra(FunctionPageActivity.EXTRA_PAGE, page)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

/**
 * The plain page: its only view names the function that opened it.
 */
class FunctionPageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = intent.getStringExtra(EXTRA_PAGE)
        })
    }

    companion object {
        const val EXTRA_PAGE = "page"
    }
}
