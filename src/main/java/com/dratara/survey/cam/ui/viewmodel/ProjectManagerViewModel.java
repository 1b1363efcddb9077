/*
 * Backs the project list. It holds the project, search and sort state flows, creates projects, and
 * turns a project list and a search text into list items. The constructor opens the "surveycam"
 * preferences and a data source over the project DAO, then launches a load task on the I/O pool
 * and a collect task on the scope's own dispatcher. buildProjectItems is static and uses the view
 * model only for its distance helper. createProject stores the name as the current project and
 * saves a Project in a background task, with unknown position values stored as null.
 */
package com.dratara.survey.cam.ui.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.project.Project;

import com.dratara.survey.cam.model.ProjectDatabase;

import core.AppState;

import viewmodeltasks.ProjectManagerCollectTask;
import viewmodeltasks.ProjectManagerLoadTask;
import viewmodeltasks.SaveManagedProjectTask;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import models.ProjectListItem;

import modeltypes.SortType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import repositories.ProjectRepository;

import data.LocalRepository;
import data.ProjectDataSource;

public final class ProjectManagerViewModel extends AndroidViewModel {
    public final ProjectRepository projectRepository;
    public final LocalRepository coordinateRepository;
    public final SharedPreferences preferences;
    public final MutableStateFlow projectsState;
    public final MutableStateFlow searchQuery;
    /** The stored projects, by name, as ProjectManagerLoadTask reads them. */
    public final MutableStateFlow sortOrder;
    public final ProjectDataSource projectDataSource;

    public ProjectManagerViewModel(Application application, ProjectRepository projectRepository, LocalRepository coordinateRepository) {
        super(application);
        this.projectRepository = projectRepository;
        this.coordinateRepository = coordinateRepository;
        this.preferences = application.getApplicationContext().getSharedPreferences("surveycam", 0);
        EmptyList emptyList = EmptyList.INSTANCE;
        // Both lists start empty, so collectors never see null.
        this.projectsState = StateFlowKt.MutableStateFlow(emptyList);
        // An empty query counts as blank, which buildProjectItems treats as no search.
        this.searchQuery = StateFlowKt.MutableStateFlow(new String());
        this.sortOrder = StateFlowKt.MutableStateFlow(emptyList);
        this.projectDataSource = new ProjectDataSource(ProjectDatabase.Companion.getInstance(application).projectDao());
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ProjectManagerLoadTask(this, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProjectManagerCollectTask(this, null));
    }

