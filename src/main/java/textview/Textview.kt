/*
 * Wraps a TextView reference that may be null.
 */
package textview

import android.widget.TextView

class TextViewWrapper(@JvmField val view: TextView?)
