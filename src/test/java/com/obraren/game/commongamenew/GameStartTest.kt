/*
 * Checks what the application's start-up sets up in the SDKs it drives, under Robolectric. The
 * @Before step uses reflection to clear boolean init flags in three SDK classes, so each test
 * starts from unstarted SDKs. Each test sets any stored prefs it needs, calls onCreate itself and
 * then reads static SDK state. Whether the full SDK init runs depends on stored privacy consent.
 * Consent stored before onCreate leads straight to full init. Consent given afterwards needs a
 * separate initSdk call.
 */
package com.obraren.game.commongamenew

import com.obraren.antiaddictionsdk.api.AntiAddictionAPI
import com.obraren.game.business.api.GameBusinessSdk
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AdShieldConfig
import unnamed.AppHolder
import unnamed.AppPrefs
import unnamed.DeviceIdUtil

@RunWith(RobolectricTestRunner::class)
class GameStartTest {

    private lateinit var app: GameApplication

    /** The SDKs keep their start state in statics; each test starts from a fresh process state. */
    @Before
    fun freshProcess() {
        // Only primitive boolean fields named "isInit" or ending in "nited" are cleared. Static
        // fields are written with a null receiver and the others on the Kotlin object instance.
        // Without this reset, a flag left true by an earlier test could make this test's onCreate
        // skip the init steps it asserts.
        listOf(GameBusinessSdk::class.java, SceneAdSdk::class.java, UMConfigure::class.java).forEach { type ->
            type.declaredFields.filter { it.type == Boolean::class.javaPrimitiveType && (it.name.endsWith("nited") || it.name == "isInit") }
                .forEach { it.isAccessible = true; it.setBoolean(if (java.lang.reflect.Modifier.isStatic(it.modifiers)) null else type.kotlin.objectInstance, false) }
        }
        // Nothing is started here; every test calls onCreate itself, after the prefs it needs are
        // in place.
        app = RuntimeEnvironment.getApplication() as GameApplication
    }

    @Test
    fun firstStartPreInitsThenConsentFullyInits() {
        app.onCreate()
        assertSame(app, GameBusinessSdk.application)
        assertSame(app, AppHolder.application)
        // The !! calls turn a missing provider or a missing header into a failure right here,
        // before any value is compared.
        val header = AppHolder.paramsProvider!!.getRequestHeader()!!
        assertEquals("10001", header.getString("prdId"))
        assertEquals("70", header.getString("channel"))
        assertEquals(DeviceIdUtil.getDeviceId(app), header.getString("deviceId"))
        // no consent yet: only the pre steps
        assertFalse(SceneAdSdk.hasSdkInit())
        assertFalse(UMConfigure.isInit)
        // The channel reaches UMConfigure before its init, so it is already readable while isInit
        // is still false.
        assertEquals("70", UMConfigure.channel)
        assertSame(app, AntiAddictionAPI.getInstance().application)
        // The pre steps before consent include the anti-addiction API, which gets the application,
        // and the MMKV and logger flags.
        assertTrue(GameBusinessSdk.mmkvInited && GameBusinessSdk.loggerInited)

        // agreeing, as the start-up does it, runs the full init
        AdShieldConfig.setPrivacyAgreed(true)
        // Storing the flag alone is not expected to start the SDKs, so the test calls initSdk the
        // way start-up does.
        GameBusinessSdk.initSdk(false)
        assertTrue(SceneAdSdk.hasSdkInit())
        assertTrue(UMConfigure.isInit)
        // After full init, uncaught-exception capture by MobclickAgent is off. enableNativeLog
        // reads as false, and the default of true makes a missing key fail this check.
        assertFalse(MobclickAgent.catchUncaughtExceptions)
        assertFalse(UMCrash.config!!.getBoolean("enableNativeLog", true))
    }

    @Test
    fun storedConsentGoesStraightToFullInit() {
        // Consent is stored before the only onCreate, so one call must reach full init with no
        // initSdk step.
        AdShieldConfig.setPrivacyAgreed(true)
        app.onCreate()
        assertTrue(SceneAdSdk.hasSdkInit())
        assertTrue(UMConfigure.isInit)
        assertTrue(GameBusinessSdk.isPrivacyAccepted())
    }

    @Test
    fun channelFollowsSavedTestSwitchAndOverride() {
        app.onCreate()
        // With default prefs, the first start runs in test mode, and the channel comes out as
        // "70".
        assertTrue(GameBusinessSdk.isTestMode())
        assertEquals("70", DeviceIdUtil.getChannel(app))
        // Turning the debug pref off only takes effect on the next onCreate, which then leaves
        // test mode, and the ad-shield channel becomes "63".
        AppPrefs.setDebugMode(false)
        app.onCreate()
        assertFalse(GameBusinessSdk.isTestMode())
        assertEquals("63", AdShieldConfig.getChannelId())
        // No onCreate follows, so DeviceIdUtil must read the saved channel override at call time.
        AppPrefs.setChannelId("88")
        assertEquals("88", DeviceIdUtil.getChannel(app))
    }
}
