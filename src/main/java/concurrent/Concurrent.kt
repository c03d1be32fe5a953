package concurrent

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

typealias FutureCompleter = CallbackToFutureAdapter.Completer<Any?>
typealias FutureResolver = CallbackToFutureAdapter.Resolver<Any?>
typealias ObservableFuture = ListenableFuture<*>
