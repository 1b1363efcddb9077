package app.camera;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.camera.view.PreviewView$a;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;

import cameracore.PreviewCase;
import cameracore.PreviewInfo;
import cameracore.ReaderWrapper;
import cameracore.SurfaceRequestInfo;
import cameraimpl.ImageSource;
import imageloading.ManagerRetriever;
import imageutil.Threads;
import tasks.TaskRunner;

/**
 * Runs one of several small jobs. The value of kind picks the job, and target and argument are
 * cast to the types that job expects. A mismatched pair therefore fails with ClassCastException
 * only when run() is called.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Argument order is target, argument, then kind last. Nothing is checked here; all casting
     * happens in run().
     */
    public DispatchTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CameraImpl owner = (CameraImpl) target;
                List list = (List) argument;
                // The decrement is in finally so the use count is balanced even when attach
                // throws.
                try {
                    owner.attach(list);
                } finally {
                    owner.control.decrementUseCount();
                }
                return;
            }
            case 1: {
                PreviewCase.SurfaceCallback owner = (PreviewCase.SurfaceCallback) target;
                SurfaceRequestInfo item = (SurfaceRequestInfo) argument;
                owner.listener.onRequest(item);
                return;
            }
            case 2: {
                ReaderWrapper.Callback owner = (ReaderWrapper.Callback) target;
                ImageSource.Listener item = (ImageSource.Listener) argument;
                // The listener receives the wrapper's outer object, not the callback itself.
                item.onAvailable(owner.outer);
                return;
            }
            case 3: {
                PreviewView$a owner = (PreviewView$a) target;
                PreviewInfo item = (PreviewInfo) argument;
                owner.this$0.x_3.a(item);
                return;
            }
            case 4: {
                TaskRunner.Task holder = (TaskRunner.Task) target;
                BlockingQueue<Runnable> queue = TaskRunner.queue;
                Objects.requireNonNull(holder);
                throw null;
            }
            default: {
                PhotoView photoView = (PhotoView) target;
                Uri uri = (Uri) argument;
                v0.d_2.h(uri, "$curImageUri");
                Context context = photoView.getContext();
                // The view must be attached. A null context stops the load with
                // NullPointerException before any request manager is looked up.
                Objects.requireNonNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                ManagerRetriever retriever = Glide.b((Context) context).v;
                Objects.requireNonNull(retriever);
                RequestManager manager;
                // Off the main thread no fragment or activity lifecycle is consulted. The manager
                // is scoped to the application context instead.
                if (Threads.isOnBackgroundThread()) {
                    Context context2 = photoView.getContext();
                    manager = retriever.forContext(context2.getApplicationContext());
                } else {
                    Objects.requireNonNull(photoView.getContext(), "Unable to obtain a request manager for a view without a Context");
                    Activity activity = ManagerRetriever.findActivity((Context) photoView.getContext());
                    if (activity != null) {
                        if (activity instanceof FragmentActivity) {
                            FragmentActivity fragmentActivity = (FragmentActivity) activity;
                            // The map is cleared before and after the walk. This way it holds only
                            // the views of the current lookup and keeps no views between loads.
                            retriever.viewToSupportFragment.clear();
                            ManagerRetriever.collectSupportFragmentViews(fragmentActivity.w().K(), retriever.viewToSupportFragment);
                            View contentView = fragmentActivity.findViewById(android.R.id.content);
                            Fragment fragment = null;
                            View current = photoView;
                            // Walk up from the view until a fragment hosting it is found
                            while (true) {
                                // The walk stops at the content view, at the first view mapped to
                                // a fragment, or when the parent is not a View. The nearest
                                // enclosing fragment wins.
                                if (current.equals(contentView)) {
                                    break;
                                }
                                fragment = retriever.viewToSupportFragment.getOrDefault(current, null);
                                if (fragment != null || !(current.getParent() instanceof View)) {
                                    break;
                                }
                                current = (View) current.getParent();
                            }
                            retriever.viewToSupportFragment.clear();
                            // With no enclosing fragment, the activity itself scopes the request.
                            if (fragment != null) {
                                Objects.requireNonNull(fragment.getContext(), "You cannot start a load on a fragment before it is attached or after it is destroyed");
                                if (Threads.isOnBackgroundThread()) {
                                    Context context3 = fragment.getContext();
                                    manager = retriever.forContext(context3.getApplicationContext());
                                } else {
                                    // The fragment's activity is tracked before the
                                    // fragment-scoped manager is created.
                                    if (fragment.getActivity() != null) {
                                        retriever.activityTracker.track(fragment.getActivity());
                                    }
                                    androidx.fragment.app.FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                                    Context context4 = fragment.getContext();
                                    manager = retriever.forSupportFragment(context4, childFragmentManager, fragment, fragment.isVisible());
                                }
                            } else {
                                manager = retriever.forFragmentActivity(fragmentActivity);
                            }
                        } else {
                            // This is the same walk for activities that are not a
                            // FragmentActivity, using platform fragments and their own map.
                            retriever.viewToFragment.clear();
                            retriever.collectFragmentViews(activity.getFragmentManager(), retriever.viewToFragment);
                            View contentView = activity.findViewById(android.R.id.content);
                            android.app.Fragment fragment = null;
                            View current = photoView;
                            // Walk up from the view until a fragment hosting it is found
                            while (true) {
                                if (current.equals(contentView)) {
                                    break;
                                }
                                fragment = retriever.viewToFragment.getOrDefault(current, null);
                                if (fragment != null || !(current.getParent() instanceof View)) {
                                    break;
                                }
                                current = (View) current.getParent();
                            }
                            retriever.viewToFragment.clear();
                            if (fragment == null) {
                                manager = retriever.forActivity(activity);
                            } else {
                                // Here a detached platform fragment fails with
                                // IllegalArgumentException, while the support path fails with
                                // NullPointerException.
                                if (fragment.getActivity() == null) {
                                    throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                                }
                                if (!Threads.isOnBackgroundThread()) {
                                    if (fragment.getActivity() != null) {
                                        retriever.activityTracker.track(fragment.getActivity());
                                    }
                                    FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                                    Activity activity2 = fragment.getActivity();
                                    manager = retriever.forFragment(activity2, childFragmentManager, fragment, fragment.isVisible());
                                } else {
                                    Context context5 = fragment.getActivity().getApplicationContext();
                                    manager = retriever.forContext(context5);
                                }
                            }
                        }
                    } else {
                        // A context that leads to no activity falls back to the application-level
                        // manager.
                        Context context6 = photoView.getContext();
                        manager = retriever.forContext(context6.getApplicationContext());
                    }
                }
                manager.i().z(uri).y(photoView);
                return;
            }
        }
    }
}
