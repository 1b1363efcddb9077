/*
 * Hosts ProjectManagerFragment alone in a generated FrameLayout and supplies its own view model
 * factory, so the fragment's view models get repositories without the app's container. The factory
 * is public so other tests can build the same view models.
 */
package com.dratara.survey.cam.ui.fragment;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dratara.survey.cam.ui.viewmodel.CameraViewModel;
import com.dratara.survey.cam.ui.viewmodel.ProjectManagerViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import data.LocalRepository;
import data.PhotoRepository;
import data.ServerFilesRepository;
import data.UserRepository;
import repositories.ProjectRepository;

/** A plain activity that hosts the project manager. */
public class ProjectsHostActivity extends AppCompatActivity {
    /** The view models as AppContainer makes them in the app. */
    public static ViewModelProvider.Factory viewModelFactory(Application application) {
        // CameraViewModel gets its five repositories; any other class asked for gets a
        // ProjectManagerViewModel, cast to whatever type was requested.
        return new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                if (modelClass == CameraViewModel.class) {
                    return (T) new CameraViewModel(application, new ProjectRepository(), new LocalRepository(application), new PhotoRepository(),
                            new UserRepository(FirebaseAuth.getInstance(), FirebaseAnalytics.getInstance(application)), new ServerFilesRepository());
                }
                return (T) new ProjectManagerViewModel(application, new ProjectRepository(), new LocalRepository(application));
            }
        };
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models scoped to this activity come from the factory above.
        return viewModelFactory(getApplication());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container id, which a view made in code lacks until one
        // is generated.
        container.setId(View.generateViewId());
        setContentView(container);
        // commitNow adds the fragment before onCreate returns, so a test can fetch it right after
        // setup.
        getSupportFragmentManager().beginTransaction().add(container.getId(), new ProjectManagerFragment()).commitNow();
    }
}
