// Stand-in for Vungle's network response, only passed along.
package com.vungle.ads.internal.network

class j_2
