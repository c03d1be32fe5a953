/*
 * Holds the input content implementation that callers go through.
 */
package inputcontent

import inputimpl.InputContentImpl

class InputContentHolder(@JvmField val impl: InputContentImpl)
