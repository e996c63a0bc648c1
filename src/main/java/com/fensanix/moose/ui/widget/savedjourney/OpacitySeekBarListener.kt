package com.fensanix.moose.ui.widget.savedjourney

import android.widget.SeekBar
import com.fensanix.moose.databinding.WidgetSavedJourneyBinding

/**
 * Previews the opacity on both backgrounds of the saved journey widget preview. The seek bar runs
 * 0 to 80 and is offset by 20, as the opacity is saved, so the preview never goes below 20 %.
 */
class OpacitySeekBarListener(private val binding: WidgetSavedJourneyBinding) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val alpha = (progress + 20) * 255 / 100
        binding.titleBackground.imageAlpha = alpha
        binding.contentBackground.imageAlpha = alpha
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
