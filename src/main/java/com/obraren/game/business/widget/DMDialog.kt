/*
 * A cancelable dialog that shows the app version, device ID, channel ID and a debug-mode checkbox,
 * with buttons to open a typed URL in GameWebActivity, open AdDebugActivity, open the SceneAdSdk
 * debug page, and remove the WeChat authorization. On confirm it can delete app data directories,
 * writes any changed IDs and the debug flag to AppPrefs on an IO coroutine, then goes back to the
 * main thread to show a toast and dismiss. mIsDebugMode is loaded from GameBusinessSdk in
 * onCreate, updated by the checkbox and saved on confirm, and the toast asks the user to restart
 * the app.
 */
package com.obraren.game.business.widget

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obraren.game.business.R
import com.obraren.game.business.activity.AdDebugActivity
import com.obraren.game.business.activity.GameWebActivity
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdShieldConfig
import unnamed.AppPrefs
import unnamed.DensityUtil
import unnamed.DeviceIdUtil
import unnamed.FileUtils

open class DMDialog(val activity: Activity) : AppCompatDialog(activity) {

    /**
     * Scope owned by the dialog; the confirm handler launches IO work from it and switches to Main
     * for UI calls.
     */
    private val appScope = CoroutineScope(Dispatchers.Default)

    /**
     * Makes the window background transparent, sets the width to 306 dp converted to pixels, wraps
     * the height and centers it; onCreate calls this after setContentView.
     */
    private fun setWindowSize() {
        val window = this.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val layoutParams = window?.attributes
        layoutParams?.width = DensityUtil.dp2px(context, 306)
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams
    }

    /**
     * Debug flag to persist on confirm; it is always the inverse of the checkbox state.
     */
    var mIsDebugMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_dm, null)
        setContentView(inflate)
        val etDeviceId = inflate.findViewById<EditText>(R.id.et_device_id)
        val etChannelId = inflate.findViewById<EditText>(R.id.et_channel_id)
        val etH5 = inflate.findViewById<EditText>(R.id.et_h5)
        val btnH5 = inflate.findViewById<Button>(R.id.btn_h5)
        val cbClearCache = inflate.findViewById<CheckBox>(R.id.cb_clear_cache)
        val cbDebugMode = inflate.findViewById<CheckBox>(R.id.cb_debug_mode)
        val btnConfirm = inflate.findViewById<Button>(R.id.btn_confirm)
        val btnAdDebug = inflate.findViewById<Button>(R.id.btn_ad_debug)
        val btnOutsideDebug = inflate.findViewById<Button>(R.id.btn_outside_debug)
        val btnUnbindWeChat = inflate.findViewById<Button>(R.id.btn_unbind_wechat)
        val tvVersionName = inflate.findViewById<TextView>(R.id.tv_app_version)
        setWindowSize()

        tvVersionName?.text = "版本号：${GameBusinessSdk.getVersionName()}"
        // This value, read once when the dialog is created, is the baseline the confirm handler
        // compares the edited device ID against.
        val currentDeviceId = DeviceIdUtil.getDeviceId(context)
        etDeviceId?.setText(currentDeviceId)
        etChannelId?.setText(AdShieldConfig.getChannelId())
        mIsDebugMode = GameBusinessSdk.isTestMode()
        //勾选框显示的是调试标志的反值
        cbDebugMode.isChecked = !mIsDebugMode
        btnH5.setOnClickListener {
            val content = etH5?.text?.toString()
            // The text is null only if the field is missing, so an empty field still starts the
            // activity with an empty url.
            if (content != null) {
                val intent = Intent(context, GameWebActivity::class.java)
                intent.putExtra("title", "h5页面")
                intent.putExtra("url", content)
                // Starts the web page in a new task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }

        btnAdDebug.setOnClickListener {
            context.startActivity(Intent(context, AdDebugActivity::class.java));
        }

        //打开外层debug界面
        btnOutsideDebug.setOnClickListener {
            SceneAdSdk.openDebugPage(activity)
        }

        btnUnbindWeChat.setOnClickListener {
            UMShareAPI.get(context).getHandler(SHARE_MEDIA.WEIXIN).apply {
                // Runs only while WeChat is authorized; otherwise the click does nothing. Each
                // result callback shows a toast, and onStart does nothing.
                if (isAuthorize()) {
                    deleteAuth(object : UMAuthListener {
                        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                            Toast.makeText(activity, "微信授权解除成功", Toast.LENGTH_SHORT).show()
                        }

                        override fun onError(platform: SHARE_MEDIA?, action: Int, error: Throwable?) {
                            Toast.makeText(activity, "微信授权解除失败", Toast.LENGTH_SHORT).show()
                        }

                        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                            Toast.makeText(activity, "微信授权解除操作被取消", Toast.LENGTH_SHORT).show()
                        }

                        override fun onStart(platform: SHARE_MEDIA?) {
                        }
                    })
                }
            }


        }

        btnConfirm.setOnClickListener {
            var strDeviceId = etDeviceId?.text?.toString()
            val channelId = etChannelId?.text?.toString()
            // An empty device ID shows a toast, and the dialog stays open.
            if (TextUtils.isEmpty(strDeviceId)) {
                Toast.makeText(activity, "设备ID不能为空", Toast.LENGTH_SHORT).show()
            } else {
                appScope.launch(Dispatchers.IO) {
                    // The checkbox is read on the IO thread when the coroutine runs, not when the
                    // button is clicked.
                    if (cbClearCache.isChecked) {
                        FileUtils.deleteDir("/data/data/" + context.packageName)//清除内存
                        FileUtils.deleteDir("/mnt/sdcard/Android/data/" + context.packageName)//清除外存
                    }
                    //如果相同，则不做处理
                    val isRepeat = TextUtils.equals(currentDeviceId, strDeviceId)
                    // A device ID is written only if it differs from the one shown when the dialog
                    // opened. For example, "abc" opened and still "abc" means no write.
                    if (!isRepeat) {
                        AppPrefs.setDeviceId(strDeviceId ?: "")
                    }

                    // The channel is compared with the current AdShieldConfig value, so an
                    // unchanged field causes no write.
                    if (!TextUtils.equals(AdShieldConfig.getChannelId(), channelId)) {
                        AppPrefs.setChannelId(channelId ?: "")
                    }
                    // Written on every confirm, whether or not the checkbox changed.
                    AppPrefs.setDebugMode(mIsDebugMode)

                    // Toast and dismiss must run on the main thread, so the coroutine switches
                    // back from IO here.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(activity, "切换成功，请重启应用", Toast.LENGTH_SHORT).show()
                        dismiss()
                    }
                }
            }
        }

        // Unchecking the box sets mIsDebugMode to true, which the next confirm saves.
        cbDebugMode.setOnCheckedChangeListener { buttonView, isChecked ->
            mIsDebugMode = !isChecked
        }

    }

    companion object {


        /**
         * Creates the dialog and shows it; onCreate builds the content on this first show.
         */
        fun show(activity: Activity) {
            val dialog = DMDialog(activity)
            dialog.show()
        }
    }
}
