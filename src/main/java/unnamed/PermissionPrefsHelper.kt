package unnamed

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * The app's key-value stores (MMKV): the default one, or one by name.
 */
object PermissionPrefsHelper {

    @JvmStatic
    fun getPrefs(context: Context): MMKV {
        MMKV.initialize(context)
        return MMKV.defaultMMKV()
    }

    @JvmStatic
    fun getPrefs(context: Context, name: String): MMKV {
        MMKV.initialize(context)
        return MMKV.mmkvWithID(name)
    }

    @JvmStatic
    fun getMmkv(name: String): MMKV = MmkvProvider.getInstance(name)
}
