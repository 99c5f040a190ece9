/*
 * Wraps a locked object, which toString reports as Empty[locked].
 */
package unnamed

import kotlin.jvm.JvmField

internal class Empty(@JvmField val locked: Any) {
    override fun toString(): String = "Empty[$locked]"
}
