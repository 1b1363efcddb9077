package com.dratara.survey.cam.ui.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;

import androidx.lifecycle.AndroidViewModel;

import dispatchers.IoDispatcher;

import comparators.IndexedComparator;

import com.dratara.survey.cam.model.ProjectDatabase;

import viewmodelscope.ViewModelScopes;

import viewmodeltasks.DistanceComparator;
import viewmodeltasks.ProjectManagerCollectTask;
import viewmodeltasks.ProjectManagerLoadTask;
import viewmodeltasks.SaveManagedProjectTask;

import launcher.CoroutineLauncher;

import mutablestate.MutableState;

import tuples.ValuePair;

import collectionutils.CollectionOps;
import collectionutils.CollectionSizes;
import collectionutils.NoElementsList;

import models.ProjectListItem;

import modeltypes.SortType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import repositories.ProjectRepository;
import repositories.SurveyRepository;

import statefactory.MutableStates;

import checks.Preconditions;

import data.Project;
import data.ProjectDataSource;

import settings.AppSettings;

import textutils.TextChecks;

/**
 * The preferences file and the "project" key are shared with CameraViewModel.
 */
public final class ProjectManagerViewModel extends AndroidViewModel {
    public final ProjectRepository projectRepository;
    public final SurveyRepository coordinateRepository;
    public final SharedPreferences preferences;
    public final MutableState projectsState;
    public final MutableState searchQuery;
    public final MutableState sortOrder;
    public final ProjectDataSource projectDataSource;

