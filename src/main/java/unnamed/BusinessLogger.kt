package unnamed

import android.app.Application

/**
 * Keeps the logging set-up the SDK starts with: whether log lines are printed, and the header
 * provider whose header tags them.
 */
object BusinessLogger {
    private var config: Builder? = null
    var application: Application? = null
        private set

    class Builder {
        var debug = false
        var testMode = false
        var enableLog = false
        var headerProvider: HeaderProvider? = null

        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun testMode(testMode: Boolean) = apply { this.testMode = testMode }
        fun enableLog(enableLog: Boolean) = apply { this.enableLog = enableLog }
        fun headerProvider(provider: HeaderProvider) = apply { headerProvider = provider }
    }

    fun init(builder: Builder, application: Application) {
        config = builder
        this.application = application
    }

    fun isLogEnabled(): Boolean = config?.let { it.debug || it.enableLog } ?: false

    fun getHeaderProvider(): HeaderProvider? = config?.headerProvider
}
