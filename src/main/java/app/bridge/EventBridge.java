/*
 * Adapts a single object to many unrelated callback interfaces: each interface method casts the
 * shared `dep` field to the type it needs, so an instance only works for methods whose expected
 * type matches what it was built with. The int constructor chooses a default `dep` from `type`,
 * and `dispatchTo` branches on `type`. The groups are request timing, HPKE key encapsulation,
 * media measurement events, analytics breadcrumbs, rewarded ads, and debug-build flag overrides
 * read from a file. Media events first check that the session is not finished, then publish a name
 * and an optional JSON payload to the session's publisher target.
 */
package app.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsEventListener;
import audio.DeviceVolume;
import bitmap.LazyDrawableRef;
import breadcrumbs.BreadcrumbProvider;
import breadcrumbs.BreadcrumbReceiver;
import client.EventPayload;
import client.EventReceiver;
import counting.CountListener;
import events.EventDispatcher;
import javascript.JsEngineException;
import json.JsonHelper;
import media.InteractionType;
import options.LoadOptions;
import phenotype.ApiLevels;
import phenotype.EmptyValue;
import phenotype.FlagStore;
import phenotype.OptionalValue;
import phenotype.OverrideTable;
import phenotype.PresentValue;
import phenotype.ValueSupplier;
import resource.ResourceRef;
import reward.RewardInfo;
import session.MeasurementSession;
import timing.TimingListener;
import tracking.RequestTracker;
import transcode.DrawableTranscoder;

/**
 * Nothing checks that `dep` has the right runtime type; a method called on an instance built for
 * another role fails with ClassCastException.
 */
