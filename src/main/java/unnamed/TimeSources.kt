package unnamed

import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.toDuration
import kotlin.time.toDurationUnit

// kotlin.time's time source, mark and duration under the names AbstractTimeSource uses.

typealias ElapsedTimeSource = kotlin.time.TimeSource

typealias Durations = Duration

abstract class TimeMark : kotlin.time.TimeMark {
    abstract override fun plus(duration: Duration): TimeMark
}

fun Double.toDuration(unit: TimeUnit): Duration = toDuration(unit.toDurationUnit())
