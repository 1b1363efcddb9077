/*
 * Handles touches on the camera preview, and every event first goes to the pinch detector. A
 * finger lift while the fragment is active in capture mode 1 starts a tap-to-focus action at the
 * touched point and places and shows the focus circle there. The same lift records the tap time in
 * fragment.timeFocus1, schedules a task one second later on AppState.timer, and updates which
 * advanced controls are shown. Any finger lift also hides the photo settings panel if it is open,
 * and the listener consumes every event it receives.
 */
package app.listeners2;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;

import core.AppState;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.ZoomState;

import kotlin.jvm.internal.Ref;

public final class PreviewTouchListener implements View.OnTouchListener {

    /**
     * Receives every touch event first, so pinch gestures are tracked even when the event is not a
     * finger lift.
     */
    public final ScaleGestureDetector scaleDetector;
    public final CameraFragment fragment;

    public PreviewTouchListener(ScaleGestureDetector scaleDetector, CameraFragment fragment) {
        this.scaleDetector = scaleDetector;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {

        ScaleGestureDetector scaleGestureDetector = this.scaleDetector;
        final CameraFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "$scaleGestureDetector");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        scaleGestureDetector.onTouchEvent(motionEvent);
        // Only action 1, the lift of the last finger, triggers focusing. Focusing follows a lift
        // rather than a press, and the lift that ends a pinch also counts.
        if (motionEvent.getAction() == 1) {
            float factory_with = ((PreviewView) fragment.viewFinder).getWidth();
            float factory_height = ((PreviewView) fragment.viewFinder).getHeight();
            float event_x = motionEvent.getX();
            float event_y = motionEvent.getY();
            // The tap becomes a point relative to the preview size: a tap at (540, 960) on a 1080
            // by 1920 preview gives (0.5, 0.5). A zero-sized preview gives infinite or NaN values.
            final float auto_focus_point_x = event_x / factory_with;
            float auto_focus_point_y = event_y / factory_height;
            PointF factoryPoint = new PointF(auto_focus_point_x, auto_focus_point_y);

            // focus action on the tapped point, relative to the preview size
            final MeteringPoint auto_focus_point = new MeteringPoint(factoryPoint.x,factoryPoint.y,0.15F,null);
            // The action is built on every lift, even when it is not sent. It asks the camera to
            // cancel the focus and metering region again after five seconds.
            FocusMeteringAction.Builder focusAction = new FocusMeteringAction.Builder(auto_focus_point, 1);
            focusAction.setAutoCancelDuration(5L, TimeUnit.SECONDS);
            FocusMeteringAction focusActionBuilt = focusAction.build();

            // Focus, the circle, the timestamp and the control updates happen only while
            // fragment.isActive is set and captureMode is 1. Otherwise the lift only reaches the
            // settings check below.
            if (fragment.isActive && fragment.captureMode == 1) {
                CameraControl focusMethod;
                Camera camera = fragment.camera;
                // A missing camera or camera control skips the focus request without error, but
                // the later zoom steps still need the camera.
                if (camera != null && (focusMethod = camera.getCameraControl()) != null) {
                    focusMethod.startFocusAndMetering(focusActionBuilt);
                }
                float finger_position_x = motionEvent.getX();
                float finger_position_y = motionEvent.getY();
                // The circle view is held in a Ref holder so the scheduled task gets the same
                // view.
                final Ref.ObjectRef<ImageView> circle_focus_holder = new Ref.ObjectRef<>();

                View view1 = fragment.controls;
                if (view1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                ImageView imageView1 = view1.findViewById(R.id.camera_focus_circle);
                circle_focus_holder.element = imageView1;

                ImageView imageView = circle_focus_holder.element;
                // getWidth() / 2 is integer division done before the subtraction. A circle 101
                // pixels wide at a finger x of 300 is placed at x 250, centred on the finger.
                float f_center_x = finger_position_x - imageView.getWidth() / 2;
                imageView.setX(f_center_x);

                imageView = circle_focus_holder.element;
                // Vertically the circle is centred the same way and then shifted by
                // fragment.focusCircleOffsetY.
                float f_center_y = finger_position_y - imageView.getHeight() / 2 + fragment.focusCircleOffsetY;
                imageView.setY(f_center_y);

                imageView = circle_focus_holder.element;
                imageView.setVisibility(View.VISIBLE);

                Locale locale = Locale.getDefault();
                final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", locale);
                // The tap time is formatted and parsed back with the same pattern, so
                // fragment.timeFocus1 keeps it to the millisecond.
                String timeTaped = sdf.format(new Date());
                // sdf2 uses the same pattern as sdf and is also handed to the timer task below.
                final SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
                final Date dateTimeTaped;
                try {
                    dateTimeTaped = sdf2.parse(timeTaped);
                } catch (ParseException e) {
                    // A ParseException leaves onTouch unchanged through rethrow, without being
                    // wrapped and without onTouch declaring it.
                    throw rethrow(e);
                }
                Intrinsics.checkNotNullExpressionValue(dateTimeTaped, "format.parse(timeFocusTaped)");
                fragment.timeFocus1 = dateTimeTaped;

                // Timer.schedule runs the task once, about 1000 ms later on the timer's own
                // thread, passing it the parse format, the fragment and the circle holder.
                AppState.timer.schedule(new FocusCircleHideTask(sdf2,fragment,circle_focus_holder),1000L);

                View layout_advanced_settings = fragment.controls;
                if (layout_advanced_settings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
                layout_advanced_settings = layout_advanced_settings.findViewById(R.id.camera_advanced_controls_layout);
                // The advanced controls layout is shown on each qualifying tap, before the code
                // decides which of its sliders to show.
                layout_advanced_settings.setVisibility(View.VISIBLE);

                Camera camera1 = fragment.camera;
                // Unlike the guarded focus call above, this step throws when fragment.camera is
                // null, so the branch needs a bound camera.
                Intrinsics.checkNotNull(camera1);
                boolean hasZoomRange = CameraFragment.hasZoomRange((androidx.camera.lifecycle.LifecycleCamera) camera1);

                View view2;

                // hasZoomRange decides the brightness slider and its two end icons together. All
                // three are shown when it returns true and all three are hidden otherwise.
                if (hasZoomRange) {
                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.slider_brightness);
                    view2.setVisibility(View.VISIBLE);

                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.high_brightness);
                    view2.setVisibility(View.VISIBLE);

                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.low_brightness);
                    view2.setVisibility(View.VISIBLE);
                } else {
                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.slider_brightness);
                    view2.setVisibility(View.GONE);

                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.high_brightness);
                    view2.setVisibility(View.GONE);

                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.low_brightness);
                    view2.setVisibility(View.GONE);

                }

                float minZoom = 1.0f;
                Camera camera3 = fragment.camera;
                Intrinsics.checkNotNull(camera3);
                // The LiveData value can be null before the camera reports a zoom state. In that
                // case both limits stay at 1.0 and the zoom controls are hidden.
                ZoomState zoomState = camera3.getCameraInfo().getZoomState().getValue();
                if (zoomState != null) {
                    minZoom = zoomState.getMinZoomRatio();
                }

                float maxZoom = 1.0f;
                zoomState = camera3.getCameraInfo().getZoomState().getValue();
                if (zoomState != null) {
                    maxZoom = zoomState.getMaxZoomRatio();
                }

                // Only a real range shows the zoom slider and its icons. A minimum of 1.0 and a
                // maximum of 8.0 shows them, while a fixed ratio of 1.0 at both ends hides them.
                if (maxZoom != minZoom && maxZoom > minZoom) {
                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.slider_zoom);
                    view2.setVisibility(View.VISIBLE);

                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.high_zoom);
                    view2.setVisibility(View.VISIBLE);

                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.low_zoom);
                    view2.setVisibility(View.VISIBLE);
                } else {
                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.slider_zoom);
                    view2.setVisibility(View.GONE);

                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.high_zoom);
                    view2.setVisibility(View.GONE);

                    view2 = fragment.controls;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                    view2 = view2.findViewById(R.id.low_zoom);
                    view2.setVisibility(View.GONE);

                }

                fragment.initTimestamp();
            }

            View linearLayout = fragment.controls;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
            }
            linearLayout = linearLayout.findViewById(R.id.photo_settings_layout);
            // On any finger lift, active or not, an open photo settings panel is closed.
            if (linearLayout.getVisibility() == View.VISIBLE) {
                fragment.hidePhotoSettings();
            }
            // Both paths return true, so the preview consumes every touch and its own click
            // handling never sees it.
            return true;
        }
        return true;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so the original exception object is thrown. The
        // declared return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
