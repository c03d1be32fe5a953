// Stand-in for AppLovin's consent flows; showing them is left to the vendor.
package com.applovin.impl.privacy.a

import android.app.Activity

class a_2

class e_2

interface c_2 {
    fun d(result: com.applovin.impl.privacy.a.a_2)
    fun f(activity: Activity, listener: a_2)

    interface a_2 { fun onFlowCompleted(flowResult: com.applovin.impl.privacy.a.a_2) }

    companion object {
        fun d(flow: c_2, result: com.applovin.impl.privacy.a.a_2) = flow.d(result)
        fun f(flow: c_2, activity: Activity, listener: a_2) = flow.f(activity, listener)
    }
}

interface i_2 {
    fun c(step: e_2, activity: Activity)

    companion object { fun c(flow: i_2, step: e_2, activity: Activity) = flow.c(step, activity) }
}
