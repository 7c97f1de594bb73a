package rpc.dw.android

import android.app.Application
import coil.ImageLoader
import coil.ImageLoaderFactory
import rpc.dw.android.data.CloudPlaySdk
import rpc.dw.android.data.ImageCacheManager
import rpc.dw.android.data.PrivacyConsent

/**
 * The app's process: Coil takes its image loader from here, and with consent from an earlier run
 * the cloud-game SDK is configured before any activity starts, so it follows them all.
 */
class HamsterApplication : Application(), ImageLoaderFactory {
    override fun onCreate() {
        super.onCreate()
        if (PrivacyConsent.isAccepted(this)) CloudPlaySdk.initialize(this)
    }

    override fun newImageLoader(): ImageLoader = ImageCacheManager.createImageLoader(this)
}
