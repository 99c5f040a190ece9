/*
 * Robolectric tests of vendor-facing pieces. They cover a ParcelableRequest round trip through a
 * Parcel, and network state feeding DeviceInfoCollector's "access" header and NetworkUtil. They
 * also cover UTF-8 byte counting in TextStreamSource, and device id lookups that are expected to
 * give an empty IMEI and OAID while still storing the ids.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Parcel
import android.telephony.TelephonyManager
import anetwork.channel.aidl.ParcelableRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VendorPiecesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun requestCrossesAParcelThroughItsCreator() {
        val parcel = Parcel.obtain()
        ParcelableRequest("https://example.test/a", "POST").writeToParcel(parcel, 0)
        // Rewinds the parcel so that the creator reads from the start, in the order writeToParcel
        // wrote the fields.
        parcel.setDataPosition(0)
        val back = ParcelableRequest.CREATOR.createFromParcel(parcel) as ParcelableRequest
        assertEquals("https://example.test/a POST", "${back.url} ${back.method}")
        assertEquals(3, ParcelableRequest.CREATOR.newArray(3).size)
    }

    @Test
    fun networkStateReachesHeaderAndAvailability() {
        val header = JSONObject()
        // Robolectric's default active network is a connected mobile one, so access reads
        // "mobile".
        assertTrue(DeviceInfoCollector(app).collect(header))
        assertEquals("mobile", header.getString("access"))
        assertTrue(NetworkUtil.isNetworkAvailable(app))

        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // With no active network, collect still returns true but writes an empty access, and the
        // network counts as unavailable.
        assertTrue(DeviceInfoCollector(app).collect(header))
        assertEquals("", header.getString("access"))
        assertFalse(NetworkUtil.isNetworkAvailable(app))
    }

    @Test
    fun textSourceCountsUtf8Bytes() {
        val source = TextStreamSource().append("é").append("1")
        // "é" takes two bytes in UTF-8 and "1" takes one, so the length is 3 bytes, not 2
        // characters.
        assertEquals(3L, source.length())
        assertEquals("é1", String(source.inputStream.readBytes(), Charsets.UTF_8))
    }

    @Test
    fun fallbackImeiReadsAsEmptyFromAndroid10AndIdsAreStored() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setImei("123456789012345")
        // Even with the permission granted and an IMEI set, getImei is expected to return an empty
        // string.
        assertEquals("", DeviceIds.getImei(app))
        assertEquals("", DeviceIds.getIdentifiers(app).oaid)
        // The no-argument getDeviceId must match DeviceIdUtil's id. An "oaid" key must be in
        // union_sdk_values even though the oaid read back empty.
        assertEquals(DeviceIdUtil.getDeviceId(app), DeviceIds.getDeviceId())
        assertTrue(app.getSharedPreferences("union_sdk_values", Context.MODE_PRIVATE).contains("oaid"))
    }
}
