/*
 * Runs an Android settings screen that loads the "surveycam" SharedPreferences, shows the stored
 * on/off choices in checkboxes and the stored system choices in six spinners, and writes spinner
 * changes back to those preferences. onCreate sets the layout and prefs first. It then attaches
 * onItemSelected to the spinners, gives each spinner its adapter, restores every control from its
 * key and only then binds the checkbox listeners; onResume repeats the read, restore and bind
 * steps. Every method that touches prefs needs onCreate to have assigned it, and all views are
 * fetched through one shared id cache. onActivityResult takes a picked image, stores a scaled copy
 * through AppSettings and records the returned path under logoPath.
 */
package com.dratara.survey.cam;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.core.AppSettings;
import extensions.PreferenceExtensions;
import core.AppState;
import app.gallery.preview.CheckedChangeListener;
import app.gallery.preview.DialogClickListener;
import app.gallery.preview.NavigationClickListener;
import app.gallery.preview.ManageOptionsUpdateListener;
import app.gallery.preview.ProjectNotesSwitchListener;
import app.gallery.preview.AccuracyNotesSwitchListener;
import app.gallery.preview.IntroAccuracySwitchListener;
import app.gallery.preview.ReferenceChipSwitchListener;
import app.gallery.preview.IntroCoordinatesSwitchListener;
import app.gallery.preview.IntroDateTimeSwitchListener;

import app.cam.tutorial.SettingsSwitchListener;
import app.cam.tutorial.PhotoOptionSwitchListener;
import app.cam.tutorial.FileOptionSwitchListener;
import app.cam.tutorial.PhotoSwitchListener;

import ui.CoordinatesSpinnerAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * The activity is the item-selection listener for all six of its own spinners, so onItemSelected
 * must tell them apart by view id or by the selected item's text.
 */
