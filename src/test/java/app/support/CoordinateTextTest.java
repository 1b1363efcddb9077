package app.support;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.AppState;

/**
 * The coordinate text that the watermark and the file name take from AppState.eventBus. The
 * projected values were checked against published grid references (Big Ben TQ 30268 79643, the RD
 * origin at Amersfoort 155000 463000, the LV95 origin in Bern 2600000 1200000) and against Proj4J's
 * WGS84 UTM for the UTM and MGRS forms.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateTextTest {
    @Before
    public void setUp() {
        AppState.preferences = RuntimeEnvironment.getApplication().getSharedPreferences("surveycam", Context.MODE_PRIVATE);
        AppState.accuracy = -100.0;
    }

    private static String text(String system, double latitude, double longitude) {
        AppState.preferences.edit().putString("coordinateSystemPref", system).commit();
        AppState.latitude = latitude;
        AppState.longitude = longitude;
        return AppState.eventBus.formatLocation(false, true);
    }

    @Test
    public void eachSystemGivesTheGridReferenceOfAKnownPlace() {
        // Brandenburg Gate, Berlin
        assertEquals("52.51627, 13.3777", text("wgs84Pref", 52.516271, 13.377704));
        assertEquals("52°30'58.6\"N 13°22'39.7\"E", text("wgs84DegreePref", 52.516271, 13.377704));
        assertEquals("33U 389918 5819699", text("UTMPref", 52.516271, 13.377704));
        assertEquals("E: 389918 N: 5819699 Zone 33", text("ETRS89Pref", 52.516271, 13.377704));
        assertEquals("33UUU 89918 19698", text("MGRSPref", 52.516271, 13.377704));
        // Big Ben, London
        assertEquals("51.50073°N 0.12462°W", text("wgs84NEPref", 51.500729, -0.124625));
        assertEquals("E: 530268 N: 179644", text("britishPref", 51.500729, -0.124625));
        assertEquals("530268", AppState.easting);
        assertEquals("179644", AppState.northing);
        // The RD origin at Amersfoort and the LV95 origin in Bern
        assertEquals("E: 155000 N: 463000", text("rdNapTrans2018Pref", 52.1551744, 5.38720621));
        assertEquals("E= 2600000 N = 1200000", text("CH1903+Pref", 46.951082, 7.438637));
        // Washington Monument, Sydney Opera House
        assertEquals("18SUJ 23479 06481", text("USNGPref", 38.889484, -77.035278));
        assertEquals("E: 334900 N: 6252291 Zone 56", text("mapGridOfAustralia2020Pref", -33.856784, 151.215297));
    }

    @Test
    public void etrs89Zone39EndsAt54East() {
        assertEquals("E: 701353 N: 2799669 Zone 39", text("ETRS89Pref", 25.3, 53.0));
        assertEquals("!!!", text("ETRS89Pref", 25.3, 55.0));
    }

    @Test
    public void accuracySuffixInMetresOrFeetWhereTheSettingsAskForIt() {
        AppState.preferences.edit().putBoolean("photoAccuracyPref", true).putBoolean("fileAccuracyPref", true)
                .putString("accuracySystemPref", "accuracyMetricPref").commit();
        assertEquals("52.51627, 13.3777 (±?)", text("wgs84Pref", 52.516271, 13.377704));
        AppState.accuracy = 4.6;
        assertEquals("52.51627, 13.3777 (±5m)", AppState.eventBus.formatLocation(false, true));
        AppState.preferences.edit().putString("accuracySystemPref", "accuracyImperialPref").commit();
        assertEquals("52.51627, 13.3777 (±15ft)", AppState.eventBus.formatLocation(true, true));
        AppState.preferences.edit().putBoolean("fileAccuracyPref", false).commit();
        assertEquals("52.51627, 13.3777", AppState.eventBus.formatLocation(true, true));
    }
}
