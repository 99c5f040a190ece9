package unnamed

object CommonHeadUtil {
    /** The common request header as a map, for JSON writers that take plain objects. */
    fun getPHeader(): Map<String, Any?> {
        val header = CommonHead.buildHeader()
        return header.keys().asSequence().associateWith { header.opt(it) }
    }
}
