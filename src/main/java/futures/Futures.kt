package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.FutureCallback

typealias FutureCompleter = CallbackToFutureAdapter.Completer<Any?>
typealias CompleterResolver = CallbackToFutureAdapter.Resolver<Any?>
typealias ResultCallback = FutureCallback<Any?>

class ChainedFuture { var completer: FutureCompleter? = null }
