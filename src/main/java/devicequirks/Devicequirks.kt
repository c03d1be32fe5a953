/*
 * A marker type for session quirks; it declares no members.
 */
package devicequirks

interface SessionQuirk
