/*
 * Holds a nullable completer that other code sets and later settles.
 */
package workarounds

import androidx.concurrent.futures.CallbackToFutureAdapter

class RepeatingRequestWaiter { var startCompleter: CallbackToFutureAdapter.Completer<Any?>? = null }
