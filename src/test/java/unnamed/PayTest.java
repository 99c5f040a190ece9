package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        assertEquals("override|100|1|5|5", String.join("|", (String) map.get("appId"), (String) map.get("productPrice"),
                (String) map.get("pushBySdk"), (String) map.get("blance"), (String) map.get("balance")));
        assertTrue(map.containsKey("uid") && map.get("uid") == null);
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
        List<String> results = new ArrayList<>();
        SdkHolder.getInstance().setPayCallback((code, info, pushBySdk) -> results.add(code + " " + info.getCpOrderNumber()
                + " " + info.getTransNo() + " " + info.getProductPrice() + " " + pushBySdk));
        PayResultHandler handler = new PayResultHandler();
        handler.addParam("cpOrderNumber", "cp-9");
        handler.addParam("transNo", "t-9");
        handler.addParam("orderAmount", "600");
        handler.addParam("resultCode", "-1");
        handler.addParam("pushBySdk", "true");
        handler.onPayResult(RuntimeEnvironment.getApplication(), false);
        handler.addParam("pushBySdk", "1");
        handler.onPayResult(RuntimeEnvironment.getApplication(), false);
        assertEquals(List.of("-1 cp-9 t-9 600 false", "-1 cp-9 t-9 600 true"), results);
    }
}
