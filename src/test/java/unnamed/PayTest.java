package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.OrderResultInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void clearCallback() {
        SdkHolder.getInstance().setPayCallback(null);
    }

    @Test
    public void orderFlattensToMapWithExtrasLast() {
        PayOrder order = new PayOrder.Builder().withAppId("app").withCpOrderNumber("cp-1").withTransNo("t-1")
                .withProductPrice("100.00").withBalance("5").withExtraParam("appId", "override")
                .withExtraParam("", "dropped").build();
        order.setPushBySdk(true);
        order.normalizeProductPrice();

        Map map = order.toMap();
        assertEquals("override", map.get("appId"));
        assertEquals("100", map.get("productPrice"));
        assertEquals("1", map.get("pushBySdk"));
        assertEquals("5", map.get("blance"));
        assertEquals("5", map.get("balance"));
        assertTrue(map.containsKey("uid"));
        assertNull(map.get("uid"));
        assertFalse(map.containsKey(""));
        assertEquals("cp-1", order.getOrderId());
        order.setPushBySdk(false);
        assertEquals("t-1", order.getOrderId());
        assertEquals("0", order.toMap().get("pushBySdk"));

        assertFalse(order.hasPaymentSecNo());
        new PayOrder.Builder(order).withExtraParam("paymentSecNo", null);
        assertTrue(order.hasPaymentSecNo());
    }

    @Test
    public void payResultIsPassedOnAsReceived() {
        List<Object[]> results = new ArrayList<>();
        SdkHolder.getInstance().setPayCallback((code, info, pushBySdk) -> results.add(new Object[]{code, info, pushBySdk}));

        PayResultHandler handler = new PayResultHandler();
        handler.addParam("cpOrderNumber", "cp-9");
        handler.addParam("transNo", "t-9");
        handler.addParam("orderAmount", "600");
        handler.addParam("resultCode", "-1");
        handler.addParam("pushBySdk", "true");
        handler.onPayResult(RuntimeEnvironment.getApplication(), false);

        assertEquals(1, results.size());
        assertEquals("-1", results.get(0)[0]);
        OrderResultInfo info = (OrderResultInfo) results.get(0)[1];
        assertEquals("cp-9", info.getCpOrderNumber());
        assertEquals("t-9", info.getTransNo());
        assertEquals("600", info.getProductPrice());
        assertEquals(false, results.get(0)[2]);

        handler.addParam("pushBySdk", "1");
        handler.onPayResult(RuntimeEnvironment.getApplication(), false);
        assertEquals(true, results.get(1)[2]);
    }
}
