/*
 * Bundles several small callbacks in one class: a value conversion chosen by kind, a log line for
 * an installation ID, device-type detection from a Context, and reading one JSON object. The
 * shared static instances differ only in the kind they store, and apply() is the one method that
 * reads it.
 */
package app.camera;

import android.content.Context;
import android.os.Build;
import android.util.JsonReader;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

public final class MultiCallback implements functions.ValueMapper, components.ComponentHelper.Extractor,
    report.JsonTransform.ObjectParser, tasks.ValueListener, transport.PayloadEncoder {
  // Selects which conversion apply() performs.
  public final int kind;

  public MultiCallback(int kind) {
    this.kind = kind;
  }

  public static final MultiCallback containsTrue = new MultiCallback(0);

  public static final MultiCallback protoBytes = new MultiCallback(1);

  public static final MultiCallback stringFunction = new MultiCallback(2);

  public static final MultiCallback jsonParser = new MultiCallback(3);

  public static final MultiCallback deviceKind = new MultiCallback(4);

  public static final MultiCallback identity = new MultiCallback(5);


  @Override
  public void logInstallationId(Object installationId) {
    // The argument is cast to String, so any other non-null type throws ClassCastException.
    logging.Logs.log("Starting InAppMessaging runtime with Installation ID " + (String) installationId);
  }

  @Override
  public Object apply(Object input) {
    // Only kind 0 has its own branch; every other kind, including 2 through 5, falls to the
    // default and is treated as a Report.
    switch (kind) {
      case 0:
        return ((List<?>) input).contains(Boolean.TRUE);
      default:
        model.Report value = (model.Report) input;
        // Encodes the report to JSON text and returns its UTF-8 bytes.
        return serialization.ReportJson.ENCODER.encode(value).getBytes(Charset.forName("UTF-8"));
    }
  }

  @Override
  public String detectDeviceType(Object object) {
    final Context context = (Context) object;
    final int sdkVersion = Build.VERSION.SDK_INT;
    // Checks run in a fixed order and the first match wins, so a device reporting both television
    // and watch features is "tv".
    if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
      return "tv";
    } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
      return "watch";
    } else if (sdkVersion >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
      return "auto";
    } else if (sdkVersion >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
      return "embedded";
    } else {
      return "";
    }
  }

  @Override
  public Object readJson(JsonReader reader) throws IOException {
    return report.JsonTransform.parseObject(reader);
  }
}
