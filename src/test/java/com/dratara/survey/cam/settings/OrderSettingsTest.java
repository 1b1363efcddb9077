/*
 * Robolectric tests for FileNameOrderFragment and WatermarkOrderFragment, each opened from its
 * advanced settings row. A drag is simulated by calling ItemMoveCallback.onMove directly, and
 * reset goes through the menu handler. Both write AppState.preferences: 1-based slot keys such as
 * file_name1 or watermark1 hold a part's label, and keys such as project_file_name_position hold
 * that part's 0-based index. The tall screen qualifier gives the RecyclerView room to lay out the
 * rows that findViewHolderForAdapterPosition must return, since it gives null for rows not laid
 * out.
 */
package com.dratara.survey.cam.settings;

import static com.dratara.survey.cam.settings.SettingsTesting.idle;
import static org.junit.Assert.assertEquals;

import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.SettingsActivity;
import com.dratara.survey.cam.ui.fragment.AdvancedSettingsFragment;
import com.dratara.survey.cam.ui.fragment.FileNameOrderFragment;
import com.dratara.survey.cam.ui.fragment.WatermarkOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import callback.ItemMoveCallback;
import core.AppState;

/**
 * The file-name and watermark order: a drag moves a part and stores the new order, reset restores
 * the default one, and a drag after reset works on the reset rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OrderSettingsTest {

    /** Drags row from onto row to, as the screen's ItemTouchHelper reports it. */
    private static void drag(Object screen, int kind, RecyclerView rows, int from, int to) {
        // kind is 0 for the file-name screen and 1 for the watermark screen, as the tests below
        // pass it.
        new ItemMoveCallback(screen, kind).onMove(rows,
                rows.findViewHolderForAdapterPosition(from), rows.findViewHolderForAdapterPosition(to));
        idle();
    }

    @Test
    public void fileNameOrderDragsResetsAndDragsAgain() {
        SettingsActivity activity = SettingsTesting.startAdvanced();
        AdvancedSettingsFragment advanced = SettingsTesting.shown(activity);
        advanced.findPreference("filename_sequence").performClick();
        idle();
        FileNameOrderFragment order = SettingsTesting.shown(activity);
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        String project = activity.getString(R.string.project_name);
        String company = activity.getString(R.string.company_name);

        // Swapping rows 0 and 1 puts the company into slot 1 and the project into slot 2, with
        // 0-based positions 0 and 1.
        drag(order, 0, rows, 0, 1);
        assertEquals(company, AppState.preferences.getString("file_name1", ""));
        assertEquals(project, AppState.preferences.getString("file_name2", ""));
        assertEquals(1, AppState.preferences.getInt("project_file_name_position", -1));
        assertEquals(0, AppState.preferences.getInt("company_file_name_position", -1));

        // Reset restores the project to slot 1 and position 0.
        order.onOptionsItemSelected(new RoboMenuItem(R.id.reset));
        idle();
        assertEquals(project, AppState.preferences.getString("file_name1", ""));
        assertEquals(0, AppState.preferences.getInt("project_file_name_position", -1));

        drag(order, 0, rows, 0, 1);
        // Still eight entries after reset and a second drag, so the reset rows were neither lost
        // nor doubled.
        assertEquals(8, order.infoListPosition.size());
        assertEquals(company, AppState.preferences.getString("file_name1", ""));
        assertEquals(0, AppState.preferences.getInt("company_file_name_position", -1));
        assertEquals(1, AppState.preferences.getInt("project_file_name_position", -1));
    }

    @Test
    public void watermarkOrderResetFollowsTheWatermarkSideAndDragsAgain() {
        SettingsActivity activity = SettingsTesting.startAdvanced();
        AdvancedSettingsFragment advanced = SettingsTesting.shown(activity);
        // The watermark at the top: reset puts the address first.
        ListPreference position = advanced.findPreference("watermark_position");
        // setValue skips the change listener, so no reversal or dialog runs; the reset below reads
        // the top side from this value.
        position.setValue("watermark_top_right");
        advanced.findPreference("watermark_sequence").performClick();
        idle();
        WatermarkOrderFragment order = SettingsTesting.shown(activity);
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        String address = activity.getString(R.string.address);
        String altitude = activity.getString(R.string.altitude);

        // For the top side, reset puts the address at position 0 and the company at 7.
        order.onOptionsItemSelected(new RoboMenuItem(R.id.reset));
        idle();
        assertEquals(address, AppState.preferences.getString("watermark1", ""));
        assertEquals(0, AppState.preferences.getInt("address_watermark_position", -1));
        assertEquals(7, AppState.preferences.getInt("company_watermark_position", -1));

        // Row 1 after the reset holds the altitude, so the swap moves it into watermark1 and the
        // address into watermark2.
        drag(order, 1, rows, 0, 1);
        assertEquals(8, order.infoListPosition.size());
        assertEquals(altitude, AppState.preferences.getString("watermark1", ""));
        assertEquals(address, AppState.preferences.getString("watermark2", ""));
        assertEquals(1, AppState.preferences.getInt("address_watermark_position", -1));
        assertEquals(0, AppState.preferences.getInt("altitude_watermark_position", -1));
    }
}
