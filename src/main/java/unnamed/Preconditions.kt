/*
 * Singleton holding two private require overloads, one taking a lazily built message.
 */
package unnamed

object Preconditions {

    private inline fun require(
        value: Boolean,
        lazyMessage: () -> Any
    ) {
    }

    private inline fun require(value: Boolean) {
    }
}
