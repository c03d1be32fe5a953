/*
 * Callback a manager uses to obtain its id and to signal completion.
 */
package com.velvovik.internal

interface ManagerListener {
    fun resolveManagerId(): String
    fun onComplete()
}
