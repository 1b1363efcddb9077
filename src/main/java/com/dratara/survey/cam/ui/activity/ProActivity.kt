package com.dratara.survey.cam.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dratara.survey.cam.R

/** Hosts the Pro screens; the extra START_FRAGMENT names the layout of the screen to show first. */
class ProActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(intent.getIntExtra("START_FRAGMENT", R.layout.fragment_pro_intro))
    }
}
