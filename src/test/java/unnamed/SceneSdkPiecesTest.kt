/*
 * Robolectric tests of several small SDK pieces. They cover a store of stat package times and data
 * that outlives its instance, and the exit_down event builder read back from its log line. They
 * also cover fastjson parsing of bid JSON into two model classes with different field names, and a
 * countdown label.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SceneSdkPiecesTest {

    @Test
    fun statPackageStoreKeepsValuesAcrossInstances() {
        // A fresh store reads 0 and "{}". A second instance must see the values written through
        // the first, so they are kept outside the object.
        val store = StatPackageStore()
        assertEquals(0L, store.packageGetTime)
        assertEquals("{}", store.packageData)
        store.packageGetTime = 1700000000000L
        store.packageUploadTime = 1700000001000L
        store.packageData = "{\"a\":1}"

        val again = StatPackageStore()
        assertEquals(1700000000000L, again.packageGetTime)
        assertEquals(1700000001000L, again.packageUploadTime)
        assertEquals("{\"a\":1}", again.packageData)
    }

    @Test
    fun exitDownEventCarriesEveryFieldSet() {
        // The second downName(null) replaces "pkg.apk", so down_name is sent as null. The
        // constants are sent as their Chinese labels.
        EventStatBuilder.create().downName("pkg.apk").downTime(1234L).exitState(EventStatBuilder.APP_EXIT)
            .guideEnter(EventStatBuilder.WIFI_CONNECT).downName(null).send()
        // The event is logged under AdWorker.TAG as "exit_down " followed by JSON. single fails if
        // there is no such line or more than one.
        val line = ShadowLog.getLogsForTag(AdWorker.TAG).map { it.msg }.single { it.startsWith("exit_down ") }
        val params = JSONObject(line.removePrefix("exit_down "))
        assertEquals(1234L, params.getLong("down_time"))
        assertEquals("应用退出", params.getString("exit_state"))
        assertEquals("WiFi连接", params.getString("guide_enter"))
        assertTrue(params.isNull("down_name"))
    }

    @Test
    fun bidResponsesParseFromDspJson() {
        // nbr arrives as the string "2" and maps to noBidReason, while seatbid and bid map to
        // seatBids and bids. nurl and lurl map to notifyUrl and lossUrl in BidResponse, and to
        // winNoticeUrl and lossNoticeUrl in BidResponse2.
        val json = """{"token":"tk","bidid":"b1","nbr":"2","seatbid":[{"bid":[{"nurl":"http://w","lurl":"http://l","price":"12.5"}]}]}"""
        val first = JSON.parseObject(json, BidResponse::class.java)
        assertEquals("tk 2", "${first.token} ${first.noBidReason}")
        val bid = first.seatBids[0].bids[0]
        assertEquals("http://w|http://l|12.5", "${bid.notifyUrl}|${bid.lossUrl}|${bid.price}")

        val second = JSON.parseObject(json, BidResponse2::class.java)
        assertEquals("b1", second.bidId)
        val bid2 = second.seatBids[0].bids[0]
        assertEquals("http://w|http://l|12.5", "${bid2.winNoticeUrl}|${bid2.lossNoticeUrl}|${bid2.price}")
        // Without seatbid, seatBids stays null rather than an empty list.
        assertNull(JSON.parseObject("{\"nbr\":\"1\"}", BidResponse2::class.java).seatBids)
    }

    @Test
    fun countdownShowsSecondsLeftAndHidesPastZero() {
        val view = TextView(RuntimeEnvironment.getApplication())
        val countdown = CountdownTextView(view)
        // A tick of 5 shows "5s" and leaves the view visible, while a negative tick hides it with
        // GONE.
        countdown.onTick(5)
        assertEquals("5s", view.text.toString())
        assertEquals(View.VISIBLE, view.visibility)
        countdown.onTick(-1)
        assertEquals(View.GONE, view.visibility)
    }
}
