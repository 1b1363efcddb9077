package com.dratara.survey.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.dratara.survey.cam.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The intro preferences: the boxes and spinners write the "surveycam" keys that the camera and the
 * watermark read, with the rules between the boxes; the set button goes on to the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceIntroActivityTest {

    private static PreferenceIntroActivity start() {
        PreferenceIntroActivity activity = Robolectric.buildActivity(PreferenceIntroActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("surveycam", Context.MODE_PRIVATE);
    }

    private static CheckBox box(PreferenceIntroActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static void select(PreferenceIntroActivity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    @Test
    public void choicesReachTheCameraPreferencesAndSetOpensTheCamera() {
        PreferenceIntroActivity activity = start();
        SharedPreferences prefs = prefs(activity);
        // Altitude on the photo and the company in the file name are off by default.
        box(activity, R.id.altitude_switch1).performClick();
        box(activity, R.id.company_switch2).performClick();
        // Year-month-day, 24 hours
        select(activity, R.id.date_time_spinner, 2);

        activity.findViewById(R.id.set_btn).performClick();

        assertTrue(prefs.getBoolean("photoAltitudePref", false));
        assertTrue(prefs.getBoolean("fileCompanyPref", false));
        assertEquals("YMDPref", prefs.getString("dateTimeSystemPref", ""));
        assertTrue(prefs.getBoolean("YMDPref", false));
        assertFalse(prefs.getBoolean("DMYPref", false));
        assertTrue(prefs.getBoolean("welcomeShown", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accuracyStandsOnlyWithCoordinates() {
        PreferenceIntroActivity activity = start();
        SharedPreferences prefs = prefs(activity);
        // Photo: coordinates are on by default; switching them off and accuracy on brings them back.
        box(activity, R.id.coordinates_switch1).performClick();
        box(activity, R.id.accuracy_switch1).performClick();
        assertTrue(box(activity, R.id.coordinates_switch1).isChecked());
        assertTrue(prefs.getBoolean("photoCoordinatesPref", false));
        assertTrue(prefs.getBoolean("photoAccuracyPref", false));
        // Switching coordinates off also clears accuracy.
        box(activity, R.id.coordinates_switch1).performClick();
        assertFalse(box(activity, R.id.accuracy_switch1).isChecked());
        assertFalse(prefs.getBoolean("photoCoordinatesPref", true));
        assertFalse(prefs.getBoolean("photoAccuracyPref", true));
        // File name: coordinates are off by default, accuracy switches them on, and off again.
        box(activity, R.id.accuracy_switch2).performClick();
        assertTrue(box(activity, R.id.coordinates_switch2).isChecked());
        assertTrue(prefs.getBoolean("fileCoordinatesPref", false));
        box(activity, R.id.coordinates_switch2).performClick();
        assertFalse(box(activity, R.id.accuracy_switch2).isChecked());
        assertFalse(prefs.getBoolean("fileAccuracyPref", true));
    }

    @Test
    public void oneNotesBoxStaysOn() {
        PreferenceIntroActivity activity = start();
        SharedPreferences prefs = prefs(activity);
        box(activity, R.id.notes_switch2).performClick();
        box(activity, R.id.notes_switch1).performClick();
        assertFalse(box(activity, R.id.notes_switch1).isChecked());
        assertTrue(box(activity, R.id.notes_switch2).isChecked());
        assertFalse(prefs.getBoolean("photoNotesPref", true));
        assertTrue(prefs.getBoolean("fileNotesPref", false));
    }

    @Test
    public void referenceChoiceIsTheKeyTheCameraReadsAndComesBack() {
        PreferenceIntroActivity activity = start();
        SharedPreferences prefs = prefs(activity);
        // reference_array: Reference no., Chainage, Code. The camera reads referencePref first.
        assertTrue(prefs.getBoolean("referencePref", false));
        select(activity, R.id.reference_spinner, 1);
        assertTrue(prefs.getBoolean("chainagePref", false));
        assertFalse(prefs.getBoolean("referencePref", true));

        PreferenceIntroActivity again = start();
        assertEquals(1, ((Spinner) again.findViewById(R.id.reference_spinner)).getSelectedItemPosition());
        select(again, R.id.reference_spinner, 0);
        assertTrue(prefs.getBoolean("referencePref", false));
        assertFalse(prefs.getBoolean("chainagePref", true));
    }

    @Test
    public void pickedLogoIsSavedAndGoesOnThePhotoAfterYes() {
        PreferenceIntroActivity activity = start();
        SharedPreferences prefs = prefs(activity);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        activity.onActivityResult(activity.imageRequestCode, Activity.RESULT_OK, new Intent().setData(picked));
        String logoPath = prefs.getString("logoPath", "");
        assertTrue(new File(logoPath, "logo.png").exists());
        assertFalse(prefs.getBoolean("photoLogoPref", false));

        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs.getBoolean("photoLogoPref", false));
        assertTrue(box(activity, R.id.logo_switch1).isChecked());
    }
}
