package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import anetwork.channel.aidl.ParcelableRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VendorPiecesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void requestCrossesAParcelThroughItsCreator() {
        Parcel parcel = Parcel.obtain();
        new ParcelableRequest("https://example.test/a", "POST").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ParcelableRequest back = (ParcelableRequest) ParcelableRequest.CREATOR.createFromParcel(parcel);
        assertEquals("https://example.test/a POST", back.url + " " + back.method);
        assertEquals(3, ParcelableRequest.CREATOR.newArray(3).length);
    }

    @Test
    public void networkStateReachesHeaderAndAvailability() throws Exception {
        JSONObject header = new JSONObject();
        assertTrue(new DeviceInfoCollector(app).collect(header));
        assertEquals("mobile", header.getString("access"));
        assertTrue(NetworkUtil.isNetworkAvailable(app));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(new DeviceInfoCollector(app).collect(header));
        assertEquals("", header.getString("access"));
        assertFalse(NetworkUtil.isNetworkAvailable(app));
    }

    @Test
    public void textSourceCountsUtf8Bytes() throws Throwable {
        TextStreamSource source = new TextStreamSource().append("é").append("1");
        assertEquals(3, source.getLength());
        assertEquals("é1", new String(source.getInputStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void fallbackImeiReadsAsEmptyFromAndroid10AndIdsAreStored() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("123456789012345");
        assertEquals("", DeviceIds.getImei(app));
        assertEquals("", DeviceIds.getIdentifiers(app).getOaid());
        assertEquals(DeviceIdUtil.INSTANCE.getDeviceId(app), DeviceIds.getDeviceId());
        assertTrue(app.getSharedPreferences("union_sdk_values", Context.MODE_PRIVATE).contains("oaid"));
    }
}
