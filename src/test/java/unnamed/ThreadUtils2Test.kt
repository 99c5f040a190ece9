/*
 * Plain JUnit tests, with no Robolectric, of ThreadUtils2's pool and thread helpers and of
 * AllowAllHandler used as a java.lang.reflect.Proxy handler. The proxy helper wraps a handler as a
 * UnaryOperator<String?>, so each apply call goes through the handler's invoke.
 */
package unnamed

import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import java.util.function.UnaryOperator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ThreadUtils2Test {

    @Test
    fun runsTasksOnThePoolAndNamedDaemonThreads() {
        assertEquals(42, ThreadUtils2.submitCallable { 42 }.get(5, TimeUnit.SECONDS))
        // Passes only if both the executed task and the submitted task run within 5 seconds.
        val latch = ThreadUtils2.newCountDownLatch(2)
        ThreadUtils2.execute { latch.countDown() }
        ThreadUtils2.submit { latch.countDown() }
        assertTrue(latch.await(5, TimeUnit.SECONDS))

        val t = ThreadUtils2.newThreadFactory("worker-", true).newThread { }
        assertTrue(t.isDaemon && t.name.startsWith("worker-"))
        // A blocking pool argument of 1f is expected to be rejected.
        assertThrows(IllegalArgumentException::class.java) { ThreadUtils2.newBlockingPool(1f) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun proxy(handler: BaseHandler) = Proxy.newProxyInstance(javaClass.classLoader,
        arrayOf(UnaryOperator::class.java), handler) as UnaryOperator<String?>

    @Test
    fun allowAllHandlerPassesCallsAndExceptionsThrough() {
        val real = UnaryOperator<String?> { who -> "hi " + who!!.trim() }
        val proxied = proxy(AllowAllHandler(real))
        assertEquals("hi bo", proxied.apply("bo"))
        // The handler is expected to unwrap the exception from the reflective call, so the caller
        // gets the NullPointerException itself.
        assertThrows(NullPointerException::class.java) { proxied.apply(null) }
        // When allowBeforeInvoke returns false, the real call is skipped and the proxy returns
        // null.
        val blocked = proxy(object : AllowAllHandler(real) {
            override fun allowBeforeInvoke(proxy: Any?, method: Method?, args: Array<out Any>?) = false
        })
        assertNull(blocked.apply("bo"))
    }
}
