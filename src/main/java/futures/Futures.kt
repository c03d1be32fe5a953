/*
 * Holds a completer for a chained future, which stays null until one is assigned.
 */
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter

class ChainedFuture { var completer: CallbackToFutureAdapter.Completer<Any?>? = null }
