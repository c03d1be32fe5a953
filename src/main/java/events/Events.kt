/*
 * Single-method callbacks that act on a listener passed as Any.
 */
package events

fun interface ListenerEvent { fun invoke(listener: Any?) }
fun interface ValueConsumer { fun accept(listener: Any?) }
