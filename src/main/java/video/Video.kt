/*
 * Declares a dispatcher that holds an optional listener, and an empty dimensions type.
 */
package video

class VideoEventDispatcher(@JvmField val listener: Any?)
class VideoDimensions
