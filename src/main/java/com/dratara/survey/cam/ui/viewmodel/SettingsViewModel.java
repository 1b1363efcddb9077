package com.dratara.survey.cam.ui.viewmodel;

import converters.CoordinateSystemItems;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import dispatchers.IoDispatcher;

import com.dratara.survey.cam.R;

import viewmodelscope.ViewModelScopes;

import launcher.CoroutineLauncher;

import viewmodeltasks.SettingsCollectTask;
import viewmodeltasks.SettingsLoadTask;
import viewmodeltasks.SettingsObserveTask;

import geo.CoordinateSystems;
import geo.ImageScaler;

import settingsitems.ActionItem;

import collectionutils.CollectionOps;
import collectionutils.CollectionSizes;

import models.CoordinateSystem;

import modeltypes.Area;

import java.util.ArrayList;
import java.util.List;

import mutablestate.MutableState;

import repositories.CoordinateRepository;

import statefactory.MutableStates;

import checks.Preconditions;

import data.LocalRepository;

import settings.AppSettings;

import textutils.TextChecks;

/**
 * Builds the coordinate-system list synchronously in the constructor. Loading, collecting and
 * observing run as launched tasks.
 */
public final class SettingsViewModel extends AndroidViewModel {
    public final CoordinateRepository coordinateRepository;
    public final MutableState errorMessage;
    public final MutableState isLoading;
    public final LocalRepository localRepository;
    public final MutableState successMessage;
    public List coordinateSystems;
    public ArrayList settingsItems;

    public SettingsViewModel(Application application, LocalRepository localRepository, CoordinateRepository coordinateRepository) {
        super(application);
        this.localRepository = localRepository;
        this.coordinateRepository = coordinateRepository;
        // These start empty so they are never null, and both are replaced further down this
        // constructor.
        this.coordinateSystems = new ArrayList<>();
        this.settingsItems = new ArrayList<>();
        // These states hold null until a task sets them.
        this.isLoading = MutableStates.create(null);
        this.errorMessage = MutableStates.create(null);
        this.successMessage = MutableStates.create(null);
        // Launched before the lists below are built. The list building does not wait for it.
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new SettingsLoadTask(this, null), 2);
        Context applicationContext = application.getApplicationContext();
        Preconditions.checkValueNotNull(applicationContext, "getApplicationContext(...)");
        // Loaded synchronously on the constructing thread.
        this.coordinateSystems = CoordinateSystems.load(applicationContext);
        ImageScaler imageScaler = AppSettings.imageScaler;
        Context applicationContext2 = application.getApplicationContext();
        Preconditions.checkValueNotNull(applicationContext2, "getApplicationContext(...)");
        // Throws NullPointerException if imageScaler is null. preferredName itself is called
        // statically.
        imageScaler.getClass();
        String preferredCoordinateSystemName = ImageScaler.preferredName(applicationContext2);
        // Systems that have an area matching the preferred name
        ArrayList<CoordinateSystem> matchingSystems = new ArrayList<>();
        for (CoordinateSystem system : (Iterable<CoordinateSystem>) this.coordinateSystems) {
            boolean matches = false;
            // A system with no areas can never match, so the matching group and the no-area group
            // never share a system.
            for (Object area : (Iterable) system.areas) {
                if (TextChecks.equalTo(((Area) area).name, preferredCoordinateSystemName, true)) {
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
            if (system.areas.isEmpty()) {
                systemsWithoutAreas.add(system);
            }
        }
        ArrayList<CoordinateSystem> otherSystems = new ArrayList<>();
        for (CoordinateSystem system : (Iterable<CoordinateSystem>) this.coordinateSystems) {
            // The remaining systems have areas, but none of them matches the preferred name.
            if (!matchingSystems.contains(system) && !systemsWithoutAreas.contains(system)) {
                otherSystems.add(system);
            }
        }
        String string = application.getApplicationContext().getString(R.string.could_not_find_coordinate_system);
        Preconditions.checkValueNotNull(string, "getString(...)");
        String string2 = application.getApplicationContext().getString(R.string.send_email);
        Preconditions.checkValueNotNull(string2, "getString(...)");
        // This action item is always the last entry.
        ActionItem actionItem = new ActionItem(string, string2);
        ArrayList withoutAreaItems = new ArrayList<>(CollectionSizes.sizeOrDefault(systemsWithoutAreas, 10));
        for (CoordinateSystem system : systemsWithoutAreas) {
            withoutAreaItems.add(CoordinateSystemItems.toItem(system));
        }
        ArrayList matchingItems = new ArrayList<>(CollectionSizes.sizeOrDefault(matchingSystems, 10));
        for (CoordinateSystem system : matchingSystems) {
            matchingItems.add(CoordinateSystemItems.toItem(system));
        }
        ArrayList matchingAndWithoutAreaItems = CollectionOps.concat(matchingItems, withoutAreaItems);
        ArrayList otherItems = new ArrayList<>(CollectionSizes.sizeOrDefault(otherSystems, 10));
        for (CoordinateSystem system : otherSystems) {
            otherItems.add(CoordinateSystemItems.toItem(system));
        }
        // The final order is other systems, then matching ones, then ones without areas, then the
        // action item. For example, 10 systems with 2 matching and 1 without areas give 7 + 2 + 1
        // + 1 = 11 items.
        this.settingsItems = CollectionOps.append(CollectionOps.concat(otherItems, matchingAndWithoutAreaItems), actionItem);
        // Both tasks are launched only after settingsItems is built, and without an explicit
        // dispatcher.
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new SettingsCollectTask(this, null), 3);
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new SettingsObserveTask(this, null), 3);
    }
}