    public ProjectManagerViewModel(Application application, ProjectRepository projectRepository, SurveyRepository coordinateRepository) {
        super(application);
        this.projectRepository = projectRepository;
        this.coordinateRepository = coordinateRepository;
        this.preferences = application.getApplicationContext().getSharedPreferences("surveycam", 0);
        NoElementsList emptyList = NoElementsList.INSTANCE;
        this.projectsState = MutableStates.create(emptyList);
        this.searchQuery = MutableStates.create(new String());
        // The sort order starts as an empty list, and the search query starts as an empty string.
        this.sortOrder = MutableStates.create(emptyList);
        this.projectDataSource = new ProjectDataSource(ProjectDatabase.companion.getInstance(application).projectDao());
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new ProjectManagerLoadTask(this, null), 2);
        // The collector is launched without an explicit dispatcher, unlike the load task.
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new ProjectManagerCollectTask(this, null), 3);
    }

    // Without a query, projects are listed in three groups (alphabetical, nearby, by date);
    // with a query, they are only filtered by name.
    public static final ArrayList buildProjectItems(ProjectManagerViewModel model, List projects, String query) {
        // Throws NullPointerException when model is null.
        model.getClass();
        ArrayList result;
        // A blank query gives the grouped listing. Any other query gives the filtered listing.
        if (TextChecks.isBlank(query)) {
            Iterable allProjects = (Iterable) projects;
            // The date group is at most the first three projects in IndexedComparator(19) order.
            List datedProjects = CollectionOps.takeFirst((Iterable) CollectionOps.sortWith(new IndexedComparator(19), allProjects), 3);
            // The position is read once, so every distance below is measured from the same point.
            double latitude = AppSettings.latitude;
            double longitude = AppSettings.longitude;
            double accuracy = AppSettings.accuracy;
            List nearbyProjects;
            // The nearby group needs a known fix: both coordinates non-zero and accuracy under
            // 500. A fix lying exactly on the equator or the prime meridian therefore counts as
            // unknown.
            if (AppSettings.latitude != 0.0 && AppSettings.longitude != 0.0 && accuracy < 500) {
                ArrayList withDistance = new ArrayList<>();
                // Projects without both coordinates, or more than 10000 m away, get no pair and
                // are dropped.
                for (Project project : (Iterable<Project>) allProjects) {
                    Number projectLatitude = project.latitude;
                    ValuePair pair;
                    if (projectLatitude != null) {
                        double latitudeValue = projectLatitude.doubleValue();
                        Number projectLongitude = project.longitude;
                        if (projectLongitude != null) {
                            double distance = model.distanceMeters(latitude, longitude, latitudeValue, projectLongitude.doubleValue());
                            if (distance <= 10000) {
                                pair = new ValuePair(project, distance);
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
                // Pairs are ordered by IndexedComparator(20) and then reduced back to projects.
                Iterable sortedPairs = (Iterable) CollectionOps.sortWith(new IndexedComparator(20), withDistance);
                ArrayList sortedProjects = new ArrayList<>(CollectionSizes.sizeOrDefault(sortedPairs, 10));
                for (ValuePair pair : (Iterable<ValuePair>) sortedPairs) {
                    sortedProjects.add((Project) pair.first);
                }
                // Every project here already passed the coordinate and range checks above, so
                // these passes keep them all and the checkNotNull calls cannot fail.
                ArrayList locatedProjects = new ArrayList<>();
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
                    Preconditions.checkNotNull(projectLatitude);
                    double latitudeValue = projectLatitude;
                    Double projectLongitude = project.longitude;
                    Preconditions.checkNotNull(projectLongitude);
                    if (model.distanceMeters(latitude, longitude, latitudeValue, projectLongitude.doubleValue()) <= 10000) {
                        projectsInRange.add(item);
                    }
                }
                // The final nearby order uses DistanceComparator from the snapshot position,
                // keeping at most three.
                nearbyProjects = CollectionOps.takeFirst((Iterable) CollectionOps.sortWith(new DistanceComparator(model, latitude, longitude, 1), projectsInRange), 3);
            } else {
                // Without a usable fix, the nearby group is empty.
                nearbyProjects = NoElementsList.INSTANCE;
            }
            Iterable datedIterable = (Iterable) datedProjects;
            ArrayList dateItems = new ArrayList<>(CollectionSizes.sizeOrDefault(datedIterable, 10));
            for (Project project : (Iterable<Project>) datedIterable) {
                dateItems.add(new ProjectListItem(project, SortType.DATE));
            }
            Iterable nearbyIterable = (Iterable) nearbyProjects;
            ArrayList locationItems = new ArrayList<>(CollectionSizes.sizeOrDefault(nearbyIterable, 10));
            for (Project project : (Iterable<Project>) nearbyIterable) {
                locationItems.add(new ProjectListItem(project, SortType.LOCATION));
            }
            // ALPHABET items keep the order the projects were passed in. No sorting happens here.
            ArrayList alphabetItems = new ArrayList<>(CollectionSizes.sizeOrDefault(allProjects, 10));
            for (Project project : (Iterable<Project>) allProjects) {
                alphabetItems.add(new ProjectListItem(project, SortType.ALPHABET));
            }
            // The order is all projects, then nearby, then dated, so one project can appear in up
            // to three groups. For example, 5 projects with 2 in range give 5 + 2 + 3 = 10 items.
            result = CollectionOps.concat(alphabetItems, CollectionOps.concat(locationItems, dateItems));
        } else {
            // Items tagged NONE are kept when their name contains the query.
            Iterable allProjects = (Iterable) projects;
            ArrayList items = new ArrayList<>(CollectionSizes.sizeOrDefault(allProjects, 10));
            for (Project project : (Iterable<Project>) allProjects) {
                items.add(new ProjectListItem(project, SortType.NONE));
            }
            result = new ArrayList<>();
            for (Object item : items) {
                if (TextChecks.contains(((ProjectListItem) item).project.name, query, true)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Adds no cleanup of its own.
     */
    @Override
    public final void onCleared() {}

    /**
     * Location.distanceBetween writes the distance in meters to results[0]. A length-1 array
     * receives no bearings. One degree of latitude is about 111 km, so the 10000 m limit is
     * roughly 0.09 degrees.
     */
    public final double distanceMeters(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        return results[0];
    }

    public final void createProject(String name) {
        Preconditions.checkParameterNotNull(name, "name");
        // The name becomes the current "project" before the save task starts.
        this.preferences.edit().putString("project", name).apply();
        Date date = new Date();
        // A zero coordinate or accuracy means no location is known.
        Double latitude = AppSettings.latitude;
        double latitudeValue = latitude.doubleValue();
        // Each value is nulled independently. For example, latitude 0.0 with longitude 12.5 is
        // saved as (null, 12.5).
        Double projectLatitude = latitudeValue == 0.0 ? null : latitude;
        Double longitude = AppSettings.longitude;
        Double projectLongitude = longitude.doubleValue() == 0.0 ? null : longitude;
        Float accuracy = (float) AppSettings.accuracy;
        // Accuracy is narrowed to float before the zero test.
        Float projectAccuracy = accuracy.floatValue() == 0.0F ? null : accuracy;
        Project projectInfo = new Project(name, date, projectLatitude, projectLongitude, projectAccuracy);
        CoroutineLauncher.launch(ViewModelScopes.of(this), IoDispatcher.ioDispatcher, 0, new SaveManagedProjectTask(this, projectInfo, null), 2);
    }
}
