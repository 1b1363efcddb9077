package app.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.Preference;

import com.dratara.survey.cam.PrivacyPolicyActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.AdvancedSettingsFragment;
import com.dratara.survey.cam.fragments.PrivacySettingsFragment;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;

import app.cam.tutorial.AdvancedSettingsOkListener;
import app.support.AppUtils;
import app.camera.e0_2;
import app.camera.o1_2;
import app.core.nk;

/**
 * One handler implements many callback interfaces. The method that is called, together with kind,
 * decides how target and the input are cast, so a kind paired with the wrong target type fails
 * with ClassCastException.
 */
public final class ActionHandler
    implements p0.b_2.c_2, v.q_2.b_2, f5.b_2.a_2, e5.w_2.b_2,
     m7.a_2,  nc.c_2,
     m7.d_2,
    Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {

    public final int kind;
    public final Object target;

    public ActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object b(Object input) {
        switch (kind) {
            // Clears every dropped-event row, then stamps the upload time read from store.r_3.a().
            // It always returns null.
            case 5:
                {
                    e5.w_2 store = (e5.w_2) target;
                    SQLiteDatabase database = (SQLiteDatabase) input;
                    Objects.requireNonNull(store);
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.r_3.a())
                            .execute();
                    return null;
                }
            // This branch serves every kind except 5, including the kind 7 built by
            // DataTaskHandler with a wa.c0_2 repository. When content.z() is true, the content is
            // returned unchanged and stored impressions are not read.
            default:
                {
                    wa.c0_2 repository = (wa.c0_2) this.target;
                    lb.c_2 content = (lb.c_2) input;
                    Objects.requireNonNull(repository);
                    ic.h_2 result;
                    if (content.z()) {
                        result = new uc.m_2<>(content);
                    } else {
                        wa.w_2 impressionStorage = repository.g;
                        Objects.requireNonNull(impressionStorage);
                        String campaignId;
                        // The campaign id comes from D() when e0_2.c(A(), 1) holds and from y()
                        // otherwise. DataTaskHandler uses the same rule when it collects ids to
                        // clear.
                        if (e0_2.c(content.A(), 1)) {
                            campaignId = content.D().x();
                        } else {
                            campaignId = content.y().x();
                        }
                        ic.h_2 storedImpressions = impressionStorage.a();
                        e5.v_2 toList = e5.v_2.u;
                        Objects.requireNonNull(storedImpressions);
                        uc.n_2 impressionList = new uc.n_2<>(storedImpressions, toList);
                        e5.m_2 toObservable = e5.m_2.s;
                        ic.l_2 impressionObservable = (Object) impressionList instanceof qc.d_2
                                ? ((qc.d_2) (Object) impressionList).b()
                                : new uc.v_2<>(impressionList);
                        Objects.requireNonNull(impressionObservable);
                        int bufferSize = ic.d_2.q;
                        // Concurrency is given as Integer.MAX_VALUE, so every inner source
                        // produced by toObservable is flattened at once. Only the buffer size
                        // limits it.
                        nk.l(Integer.MAX_VALUE, "maxConcurrency");
                        nk.l(bufferSize, "bufferSize");
                        ic.l_2 flattened;
                        if (impressionObservable instanceof qc.h_2) {
                            Object value = ((qc.h_2) impressionObservable).call();
                            // When the source yields its single value directly, a null value gives
                            // the empty vc.d_2.q instead of a mapped source.
                            flattened = value == null ? vc.d_2.q : new vc.m_2<>(value, toObservable);
                        } else {
                            flattened = new vc.f_2<>(impressionObservable, toObservable, false, Integer.MAX_VALUE, bufferSize);
                        }
                        x.j0_2 toCampaignId = x.j0_2.w;
                        vc.k_2 campaignIds = new vc.k_2<>(flattened, toCampaignId);
                        Objects.requireNonNull(campaignId, "element is null");
                        pc.a_2.e_2 isCampaign = new pc.a_2.e_2<>(campaignId);
                        vc.c_2 containsCampaign = new vc.c_2<>(campaignIds, isCampaign);
                        wa.o_2 onContains = wa.o_2.s;
                        wc.a_2 checkedContains = new wc.a_2<>(containsCampaign, onContains);
                        // Any error while checking stored impressions is replaced by FALSE, so a
                        // failed read counts as "campaign not found" instead of failing the chain.
                        Boolean fallback = Boolean.FALSE;
                        Objects.requireNonNull(fallback, "value is null");
                        wc.c_2 fallbackSingle = new wc.c_2<>(fallback);
                        pc.a_2.g_2 onError = new pc.a_2.g_2<>(fallbackSingle);
                        wc.d_2 safeContains = new wc.d_2<>(checkedContains, onError);
                        wa.z_2 onResult = new wa.z_2(content);
                        wc.b_2 observedContains = new wc.b_2<>(safeContains, onResult);
                        e5.t_2 filter = e5.t_2.s;
                        uc.f_2 filtered = new uc.f_2<>(observedContains, filter);
                        e5.l_2 toContent = new e5.l_2(content, 1);
                        result = new uc.n_2<>(filtered, toContent);
                    }
                    return result;
                }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PrivacySettingsFragment this$0 = (PrivacySettingsFragment) target;
        v0.d_2.h(this$0, "this$0");
        Intent intent = new Intent(
                this$0.requireContext(),
                PrivacyPolicyActivity.class);
        this$0.startActivity(intent);
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AdvancedSettingsFragment this$0 = (AdvancedSettingsFragment) target;
        v0.d_2.h(this$0, "this$0");
        // Both bottom watermark positions count as "bottom". Every other value, including null,
        // counts as "top".
        String reorder = "top";
        if ((v0.d_2.a(
                        newValue,
                        "watermark_bottom_left")) ||
                (v0.d_2.a(
                        newValue,
                        "watermark_bottom_right"))) {
            reorder = "bottom";
        }
        // The texts are reordered only when the side changes. currentKey is not updated in this
        // method.
        if (!v0.d_2.a(this$0.currentKey, reorder)) {
            // infoList is replaced first. The stored texts for watermark1 through watermark7 are
            // then passed through the n_2.d chain in key order, each with its string resource as
            // the default, and watermark8 is added last.
            this$0.infoList = new ArrayList<>();
            ArrayList<String> list = (ArrayList) this$0.getInfoList();
            ArrayList list1 = (ArrayList) androidx.fragment.app.n_2.d(
                    this$0, R.string.company_name, AppUtils.getPreferences(), "watermark1", list);
            ArrayList list2 = (ArrayList) androidx.fragment.app.n_2.d(
                    this$0, R.string.project_name, AppUtils.getPreferences(), "watermark2", list1);
            ArrayList list3 = (ArrayList) androidx.fragment.app.n_2.d(
                    this$0, R.string.chainage_reference, AppUtils.getPreferences(), "watermark3", list2);
            ArrayList list4 = (ArrayList) androidx.fragment.app.n_2.d(
                    this$0, R.string.notes, AppUtils.getPreferences(), "watermark4", list3);
            ArrayList list5 = (ArrayList) androidx.fragment.app.n_2.d(
                    this$0, R.string.date_time, AppUtils.getPreferences(), "watermark5", list4);
            ArrayList list6 = (ArrayList) androidx.fragment.app.n_2.d(
                    this$0, R.string.coordinates_accuracy, AppUtils.getPreferences(), "watermark6", list5);
            ArrayList list7 = (ArrayList) androidx.fragment.app.n_2.d(
                    this$0, R.string.altitude, AppUtils.getPreferences(), "watermark7", list6);
            SharedPreferences preferences = AppUtils.getPreferences();
            Context requireContext = this$0.requireContext();
            String string = preferences.getString("watermark8", requireContext.getResources().getString(R.string.address));
            v0.d_2.d(string);
            list7.add(string);
            // The editor chain runs innermost first: watermark1 receives entry 7 and watermark8
            // receives entry 0, so getInfoList() must hold eight entries here. The address
            // position is read before apply(), so its old value is mirrored within 0..7: a stored
            // 2 becomes 5, and a missing value (default 7) becomes 0.
            int defaultInt = 7;
            // Store the watermark texts in reverse order
            e0_2.d("altitude_watermark_position", 6, 7,
                    e0_2.d("coordinates_accuracy_watermark_position", 5, 7,
                    e0_2.d("date_time_watermark_position", 4, 7,
                    e0_2.d("notes_watermark_position", 3, 7,
                    e0_2.d("reference_watermark_position", 2, 7,
                    e0_2.d("project_watermark_position", 1, 7,
                    e0_2.d("company_watermark_position", 0, 7,
                    f2.y_2.h(f2.y_2.h(f2.y_2.h(f2.y_2.h(f2.y_2.h(f2.y_2.h(f2.y_2.h(f2.y_2.h(AppUtils.getPreferences().edit(),
                    "watermark1", (String) this$0.getInfoList().get(7)), "watermark2", (String) this$0.getInfoList().get(6)),
                    "watermark3", (String) this$0.getInfoList().get(5)), "watermark4", (String) this$0.getInfoList().get(4)),
                    "watermark5", (String) this$0.getInfoList().get(3)), "watermark6", (String) this$0.getInfoList().get(2)),
                    "watermark7", (String) this$0.getInfoList().get(1)), "watermark8", (String) this$0.getInfoList().get(0)),
                    "company_watermark_position"),
                    "project_watermark_position"), "reference_watermark_position"), "notes_watermark_position"),
                    "date_time_watermark_position"), "coordinates_accuracy_watermark_position"),
                    "altitude_watermark_position")
                    .putInt("address_watermark_position", defaultInt - AppUtils.getPreferences().getInt("address_watermark_position", defaultInt))
                    .apply();

            // The dialog only informs the user. Its button listener is a shared singleton.
            AdvancedSettingsOkListener listener = AdvancedSettingsOkListener.INSTANCE;
            new AlertDialog.Builder(
                    this$0
                            .requireContext(),
                    R.style.AlertDialog).setTitle(R.string.watermark_reorder_notification_title).setMessage(R.string.watermark_reorder_notification_text).setPositiveButton(R.string.positive_btn, listener).create().show();
        }

        // Returning true lets the preference store the new value.
        return true;
    }

    @Override
    public Object d() {
        ((d5.l_2) target).i.d();
        return null;
    }

    @Override
    public Object g(p0.b_2.a_2 completer) {
        switch (kind) {
            case 0:
                {
                    o1_2 session = (o1_2) target;
                    // This runs under session.a so that the check and the assignment of n cannot
                    // interleave with another holder of that lock. The check expects no release
                    // completer to be pending.
                    synchronized (session.a) {
                        x.d_2.s(session.n == null, "Release completer expected to be null");
                        session.n = completer;
                        // The returned strings only label the pending operation.
                        return "Release[session=" + session + "]";
                    }
                }
            case 2:
                {
                    v.q_2 request = (v.q_2) target;
                    // Unlike case 0, this assignment takes no lock and does not check for an
                    // earlier completer.
                    request.d = completer;
                    return "WaitForRepeatingRequestStart[" + request + "]";
                }
            default:
                ((androidx.camera.view.e_2) target).k.set(completer);
                return "textureViewImpl_waitForNextFrame";
        }
    }

    @Override
    public void k(m7.i_2 task) {
        ((ScheduledFuture) target).cancel(false);
    }

    @Override
    public Object p(m7.i_2 task) {
        CountDownLatch countDownLatch = (CountDownLatch) target;
        // The latch is released whether the task succeeded or failed.
        countDownLatch.countDown();
        return null;
    }
}
