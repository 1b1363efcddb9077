/*
 * Shows a rationale screen and keeps the user on it until five runtime permissions are granted:
 * storage read and write, coarse and fine location, and camera. Then it opens MainActivity and
 * finishes. ensurePermissions requests only the missing ones under request code 1.
 * onRequestPermissionsResult merges that answer with defaults and then proceeds, shows a dialog
 * when some permission can still be asked for, or opens SettingsPermissionsActivity. onResume
 * repeats the grant check, so coming back with everything allowed also proceeds, and two back
 * presses within 2000 ms send the task to the background.
 */
package com.dratara.survey.cam.permissions

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.cam.tutorial.FeedbackPermissionListener
import app.gallery.preview.ActivityClickListener
import com.dratara.survey.cam.ui.activity.MainActivity
import com.dratara.survey.cam.R
import helpers.PermissionUtils
import tasks.TaskRunner

class PermissionsActivity : AppCompatActivity() {

    /**
     * Set by the first back press and cleared 2000 ms later by TaskRunner kind 7, which falls to
     * the branch that resets this flag; while it is true, another back press backgrounds the task.
     */
    var backPressedOnce = false
    /**
     * Caches views by id so a later lookup skips findViewById; it is filled only when the lookup
     * finds a view.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns true when all five permissions are already granted. Otherwise it requests just the
     * missing ones and returns false, and the answer arrives later in onRequestPermissionsResult.
     * With only the camera denied, the requested array is [CAMERA].
     */
    fun ensurePermissions(): Boolean {
        val storageReadPermission = PermissionUtils.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val storageWritePermission = PermissionUtils.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val coarseLocPermission = PermissionUtils.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val fineLocPermission = PermissionUtils.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val cameraPermission = PermissionUtils.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        )
        val permissions = mutableListOf<String>()

        if (storageReadPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (coarseLocPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (fineLocPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (storageWritePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA)
        }

        return if (permissions.isEmpty()) {
            true
        } else {
            // Request code 1 must match the check in onRequestPermissionsResult, or the answer is
            // ignored there.
            ActivityCompat.requestPermissions(
                this,
                permissions.toTypedArray(),
                1
            )
            false
        }
    }

    override fun onBackPressed() {
        // A second press while the flag is still set moves the whole task to the background
        // instead of finishing this activity.
        if (backPressedOnce) {
            moveTaskToBack(true)
            return
        }
        backPressedOnce = true
        Toast.makeText(this, R.string.back_btn, Toast.LENGTH_SHORT).show()
        // Handler() binds to this thread's looper; after 2000 ms, TaskRunner kind 7 clears
        // backPressedOnce and ends the window for a second press.
        Handler().postDelayed(TaskRunner(this, 7), 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissions_rationale)
        // Looks the button up in viewCache first, falls back to the delegate's findViewById, and
        // caches a non-null result.
        var view: View? = viewCache[R.id.ask_permissions_btn]
        if (view == null) {
            view = delegate.findViewById(R.id.ask_permissions_btn)
            if (view != null) {
                viewCache[R.id.ask_permissions_btn] = view
            }
        }
        (view as Button).setOnClickListener(ActivityClickListener(this, 2))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // Every permission starts at 0, which equals PackageManager.PERMISSION_GRANTED, so
            // permissions absent from this answer count as granted. For example, a request of
            // [CAMERA] answered with a denial leaves the other four at 0, and only CAMERA fails
            // the check below.
            val res = HashMap<String, Int>()
            res[Manifest.permission.READ_EXTERNAL_STORAGE] = 0
            res[Manifest.permission.WRITE_EXTERNAL_STORAGE] = 0
            res[Manifest.permission.ACCESS_COARSE_LOCATION] = 0
            res[Manifest.permission.ACCESS_FINE_LOCATION] = 0
            res[Manifest.permission.CAMERA] = 0

            // Empty results leave the screen as it is, with no navigation.
            if (grantResults.isNotEmpty()) {
                // permissions and grantResults are indexed in parallel, and each answered
                // permission overwrites its default.
                for (i in permissions.indices) {
                    res[permissions[i]] = grantResults[i]
                }
                // All five must be granted to leave for MainActivity; finishing removes this
                // screen from the back stack.
                if (res[Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED && res[Manifest.permission.READ_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED && res[Manifest.permission.ACCESS_COARSE_LOCATION] == PackageManager.PERMISSION_GRANTED && res[Manifest.permission.ACCESS_FINE_LOCATION] == PackageManager.PERMISSION_GRANTED && res[Manifest.permission.CAMERA] == PackageManager.PERMISSION_GRANTED) {
                    val pm = Intent(this, MainActivity::class.java)
                    startActivity(pm)
                    finish()
                } else {
                    //permissions still not granted, however before showing permissions rationale we need to take a look if we need to either
                    //a. ask them once again or b. go to app settings
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) || ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) || ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) || ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) || ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.CAMERA
                        )
                    ) {
                        // At least one denied permission may still be asked for, so a dialog with
                        // the dialog_ok message is shown.
                        val listener = FeedbackPermissionListener(this, 1)
                        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
                        dialogBuilder.setMessage(R.string.dialog_ok)
                            .setPositiveButton("OK", listener)
                            .create()
                            .show()
                    } else {
                        // None of the permissions can be asked for from here any more, so
                        // SettingsPermissionsActivity is opened. This activity stays alive, and
                        // onResume checks again on return.
                        val intent = Intent(this, SettingsPermissionsActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Runs on every return to the foreground, including after settings, and proceeds to
     * MainActivity once all five are granted; no request is made here.
     */
    override fun onResume() {
        super.onResume()
        val storageReadPermission = PermissionUtils.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val storageWritePermission = PermissionUtils.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val coarseLocPermission = PermissionUtils.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val fineLocPermission = PermissionUtils.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val cameraPermission = PermissionUtils.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        )
        if (storageReadPermission == PackageManager.PERMISSION_GRANTED && coarseLocPermission == PackageManager.PERMISSION_GRANTED && fineLocPermission == PackageManager.PERMISSION_GRANTED && storageWritePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
}
