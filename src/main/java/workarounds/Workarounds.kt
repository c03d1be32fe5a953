package workarounds

import futures.FutureCompleter

class RepeatingRequestWaiter { var startCompleter: FutureCompleter? = null }
