package com.dratara.survey.cam.settings;

import static com.dratara.survey.cam.settings.SettingsTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.SettingsActivity;
import com.dratara.survey.cam.ui.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import adapters.CoordinateSystemItem;
import core.AppState;

/**
 * The settings screen: its boxes, format spinners, coordinate system and logo write the
 * "surveycam" keys that the camera and the watermark read, with the rules between the boxes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class SettingsScreenTest {

    private static CheckBox box(SettingsActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static void select(SettingsActivity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    @Test
    public void fieldsFormatsAndCoordinateSystemReachTheCameraPreferences() {
        SettingsActivity activity = SettingsTesting.start();
        SettingsFragment settings = SettingsTesting.shown(activity);

        // Altitude on the photo and the company in the file name are off by default.
        box(activity, R.id.altitude_switch1).performClick();
        box(activity, R.id.company_switch2).performClick();
        // Feet
        select(activity, R.id.altitude_spinner, 1);
        int utm = -1;
        for (int i = 0; i < settings.getViewModel().settingsItems.size(); i++) {
            Object item = settings.getViewModel().settingsItems.get(i);
            if (item instanceof CoordinateSystemItem && ((CoordinateSystemItem) item).getSystem().getId().equals("UTMPref")) {
                utm = i;
            }
        }
        select(activity, R.id.coordinates_spinner, utm);

        assertTrue(AppState.preferences.getBoolean("photoAltitudePref", false));
        assertTrue(AppState.preferences.getBoolean("fileCompanyPref", false));
        assertEquals("altitudeImperialPref", AppState.preferences.getString("altitudeSystemPref", ""));
        assertTrue(AppState.preferences.getBoolean("altitudeImperialPref", false));
        assertFalse(AppState.preferences.getBoolean("altitudeMetricPref", true));
        assertEquals("UTMPref", AppState.preferences.getString("coordinateSystemPref", ""));
    }

    @Test
    public void accuracyOnThePhotoBringsTheCoordinatesBack() {
        SettingsActivity activity = SettingsTesting.start();
        // Coordinates are on the photo by default: switch them off, then ask for the accuracy.
        box(activity, R.id.coordinates_switch1).performClick();
        assertFalse(AppState.preferences.getBoolean("photoCoordinatesPref", true));

        box(activity, R.id.accuracy_switch1).performClick();

        assertTrue(box(activity, R.id.coordinates_switch1).isChecked());
        assertTrue(AppState.preferences.getBoolean("photoCoordinatesPref", false));
        assertTrue(AppState.preferences.getBoolean("photoAccuracyPref", false));
    }

    @Test
    public void notesStayOnThePhotoOrInTheFileName() {
        SettingsActivity activity = SettingsTesting.start();
        // Notes are on the photo and in the file name by default.
        box(activity, R.id.notes_switch2).performClick();
        box(activity, R.id.notes_switch1).performClick();

        assertTrue(box(activity, R.id.notes_switch1).isChecked() || box(activity, R.id.notes_switch2).isChecked());
        assertTrue(AppState.preferences.getBoolean("photoNotesPref", false)
                || AppState.preferences.getBoolean("fileNotesPref", false));
    }

    @Test
    public void directionNeedsACompass() {
        // Robolectric's device has no magnetic field sensor.
        SettingsActivity activity = SettingsTesting.start();

        box(activity, R.id.direction_switch1).performClick();

        assertFalse(box(activity, R.id.direction_switch1).isChecked());
        assertFalse(AppState.preferences.getBoolean("photoDirectionPref", false));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pickedLogoIsScaledToFitAndSavedThenDeleted() throws IOException {
        SettingsActivity activity = SettingsTesting.start();
        SettingsFragment settings = SettingsTesting.shown(activity);
        File picked = new File(activity.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The logo box with no logo yet asks to pick one; yes starts the image picker.
        box(activity, R.id.logo_switch1).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        settings.onActivityResult(settings.getImagePickRequestCode(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();

        String logoPath = AppState.preferences.getString("logoPath", "");
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(new File(logoPath, "logo.png"))) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(500, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertTrue(AppState.preferences.getBoolean("photoLogoPref", false));
        assertTrue(box(activity, R.id.logo_switch1).isChecked());

        // Logo off: the delete button shows; deleting forgets the logo.
        box(activity, R.id.logo_switch1).performClick();
        View delete = activity.findViewById(R.id.delete_logo);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("", AppState.preferences.getString("logoPath", "x"));
        assertFalse(AppState.preferences.getBoolean("photoLogoPref", true));
        assertEquals(View.GONE, delete.getVisibility());
    }
}
