package com.syrino.android.contexts

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.facebook.CallbackManager
import com.google.android.gms.common.api.GoogleApiClient
import com.syrino.android.R
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The launcher: hosts the app's fragments in its main container. */
class MainActivity : AppCompatActivity(), SubscriptionHandler {
    /** Facebook sign-in's callbacks (the Facebook SDK here is a stand-in that signs no one in). */
    val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    /** Google Play services' client; none is connected here. */
    val googleApiClient: GoogleApiClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MBApplication.mainActivity = this
        setContentView(R.layout.activity_main)
    }
}
