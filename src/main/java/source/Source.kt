/*
 * Plain value types plus a listener that reports changed load data for a window index and an
 * optional period.
 */
package source

class PeriodId(@JvmField val uid: Any)
class LoadData
class SourceEventDispatcher(@JvmField val windowIndex: Int, @JvmField val periodId: PeriodId?)

interface SourceEventListener {
    fun onLoadDataChanged(windowIndex: Int, periodId: PeriodId?, data: LoadData)
}
