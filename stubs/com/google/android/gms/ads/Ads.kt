// Stand-in for the ads SDK (play-services-ads), which no registry here serves. No ad service is
// reachable, so nothing is ever loaded or shown.
package com.google.android.gms.ads

import android.content.Context

open class AdError

class LoadAdError : AdError()

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

object MobileAds {
    /** Nothing to set up without an ad service; initialization completes at once. */
    @JvmStatic
    fun initialize(context: Context, listener: () -> Unit) = listener()
}
