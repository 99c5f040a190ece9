/*
 * A full-screen dialog that asks for a configured list of runtime permissions one at a time,
 * showing an HTML explanation for each before its system prompt. onActivityCreated reads the list
 * and the outer callback from PermissionAskConfig and launches the first request. Each result
 * arrives in requestPermission, which hands it to childPermissionAskEvent. That callback either
 * launches the next permission or reports the combined outcome to the outer callback and
 * dismisses. Denials with no rationale to show are saved in PermissionPrefsHelper storage, so a
 * later showing can report onNeverAskAgain instead of prompting.
 */
package com.obraren.game.business.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.obraren.game.business.R
import com.obraren.game.business.api.GameBusinessSdk
import unnamed.PermissionAskConfig.PermissionAskCallback
import unnamed.PermissionPrefsHelper

class PermissionAsKDialog : DialogFragment() {
    /**
     * Explanation text keyed by permission name; a permission not in this map gets an empty label
     * through the ?: "" fallbacks below.
     */
    private val permissionToastMap: Map<String, String> = mapOf(
            Manifest.permission.READ_PHONE_STATE to "<b>设备信息权限使用说明</b><br>用于识别设备，进行信息推送和安全保证等功能",
            Manifest.permission.WRITE_EXTERNAL_STORAGE to "<b>存储权限使用说明</b><br>用于读写数据，进行${GameBusinessSdk.appName}应用内容等数据更新",
            Manifest.permission.READ_EXTERNAL_STORAGE to "<b>存储权限使用说明</b><br>用于读写数据，进行${GameBusinessSdk.appName}应用内容等数据更新"
    )

    private lateinit var tvPermission: TextView
    /**
     * Index of the next permission to launch; because launches post-increment it, requestIndex - 1
     * is the permission whose result is pending.
     */
    private var requestIndex = 0
    /**
     * Cleared by any denial and never set back, so the final step reports failure if even one
     * permission was refused.
     */
    private var requestStatus = true
    private lateinit var permissionAskEvent: PermissionAskCallback
    private lateinit var childPermissionAskEvent: PermissionAskCallback
    private lateinit var permissionList: List<String>

    // True when the permission is denied and the user chose "don't ask again" earlier
    private fun checkIsNeverAskAgain(): Boolean {
        // The stored flag matters because the rationale check is also false before the first
        // request. Example: on a first run, rationale is false but the flag is unset, so this
        // returns false and the prompt is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(requireContext(), permissionList[requestIndex]) != PackageManager.PERMISSION_GRANTED) {
            if (!requireActivity().shouldShowRequestPermissionRationale(permissionList[requestIndex])) {
                return PermissionPrefsHelper.getMmkv(GameBusinessSdk.prefsName).getBoolean(permissionList[requestIndex], false)
            }
        }
        return false
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        tvPermission = requireView().findViewById(R.id.tv_permission_toast)

        permissionList = unnamed.PermissionAskConfig.permissionList
        // With no configured callback, every outcome simply closes the dialog.
        permissionAskEvent = unnamed.PermissionAskConfig.callback ?: object : PermissionAskCallback {
            override fun onNeverAskAgain() {
                super.onNeverAskAgain()
                dismissAllowingStateLoss()
            }

            override fun onSuccess() {
                dismissAllowingStateLoss()
            }

            override fun onFailure() {
                dismissAllowingStateLoss()
            }
        }
        childPermissionAskEvent = object : PermissionAskCallback {
            override fun onSuccess() {
                // Example with two permissions: index 0 is launched and requestIndex becomes 1; on
                // grant, 2 > 1 launches index 1 and requestIndex becomes 2; on the next grant, 2 >
                // 2 fails and the result is reported.
                if (permissionList.size > requestIndex) {
                    tvPermission.text = HtmlCompat.fromHtml(permissionToastMap[permissionList[requestIndex]]
                            ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                    requestPermission.launch(permissionList[requestIndex++])
                } else {
                    if (requestStatus) {
                        permissionAskEvent.onSuccess()
                    } else {
                        permissionAskEvent.onFailure()
                    }
                    dismissAllowingStateLoss()

                }
            }

            override fun onFailure() {
                requestStatus = false
                // After a denial the remaining permissions are still requested; only the final
                // report changes.
                if (permissionList.size > requestIndex) {
                    tvPermission.text = HtmlCompat.fromHtml(permissionToastMap[permissionList[requestIndex]]
                            ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                    requestPermission.launch(permissionList[requestIndex++])
                } else {
                    dismissAllowingStateLoss()
                    permissionAskEvent.onFailure()
                }

            }
        }
        // An empty permission list is reported as success at once, without any prompt.
        if (requestIndex >= permissionList.size) {
            permissionAskEvent.onSuccess()
            dismissAllowingStateLoss()
        } else {
            tvPermission.text = HtmlCompat.fromHtml(permissionToastMap[permissionList[requestIndex]]
                    ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Only the first permission is checked for never-ask-again; later ones are always
            // launched.
            if (checkIsNeverAskAgain()) {
                dismissAllowingStateLoss()
                permissionAskEvent.onNeverAskAgain()
            } else {
                requestPermission.launch(permissionList[requestIndex++])
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_permission_request, null)
    }

    /**
     * Declared as a property initializer so registration happens during construction, before the
     * fragment starts, as the Activity Result API requires.
     */
    private val requestPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            childPermissionAskEvent.onSuccess()
        } else {
            // Remember permissions the user refused with "don't ask again"
            if (!shouldShowRequestPermissionRationale(permissionList[requestIndex - 1])) {
                PermissionPrefsHelper.getMmkv(GameBusinessSdk.prefsName).putBoolean(permissionList[requestIndex - 1], true)
            }
            childPermissionAskEvent.onFailure()
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        // Unregistering here means a result arriving after dismissal is not delivered to this
        // fragment.
        requestPermission.unregister()
        super.onDismiss(dialog)
    }

    fun show(activity: FragmentActivity) {
        try {
            val tran = activity.supportFragmentManager.beginTransaction()
            // Tagged by class name; any failure from the immediate commit is printed and
            // swallowed, so the dialog may simply not appear.
            tran.add(this, this.javaClass.simpleName)
            tran.commitNowAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
