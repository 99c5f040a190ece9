/*
 * Tests how PayOrder's builder fills its map form, and how PayResultHandler passes results to the
 * pay callback set on SdkHolder. The callback is cleared after each test so that it cannot reach
 * the next test.
 */
package unnamed

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PayTest {

    @After
    fun clearCallback() = SdkHolder.getInstance().setPayCallback(null)

    @Test
    fun orderFlattensToMapWithExtrasLast() {
        val order = PayOrder.Builder().withAppId("app").withCpOrderNumber("cp-1").withTransNo("t-1")
            .withProductPrice("100.00").withBalance("5").withExtraParam("appId", "override")
            .withExtraParam("", "dropped").build()
        order.setPushBySdk(true)
        order.normalizeProductPrice()

        val map = order.toMap()
        // An extra param overrides the appId given to withAppId. normalizeProductPrice turns
        // "100.00" into "100". pushBySdk true becomes "1". The balance appears under both "blance"
        // and "balance".
        assertEquals("override|100|1|5|5", listOf("appId", "productPrice", "pushBySdk", "blance", "balance").joinToString("|") { map[it] as String })
        // An unset uid is still a key, mapped to null, and the extra with an empty key is not
        // kept.
        assertTrue(map.containsKey("uid") && map["uid"] == null)
        assertFalse(map.containsKey(""))
        // orderId follows pushBySdk: it is the CP order number while pushBySdk is true and the
        // trans number while it is false.
        assertEquals("cp-1", order.orderId)
        order.setPushBySdk(false)
        assertEquals("t-1", order.orderId)
        assertEquals("0", order.toMap()["pushBySdk"])

        assertFalse(order.hasPaymentSecNo())
        // The test expects a Builder made from an existing order to write into that same order. An
        // extra key counts even with a null value.
        PayOrder.Builder(order).withExtraParam("paymentSecNo", null)
        assertTrue(order.hasPaymentSecNo())
    }

    @Test
    fun payResultIsPassedOnAsReceived() {
        val results = mutableListOf<String>()
        SdkHolder.getInstance().setPayCallback { code, info, pushBySdk ->
            results.add("$code ${info.cpOrderNumber} ${info.transNo} ${info.productPrice} $pushBySdk")
        }
        val handler = PayResultHandler()
        mapOf("cpOrderNumber" to "cp-9", "transNo" to "t-9", "orderAmount" to "600", "resultCode" to "-1", "pushBySdk" to "true")
            .forEach { (k, v) -> handler.addParam(k, v) }
        handler.onPayResult(RuntimeEnvironment.getApplication(), false)
        // The later value for a key is used. The callback saw "true" as false and sees "1" as
        // true; orderAmount reaches it unchanged as productPrice.
        handler.addParam("pushBySdk", "1")
        handler.onPayResult(RuntimeEnvironment.getApplication(), false)
        assertEquals(listOf("-1 cp-9 t-9 600 false", "-1 cp-9 t-9 600 true"), results)
    }
}