public class EventBridge implements DrawableTranscoder, Resolver, ListenerCall, TimingListener,
    CountListener, RewardedAdShower, ResultProvider, EngineCallback, KemProvider, EventCallback,
    ValueSupplier, AnalyticsEventListener, BreadcrumbProvider, RewardInfo {

  /**
   * Fixed at construction; it picks the branch in dispatchTo and the default dep in the int
   * constructor, and the Resources constructor sets it to 2.
   */
  public final int type;
  /**
   * Not final: registerReceiver replaces it, so the instance's role can change after construction.
   */
  public Object dep;

  /**
   * Stores both values as given, with no checks, so any dep/type pairing is accepted.
   */
  public EventBridge(Object dep, final int type){
      this.dep = dep;
      this.type = type;
  }

  /**
   * Worked cases: type 17 gives an AtomicLong (the one addAmount needs), type 15 leaves dep null,
   * and any other value such as 8 gives an empty HashMap.
   */
  public EventBridge(int type) {
      this.type = type;
      if (type != 15) {
          if (type != 17) {
              dep = new HashMap<>();
              return;
          }
          dep = new AtomicLong();
      }
  }

  /**
   * The role that transform relies on.
   */
  public EventBridge(Resources resources) {
      type = 2;
      dep = resources;
  }

  @Override
  public void recordElapsed(int code, final long startMillis) {
      ((RequestTracker)dep).reporter.reportDuration(code, System.currentTimeMillis() - startMillis);
  }

  @Override
  public void trackEvent(int code, final long startMillis, final String detail) {
      ((RequestTracker)dep).reporter.reportEvent(code, System.currentTimeMillis() - startMillis, null, null, null, detail);
  }

  @Override
  public EncapsulatedKey encapsulate(final byte[] recipientPublicKey) throws GeneralSecurityException {
    // A new ephemeral key pair is made on every call, so two encapsulations to the same recipient
    // give different sender public keys and secrets.
    final byte[] senderPrivateKey = X25519Ops.generatePrivateKey();
    final byte[] sharedSecret = X25519Ops.computeSharedSecret(senderPrivateKey, recipientPublicKey);
    final byte[] senderPublicKey = X25519Ops.publicFromPrivate(senderPrivateKey);
    // The KEM context is the sender public key followed by the recipient public key; the
    // decapsulating side must concatenate them in the same order to derive the same secret.
    final byte[] kemContext = ByteUtils.concat(senderPublicKey, recipientPublicKey);
    // The derived secret is as long as the MAC of the HKDF's algorithm; for example, HmacSHA256
    // gives 32 bytes. The label is KEM_LABEL followed by the X25519 KEM id.
    return new EncapsulatedKey(
        ((Hkdf)dep).extractAndExpand(
            sharedSecret,
            kemContext,
            ByteUtils.concat(HpkeIds.KEM_LABEL, HpkeIds.X25519_KEM_ID),
            Mac.getInstance(
                (String)((Hkdf)dep).macAlgorithm
            ).getMacLength()
        )
        , senderPublicKey, 6);
  }

  @Override
  public byte[] getKemId() throws GeneralSecurityException {
      // Only the HKDF-SHA256 KDF id is accepted; any other id makes this throw instead of
      // returning a KEM id.
      if (!Arrays.equals(((Hkdf)dep).kdfId(), HpkeIds.HKDF_SHA256_KDF_ID)) {
          throw new GeneralSecurityException("Could not determine HPKE KEM ID");
      }
      return HpkeIds.X25519_KEM_ID;
  }

  public void sendPause() {
      // Throws if the session is finished, so nothing is published for a closed session; the same
      // guard comes first in every send method here.
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "pause", null);
  }

  public void sendMidpoint() {
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "midpoint", null);
  }

  public void sendBufferFinish() {
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "bufferFinish", null);
  }

  public void sendStart(final float duration, final float volume) {
      // The arguments are validated before the session check, so a bad duration or volume throws
      // IllegalArgumentException even on a finished session.
      checkDuration(duration);
      checkVolume(volume);
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      final JSONObject jsonObject = new JSONObject();
      JsonHelper.put(jsonObject, "duration", duration);
      JsonHelper.put(jsonObject, "mediaPlayerVolume", volume);
      // The device volume is read from the singleton when the event is sent, not passed in by the
      // caller.
      JsonHelper.put(jsonObject, "deviceVolume", DeviceVolume.getInstance().level);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "start", jsonObject);
  }

  public void sendResume() {
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "resume", null);
  }

  public void sendAdUserInteraction(final InteractionType interactionType) {
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      final JSONObject jsonObject = new JSONObject();
      // The enum value is put into the JSON as an object, so its serialized form depends on how
      // JsonHelper and JSONObject render it.
      JsonHelper.put(jsonObject, "interactionType", interactionType);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "adUserInteraction", jsonObject);
  }

  public void sendSkipped() {
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "skipped", null);
  }

  public void sendThirdQuartile() {
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "thirdQuartile", null);
  }

  public void checkDuration(final float duration) {
    // Zero counts as invalid, so only a strictly positive duration passes.
    if (duration <= 0.0f) {
      throw new IllegalArgumentException("Invalid Media duration");
    }
  }

  public void sendFirstQuartile() {
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "firstQuartile", null);
  }

  public void sendBufferStart() {
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "bufferStart", null);
  }

  public void checkVolume(final float volume) {
      // Both bounds are inclusive: 0.0 and 1.0 are accepted, and 1.01 throws.
      if (volume < 0.0f || volume > 1.0f) {
        throw new IllegalArgumentException("Invalid Media volume");
      }
  }

  public void sendVolumeChange(final float volume) {
      checkVolume(volume);
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      final JSONObject jsonObject = new JSONObject();
      JsonHelper.put(jsonObject, "mediaPlayerVolume", volume);
      JsonHelper.put(jsonObject, "deviceVolume", DeviceVolume.getInstance().level);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "volumeChange", jsonObject);
  }

  public void sendComplete() {
      SessionChecks.checkNotFinished((MeasurementSession)dep);
      EventDispatcher.INSTANCE.publish(((MeasurementSession)dep).statePublisher.getTarget(), "complete", null);
  }

  @Override
  public void reportEngineError() {
      ((SettableResult)dep).setException(new JsEngineException("Cannot get Javascript Engine"));
  }

  public int getMediaType() {
      int mediaType = 0;
      // A missing key gives -1, which falls to the default branch; so 0 gives 2, 1 gives 1, and a
      // missing key, -1 or 5 all give 3.
      mediaType = ((JSONObject)dep).optInt("media_type", -1);
      switch (mediaType) {
        default: {
            return 3;
        }
        case 0: {
            return 2;
        }
        case 1: {
            return 1;
        }
    }
  }

    @Override
    public void registerReceiver(BreadcrumbReceiver listener) {
        // Replacing dep turns this instance into a holder for the receiver that onAnalyticsEvent
        // reads.
        dep = listener;

        // The confirmation is logged only when the tag's DEBUG level is enabled.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics",
                    "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    @Override
    public void onAnalyticsEvent(String name, Bundle params) {
      // When no receiver is registered, dep is null and the event is dropped without any log.
      BreadcrumbReceiver listener = (BreadcrumbReceiver)dep;
      if (listener != null) {
          try {
              String eventJson = buildEventJson(name, params);
              // The breadcrumb is a "$A$:" prefix followed by the event JSON; a serialization
              // failure is only logged as a warning.
              listener.record("$A$:" + eventJson);
          } catch (JSONException e) {
              Log.w("FirebaseCrashlytics",
                "Unable to serialize Firebase Analytics event to breadcrumb.", null);
          }
      }
    }

  /**
   * params must not be null. For name "purchase" and one entry value=3, the result holds name
   * "purchase" and parameters {"value":3}, although JSONObject does not fix the key order.
   */
  public static String buildEventJson(String name, Bundle params) throws JSONException {
      JSONObject json = new JSONObject();
      JSONObject paramsJson = new JSONObject();

      for (String k : params.keySet()) {
          Object param = params.get(k);
          paramsJson.put(k, param);
      }
      json.put("name", name);
      json.put("parameters", paramsJson);
      return json.toString();
  }

    @Override
    public void dispatchTo(Object listener) {
        // Type 8 delivers the payload itself, type 12 delivers only the AdEvent's detail, and
        // every other type, including unknown ones, treats dep as an AdState.
        switch (this.type) {
            case 8:
                EventPayload data = (EventPayload) dep;
                ((EventReceiver) listener).onEvent(data);
                break;
            case 12:
                AdEvent data12 = (AdEvent) dep;
                ((AdEventListener) listener).onEventDetail(data12.detail);
                break;
            default :
                AdState data2 = (AdState) dep;
                ((AdEventListener) listener).onState(data2);
                break;
        }
    }

    @Override
    public ResolveResult resolve(ResolveRequest res) {
        // Delegates unchanged, with no wrapping or error handling.
        return ((ResolverDelegate) dep).resolve(res);
    }

    @Override
    public void show(boolean immersive, Context context, AdConfiguration configuration) throws AdShowException {
        AdapterHolder holder = (AdapterHolder) dep;
        try {
            ((AdapterWrapper) holder.adapterWrapper).setImmersiveMode(immersive);
            AdapterWrapper wrapper = (AdapterWrapper) holder.adapterWrapper;
            // A null wrapper throws NullPointerException, which the AdapterException handler below
            // does not catch.
            Objects.requireNonNull(wrapper);
            try {
                wrapper.adapter.showVideo();
            } catch (Throwable e) {
                // Any failure from showVideo, even an Error, is wrapped so that the handler below
                // turns it into an AdShowException.
                throw new AdapterException(e);
            }
        } catch (AdapterException e) {
            AdLog.logError("Cannot show rewarded video.", e);
            // The caller receives the adapter's original throwable as the cause, not the
            // AdapterException wrapper.
            throw new AdShowException(e.getCause());
        }
    }

    @Override
    public Object loadHermeticOverrides(){
        Context context = (Context) dep;
        Object lock = FlagStore.lock;
        String buildType = Build.TYPE;
        String buildTags = Build.TAGS;
        // Overrides are only read on eng/userdebug builds signed with dev or test keys.
        if (buildType.equals("eng") || buildType.equals("userdebug")) {
           if (buildTags.contains("dev-keys") || buildTags.contains("test-keys")) {
              // On API 24 and later the file is read from device-protected storage, which is
              // available before the user first unlocks the device.
              if (ApiLevels.isAtLeastN() && !context.isDeviceProtectedStorage()) {
                 context = context.createDeviceProtectedStorageContext();
              }

              // Disk reads and writes are allowed temporarily; the finally block restores the
              // previous policy on every path, including the early empty return.
              StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();

              OptionalValue result;
              try {
                 StrictMode.allowThreadDiskWrites();

                 File candidate;
                 try {
                    // getDir creates the private directory if it is missing; if that fails with a
                    // RuntimeException, it is logged and treated as having no file.
                    candidate = new File(context.getDir("phenotype_hermetic", 0), "overrides.txt");
                 } catch (RuntimeException e) {
                    Log.e("HermeticFileOverrides", "no data dir", e);
                    candidate = null;
                 }

                 OptionalValue fileValue;
                 if (candidate == null) {
                    fileValue = EmptyValue.INSTANCE;
                 } else if (candidate.exists()) {
                    fileValue = new PresentValue(candidate);
                 } else {
                    fileValue = EmptyValue.INSTANCE;
                 }

                 if (!fileValue.isPresent()) {
                    // A missing overrides file is not an error; the caller gets an empty value.
                    return EmptyValue.INSTANCE;
                 }

                 File overridesFile = (File) fileValue.get();

                 BufferedReader reader;
                 try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(overridesFile)));
                 } catch (IOException e) {
                    // A failure to open the file is rethrown unchecked rather than treated as "no
                    // overrides".
                    throw new RuntimeException(e);
                 }

                 OverrideTable overrides;
                 try {
                    try {
                       HashMap flagsBySection = new HashMap();
                       HashMap decodedValues = new HashMap();

                       String[] parts;
                       for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                          // The limit of 3 keeps any further spaces in the value; "s flag%20a x y"
                          // gives section "s", flag "flag a" and value "x y". Lines with fewer
                          // parts are logged and skipped.
                          parts = line.split(" ", 3);
                          if (parts.length != 3) {
                             Log.e("HermeticFileOverrides", "Invalid: " + line);
                          } else {
                             String section = new String(parts[0]);
                             String flagName = Uri.decode(new String(parts[1]));
                             // Decoded values are cached by their raw text, so identical raw
                             // values that repeat across lines are decoded only once.
                             String value = (String) decodedValues.get(parts[2]);
                             if (value == null) {
                                String rawValue = new String(parts[2]);
                                value = Uri.decode(rawValue);
                                // Cache short values and those that decoding left unchanged.
                                if (value.length() < 1024 || value == rawValue) {
                                   decodedValues.put(rawValue, value);
                                }
                             }

                             // Sections are created on first use; when a section repeats a flag,
                             // the later line overwrites the earlier value.
                             if (!flagsBySection.containsKey(section)) {
                                flagsBySection.put(section, new HashMap());
                             }

                             ((Map) flagsBySection.get(section)).put(flagName, value);
                          }
                       }

                       Log.i("HermeticFileOverrides", "Parsed " + overridesFile.toString());
                       overrides = new OverrideTable(flagsBySection);
                    } catch (Throwable parseError) {
                       // On a parse failure the reader is still closed; any close error is
                       // attached to the parse error as suppressed (through reflection), and the
                       // parse error is what propagates.
                       try {
                          reader.close();
                       } catch (Throwable closeError) {
                          try {
                             Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(parseError, closeError);
                          } catch (Exception ignored) {
                          }
                       }
                       throw parseError;
                    }

                    // IOExceptions from reading or closing are wrapped in RuntimeException, so
                    // callers see only unchecked failures.
                    reader.close();
                 } catch (IOException e) {
                    throw new RuntimeException(e);
                 }

                 result = new PresentValue(overrides);
              } finally {
                 StrictMode.setThreadPolicy(policy);
              }

              return result;
           }
        }

        // Builds that are not eng/userdebug, or that lack dev/test keys, return empty without
        // touching the disk.
        return EmptyValue.INSTANCE;
    }

    @Override
    public void addAmount(long amount) {
        ((AtomicLong)dep).getAndAdd(amount);
    }

    @Override
    public int getRewardAmount() {
        RewardItemProxy reward = (RewardItemProxy) dep;
        // A null reward or a failed remote call both give 0, so callers cannot tell "no reward"
        // from "zero amount".
        if (reward != null) {
            try {
               return reward.getAmount();
            } catch (RemoteException e) {
                AdLog.logError("Could not forward getAmount to RewardItem", e);
            }
        }
        return 0;
    }

  @Override
  public String getRewardType() {
      // Mirrors getRewardAmount, but returns null rather than 0 when there is no reward or the
      // remote call fails.
      RewardItemProxy reward = (RewardItemProxy) dep;
      if (reward != null) {
          try {
              return reward.getType();
          } catch (RemoteException e) {
              AdLog.logError("Could not forward getType to RewardItem", e);
          }
      }
      return null;
  }

    @Override
    public ResourceRef transform(ResourceRef resource, LoadOptions options) {
        // The load options are ignored; the result depends only on the Resources dep and the given
        // resource.
        return LazyDrawableRef.obtain((Resources) dep, resource);
    }

}
