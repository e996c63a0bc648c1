package com.fensanix.moose.ui.notifications

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.moose.di.mooseComponent

/** The screen a destination alert leads to; the moose component injects it before it is made. */
class DestinationSuccessActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        mooseComponent().inject(this)
        super.onCreate(savedInstanceState)
    }
}
