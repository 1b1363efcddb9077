/*
 * Turns an image capture config's ZSL mode into a camera2 capture request option. After the base
 * unpack step, it reads OPTION_ZSL_MODE and, only if the device reports ZslSupportQuirk, sets
 * CONTROL_ENABLE_ZSL at OPTIONAL priority. Mode 0 enables ZSL, mode 1 disables it, and any other
 * mode adds nothing. The collected options are then passed to the build callback, even when the
 * bundle is empty.
 */
package camerax.impl;

import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;

import capture.CaptureConfig;
import capture.Config;
import capture.ImageCaptureConfig;
import capture.MutableOptionsBundle;
import capture.OptionEntry;
import capture.OptionsBundle;
import capture.UseCaseConfig;
import interop.Camera2Config;
import quirks.DeviceQuirks;
import quirks.ZslSupportQuirk;
import workaround.ZslQuirkCheck;

import java.util.Objects;

/** Implementation of options for zsl configuration */
public final class ZslOptionExtender extends OptionUnpacker {
    /**
     * A shared default instance built with a fresh ZslQuirkCheck.
     */
    public static final ZslOptionExtender INSTANCE = new ZslOptionExtender(new ZslQuirkCheck());
    public final ZslQuirkCheck helper;

    public ZslOptionExtender(ZslQuirkCheck helper) {
        this.helper = helper;
    }

    @Override
    public void unpack(
            @NonNull UseCaseConfig<?> captureBuilder,
            @NonNull CaptureConfig.BuildCallback resultCallback) {
        Config.OptionPriority priority = Config.OptionPriority.OPTIONAL;
        super.unpack(captureBuilder, resultCallback);
        // This check runs after the superclass unpack, so a config of the wrong type has already
        // been processed by the base step when the exception is thrown.
        if (!(captureBuilder instanceof ImageCaptureConfig)) {
            throw new IllegalArgumentException("config is not ImageCaptureConfig");
        }
        ImageCaptureConfig imageConfig = (ImageCaptureConfig) captureBuilder;
        MutableOptionsBundle options = MutableOptionsBundle.create();
        Config.Option<Integer> zslModeOption = ImageCaptureConfig.OPTION_ZSL_MODE;
        // A config without a ZSL mode adds no option, but it still reaches addOptions below with
        // an empty bundle.
        if (((OptionsBundle) imageConfig.getConfig()).containsOption(zslModeOption)) {
            ZslQuirkCheck zslCheck = this.helper;
            int zslMode = ((OptionsBundle) imageConfig.getConfig()).retrieveOption(zslModeOption).intValue();
            Objects.requireNonNull(zslCheck);
            // Without the quirk, no ZSL option is added, whatever the mode.
            if ((ZslSupportQuirk) DeviceQuirks.get(ZslSupportQuirk.class) != null) {
                if (zslMode != 0) {
                    if (zslMode == 1) {
                        CaptureRequest.Key key = CaptureRequest.CONTROL_ENABLE_ZSL;
                        Boolean enabled = Boolean.FALSE;
                        Config.Option<Integer> baseOption = Camera2Config.DEFAULT_OPTION;
                        String optionId = android.support.v4.media.c_2.d("camera2.captureRequest.option.")
                                .append(key.getName()).toString();
                        // The Boolean value is stored under an option entry that carries the
                        // CaptureRequest key itself, together with an id made from the camera2
                        // request-option prefix and the key's name.
                        options.insertOption(new OptionEntry<>(optionId, Object.class, key), priority, enabled);
                    }
                } else {
                    CaptureRequest.Key key = CaptureRequest.CONTROL_ENABLE_ZSL;
                    Boolean enabled = Boolean.TRUE;
                    Config.Option<Integer> baseOption = Camera2Config.DEFAULT_OPTION;
                    String optionId = android.support.v4.media.c_2.d("camera2.captureRequest.option.")
                            .append(key.getName()).toString();
                    options.insertOption(new OptionEntry<>(optionId, Object.class, key), priority, enabled);
                }
            }
        }

        // The options are wrapped in a Camera2Config, so the build callback receives them as
        // camera2 interop options.
        resultCallback.addOptions(new Camera2Config(OptionsBundle.from(options)));
    }
}
