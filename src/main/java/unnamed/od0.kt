package unnamed

import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import okhttp3.Interceptor

// LoggingInterceptor.Builder (com.ihsanbal.logging) under its hidden name, joined by the members
// GameNetSdk calls.
class od0 private constructor(private val builder: LoggingInterceptor.Builder) {
    fun e(tag: String): od0 = apply { builder.tag(tag) }
    fun huixiong(loggable: Boolean): od0 = apply { builder.loggable(loggable) }
    fun d(level: Level): od0 = apply { builder.setLevel(level) }
    fun kaierteren(type: Int): od0 = apply { builder.log(type) }
    fun qishi(): Interceptor = builder.build()

    companion object {
        @JvmStatic
        fun laoying(): od0 = od0(LoggingInterceptor.Builder())
    }
}
