package unnamed

import java.util.concurrent.TimeUnit
import kotlin.SinceKotlin
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.time.toDuration
import kotlin.time.toDurationUnit

/**
 * 以 [unit] 为单位读取 double 数值的时间源基类。
 * @param unit 测量时间的单位。
 */
@SinceKotlin("1.3")
@ExperimentalTime
abstract class AbstractTimeSource(val unit: TimeUnit): TimeSource {

    /**
     * Returns [TimeMark] indicating current point of time.
     *
     * @see markNow
     */
    override fun markNow(): TimeMark {
        // The offset starts at zero and only plus() changes it, while startedAt stays the reading
        // taken here.
        return ElapsedTimeMark(read(), this, Duration.ZERO)
    }

    /** Returns a reading of this source's underlying time-measurement mechanism, in [unit]s. */
    abstract fun read(): Double

    private class ElapsedTimeMark(
        private val startedAt: Double,
        private val source: AbstractTimeSource,
        private val offset: Duration
    ) : TimeMark {

        /**
         * Reading difference in unit, minus offset: marked at 10.0, now 13.5, unit SECONDS, offset
         * 1s gives 2.5s.
         */
        override fun elapsedNow(): Duration =
            (source.read() - startedAt).toDuration(source.unit.toDurationUnit()) - offset

        override fun plus(duration: Duration): TimeMark =
            ElapsedTimeMark(
                startedAt,
                source,
                offset + duration
            )
    }
}
