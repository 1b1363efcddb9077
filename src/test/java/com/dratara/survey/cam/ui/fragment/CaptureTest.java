/*
 * Drives the camera screen from the launcher through four capture paths and checks what lands in
 * the photo store. The paths are a photo saved with a note, a double photo, a capture request from
 * another app, and the compass direction readout. Each test first writes preferences, then starts
 * a session and acts on the fragment's controls. It uses waitFor to poll until the stored names or
 * views reach the expected state before asserting. The @Before setup installs a fresh PhotoStore,
 * and the two @After methods close every screen and the project database so no state carries into
 * the next test.
 */
package com.dratara.survey.cam.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.dratara.survey.cam.Launcher;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.gallery.PhotoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import core.AppState;
import storage.ImageWatermarker;

/** A photo taken on the camera screen is stamped, named and saved; each from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CaptureTest {
    /**
     * Fresh for each test; names() lists the saved display names and file() maps one to the file
     * holding its bytes.
     */
    private PhotoStore store;

    @After
    public void closeScreens() {
        Launcher.closeAll();
    }

    @Before
    public void seenBefore() {
        // Must run before any session starts, since the screens read the state it sets up when
        // they open.
        CameraScreen.seenBefore();
        store = PhotoStore.install();
    }

    @After
    public void noProjects() throws Exception {
        ProjectsTesting.closeProjectDatabase();
    }

    @Test
    public void aNotePhotoIsNamedInTheChosenOrderWithItsFieldsInItsExif() throws Exception {
        // File name: notes, project, date and time, then the coordinates.
        CameraScreen.prefs().edit()
                .putInt("notes_file_name_position", 0).putInt("project_file_name_position", 1)
                .putInt("date_time_file_name_position", 2).putInt("company_file_name_position", 3)
                .putInt("reference_file_name_position", 4).putInt("direction_file_name_position", 5)
                .putInt("altitude_file_name_position", 6).putInt("coordinates_accuracy_file_name_position", 7)
                .putBoolean("fileCoordinatesPref", true).apply();
        CameraScreen screen = CameraScreen.startSession();
        CameraFragment camera = screen.camera();
        // Gives the session time to settle before the location broadcast; a fix sent earlier could
        // reach no receiver.
        screen.run(1200);
        // setPackage keeps the broadcast inside the app's own receivers, and these four extras
        // become the fix that the name and EXIF are checked against.
        CameraScreen.context().sendBroadcast(new Intent("ACT_LOCATION").setPackage(CameraScreen.context().getPackageName())
                .putExtra("latitude", 51.500729).putExtra("longitude", -0.124625)
                .putExtra("altitude", 12.5).putExtra("accuracy", 4.0));
        // Lets the receiver handle the fix before the note is saved, so the photo carries these
        // coordinates.
        screen.run(100);

        camera.controls.findViewById(R.id.camera_note_button).performClick();
        AutoCompleteTextView note = camera.controls.findViewById(R.id.note_notes_insert);
        // The note field is only typed into once it shows, after the note button's click has been
        // handled.
        screen.waitFor(() -> note.getVisibility() == View.VISIBLE);
        note.setText("North pier");
        camera.controls.findViewById(R.id.note_save_button).performClick();
        // A name alone is not enough: the gallery button showing means the save has finished on
        // the screen's side too.
        screen.waitFor(() -> !store.names().isEmpty()
                && camera.controls.findViewById(R.id.camera_gallery_button).getVisibility() == View.VISIBLE);

        String name = store.names().get(0);
        // Follows the positions set above, notes 0, project 1, date and time 2, then the
        // coordinates last. The coordinates appear with five decimals, 51.500729 as 51.50073 and
        // -0.124625 as -0.12462.
        assertTrue(name, name.matches("North pier_Bridge_\\d{8}_\\d{6}_51\\.50073, -0\\.12462\\.jpg"));
        // The app writes the EXIF through MediaStore's read-write descriptor, which the JVM can't
        // duplicate (Os.dup): here its two writers fill a copy of the saved photo instead.
        File copy = File.createTempFile("photo", ".jpg");
        Files.copy(store.file(name).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        new ImageWatermarker().writeExifTags(new ExifInterface(copy.getPath()), CameraScreen.context());
        new ImageWatermarker().writeUserExif(new ExifInterface(copy.getPath()));
        ExifInterface exif = new ExifInterface(copy.getPath());
        // Only the start is fixed, because the maker note goes on past these three bracketed
        // fields.
        assertTrue(exif.getAttribute(ExifInterface.TAG_MAKER_NOTE).startsWith("Project[Bridge] Company[ACME] Notes[North pier]"));
        assertEquals("Bridge", exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));
        assertEquals("ACME", exif.getAttribute("CameraOwnerName"));
        assertEquals("North pier", exif.getAttribute(ExifInterface.TAG_USER_COMMENT));
        // getLatLong returns null when the GPS tags are absent, hence the null check before
        // indexing.
        double[] latLong = exif.getLatLong();
        assertNotNull(latLong);
        // A 1e-5 tolerance matches the precision lost when degrees are stored as EXIF rationals.
        assertEquals(51.500729, latLong[0], 1e-5);
        assertEquals(-0.124625, latLong[1], 1e-5);
        // The 0 is only the fallback for a photo without altitude; the assertion needs the
        // broadcast's 12.5.
        assertEquals(12.5, exif.getAltitude(0), 1e-3);
        assertNotNull(exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        // The note is offered among the previous ones, and the next photo carries none.
        assertEquals("North pier", AppState.scope.loadNotes(CameraScreen.context())[0]);
        assertEquals("", AppState.note);
    }

    @Test
    public void withDoublePhotoAPlainCopyIsSavedToo() {
        // This uses the default preferences, unlike CameraScreen.prefs() in the other tests,
        // because that is where this setting is read.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(CameraScreen.context()).edit()
                .putBoolean("double_photo", true).apply();
        CameraScreen screen = CameraScreen.startSession();
        screen.camera().controls.findViewById(R.id.camera_capture_button).performClick();
        // Two names means both the stamped photo and its plain copy were written.
        screen.waitFor(() -> store.names().size() == 2);

        List<String> names = store.names();
        String stamped = names.get(1);
        assertTrue(stamped, stamped.matches("Bridge_\\d{8}_\\d{6}\\.jpg"));
        // The plain copy is listed first and takes the stamped name with the IMG2_ prefix, so the
        // pair can be matched by name.
        assertEquals("IMG2_" + stamped, names.get(0));
        File plain = store.file(names.get(0));
        File marked = store.file(stamped);
        assertTrue(plain.length() > 0);
        assertTrue("the watermark makes the photos differ", plain.length() != marked.length());
    }

    @Test
    public void aCaptureRequestWritesTheStampedPhotoToTheCallersUriAndAnswersOk() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "caller.jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Caller");
        // A row inserted ahead of time as the caller would do; its content URI becomes
        // EXTRA_OUTPUT.
        Uri output = CameraScreen.context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // setClassName aims the request at the launcher's activity, so the app itself answers the
        // capture intent.
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .setClassName(CameraScreen.context(), Launcher.launcherIntent().getComponent().getClassName());
        CameraScreen screen = CameraScreen.startSession(request);

        screen.camera().controls.findViewById(R.id.camera_capture_button).performClick();
        // Finishing after a capture request is how the screen hands its result back.
        screen.waitFor(() -> screen.main.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(screen.main).getResultCode());
        assertEquals("no photo of its own is added", List.of("caller.jpg"), store.names());
        Bitmap photo;
        try (FileInputStream in = new FileInputStream(store.file("caller.jpg"))) {
            photo = BitmapFactory.decodeStream(in);
        }
        // The decoded bitmap is taller than wide, showing the caller's file got the portrait photo
        // rather than staying empty.
        assertTrue("the caller's file holds the photo", photo.getHeight() > photo.getWidth());
    }

    @Test
    public void withADirectionFieldOnTheCompassTextFollowsTheSensors() {
        CameraScreen.prefs().edit().putBoolean("photoDirectionPref", true).apply();
        SensorManager sensors = (SensorManager) CameraScreen.context().getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added before the session starts, so they are present when the screen
        // registers its listeners.
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(magnetic);
        CameraScreen screen = CameraScreen.startSession();

        // Held upright, the camera facing east: north is to the device's left.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gravity).setValues(new float[]{0f, 9.81f, 0f}).build());
        // Both readings are needed before any heading can be worked out; the first alone leaves
        // the text unchanged.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetic).setValues(new float[]{-30f, -20f, 0f}).build());
        // The portrait-right views are the ones in use with the portrait screen set by @Config.
        TextView text = screen.camera().controls.findViewById(R.id.direction_text_portrait_right);
        TextView angle = screen.camera().controls.findViewById(R.id.direction_angle_portrait_right);
        // Polls until the letter changes, since the sensor events are processed asynchronously.
        screen.waitFor(() -> "E".contentEquals(text.getText()));
        assertEquals("90°", angle.getText().toString());
        assertEquals(View.VISIBLE, screen.camera().controls.findViewById(R.id.camera_direction_layout_portrait_right).getVisibility());
    }
}
