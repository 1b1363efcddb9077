/*
 * Prepares the settings screen's coordinate-system list and its error and success message flows.
 * The constructor first launches a load task on the I/O pool. It then loads the coordinate systems
 * and splits them into three groups by comparing their area names with the name from
 * ImageScaler.preferredName. From these it builds settingsItems: the other systems first, then the
 * matching ones, then those without areas, with a send-email action item last.
 */
package com.dratara.survey.cam.ui.viewmodel;

import converters.CoordinateSystemItems;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import androidx.lifecycle.ViewModelKt;

import com.dratara.survey.cam.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import viewmodeltasks.SettingsCollectTask;
import viewmodeltasks.SettingsLoadTask;

import geo.ImageScaler;

import helpers.CoordinateSystemUtils;

import settingsitems.ActionItem;

import models.CoordinateSystem;

import modeltypes.Area;
import modeltypes.AreaKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import repositories.CoordinateRepository;

import data.LocalRepository;

import kotlin.text.StringsKt;

public final class SettingsViewModel extends AndroidViewModel {
    public final CoordinateRepository coordinateRepository;
    public final MutableStateFlow errorMessage;
    /** Whether Pro is active (the settings read it as their Pro flag); null until loaded. */
    public final MutableStateFlow<Boolean> isLoading;
    public final LocalRepository localRepository;
    public final MutableStateFlow successMessage;
    public List<CoordinateSystem> coordinateSystems;
    public ArrayList settingsItems;

    public SettingsViewModel(Application application, LocalRepository localRepository, CoordinateRepository coordinateRepository) {
        super(application);
        this.localRepository = localRepository;
        this.coordinateRepository = coordinateRepository;
        // Both are placeholders that are replaced further down, after the load task has already
        // been launched.
        this.coordinateSystems = new ArrayList<>();
        this.settingsItems = new ArrayList<>();
        // All three flows start null, meaning nothing has loaded and there is no message to show.
        this.isLoading = StateFlowKt.MutableStateFlow(null);
        this.errorMessage = StateFlowKt.MutableStateFlow(null);
        this.successMessage = StateFlowKt.MutableStateFlow(null);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SettingsLoadTask(this, null));
        Context applicationContext = application.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.coordinateSystems = CoordinateSystemUtils.INSTANCE.getCoordinateSystems(applicationContext);
        Context applicationContext2 = application.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
        // The preferred name is compared with area names, not with system names.
        String preferredCoordinateSystemName = ImageScaler.preferredName(applicationContext2);
        // Systems that have an area matching the preferred name
        ArrayList<CoordinateSystem> matchingSystems = new ArrayList<>();
        for (CoordinateSystem system : (Iterable<CoordinateSystem>) this.coordinateSystems) {
            boolean matches = false;
            for (Object area : (Iterable) AreaKt.getAreas(system)) {
                // The comparison ignores case, and one matching area is enough; the inner loop
                // stops at the first.
                if (StringsKt.equals(((Area) area).getName(), preferredCoordinateSystemName, true)) {
                    matches = true;
                    break;
                }
            }
            if (matches) {
                matchingSystems.add(system);
            }
        }
        ArrayList<CoordinateSystem> systemsWithoutAreas = new ArrayList<>();
        for (CoordinateSystem system : (Iterable<CoordinateSystem>) this.coordinateSystems) {
            // A system with no areas can never match above, so the first two groups never overlap.
            if (AreaKt.getAreas(system).isEmpty()) {
                systemsWithoutAreas.add(system);
            }
        }
        ArrayList<CoordinateSystem> otherSystems = new ArrayList<>();
        for (CoordinateSystem system : (Iterable<CoordinateSystem>) this.coordinateSystems) {
            // contains relies on CoordinateSystem equality. Every system that neither matches nor
            // lacks areas lands here.
            if (!matchingSystems.contains(system) && !systemsWithoutAreas.contains(system)) {
                otherSystems.add(system);
            }
        }
        String string = application.getApplicationContext().getString(R.string.could_not_find_coordinate_system);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = application.getApplicationContext().getString(R.string.send_email);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        // Both labels come from string resources, so they follow the device language.
        ActionItem actionItem = new ActionItem(string, string2);
        ArrayList withoutAreaItems = new ArrayList<>(systemsWithoutAreas.size());
        for (CoordinateSystem system : systemsWithoutAreas) {
            withoutAreaItems.add(CoordinateSystemItems.toItem(system));
        }
        ArrayList matchingItems = new ArrayList<>(matchingSystems.size());
        for (CoordinateSystem system : matchingSystems) {
            matchingItems.add(CoordinateSystemItems.toItem(system));
        }
        List matchingAndWithoutAreaItems = CollectionsKt.plus((Collection) matchingItems, (Iterable) withoutAreaItems);
        ArrayList otherItems = new ArrayList<>(otherSystems.size());
        for (CoordinateSystem system : otherSystems) {
            otherItems.add(CoordinateSystemItems.toItem(system));
        }
        // Example: systems A (area "North"), B (no areas) and C (area "South"), with the preferred
        // name "south", give [A, C, B, action item].
        this.settingsItems = new ArrayList<>(CollectionsKt.plus((Collection) CollectionsKt.plus((Collection) otherItems, (Iterable) matchingAndWithoutAreaItems), actionItem));
        // The collect task is launched only after settingsItems is built, and without an explicit
        // dispatcher. (A third task, SettingsObserveTask, is missing and nothing shows what it
        // observed; it is not launched.)
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SettingsCollectTask(this, null));
    }
}
