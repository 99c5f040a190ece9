// Stand-in for ihsanbal's LoggingInterceptor (not served on Maven Central): hands on to okhttp's logging-interceptor.
package com.ihsanbal.logging

import android.util.Log
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

enum class Level { NONE, BASIC, HEADERS, BODY }

class LoggingInterceptor private constructor() {

    class Builder {
        private var tag = "LoggingI"
        private var loggable = false
        private var level = Level.BASIC
        private var type = Log.DEBUG

        fun tag(tag: String) = apply { this.tag = tag }

        fun loggable(loggable: Boolean) = apply { this.loggable = loggable }

        fun setLevel(level: Level) = apply { this.level = level }

        /** type: an android.util.Log priority */
        fun log(type: Int) = apply { this.type = type }

        /**
         * Returns okhttp's HttpLoggingInterceptor, not the library's own LoggingInterceptor, so
         * lines come out in okhttp's format.
         */
        fun build(): Interceptor = HttpLoggingInterceptor { Log.println(type, tag, it) }.apply {
            level = if (loggable) HttpLoggingInterceptor.Level.valueOf(this@Builder.level.name) else HttpLoggingInterceptor.Level.NONE
        }
    }
}
