// Stand-in for AppLovin's SDK instance, only passed along.
package com.applovin.impl.sdk

class n_2
