package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SceneSdkPiecesTest {

    @Test
    public void statPackageStoreKeepsValuesAcrossInstances() {
        StatPackageStore store = new StatPackageStore();
        assertEquals(Long.valueOf(0L), store.getPackageGetTime());
        assertEquals("{}", store.getPackageData());
        store.setPackageGetTime(1700000000000L);
        store.setPackageUploadTime(1700000001000L);
        store.setPackageData("{\"a\":1}");

        StatPackageStore again = new StatPackageStore();
        assertEquals(Long.valueOf(1700000000000L), again.getPackageGetTime());
        assertEquals(Long.valueOf(1700000001000L), again.getPackageUploadTime());
        assertEquals("{\"a\":1}", again.getPackageData());
    }

    @Test
    public void exitDownEventCarriesEveryFieldSet() throws Exception {
        EventStatBuilder.create().downName("pkg.apk").downTime(1234L).exitState(EventStatBuilder.APP_EXIT)
                .guideEnter(EventStatBuilder.WIFI_CONNECT).downName(null).send();
        String line = ShadowLog.getLogsForTag(SdkConstants.STAT_LOG_TAG).stream().map(l -> l.msg)
                .filter(m -> m.startsWith("exit_down ")).collect(Collectors.joining());
        JSONObject params = new JSONObject(line.substring("exit_down ".length()));
        assertEquals(1234L, params.getLong("down_time"));
        assertEquals("应用退出", params.getString("exit_state"));
        assertEquals("WiFi连接", params.getString("guide_enter"));
        assertTrue(params.isNull("down_name"));
    }

    @Test
    public void bidResponsesParseFromDspJson() {
        String json = "{\"token\":\"tk\",\"bidid\":\"b1\",\"nbr\":\"2\",\"seatbid\":[{\"bid\":[{\"nurl\":\"http://w\",\"lurl\":\"http://l\",\"price\":\"12.5\"}]}]}";
        BidResponse first = JSON.parseObject(json, BidResponse.class);
        assertEquals("tk", first.token);
        assertEquals("2", first.noBidReason);
        BidResponse.SeatBid.Bid bid = first.seatBids.get(0).bids.get(0);
        assertEquals("http://w|http://l|12.5", bid.notifyUrl + "|" + bid.lossUrl + "|" + bid.price);

        BidResponse2 second = JSON.parseObject(json, BidResponse2.class);
        assertEquals("b1", second.bidId);
        BidResponse2.SeatBid.Bid bid2 = second.seatBids.get(0).bids.get(0);
        assertEquals("http://w|http://l|12.5", bid2.winNoticeUrl + "|" + bid2.lossNoticeUrl + "|" + bid2.price);
        assertNull(JSON.parseObject("{\"nbr\":\"1\"}", BidResponse2.class).seatBids);
    }

    @Test
    public void countdownShowsSecondsLeftAndHidesPastZero() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        CountdownTextView countdown = new CountdownTextView(view);
        countdown.onTick(5);
        assertEquals("5s", view.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        countdown.onTick(-1);
        assertEquals(View.GONE, view.getVisibility());
    }
}
