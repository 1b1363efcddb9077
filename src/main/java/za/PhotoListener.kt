package za

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import com.dratara.survey.cam.R
import com.dratara.survey.cam.ui.fragment.CameraFragment

/**
 * Receives the volume keys that MainActivity forwards as the local broadcast "key_event_action"
 * (key code in "key_event_extra") and presses the capture button with them, so that either volume
 * key is a shutter while the capture controls are shown.
 */
class PhotoListener(private val fragment: CameraFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getIntExtra("key_event_extra", KeyEvent.KEYCODE_UNKNOWN)) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                val shutter = fragment.controls.findViewById<ImageButton>(R.id.camera_capture_button)
                // Only a shown and enabled button counts: on the start panel, in the note entry
                // or during a capture the keys do nothing.
                if (shutter.visibility == View.VISIBLE && shutter.isEnabled) {
                    shutter.performClick()
                }
            }
        }
    }
}
