/*
 * Runs once a TotalCaptureResult arrives, rewrites each queued capture configuration, submits them
 * together to camera control, and returns one future that finishes when every per-request future
 * does. For type 5 requests, an image dequeued from the ZSL control that is successfully
 * re-enqueued supplies its capture result to the builder. Requests without such a result may get a
 * new template. An always-flash AE mode is added when the AE override quirk applies.
 */
package app.camera;

import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.ArrayList;
import java.util.List;

public final class RequestBatchBuilder implements transform.AsyncFunction {
	public final CapturePipeline.Pipeline captureConfig;
	public final List requests;
	public final int templateType;

	@Override
	public final concurrent.ListenableFuture apply(Object o) {
		CapturePipeline.Pipeline config = captureConfig;
		List requests = this.requests;
		int templateType = this.templateType;
		TotalCaptureResult result = (TotalCaptureResult)o;

		List futures = new ArrayList();
		List<capture.CaptureConfig> captureConfigs = new ArrayList<>();
		
		for (capture.CaptureConfig itemRequest : (List<capture.CaptureConfig>)requests) {
			capture.CaptureConfig.Builder builder = new capture.CaptureConfig.Builder(itemRequest);
			int type = itemRequest.templateType;

			capture.CameraCaptureResult target = null;
			boolean applyAeFlash = false;

			if (type == 5) {
				core.ImageProxy image = config.cameraControl.zslControl.dequeueImage();
				if (image != null && config.cameraControl.zslControl.enqueueImage(image)) {
					core.ImageInfo info = image.getImageInfo();
					if (info instanceof results.CaptureResultImageInfo) {
						target = ((results.CaptureResultImageInfo) info).captureResult;
					}
				}
			}

			// An attached result takes the place of a template change. Otherwise template 3 on a
			// non-legacy device gives 4, types -1 and 5 give 2, and any other type keeps its own
			// template.
			if (target != null) {
				builder.cameraCaptureResult = target;
			} else {
				int newTemplate;
				if (config.template == 3 && !config.isLegacyDevice) {
					newTemplate = 4;
				} else if (type == -1 || type == 5) {
					newTemplate = 2;
				} else {
					newTemplate = -1;
				}
				if (newTemplate != -1) {
					builder.templateType = newTemplate;
				}
			}

			quirk.AeModeOverride override = config.aeModeOverride;
			// This test uses the templateType passed to the constructor, not the per-request type.
			if (override.quirkPresent && templateType == 0 && override.precaptureTriggered) {
				applyAeFlash = true;
			}

			if (applyAeFlash) {
				capture.MutableOptionsBundle configBuilder = capture.MutableOptionsBundle.create();
				configBuilder.insertOption(
						impl.Camera2ImplConfig.createCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE),
						capture.Config.OptionPriority.OPTIONAL,
						CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH
				);
				builder.addImplementationOptions(new impl.Camera2ImplConfig(capture.OptionsBundle.from(configBuilder)));
			}

			// Futures and configs are appended in the same order, so the list from allAsList lines
			// up with the submitted requests.
			futures.add(adapter.CallbackToFutureAdapter.getFuture(new PipelineResolver(config, builder, 0)));
			captureConfigs.add(builder.build());
		}

		// One submission after the loop sends the whole batch together rather than one request at
		// a time.
		config.cameraControl.submitCaptureRequests(captureConfigs);
		return transform.FutureUtils.allAsList(futures);
	}

	public RequestBatchBuilder(CapturePipeline.Pipeline config, List requests, int templateType) {
		this.captureConfig = config;
		this.requests = requests;
		this.templateType = templateType;
	}
}