    // Without a query, projects are listed in three groups (alphabetical, nearby, by date);
    // with a query, they are only filtered by name.
    public static final ArrayList buildProjectItems(ProjectManagerViewModel model, List projects, String query) {
        // This throws only when model is null; the nearby group below calls model.distanceMeters.
        model.getClass();
        ArrayList result;
        // isBlank treats whitespace-only text as no query, so a query of two spaces still gives
        // the grouped view.
        if (StringsKt.isBlank(query)) {
            Iterable allProjects = (Iterable) projects;
            // The date group is at most the three latest projects.
            List datedProjects = CollectionsKt.take((Iterable) CollectionsKt.sortedWith(allProjects, (Comparator<Project>) (first, second) -> second.date.compareTo(first.date)), 3);
            // The position is read once into locals, so all distances computed in this call use
            // the same snapshot even if AppState changes meanwhile.
            double latitude = AppState.latitude;
            double longitude = AppState.longitude;
            double accuracy = AppState.accuracy;
            List nearbyProjects;
            // The nearby group needs a non-zero latitude and longitude and an accuracy below 500;
            // otherwise it stays empty. For example, an accuracy of 800 gives no nearby items even
            // with a position.
            if (AppState.latitude != 0.0 && AppState.longitude != 0.0 && accuracy < 500) {
                ArrayList withDistance = new ArrayList<>();
                for (Project project : (Iterable<Project>) allProjects) {
                    Number projectLatitude = project.latitude;
                    Pair pair;
                    if (projectLatitude != null) {
                        double latitudeValue = projectLatitude.doubleValue();
                        Number projectLongitude = project.longitude;
                        if (projectLongitude != null) {
                            double distance = model.distanceMeters(latitude, longitude, latitudeValue, projectLongitude.doubleValue());
                            // A project farther than 10000 metres, or with no latitude or no
                            // longitude, gets no pair and drops out.
                            if (distance <= 10000) {
                                pair = new Pair(project, distance);
                            } else {
                                pair = null;
                            }
                        } else {
                            pair = null;
                        }
                    } else {
                        pair = null;
                    }
                    if (pair != null) {
                        withDistance.add(pair);
                    }
                }
                // Pairs are ordered by distance and then reduced back to projects.
                Iterable sortedPairs = (Iterable) CollectionsKt.sortedWith(withDistance, (Comparator<Pair<Project, Double>>) (first, second) -> first.getSecond().compareTo(second.getSecond()));
                // collectionSizeOrDefault returns the collection's size, or 10 when the iterable
                // is not a Collection; it only sets the list's starting capacity.
                ArrayList sortedProjects = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedPairs, 10));
                for (Pair pair : (Iterable<Pair>) sortedPairs) {
                    sortedProjects.add((Project) pair.getFirst());
                }
                ArrayList locatedProjects = new ArrayList<>();
                // Projects that reach this point have already passed the coordinate and range
                // checks, so this pass and the next keep all of them.
                for (Object item : sortedProjects) {
                    Project project = (Project) item;
                    if (project.latitude != null && project.longitude != null) {
                        locatedProjects.add(item);
                    }
                }
                ArrayList projectsInRange = new ArrayList<>();
                for (Object item : locatedProjects) {
                    Project project = (Project) item;
                    Double projectLatitude = project.latitude;
                    Intrinsics.checkNotNull(projectLatitude);
                    double latitudeValue = projectLatitude;
                    Double projectLongitude = project.longitude;
                    Intrinsics.checkNotNull(projectLongitude);
                    if (model.distanceMeters(latitude, longitude, latitudeValue, projectLongitude.doubleValue()) <= 10000) {
                        projectsInRange.add(item);
                    }
                }
                // The final nearby order is by distance from the snapshot position, keeping at most
                // three.
                nearbyProjects = CollectionsKt.take((Iterable) CollectionsKt.sortedWith(projectsInRange, (Comparator<Project>) (first, second) -> Double.compare(
                        model.distanceMeters(latitude, longitude, first.latitude, first.longitude),
                        model.distanceMeters(latitude, longitude, second.latitude, second.longitude))), 3);
            } else {
                // With no usable position there are no LOCATION items.
                nearbyProjects = EmptyList.INSTANCE;
            }
            Iterable datedIterable = (Iterable) datedProjects;
            ArrayList dateItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(datedIterable, 10));
            for (Project project : (Iterable<Project>) datedIterable) {
                // A project can appear in several groups: always once as ALPHABET, and possibly
                // also as LOCATION and as DATE.
                dateItems.add(new ProjectListItem(project, SortType.DATE));
            }
            Iterable nearbyIterable = (Iterable) nearbyProjects;
            ArrayList locationItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nearbyIterable, 10));
            for (Project project : (Iterable<Project>) nearbyIterable) {
                locationItems.add(new ProjectListItem(project, SortType.LOCATION));
            }
            // The ALPHABET group keeps the order of the list passed in; nothing is sorted here.
            ArrayList alphabetItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allProjects, 10));
            for (Project project : (Iterable<Project>) allProjects) {
                alphabetItems.add(new ProjectListItem(project, SortType.ALPHABET));
            }
            // The final order is all ALPHABET items, then LOCATION, then DATE. For example, five
            // projects with two nearby give 5 + 2 + 3 = 10 items.
            result = new ArrayList<>(CollectionsKt.plus(alphabetItems, CollectionsKt.plus(locationItems, dateItems)));
        } else {
            Iterable allProjects = (Iterable) projects;
            ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allProjects, 10));
            for (Project project : (Iterable<Project>) allProjects) {
                // With a query, every item is tagged NONE and no groups are built.
                items.add(new ProjectListItem(project, SortType.NONE));
            }
            result = new ArrayList<>();
            for (Object item : items) {
                // The match is a case-insensitive substring test on the name; for example, the
                // query "bridge" matches "North Bridge 2".
                if (StringsKt.contains(((ProjectListItem) item).project.name, query, true)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public final void onCleared() {}

    public final double distanceMeters(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        float[] results = new float[1];
        // Location.distanceBetween writes the distance in metres into results[0]. Widening the
        // float to double keeps only float precision.
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        return results[0];
    }

    public final void createProject(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Uses the same "project" key as CameraViewModel.saveProject, so whichever project was
        // created or saved last becomes the current one.
        this.preferences.edit().putString("project", name).apply();
        Date date = new Date();
        // A zero coordinate or accuracy means no location is known.
        Double latitude = AppState.latitude;
        double latitudeValue = latitude.doubleValue();
        // For example, an AppState latitude of 0.0 gives null while 48.2 stays 48.2. A position
        // exactly on the equator or the prime meridian is therefore stored as unknown.
        Double projectLatitude = latitudeValue == 0.0 ? null : latitude;
        Double longitude = AppState.longitude;
        Double projectLongitude = longitude.doubleValue() == 0.0 ? null : longitude;
        // Accuracy is narrowed to float before the zero test.
        Float accuracy = (float) AppState.accuracy;
        Float projectAccuracy = accuracy.floatValue() == 0.0F ? null : accuracy;
        Project projectInfo = new Project(name, date, projectLatitude, projectLongitude, projectAccuracy);
        // Runs on the I/O pool; the method returns before the project is stored.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveManagedProjectTask(this, projectInfo, null));
    }
}
