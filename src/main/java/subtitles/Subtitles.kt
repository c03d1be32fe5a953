/*
 * Declares a cue list type that has no members.
 */
package subtitles

class CueList
