/*
 * Handles touches on the camera preview. Every event goes to the pinch detector first, and only a
 * finger lift (action 1) does more. On a lift, if auto focus is on, orientation is 1 and a camera
 * is bound, the listener starts a focus and metering action at the tapped point. It then places
 * the focus circle there, records the tap time in the fragment and schedules a timer task one
 * second later. Finally it shows the advanced controls, with the brightness and zoom sliders shown
 * or hidden according to what the camera reports. On every lift, the photo settings panel is reset
 * if it is showing.
 */
package app.cam.tutorial;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.slider.Slider;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.gallery.preview.AppState;
import rd.ObjectRef;
import v0.Intrinsics;
import x.Camera;
import x.CameraControl;
import x.FocusMeteringAction;
import x.MeteringPoint;
import x.ZoomState;

public final class ViewFinderTouchListener implements View.OnTouchListener {
    /**
     * The detector is passed in at construction. This listener only feeds it events and never
     * reads its state.
     */
    public final ScaleGestureDetector $scaleGestureDetector;
    public final CameraFragment fragment;

    public ViewFinderTouchListener(ScaleGestureDetector scaleGestureDetector, CameraFragment cameraFragment) {
        this.$scaleGestureDetector = scaleGestureDetector;
        this.fragment = cameraFragment;
    }

