package unnamed

import com.obraren.game.bean.BaseData

/**
 * Receives a parsed server answer, or null when the answer had no body.
 */
interface DataCallback<in T> {
    fun onResult(data: T?)
}

/**
 * The shield-config answer as AttributionActivity takes it: any BaseData.
 */
typealias ShieldConfigCallback = DataCallback<BaseData>
