// Stand-in for the network cache's context holder.
package androidx.camera.lifecycle

import android.content.Context

class c_2(@JvmField val b: Context)
