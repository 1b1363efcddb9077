// Kept out of the build (build-excludes.txt): the library bodies that R8 merged into
// app.camera.CameraSetupTask (kinds 0 to 3), moved here unchanged. The real libraries (or their
// stand-ins) do this work.
package app.camera

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.text.InputFilter
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.slider.Slider
import com.google.firebase.messaging.FirebaseMessaging
import com.dratara.survey.cam.R
import com.dratara.survey.cam.fragments.CameraFragment
import com.dratara.survey.cam.permissions.SettingsPermissionsActivity
import app.gallery.preview.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

class CameraSetupTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 only forwards to dispatch; all of its behaviour lives in CaptureListener.
                val holder = target as app.capture.CaptureListener
                holder.dispatch()
            }

            1 -> {
                val state = target as app.flags.SharedFlagState
                // state.lock is taken before the buffer's own monitor, so any other code that
                // holds both must take them in this same order or the two can deadlock. Clearing
                // ready while holding state.lock means a reader that takes the same lock sees
                // ready false before the flags are wiped.
                synchronized(state.lock) {
                    state.ready = false
                    val buf = state.buffer
                    synchronized(buf) {
                        // Every flag becomes false and dirty is raised while the buffer lock is
                        // held. Readers that synchronize on buf therefore see either the old flags
                        // or the fully cleared set, never a partial fill.
                        Arrays.fill(buf.flags, false)
                        buf.dirty = true
                    }
                }
            }

            2 -> {
                val vmHolder = target as app.holder.ViewModelHolder
                // The holder is not acted on here. A HolderCallback with kind 2 is passed to
                // state.post, so it runs later from that queue rather than inside this run.
                vmHolder.state.post(HolderCallback(vmHolder, 2))
            }

            // Sets up notification delegation if it has not been initialized yet
            3 -> {
                val messaging = target as FirebaseMessaging
                val ctx = messaging.d
                // Falls back to the original context when applicationContext is null, so the
                // preferences lookup always has a context.
                val appCtx = ctx.applicationContext ?: ctx
                // The flag is read from the messaging library's own preferences file in private
                // mode (0). Nothing in this branch sets it, so the check repeats on every run
                // until other code stores true.
                val notifyPrefs = appCtx.getSharedPreferences(
                    "com.google.firebase.messaging", 0
                )
                if (!notifyPrefs.getBoolean("proxy_notification_initialized", false)) {
                    // Delegation defaults to enabled; only an explicit manifest meta-data boolean
                    // can turn it off.
                    var delegationEnabled = true
                    try {
                        // Manifest metadata may disable notification delegation.
                        val app = ctx.applicationContext
                        val pm = app.packageManager
                        if (pm != null) {
                            // GET_META_DATA is needed for ai.metaData to be filled in; without it
                            // metaData is null and the default always wins.
                            val ai = pm.getApplicationInfo(
                                app.packageName,
                                PackageManager.GET_META_DATA or 128
                            )
                            if (ai != null) {
                                val meta = ai.metaData
                                // Checking containsKey first stops an absent key from reading as
                                // false through getBoolean's default, which would disable
                                // delegation.
                                if (meta != null &&
                                    meta.containsKey(
                                        "firebase_messaging_notification_delegation_enabled"
                                    )
                                ) {
                                    delegationEnabled = ai.metaData.getBoolean(
                                        "firebase_messaging_notification_delegation_enabled"
                                    )
                                }
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        // fall back to default (enabled)
                    }

                    if (Build.VERSION.SDK_INT < 29) {
                        // Only SDK >= 29 proxies notifications; older SDKs resolve immediately.
                        Tasks.forResult<Void?>(null)
                    } else {
                        // The completion source is handed to hb.t together with the context and
                        // the delegation choice. The Runnable it returns is run at once on this
                        // thread.
                        val completion = TaskCompletionSource<Void>()
                        hb.t(ctx, delegationEnabled, completion).run()
                    }
                }
            }

        }
    }
}
