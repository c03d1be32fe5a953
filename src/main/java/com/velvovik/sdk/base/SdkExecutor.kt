/*
 * Posts tasks to the main thread's queue, so they run later and never inline, even when called on
 * the main thread.
 */
package com.velvovik.sdk.base

import android.os.Handler
import android.os.Looper

object SdkExecutor {
    fun execute(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }
}
