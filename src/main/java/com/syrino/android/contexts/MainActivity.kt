package com.syrino.android.contexts

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syrino.android.R
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The launcher: hosts the app's fragments in its main container. */
class MainActivity : AppCompatActivity(), SubscriptionHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MBApplication.mainActivity = this
        setContentView(R.layout.activity_main)
    }
}
