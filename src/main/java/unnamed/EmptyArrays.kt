/*
 * Builds a zero-length typed array by casting an empty nulls array.
 */
package unnamed

object EmptyArrays {
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> empty(): Array<T> = arrayOfNulls<T>(0) as Array<T>
}
