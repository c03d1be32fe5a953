/*
 * An empty handle type for a network call, with no state.
 */
package net

class CallHandle