    @SuppressLint({"SimpleDateFormat"})
    @SuppressWarnings("ConstantConditions")
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ScaleGestureDetector scaleGestureDetector = this.$scaleGestureDetector;
        CameraFragment cameraFragment = this.fragment;
        int i = CameraFragment.CAPTURE_DELAY;
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "$scaleGestureDetector");
        Intrinsics.checkNotNullParameter(cameraFragment, "this$0");

        // The detector is fed before any other check, so it sees down, move and up events alike.
        scaleGestureDetector.onTouchEvent(motionEvent);

        if (motionEvent.getAction() == 1) {
            // Width and height are read from the preview view on each lift, so they follow layout
            // changes. A width or height of 0 makes the float division below give infinity or NaN.
            float width = (float) ((PreviewView) cameraFragment.getCachedView(R.id.view_finder)).getWidth();
            float height = (float) ((PreviewView) cameraFragment.getCachedView(R.id.view_finder)).getHeight();
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Scales the tap to fractions of the preview. For example, a tap at (540, 960) on a
            // 1080 by 1920 preview gives (0.5, 0.5).
            PointF pointF = new PointF(x / width, y / height);

            MeteringPoint meteringPoint = new MeteringPoint(pointF.x, pointF.y, 0.15f, null);

            // create focus metering action
            FocusMeteringAction.Builder builder = new FocusMeteringAction.Builder(meteringPoint, 1);
            // The action is set to cancel itself after 5 seconds, which is 5000 ms.
            builder.mAutoCancelDurationInMillis = TimeUnit.SECONDS.toMillis(5);
            FocusMeteringAction focusMeteringAction = new FocusMeteringAction(builder);

            // Focus, the circle and the advanced controls all need these conditions, including a
            // bound camera. Otherwise only the photo settings check at the end runs.
            if (cameraFragment.isAutoFocusEnabled && cameraFragment.orientation == 1 && cameraFragment.camera != null) {

                // set focus point
                if (!(cameraFragment.camera == null)) {
                    Camera cameraController = cameraFragment.camera;

                    CameraControl cameraControl = cameraController.getCameraControl();

                    if (!(cameraControl == null)) {
                        cameraControl.startFocusAndMetering(focusMeteringAction);
                    }
                }

                // The circle uses the same view-relative coordinates as the metering point, not
                // screen coordinates.
                float rawX = motionEvent.getX();
                float rawY = motionEvent.getY();
                // The holder's element field is filled with the circle view here, and the holder
                // itself is then passed to the timer task below.
                ObjectRef objectRef = new ObjectRef();
                View view2 = cameraFragment.controlsView;
                if (view2 != null) {
                    // Centres the circle on the tap. For example, a 100 px wide circle tapped at x
                    // 540 gets its left edge at 490. width/2 is integer division done before the
                    // float conversion, and counterY is added to the vertical position only.
                    objectRef.element = view2.findViewById(R.id.camera_focus_circle);
                    ((ImageView) objectRef.element).setX(rawX - ((float) (((ImageView) objectRef.element).getWidth() / 2)));
                    ((ImageView) objectRef.element).setY(rawY - ((float) (((ImageView) objectRef.element).getHeight() / 2)) + ((float) cameraFragment.counterY));
                    ((ImageView) objectRef.element).setVisibility(0);

                    // The current time is formatted with the default locale and then parsed back
                    // with a second format of the same pattern. Because the pattern keeps
                    // milliseconds, captureDate holds the tap time to the millisecond.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS", Locale.getDefault());
                    String timeFocusTaped = simpleDateFormat.format(new Date());
                    // The variable is reused for the second format, and that second instance is
                    // the one handed to the timer task.
                    simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
                    Date parseDate;
                    try {
                        parseDate = simpleDateFormat.parse(timeFocusTaped);
                    } catch (ParseException e) {
                        // rethrow always throws. The throw keyword only marks the branch as
                        // ending, so Java treats parseDate as definitely assigned after the try.
                        throw rethrow(e);
                    }
                    Intrinsics.checkNotNullExpressionValue(parseDate, "format.parse(timeFocusTaped)");
                    cameraFragment.captureDate = parseDate;
                    // AppState.timer is a static timer. The task runs once after 1000 ms and
                    // receives the second format, the fragment and the holder of the circle view.
                    AppState.timer.schedule(new FocusCircleTimerTask(simpleDateFormat, cameraFragment, objectRef), 1000);
                    View view3 = cameraFragment.controlsView;
                    if (view3 != null) {
                        ((ConstraintLayout) view3.findViewById(R.id.camera_advanced_controls_layout)).setVisibility(0);
                        Camera cameraControl = cameraFragment.camera;
                        Intrinsics.checkNotNull(cameraControl);
                        // isZoomRangeValid decides the brightness slider and its two icons. They
                        // are shown (0) or removed from layout (8) together as a group.
                        if (cameraFragment.isZoomRangeValid(cameraControl)) {
                            View view4 = cameraFragment.controlsView;
                            if (view4 != null) {
                                ((Slider) view4.findViewById(R.id.slider_brightness)).setVisibility(0);
                                View view5 = cameraFragment.controlsView;
                                if (view5 != null) {
                                    ((ImageView) view5.findViewById(R.id.high_brightness)).setVisibility(0);
                                    View view6 = cameraFragment.controlsView;
                                    if (view6 != null) {
                                        ((ImageView) view6.findViewById(R.id.low_brightness)).setVisibility(0);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("controls");
                                throw null;
                            }
                        } else {
                            View view7 = cameraFragment.controlsView;
                            if (view7 != null) {
                                ((Slider) view7.findViewById(R.id.slider_brightness)).setVisibility(8);
                                View view8 = cameraFragment.controlsView;
                                if (view8 != null) {
                                    ((ImageView) view8.findViewById(R.id.high_brightness)).setVisibility(8);
                                    View view9 = cameraFragment.controlsView;
                                    if (view9 != null) {
                                        ((ImageView) view9.findViewById(R.id.low_brightness)).setVisibility(8);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("controls");
                                throw null;
                            }
                        }

                        Camera cameraControl2 = cameraFragment.camera;
                        Intrinsics.checkNotNull(cameraControl2);
                        ZoomState zoomState = (ZoomState) cameraControl2.getCameraInfo()
                                .getZoomState().getValue();

                        // Both bounds start at 1.0, so if the camera reports no zoom state the
                        // range is empty and the zoom slider is hidden.
                        float maxZoom = 1.0f;
                        float minZoom = 1.0f;
                        if (zoomState != null) {
                            // a() fills minZoom and c() fills maxZoom. Each of the two reads
                            // fetches the zoom state from the camera info again.
                            minZoom = zoomState.a();
                        }

                        ZoomState zoomState2 = (ZoomState) cameraControl2.getCameraInfo().getZoomState().getValue();
                        if (zoomState2 != null) {
                            maxZoom = zoomState2.c();
                        }

                        // The test reduces to maxZoom <= minZoom. A range of 1.0 to 1.0 hides the
                        // zoom slider and its icons, while 1.0 to 8.0 shows them.
                        if (!(maxZoom != minZoom && maxZoom > minZoom)) {
                            View view10 = cameraFragment.controlsView;
                            if (view10 != null) {
                                ((Slider) view10.findViewById(R.id.slider_zoom)).setVisibility(8);
                                View view11 = cameraFragment.controlsView;
                                if (view11 != null) {
                                    ((ImageView) view11.findViewById(R.id.high_zoom)).setVisibility(8);
                                    View view12 = cameraFragment.controlsView;
                                    if (view12 != null) {
                                        ((ImageView) view12.findViewById(R.id.low_zoom)).setVisibility(8);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("controls");
                                throw null;
                            }
                        } else {
                            View view13 = cameraFragment.controlsView;
                            if (view13 != null) {
                                ((Slider) view13.findViewById(R.id.slider_zoom)).setVisibility(0);
                                View view14 = cameraFragment.controlsView;
                                if (view14 != null) {
                                    ((ImageView) view14.findViewById(R.id.high_zoom)).setVisibility(0);
                                    View view15 = cameraFragment.controlsView;
                                    if (view15 != null) {
                                        ((ImageView) view15.findViewById(R.id.low_zoom)).setVisibility(0);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("controls");
                                throw null;
                            }
                        }
                        // scheduleTimeStamp runs only on this focusing path, after the visibility
                        // of every slider is settled.
                        cameraFragment.scheduleTimeStamp();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("controls");
                    throw null;
                }
            }
            // This check runs on every lift, whether or not focusing happened. It resets the photo
            // settings button when that panel is visible (0).
            View view16 = cameraFragment.controlsView;
            if (view16 != null) {
                boolean isVisible = ((LinearLayout) view16.findViewById(R.id.photo_settings_layout)).getVisibility() == 0;
                if (isVisible) {
                    cameraFragment.resetPhotoSettingsButton();
                }
            } else {
                // As elsewhere, a missing controls view throws instead of skipping. On the
                // focusing path, the controls view was already checked above.
                Intrinsics.throwUninitializedPropertyAccessException("controls");
                throw null;
            }
        }
        // Returning true consumes every event, including down and move, so the preview view's own
        // touch handling does not run. Gestures on the preview are handled only here and in the
        // scale detector.
        return true;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so whatever Throwable is passed leaves the method
        // unchanged.
        throw (T) thrown;
    }
}
