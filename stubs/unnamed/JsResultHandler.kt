// Stand-in for DSBridge's completion handler (its package was lost): hands an async result back to the page.
package unnamed

interface JsResultHandler {
    fun complete(retValue: String?)

    fun complete()

    fun setProgressData(value: String?)
}
