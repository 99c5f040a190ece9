package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.CoroutineContext

// Served classes that the files call under hidden names: kotlinx.coroutines, Kotlin's string
// functions and EventBus, joined here by the members the callers use.

typealias gy2 = CoroutineScope

object hy2 {
    fun huren(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}

object vy2 {
    fun laoying(): CoroutineContext = Dispatchers.Default
    fun yongshi(): CoroutineContext = Dispatchers.IO
    fun kaituozhe(): CoroutineContext = Dispatchers.Main
}

object yw2 {
    fun yongshi(
        scope: CoroutineScope,
        context: CoroutineContext,
        start: CoroutineStart? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(context, start ?: CoroutineStart.DEFAULT, block)
}

fun CoroutineScope.yongshi(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)

object dv2 {
    fun A1(text: CharSequence): Boolean = text.isBlank()
    fun a2(text: String, prefix: String): Boolean = text.startsWith(prefix)
}

class c73 private constructor(private val bus: EventBus) {
    fun b(subscriber: Any) = bus.register(subscriber)
    fun g(subscriber: Any) = bus.unregister(subscriber)

    companion object {
        @JvmStatic
        fun yongshi(): c73 = c73(EventBus.getDefault())
    }
}