public final class PreferenceIntroActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public static final int DEFAULT_REQUEST = 0;

    /**
     * Request code that onActivityResult matches. A result arriving with any other code is passed
     * to super and otherwise ignored here.
     */
    public final int imageRequestCode = 15;

    /**
     * Set once in onCreate from the private "surveycam" file. Every read below checks it for null
     * first and throws UninitializedPropertyAccessException when it is missing.
     */
    public SharedPreferences prefs;
    /**
     * Maps a layout id to its view for the activity's lifetime; only findCachedView reads or fills
     * it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Boxed values that stay null until readSwitchPreferences runs. After that, photoCoordinates
     * defaults to TRUE and fileCoordinates to FALSE when no key is stored.
     */
    public Boolean photoCoordinates;
    public Boolean fileCoordinates;

    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int resId) {
        final Map<Integer, View> cache = this.viewCache;
        View view = cache.get(Integer.valueOf(resId));
        if (view == null) {
            view = getDelegate().findViewById(resId);
            // A miss is not stored, so an id that finds no view now is looked up again on the next
            // call instead of being cached as absent.
            if (view != null) {
                cache.put(Integer.valueOf(resId), view);
            } else {
                view = null;
            }
        }
        // Returns null when the id is not in the current layout. Callers cast the result and most
        // of them pass it to checkNotNull, which turns a missing view into a NullPointerException
        // at that spot.
        return view;
    }

    /**
     * Reads the checkbox preference keys with the same defaults restoreSwitchStates applies, for
     * example true for photoProjectPref and false for fileCompanyPref. It stores the two
     * coordinate keys into photoCoordinates and fileCoordinates.
     */
    public final void readSwitchPreferences() {
        SharedPreferences sharedPreferences = this.prefs;
        // prefs is assigned in onCreate; if it is still null,
        // throwUninitializedPropertyAccessException throws, so the throw null after it is never
        // reached. Every prefs null check in this class follows that pattern.
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences.getBoolean("photoProjectPref", true);
        SharedPreferences sharedPreferences2 = this.prefs;
        if (sharedPreferences2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences2.getBoolean("fileProjectPref", true);
        SharedPreferences sharedPreferences3 = this.prefs;
        if (sharedPreferences3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences3.getBoolean("photoCompanyPref", true);
        SharedPreferences sharedPreferences4 = this.prefs;
        if (sharedPreferences4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences4.getBoolean("fileCompanyPref", false);
        SharedPreferences sharedPreferences5 = this.prefs;
        if (sharedPreferences5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences5.getBoolean("photoNotesPref", true);
        SharedPreferences sharedPreferences6 = this.prefs;
        if (sharedPreferences6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences6.getBoolean("fileNotesPref", true);
        SharedPreferences sharedPreferences7 = this.prefs;
        if (sharedPreferences7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences7.getBoolean("photoReferencePref", false);
        SharedPreferences sharedPreferences8 = this.prefs;
        if (sharedPreferences8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences8.getBoolean("fileReferencePref", false);
        SharedPreferences sharedPreferences9 = this.prefs;
        if (sharedPreferences9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences9.getBoolean("photoDateTimePref", true);
        SharedPreferences sharedPreferences10 = this.prefs;
        if (sharedPreferences10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences10.getBoolean("fileDateTimePref", true);
        SharedPreferences sharedPreferences11 = this.prefs;
        if (sharedPreferences11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // With nothing stored, this yields Boolean.TRUE, while fileCoordinatesPref on the next
        // read falls back to false.
        this.photoCoordinates = Boolean.valueOf(sharedPreferences11.getBoolean("photoCoordinatesPref", true));
        SharedPreferences sharedPreferences12 = this.prefs;
        if (sharedPreferences12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        this.fileCoordinates = Boolean.valueOf(sharedPreferences12.getBoolean("fileCoordinatesPref", false));
        SharedPreferences sharedPreferences13 = this.prefs;
        if (sharedPreferences13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences13.getBoolean("photoAltitudePref", false);
        SharedPreferences sharedPreferences14 = this.prefs;
        if (sharedPreferences14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences14.getBoolean("fileAltitudePref", false);
        SharedPreferences sharedPreferences15 = this.prefs;
        if (sharedPreferences15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences15.getBoolean("photoAddressPref", true);
        SharedPreferences sharedPreferences16 = this.prefs;
        if (sharedPreferences16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences16.getBoolean("fileTimePref", true);
        SharedPreferences sharedPreferences17 = this.prefs;
        if (sharedPreferences17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences17.getBoolean("photoLogoPref", false);
        SharedPreferences sharedPreferences18 = this.prefs;
        if (sharedPreferences18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences18.getBoolean("fileAccuracyPref", false);
        SharedPreferences sharedPreferences19 = this.prefs;
        if (sharedPreferences19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences19.getBoolean("photoAccuracyPref", false);
    }

    /**
     * Gives each of the eighteen checkboxes its own OnCheckedChangeListener object, each built
     * with this activity and an int. Calling it again replaces the listeners set by an earlier
     * call, so onResume can rebind without stacking them.
     */
    public final void bindSwitchListeners() {
        // The cast assumes the id names a CheckBox in activity_preference_intro. If the id is
        // absent, checkNotNull throws before the listener is set.
        CheckBox checkBox = (CheckBox) findCachedView(R.id.project_switch1);
        Intrinsics.checkNotNull(checkBox);
        // The same listener class is reused on different boxes with a different int, for example
        // ProjectNotesSwitchListener with 0 here and with 1 on notes_switch1.
        checkBox.setOnCheckedChangeListener(new ProjectNotesSwitchListener(this, 0));
        CheckBox checkBox2 = (CheckBox) findCachedView(R.id.project_switch2);
        Intrinsics.checkNotNull(checkBox2);
        checkBox2.setOnCheckedChangeListener(new SettingsSwitchListener(this, 2));
        CheckBox checkBox3 = (CheckBox) findCachedView(R.id.company_switch1);
        Intrinsics.checkNotNull(checkBox3);
        checkBox3.setOnCheckedChangeListener(new ManageOptionsUpdateListener(this, 0));
        CheckBox checkBox4 = (CheckBox) findCachedView(R.id.company_switch2);
        Intrinsics.checkNotNull(checkBox4);
        checkBox4.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        CheckBox checkBox5 = (CheckBox) findCachedView(R.id.notes_switch1);
        Intrinsics.checkNotNull(checkBox5);
        checkBox5.setOnCheckedChangeListener(new ProjectNotesSwitchListener(this, 1));
        CheckBox checkBox6 = (CheckBox) findCachedView(R.id.notes_switch2);
        Intrinsics.checkNotNull(checkBox6);
        checkBox6.setOnCheckedChangeListener(new AccuracyNotesSwitchListener(this, 1));
        CheckBox checkBox7 = (CheckBox) findCachedView(R.id.reference_switch1);
        Intrinsics.checkNotNull(checkBox7);
        checkBox7.setOnCheckedChangeListener(new IntroAccuracySwitchListener(this, 1));
        CheckBox checkBox8 = (CheckBox) findCachedView(R.id.reference_switch2);
        Intrinsics.checkNotNull(checkBox8);
        checkBox8.setOnCheckedChangeListener(new ReferenceChipSwitchListener(this, 1));
        CheckBox checkBox9 = (CheckBox) findCachedView(R.id.coordinates_switch1);
        Intrinsics.checkNotNull(checkBox9);
        checkBox9.setOnCheckedChangeListener(new IntroCoordinatesSwitchListener(this, 1));
        CheckBox checkBox10 = (CheckBox) findCachedView(R.id.coordinates_switch2);
        Intrinsics.checkNotNull(checkBox10);
        checkBox10.setOnCheckedChangeListener(new IntroDateTimeSwitchListener(this, 1));
        ((CheckBox) findCachedView(R.id.accuracy_switch1)).setOnCheckedChangeListener(new AccuracyNotesSwitchListener(this, 0));
        ((CheckBox) findCachedView(R.id.accuracy_switch2)).setOnCheckedChangeListener(new IntroAccuracySwitchListener(this, 0));
        // From here checkNotNull is used again. The two accuracy boxes just above skip it, so a
        // missing accuracy view fails with a NullPointerException on the
        // setOnCheckedChangeListener call instead.
        CheckBox checkBox13 = (CheckBox) findCachedView(R.id.altitude_switch1);
        Intrinsics.checkNotNull(checkBox13);
        checkBox13.setOnCheckedChangeListener(new ReferenceChipSwitchListener(this, 0));
        CheckBox checkBox14 = (CheckBox) findCachedView(R.id.altitude_switch2);
        Intrinsics.checkNotNull(checkBox14);
        checkBox14.setOnCheckedChangeListener(new IntroCoordinatesSwitchListener(this, 0));
        CheckBox checkBox15 = (CheckBox) findCachedView(R.id.date_time_switch1);
        Intrinsics.checkNotNull(checkBox15);
        checkBox15.setOnCheckedChangeListener(new IntroDateTimeSwitchListener(this, 0));
        CheckBox checkBox16 = (CheckBox) findCachedView(R.id.date_time_switch2);
        Intrinsics.checkNotNull(checkBox16);
        // This box and the next two, like project_switch2, get listeners from the app.cam.tutorial
        // package, each built with the int 2.
        checkBox16.setOnCheckedChangeListener(new PhotoOptionSwitchListener(this, 2));
        CheckBox checkBox17 = (CheckBox) findCachedView(R.id.address_switch1);
        Intrinsics.checkNotNull(checkBox17);
        checkBox17.setOnCheckedChangeListener(new FileOptionSwitchListener(this, 2));
        CheckBox checkBox18 = (CheckBox) findCachedView(R.id.logo_switch1);
        Intrinsics.checkNotNull(checkBox18);
        checkBox18.setOnCheckedChangeListener(new PhotoSwitchListener(this, 2));
    }

    /**
     * Pushes stored values into the checkboxes and spinners. A checkbox always gets a value, from
     * its key or from the default. A spinner moves only when a key selects it, so a spinner with
     * no matching stored value keeps its current position.
     */
    public final void restoreSwitchStates() {
        // setChecked calls an OnCheckedChangeListener only when the state actually changes. In
        // onCreate no checkbox listener is bound yet, but in onResume the listeners bound earlier
        // are still attached and see any box whose stored value differs from its current state.
        CheckBox checkBox = (CheckBox) findCachedView(R.id.project_switch1);
        Intrinsics.checkNotNull(checkBox);
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox.setChecked(sharedPreferences.getBoolean("photoProjectPref", true));
        CheckBox checkBox2 = (CheckBox) findCachedView(R.id.project_switch2);
        Intrinsics.checkNotNull(checkBox2);
        SharedPreferences sharedPreferences2 = this.prefs;
        if (sharedPreferences2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox2.setChecked(sharedPreferences2.getBoolean("fileProjectPref", true));
        CheckBox checkBox3 = (CheckBox) findCachedView(R.id.company_switch1);
        Intrinsics.checkNotNull(checkBox3);
        SharedPreferences sharedPreferences3 = this.prefs;
        if (sharedPreferences3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox3.setChecked(sharedPreferences3.getBoolean("photoCompanyPref", true));
        CheckBox checkBox4 = (CheckBox) findCachedView(R.id.company_switch2);
        Intrinsics.checkNotNull(checkBox4);
        SharedPreferences sharedPreferences4 = this.prefs;
        if (sharedPreferences4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox4.setChecked(sharedPreferences4.getBoolean("fileCompanyPref", false));
        CheckBox checkBox5 = (CheckBox) findCachedView(R.id.notes_switch1);
        Intrinsics.checkNotNull(checkBox5);
        SharedPreferences sharedPreferences5 = this.prefs;
        if (sharedPreferences5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox5.setChecked(sharedPreferences5.getBoolean("photoNotesPref", true));
        CheckBox checkBox6 = (CheckBox) findCachedView(R.id.notes_switch2);
        Intrinsics.checkNotNull(checkBox6);
        SharedPreferences sharedPreferences6 = this.prefs;
        if (sharedPreferences6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox6.setChecked(sharedPreferences6.getBoolean("fileNotesPref", true));
        CheckBox checkBox7 = (CheckBox) findCachedView(R.id.reference_switch1);
        Intrinsics.checkNotNull(checkBox7);
        SharedPreferences sharedPreferences7 = this.prefs;
        if (sharedPreferences7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox7.setChecked(sharedPreferences7.getBoolean("photoReferencePref", false));
        CheckBox checkBox8 = (CheckBox) findCachedView(R.id.reference_switch2);
        Intrinsics.checkNotNull(checkBox8);
        SharedPreferences sharedPreferences8 = this.prefs;
        if (sharedPreferences8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox8.setChecked(sharedPreferences8.getBoolean("fileReferencePref", false));
        // The date/time boxes are restored before the coordinate boxes, unlike the order in
        // bindSwitchListeners. Each box reads only its own key, so the order does not change the
        // result.
        CheckBox checkBox9 = (CheckBox) findCachedView(R.id.date_time_switch1);
        Intrinsics.checkNotNull(checkBox9);
        SharedPreferences sharedPreferences9 = this.prefs;
        if (sharedPreferences9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox9.setChecked(sharedPreferences9.getBoolean("photoDateTimePref", true));
        CheckBox checkBox10 = (CheckBox) findCachedView(R.id.date_time_switch2);
        Intrinsics.checkNotNull(checkBox10);
        SharedPreferences sharedPreferences10 = this.prefs;
        if (sharedPreferences10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox10.setChecked(sharedPreferences10.getBoolean("fileDateTimePref", true));
        CheckBox checkBox11 = (CheckBox) findCachedView(R.id.coordinates_switch1);
        Intrinsics.checkNotNull(checkBox11);
        SharedPreferences sharedPreferences11 = this.prefs;
        if (sharedPreferences11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox11.setChecked(sharedPreferences11.getBoolean("photoCoordinatesPref", true));
        CheckBox checkBox12 = (CheckBox) findCachedView(R.id.coordinates_switch2);
        Intrinsics.checkNotNull(checkBox12);
        SharedPreferences sharedPreferences12 = this.prefs;
        if (sharedPreferences12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox12.setChecked(sharedPreferences12.getBoolean("fileCoordinatesPref", false));
        CheckBox checkBox13 = (CheckBox) findCachedView(R.id.altitude_switch1);
        Intrinsics.checkNotNull(checkBox13);
        SharedPreferences sharedPreferences13 = this.prefs;
        if (sharedPreferences13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox13.setChecked(sharedPreferences13.getBoolean("photoAltitudePref", false));
        CheckBox checkBox14 = (CheckBox) findCachedView(R.id.altitude_switch2);
        Intrinsics.checkNotNull(checkBox14);
        SharedPreferences sharedPreferences14 = this.prefs;
        if (sharedPreferences14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox14.setChecked(sharedPreferences14.getBoolean("fileAltitudePref", false));
        CheckBox checkBox15 = (CheckBox) findCachedView(R.id.accuracy_switch1);
        Intrinsics.checkNotNull(checkBox15);
        SharedPreferences sharedPreferences15 = this.prefs;
        if (sharedPreferences15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox15.setChecked(sharedPreferences15.getBoolean("photoAccuracyPref", false));
        CheckBox checkBox16 = (CheckBox) findCachedView(R.id.accuracy_switch2);
        Intrinsics.checkNotNull(checkBox16);
        SharedPreferences sharedPreferences16 = this.prefs;
        if (sharedPreferences16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox16.setChecked(sharedPreferences16.getBoolean("fileAccuracyPref", false));
        CheckBox checkBox17 = (CheckBox) findCachedView(R.id.address_switch1);
        Intrinsics.checkNotNull(checkBox17);
        SharedPreferences sharedPreferences17 = this.prefs;
        if (sharedPreferences17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox17.setChecked(sharedPreferences17.getBoolean("photoAddressPref", true));
        CheckBox checkBox18 = (CheckBox) findCachedView(R.id.logo_switch1);
        Intrinsics.checkNotNull(checkBox18);
        SharedPreferences sharedPreferences18 = this.prefs;
        if (sharedPreferences18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        checkBox18.setChecked(sharedPreferences18.getBoolean("photoLogoPref", false));
        SharedPreferences sharedPreferences19 = this.prefs;
        if (sharedPreferences19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // The two address checks run one after the other. If both fullAddressPref and
        // shortAddressPref were true, the spinner ends on position 1; if both are false, it is not
        // moved. onItemSelected always writes the two as opposites.
        if (sharedPreferences19.getBoolean("fullAddressPref", true)) {
            Spinner spinner = (Spinner) findCachedView(R.id.address_spinner);
            Intrinsics.checkNotNull(spinner);
            // The second argument asks the Spinner to animate the change. The selection still goes
            // through the listener attached in onCreate.
            spinner.setSelection(0, true);
            Log.d("mylog", "fullAddress");
        }
        SharedPreferences sharedPreferences20 = this.prefs;
        if (sharedPreferences20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        if (sharedPreferences20.getBoolean("shortAddressPref", false)) {
            Spinner spinner = (Spinner) findCachedView(R.id.address_spinner);
            Intrinsics.checkNotNull(spinner);
            spinner.setSelection(1, true);
            Log.d("mylog", "shortAddress");
        }
        SharedPreferences sharedPreferences21 = this.prefs;
        if (sharedPreferences21 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // referencePref defaults to true, as the camera reads it, so with nothing stored the
        // reference spinner goes to position 0 ("Reference no."). chainagePref, checked next,
        // overrides it.
        if (sharedPreferences21.getBoolean("referencePref", true)) {
            Spinner spinner2 = (Spinner) findCachedView(R.id.reference_spinner);
            Intrinsics.checkNotNull(spinner2);
            spinner2.setSelection(0, true);
            Log.d("mylog", "referencePref");
        }
        SharedPreferences sharedPreferences22 = this.prefs;
        if (sharedPreferences22 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        if (sharedPreferences22.getBoolean("chainagePref", false)) {
            Spinner spinner3 = (Spinner) findCachedView(R.id.reference_spinner);
            Intrinsics.checkNotNull(spinner3);
            spinner3.setSelection(1, true);
            Log.d("mylog", "chainagePref");
        }
        // Select the stored entry of each system spinner, if it is still offered.
        int length = AppState.scope.getCoordinateOptions(this).length;
        // Linear search for the stored name. i ends at -1 when no entry equals it, and the spinner
        // is then left alone. getCoordinateOptions(this) is called again on every pass, while length
        // is taken once before the loop.
        int i = 0;
        while (true) {
            if (i >= length) {
                i = -1;
                break;
            }
            String item = AppState.scope.getCoordinateOptions(this)[i];
            SharedPreferences sharedPreferences23 = this.prefs;
            if (sharedPreferences23 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            if (Intrinsics.areEqual(item, sharedPreferences23.getString("coordinateSystemPref", ""))) {
                break;
            } else {
                i++;
            }
        }
        // Position 0 is a valid match, so the test is against -1 rather than 0.
        if (i > -1) {
            Spinner spinner4 = (Spinner) findCachedView(R.id.coordinates_spinner);
            Intrinsics.checkNotNull(spinner4);
            spinner4.setSelection(i, true);
        }
        // Same search for dateTimeSystemPref over getDateTimeOptions(this). With three entries
        // where the last equals the stored text, i2 steps 0, 1, 2 and breaks at 2. With no match
        // it reaches 3, is reset to -1, and the date/time spinner is left where it is.
        int length2 = AppState.scope.getDateTimeOptions(this).length;
        int i2 = 0;
        while (true) {
            if (i2 >= length2) {
                i2 = -1;
                break;
            }
            String item2 = AppState.scope.getDateTimeOptions(this)[i2];
            SharedPreferences sharedPreferences24 = this.prefs;
            if (sharedPreferences24 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            // Matching is by exact text, so a stored value that differs in any character from
            // every current option never moves the spinner.
            if (Intrinsics.areEqual(item2, sharedPreferences24.getString("dateTimeSystemPref", ""))) {
                break;
            } else {
                i2++;
            }
        }
        if (i2 > -1) {
            Spinner spinner5 = (Spinner) findCachedView(R.id.date_time_spinner);
            Intrinsics.checkNotNull(spinner5);
            spinner5.setSelection(i2, true);
        }
        // Same search for altitudeSystemPref. The index found in getAltitudeOptions(this) is used
        // directly as the altitude spinner position, so that list and altitude_array must be in
        // the same order.
        int length3 = AppState.scope.getAltitudeOptions(this).length;
        int i3 = 0;
        while (true) {
            if (i3 >= length3) {
                i3 = -1;
                break;
            }
            String item3 = AppState.scope.getAltitudeOptions(this)[i3];
            SharedPreferences sharedPreferences25 = this.prefs;
            if (sharedPreferences25 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            if (Intrinsics.areEqual(item3, sharedPreferences25.getString("altitudeSystemPref", ""))) {
                break;
            } else {
                i3++;
            }
        }
        if (i3 > -1) {
            Spinner spinner6 = (Spinner) findCachedView(R.id.altitude_spinner);
            Intrinsics.checkNotNull(spinner6);
            spinner6.setSelection(i3, true);
        }
        // Same search for accuracySystemPref. The index is again used as the spinner position, so
        // getAccuracyOptions(this) and accuracy_array must line up entry for entry.
        int length4 = AppState.scope.getAccuracyOptions(this).length;
        int i4 = 0;
        while (true) {
            if (i4 >= length4) {
                i4 = -1;
                break;
            }
            String item4 = AppState.scope.getAccuracyOptions(this)[i4];
            SharedPreferences sharedPreferences26 = this.prefs;
            if (sharedPreferences26 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            if (Intrinsics.areEqual(item4, sharedPreferences26.getString("accuracySystemPref", ""))) {
                break;
            } else {
                i4++;
            }
        }
        if (i4 > -1) {
            Spinner spinner7 = (Spinner) findCachedView(R.id.accuracy_spinner);
            Intrinsics.checkNotNull(spinner7);
            spinner7.setSelection(i4, true);
        }
    }

    /**
     * Shows a yes/no dialog whose message is the string resource i. The same listener receives
     * both buttons, so it must tell them apart by the which argument,
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public final void showConfirmDialog(final int i, final DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this, R.style.AlertDialog).setMessage(i).setPositiveButton(R.string.yes, onClickListener).setNegativeButton(R.string.no, onClickListener).create().show();
    }

    /**
     * Handles only a result carrying imageRequestCode. It decodes the returned image, saves a
     * scaled copy through AppSettings and records where it went.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK, so a cancelled pick or another request code only reaches
        // super.
        if (i == this.imageRequestCode && i2 == -1) {
            // An OK result without an Intent cannot carry an image Uri. The user gets the
            // not-loaded toast and no preference is touched.
            if (intent == null) {
                Toast.makeText(this, R.string.image_not_loaded, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                ContentResolver contentResolver = getContentResolver();
                InputStream openInputStream = null;
                // If getContentResolver returned null, openInputStream stays null.
                // BitmapFactory.decodeStream then returns null, and the not-loaded toast is shown.
                if (contentResolver != null) {
                    Uri data = intent.getData();
                    // A result Intent without a data Uri makes requireNonNull throw
                    // NullPointerException. Only FileNotFoundException is caught below.
                    Objects.requireNonNull(data);
                    openInputStream = contentResolver.openInputStream(data);
                }
                Bitmap decodeStream;
                // The stream is closed in finally even when decoding throws. A failure on close is
                // ignored, because the decode outcome is already settled.
                try {
                    decodeStream = BitmapFactory.decodeStream(openInputStream);
                } finally {
                    if (openInputStream != null) {
                        try {
                            openInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // A non-null bitmap is passed to scaleBitmapToFit with 500.0 and 500.0, and the
                // result goes to saveLogoToDir. The String it returns is stored under logoPath
                // before the confirm dialog appears.
                if (decodeStream != null) {
                    AppSettings appSettings = AppState.scope;
                    String result = appSettings.saveLogoToDir(this, appSettings.scaleBitmapToFit(decodeStream, 500.0d, 500.0d));
                    SharedPreferences sharedPreferences = this.prefs;
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    sharedPreferences.edit().putString("logoPath", result).apply();
                    // The add-logo dialog is shown with a DialogClickListener built on this
                    // activity and 0, and AppState.isTracking is set to true.
                    showConfirmDialog(R.string.add_logo_message, new DialogClickListener(this, 0));
                    AppState.isTracking = true;
                } else {
                    Toast.makeText(this, R.string.image_not_loaded, Toast.LENGTH_LONG).show();
                }
                // Runs after both the decoded and the null-bitmap branch. showCloseLogoBtn is
                // therefore set to false whenever a non-null Intent arrives and no
                // FileNotFoundException occurs.
                SharedPreferences sharedPreferences2 = this.prefs;
                if (sharedPreferences2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                sharedPreferences2.edit().putBoolean("showCloseLogoBtn", false).apply();
            } catch (FileNotFoundException fileNotFoundException) {
                Toast.makeText(this, R.string.image_not_loaded, Toast.LENGTH_LONG).show();
                fileNotFoundException.printStackTrace();
            }
        }
    }

    /**
     * Order matters here. The layout must be set before any findCachedView call, and prefs must be
     * set before readSwitchPreferences or restoreSwitchStates. Spinners need adapters before
     * restoreSwitchStates selects positions, and checkbox listeners are bound only after the
     * stored states are applied.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // findCachedView searches this content view, so every lookup below depends on this call
        // running first.
        setContentView(R.layout.activity_preference_intro);
        AppState.scope.loadSavedImages(this);
        // Mode 0 is Context.MODE_PRIVATE. Every key read or written by this screen lives in this
        // "surveycam" file.
        SharedPreferences sharedPreferences = getSharedPreferences("surveycam", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "this.getSharedPreference\u2026m\", Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
        // Fills photoCoordinates and fileCoordinates from prefs before
        // AppSettings.applyLocaleDefaults runs on this activity.
        this.readSwitchPreferences();
        AppState.scope.applyLocaleDefaults(this);
        // All six spinners share this activity as their OnItemSelectedListener, attached before
        // their adapters are set. Selections the spinners report once they have adapters,
        // including those made by restoreSwitchStates, are handled by onItemSelected.
        Spinner spinner = (Spinner) findCachedView(R.id.address_spinner);
        Intrinsics.checkNotNull(spinner);
        spinner.setOnItemSelectedListener(this);
        Spinner spinner2 = (Spinner) findCachedView(R.id.reference_spinner);
        Intrinsics.checkNotNull(spinner2);
        spinner2.setOnItemSelectedListener(this);
        Spinner spinner3 = (Spinner) findCachedView(R.id.coordinates_spinner);
        Intrinsics.checkNotNull(spinner3);
        spinner3.setOnItemSelectedListener(this);
        Spinner spinner4 = (Spinner) findCachedView(R.id.date_time_spinner);
        Intrinsics.checkNotNull(spinner4);
        spinner4.setOnItemSelectedListener(this);
        Spinner spinner5 = (Spinner) findCachedView(R.id.altitude_spinner);
        Intrinsics.checkNotNull(spinner5);
        spinner5.setOnItemSelectedListener(this);
        Spinner spinner6 = (Spinner) findCachedView(R.id.accuracy_spinner);
        Intrinsics.checkNotNull(spinner6);
        spinner6.setOnItemSelectedListener(this);
        // The system names and their examples are read from resources and passed, with the
        // drawables, to CoordinatesSpinnerAdapter for the coordinates spinner.
        final String[] stringArray = getResources().getStringArray(R.array.coordinate_system_array);
        Intrinsics.checkNotNullExpressionValue(stringArray, "context.resources.getStr\u2026.coordinate_system_array)");
        final String[] stringArray2 = getResources().getStringArray(R.array.coordinate_example_array);
        Intrinsics.checkNotNullExpressionValue(stringArray2, "context.resources.getStr\u2026coordinate_example_array)");
        // images holds 14 drawable ids, some repeated, handed to CoordinatesSpinnerAdapter
        // together with the two string arrays.
        final int[] images = {R.drawable.z_world, R.drawable.z_world, R.drawable.z_world, R.drawable.z_world, R.drawable.z_nato, R.drawable.z_usa, R.drawable.z_european_union, R.drawable.z_european_union, R.drawable.z_united_kingdom, R.drawable.z_australia, R.drawable.z_netherlands, R.drawable.z_ireland, R.drawable.z_switzerland, R.drawable.z_new_zealand};
        ArrayAdapter<String> arrayAdapter2 = new CoordinatesSpinnerAdapter(this, stringArray, images, stringArray2);
        // The address, reference, date/time, altitude and accuracy spinners use plain adapters
        // over string-array resources shown with small_spinner_text. onItemSelected later compares
        // item text against the address, reference and date/time arrays.
        ArrayAdapter<CharSequence> createFromResource = ArrayAdapter.createFromResource(this, R.array.address_array, R.layout.small_spinner_text);
        Intrinsics.checkNotNullExpressionValue(createFromResource, "createFromResource(this,\u2026ayout.small_spinner_text)");
        ArrayAdapter<CharSequence> createFromResource2 = ArrayAdapter.createFromResource(this, R.array.reference_array, R.layout.small_spinner_text);
        Intrinsics.checkNotNullExpressionValue(createFromResource2, "createFromResource(this,\u2026ayout.small_spinner_text)");
        ArrayAdapter<CharSequence> createFromResource3 = ArrayAdapter.createFromResource(this, R.array.date_time_example_array, R.layout.small_spinner_text);
        Intrinsics.checkNotNullExpressionValue(createFromResource3, "createFromResource(this,\u2026ayout.small_spinner_text)");
        ArrayAdapter<CharSequence> createFromResource4 = ArrayAdapter.createFromResource(this, R.array.altitude_array, R.layout.small_spinner_text);
        Intrinsics.checkNotNullExpressionValue(createFromResource4, "createFromResource(this,\u2026ayout.small_spinner_text)");
        ArrayAdapter<CharSequence> createFromResource5 = ArrayAdapter.createFromResource(this, R.array.accuracy_array, R.layout.small_spinner_text);
        Intrinsics.checkNotNullExpressionValue(createFromResource5, "createFromResource(this,\u2026ayout.small_spinner_text)");
        // Sets the layout for each spinner's open list. The coordinates adapter uses its own
        // dropdown layout, and the other five share small_spinner_dropdown.
        createFromResource.setDropDownViewResource(R.layout.small_spinner_dropdown);
        arrayAdapter2.setDropDownViewResource(R.layout.coordinates_spinner_dropdown);
        createFromResource2.setDropDownViewResource(R.layout.small_spinner_dropdown);
        createFromResource3.setDropDownViewResource(R.layout.small_spinner_dropdown);
        createFromResource4.setDropDownViewResource(R.layout.small_spinner_dropdown);
        createFromResource5.setDropDownViewResource(R.layout.small_spinner_dropdown);
        ((Spinner) findCachedView(R.id.address_spinner)).setAdapter(createFromResource);
        ((Spinner) findCachedView(R.id.reference_spinner)).setAdapter(createFromResource2);
        ((Spinner) findCachedView(R.id.coordinates_spinner)).setAdapter(arrayAdapter2);
        ((Spinner) findCachedView(R.id.date_time_spinner)).setAdapter(createFromResource3);
        ((Spinner) findCachedView(R.id.altitude_spinner)).setAdapter(createFromResource4);
        ((Spinner) findCachedView(R.id.accuracy_spinner)).setAdapter(createFromResource5);
        // Runs after every spinner has an adapter, so setSelection positions refer to real items.
        // It also runs before bindSwitchListeners, so its setChecked calls meet no checkbox
        // listener on first start.
        this.restoreSwitchStates();
        this.bindSwitchListeners();
        ((Button) findCachedView(R.id.set_btn)).setOnClickListener(new NavigationClickListener(this, 0));
    }

    /**
     * Dispatches on the spinner's id. The four system spinners each reset their group, then store
     * the chosen option both as a true boolean key and as text under their own SystemPref key. The
     * address and reference spinners fall to the last branch, which matches the selected text
     * against resource arrays.
     */
    @Override
    public void onItemSelected(final AdapterView<?> adapterView, View view, int i, long j) {
        Intrinsics.checkNotNullParameter(adapterView, "parent");
        Log.d("mylog", adapterView.toString());
        // i is the selected position. Each system branch indexes its own options array with it,
        // once for the boolean key and once for the stored text.
        if (adapterView.getId() == R.id.coordinates_spinner) {
            String currentText = AppState.folderPath;
            AppSettings appSettings = AppState.scope;
            // The reset runs first, so whatever it writes through prefs is applied before the
            // chosen entry's key is set to true.
            appSettings.resetCoordinatePrefs(this);
            SharedPreferences sharedPreferences = this.prefs;
            if (sharedPreferences != null) {
                // The chosen entry's text is both written as its own boolean key and stored under
                // coordinateSystemPref. Position i comes from a spinner that shows
                // coordinate_system_array but indexes getCoordinateOptions(this), so the two lists
                // must have the same order, and the system list must be at least as long.
                // Otherwise the wrong key is written or the index runs out of bounds.
                sharedPreferences.edit().putBoolean(appSettings.getCoordinateOptions(this)[i], true).apply();
                SharedPreferences sharedPreferences2 = this.prefs;
                if (sharedPreferences2 != null) {
                    sharedPreferences2.edit().putString("coordinateSystemPref", appSettings.getCoordinateOptions(this)[i]).apply();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        } else if (adapterView.getId() == R.id.date_time_spinner) {
            AppSettings appSettings2 = AppState.scope;
            appSettings2.resetDateTimePrefs(this);
            SharedPreferences sharedPreferences3 = this.prefs;
            if (sharedPreferences3 != null) {
                // The spinner shows date_time_example_array, but i indexes getDateTimeOptions(this),
                // so the two lists must line up entry for entry.
                sharedPreferences3.edit().putBoolean(appSettings2.getDateTimeOptions(this)[i], true).apply();
                SharedPreferences sharedPreferences4 = this.prefs;
                if (sharedPreferences4 != null) {
                    sharedPreferences4.edit().putString("dateTimeSystemPref", appSettings2.getDateTimeOptions(this)[i]).apply();
                    StringBuilder sb = new StringBuilder();
                    sb.append("TIME FORMAT: ");
                    SharedPreferences sharedPreferences5 = this.prefs;
                    if (sharedPreferences5 != null) {
                        Log.d("mylog", sb.append(sharedPreferences5.getString("dateTimeSystemPref", "")).toString());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        } else if (adapterView.getId() == R.id.altitude_spinner) {
            AppSettings appSettings3 = AppState.scope;
            appSettings3.resetAltitudePrefs(this);
            SharedPreferences sharedPreferences6 = this.prefs;
            if (sharedPreferences6 != null) {
                // The spinner shows altitude_array, but i indexes getAltitudeOptions(this), so the
                // two lists must line up entry for entry.
                sharedPreferences6.edit().putBoolean(appSettings3.getAltitudeOptions(this)[i], true).apply();
                SharedPreferences sharedPreferences7 = this.prefs;
                if (sharedPreferences7 != null) {
                    sharedPreferences7.edit().putString("altitudeSystemPref", appSettings3.getAltitudeOptions(this)[i]).apply();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("ALTITUDE SYSTEM: ");
                    SharedPreferences sharedPreferences8 = this.prefs;
                    if (sharedPreferences8 != null) {
                        Log.d("mylog", sb2.append(sharedPreferences8.getString("altitudeSystemPref", "")).toString());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        } else if (adapterView.getId() == R.id.accuracy_spinner) {
            AppSettings appSettings4 = AppState.scope;
            appSettings4.resetAccuracyPrefs(this);
            SharedPreferences sharedPreferences9 = this.prefs;
            if (sharedPreferences9 != null) {
                // The spinner shows accuracy_array, but i indexes getAccuracyOptions(this), so the
                // two lists must line up entry for entry.
                sharedPreferences9.edit().putBoolean(appSettings4.getAccuracyOptions(this)[i], true).apply();
                SharedPreferences sharedPreferences10 = this.prefs;
                if (sharedPreferences10 != null) {
                    sharedPreferences10.edit().putString("accuracySystemPref", appSettings4.getAccuracyOptions(this)[i]).apply();
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("ACCURACY SYSTEM: ");
                    SharedPreferences sharedPreferences11 = this.prefs;
                    if (sharedPreferences11 != null) {
                        Log.d("mylog", sb3.append(sharedPreferences11.getString("accuracySystemPref", "")).toString());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        } else {
            String obj = adapterView.getItemAtPosition(i).toString();
            // Address is checked before reference. If an address entry had the same text as
            // reference_array[0] or [1], a reference choice would write the address keys instead.
            if (Intrinsics.areEqual(obj, getResources().getStringArray(R.array.address_array)[0])) {
                SharedPreferences sharedPreferences12 = this.prefs;
                if (sharedPreferences12 != null) {
                    // Choosing the first address entry sets fullAddressPref true and
                    // shortAddressPref false. The next branch does the reverse, so
                    // restoreSwitchStates finds exactly one of them set.
                    PreferenceExtensions.putBooleanAndApply(sharedPreferences12, "fullAddressPref", true);
                    SharedPreferences sharedPreferences13 = this.prefs;
                    if (sharedPreferences13 != null) {
                        sharedPreferences13.edit().putBoolean("shortAddressPref", false).apply();
                        Log.d("mylog", "Set on long address");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else if (Intrinsics.areEqual(obj, getResources().getStringArray(R.array.address_array)[1])) {
                SharedPreferences sharedPreferences14 = this.prefs;
                if (sharedPreferences14 != null) {
                    PreferenceExtensions.putBooleanAndApply(sharedPreferences14, "shortAddressPref", true);
                    SharedPreferences sharedPreferences15 = this.prefs;
                    if (sharedPreferences15 != null) {
                        sharedPreferences15.edit().putBoolean("fullAddressPref", false).apply();
                        Log.d("mylog", "Set on short Address");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else if (Intrinsics.areEqual(obj, getResources().getStringArray(R.array.reference_array)[0])) {
                SharedPreferences sharedPreferences16 = this.prefs;
                if (sharedPreferences16 != null) {
                    PreferenceExtensions.putBooleanAndApply(sharedPreferences16, "chainagePref", false);
                    SharedPreferences sharedPreferences17 = this.prefs;
                    if (sharedPreferences17 != null) {
                        sharedPreferences17.edit().putBoolean("referencePref", true).apply();
                        Log.d("mylog", "Set on reference");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else if (Intrinsics.areEqual(obj, getResources().getStringArray(R.array.reference_array)[1])) {
                SharedPreferences sharedPreferences18 = this.prefs;
                if (sharedPreferences18 != null) {
                    PreferenceExtensions.putBooleanAndApply(sharedPreferences18, "referencePref", false);
                    SharedPreferences sharedPreferences19 = this.prefs;
                    if (sharedPreferences19 != null) {
                        sharedPreferences19.edit().putBoolean("chainagePref", true).apply();
                        Log.d("mylog", "Set on chainage");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else if (Intrinsics.areEqual(obj, getResources().getStringArray(R.array.date_time_example_array)[0])) {
                SharedPreferences sharedPreferences20 = this.prefs;
                if (sharedPreferences20 != null) {
                    PreferenceExtensions.putBooleanAndApply(sharedPreferences20, "DMYPref", true);
                    SharedPreferences sharedPreferences21 = this.prefs;
                    if (sharedPreferences21 != null) {
                        PreferenceExtensions.putBooleanAndApply(sharedPreferences21, "MDYPref", false);
                        SharedPreferences sharedPreferences22 = this.prefs;
                        if (sharedPreferences22 != null) {
                            PreferenceExtensions.putBooleanAndApply(sharedPreferences22, "YMDPref", false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            }
        }
    }

    /**
     * When a spinner loses its selection, no preference is changed.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Runs after onCreate and each time the activity returns to the front. It re-reads the
     * coordinate flags, reapplies all stored states and replaces the checkbox listeners.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            sharedPreferences.getString("logoPath", "");
            // onCreate has already assigned prefs by now, so the uninitialized-property throw
            // below is reached only if onResume runs without it.
            this.readSwitchPreferences();
            this.restoreSwitchStates();
            this.bindSwitchListeners();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }

    /**
     * super is not called, so the back key neither finishes this activity nor passes to the
     * default handling.
     */
    @Override
    public void onBackPressed() {
    }
}
