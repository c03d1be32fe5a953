/*
 * Thin wrappers over Android error and warning logging with an optional throwable.
 */
package logging

import android.util.Log

object LogUtil {
    fun error(tag: String, msg: String, e: Throwable?) { Log.e(tag, msg, e) }
    fun warn(tag: String, msg: String, e: Throwable?) { Log.w(tag, msg, e) }
}
