// Stand-in for AppLovin's mediation types, only passed along.
package com.applovin.impl.mediation.b

class h_2

class g_2 {
    class a_2
}
