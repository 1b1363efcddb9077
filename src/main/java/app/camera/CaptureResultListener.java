/*
 * Completes the stored completer with null once CameraControlImpl.isSessionUpdated accepts a
 * capture result for the stored timestamp, reporting each check through its boolean return.
 */
package app.camera;

import android.hardware.camera2.TotalCaptureResult;

public final class CaptureResultListener implements CameraControlImpl.ResultListener {

	public final long targetTimestamp;
	public final adapter.CallbackToFutureAdapter.Completer completer;

	@Override
	public final boolean onCaptureResult(TotalCaptureResult result) {
		long timestamp = targetTimestamp;
		adapter.CallbackToFutureAdapter.Completer c = completer;
		boolean matched = false;

		if (CameraControlImpl.isSessionUpdated(result, timestamp)) {
			c.set(null);
			matched = true;
		}

		// True only after the future has been completed; false leaves the completer untouched for
		// a later result.
		return matched;
	}

	public CaptureResultListener(long timestamp, adapter.CallbackToFutureAdapter.Completer c) {
		targetTimestamp = timestamp;
		completer = c;
	}
}
