// Stand-in for the ad SDK's uuid listener (its package was lost).
package unnamed

interface UuidResultListener {
    fun onResult(code: Int, uuid: String?)
}
