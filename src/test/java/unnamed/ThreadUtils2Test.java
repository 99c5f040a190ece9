package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import org.junit.Test;

public class ThreadUtils2Test {

    @Test
    public void runsTasksOnThePoolAndNamedDaemonThreads() throws Exception {
        assertEquals(42, (int) ThreadUtils2.submitCallable(() -> 42).get(5, TimeUnit.SECONDS));
        CountDownLatch latch = ThreadUtils2.newCountDownLatch(2);
        ThreadUtils2.execute(latch::countDown);
        ThreadUtils2.submit(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));

        Thread t = ThreadUtils2.newDaemonThreadFactory("worker-", true).newThread(() -> { });
        assertTrue(t.isDaemon() && t.getName().startsWith("worker-"));
        try {
            ThreadUtils2.newBlockingPool(1f);
            fail("a blocking coefficient of 1 must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void allowAllHandlerPassesCallsAndExceptionsThrough() {
        UnaryOperator<String> real = who -> "hi " + who.trim();
        UnaryOperator<String> proxied = (UnaryOperator<String>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UnaryOperator.class}, new AllowAllHandler(real));
        assertEquals("hi bo", proxied.apply("bo"));
        try {
            proxied.apply(null);
            fail();
        } catch (NullPointerException expected) {
        }
        UnaryOperator<String> blocked = (UnaryOperator<String>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UnaryOperator.class}, new AllowAllHandler(real) {
                    @Override
                    public boolean allowBeforeInvoke(Object proxy, Method method, Object[] args) {
                        return false;
                    }
                });
        assertNull(blocked.apply("bo"));
    }
}
