package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ThreadUtils2Test {

    @Test
    public void runsTasksOnPoolsAndNamedThreads() throws Exception {
        assertEquals(42, (int) ThreadUtils2.submitCallable(() -> 42).get(5, TimeUnit.SECONDS));

        CountDownLatch latch = ThreadUtils2.newCountDownLatch(2);
        ThreadUtils2.execute(latch::countDown);
        ThreadUtils2.submit(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));

        AtomicReference<String> name = new AtomicReference<>();
        Thread t = ThreadUtils2.newDaemonThreadFactory("worker-", true)
                .newThread(() -> name.set(Thread.currentThread().getName()));
        assertTrue(t.isDaemon());
        t.start();
        ThreadUtils2.joinUninterruptibly(t);
        assertTrue(name.get().startsWith("worker-"));

        ExecutorService pool = ThreadUtils2.newFixedThreadPool(2);
        assertEquals("x", pool.submit(() -> "x").get(5, TimeUnit.SECONDS));
        pool.shutdown();

        try {
            ThreadUtils2.newBlockingPool(1f);
            fail("a blocking coefficient of 1 must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    public interface Greeter {
        String greet(String who);
    }

    @Test
    public void allowAllHandlerPassesCallsAndExceptionsThrough() {
        Greeter real = who -> {
            if (who == null) {
                throw new IllegalStateException("nobody");
            }
            return "hi " + who;
        };
        Greeter proxied = (Greeter) Proxy.newProxyInstance(Greeter.class.getClassLoader(),
                new Class<?>[]{Greeter.class}, new AllowAllHandler(real));
        assertEquals("hi bo", proxied.greet("bo"));
        try {
            proxied.greet(null);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("nobody", e.getMessage());
        }
        BaseHandler refusing = new AllowAllHandler(real) {
            @Override
            public boolean allowBeforeInvoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
                return false;
            }
        };
        Greeter blocked = (Greeter) Proxy.newProxyInstance(Greeter.class.getClassLoader(),
                new Class<?>[]{Greeter.class}, refusing);
        assertNull(blocked.greet("bo"));
    }
}
