// Library members that R8 merged into ActionHandler (Firebase In-App Messaging's impression filter,
// DataTransport's dropped-event cleanup, CameraX's session release and texture-view frame wait,
// play-services tasks callbacks), moved here unchanged and kept out of the build
// (build-excludes.txt): their obfuscated names belong to no served library. The app's members, the
// privacy-policy click and the watermark-position change of the settings, stay in
// ActionHandler.java.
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
 * One object serves several callback interfaces, and the kind given to the constructor picks which
 * branch runs and what target is cast to. In b, kind 5 takes input as a SQLiteDatabase and clears
 * dropped-event rows before writing a new last_metrics_upload_ms; every other kind takes input as
 * content and builds a chain that looks up the content's campaign id among stored impressions. In
 * g, kinds 0 and 2 and the default each store the given completer on their target and return a
 * descriptive label. k cancels a scheduled future without interrupting it, and p counts a latch
 * down; neither reads its task argument.
 */
public final class ActionHandler
    implements p0.b_2.c_2, v.q_2.b_2, f5.b_2.a_2, e5.w_2.b_2,
     m7.a_2,  nc.c_2,
     m7.d_2,
    Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {

    /**
     * Selects the branch in b and g. Any value that is not listed falls to the default branch,
     * which casts target to that branch's type, so a mismatched target and kind fails with
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object b(Object input) {
        switch (kind) {
            case 5:
                {
                    e5.w_2 store = (e5.w_2) target;
                    SQLiteDatabase database = (SQLiteDatabase) input;
                    Objects.requireNonNull(store);
                    // The delete runs before the update, and the time value from store.r_3.a() is
                    // built into the SQL text of the second statement.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.r_3.a())
                            .execute();
                    return null;
                }
            default:
                {
                    wa.c0_2 repository = (wa.c0_2) this.target;
                    lb.c_2 content = (lb.c_2) input;
                    Objects.requireNonNull(repository);
                    ic.h_2 result;
                    // When content.z() is true, the content is wrapped on its own and no
                    // impression lookup happens.
                    if (content.z()) {
                        result = new uc.m_2<>(content);
                    } else {
                        wa.w_2 impressionStorage = repository.g;
                        Objects.requireNonNull(impressionStorage);
                        String campaignId;
                        // Which nested object supplies the campaign id depends on e0_2.c comparing
                        // content.A() with 1.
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
                        // A list that is already a qc.d_2 supplies its observable through b(); any
                        // other list is wrapped in uc.v_2.
                        ic.l_2 impressionObservable = (Object) impressionList instanceof qc.d_2
                                ? ((qc.d_2) (Object) impressionList).b()
                                : new uc.v_2<>(impressionList);
                        Objects.requireNonNull(impressionObservable);
                        int bufferSize = ic.d_2.q;
                        // Both numbers are checked by nk.l, each with the name passed beside it,
                        // before the flattening below is built.
                        nk.l(Integer.MAX_VALUE, "maxConcurrency");
                        nk.l(bufferSize, "bufferSize");
                        ic.l_2 flattened;
                        // A source that can hand over its value through call() skips the general
                        // flattening: a null value gives vc.d_2.q, and any other value is mapped
                        // alone through vc.m_2.
                        if (impressionObservable instanceof qc.h_2) {
                            Object value = ((qc.h_2) impressionObservable).call();
                            flattened = value == null ? vc.d_2.q : new vc.m_2<>(value, toObservable);
                        } else {
                            flattened = new vc.f_2<>(impressionObservable, toObservable, false, Integer.MAX_VALUE, bufferSize);
                        }
                        x.j0_2 toCampaignId = x.j0_2.w;
                        vc.k_2 campaignIds = new vc.k_2<>(flattened, toCampaignId);
                        // The campaign id is checked for null before it goes into the equality
                        // predicate, so a null id fails here with "element is null" and never
                        // reaches the comparison.
                        Objects.requireNonNull(campaignId, "element is null");
                        pc.a_2.e_2 isCampaign = new pc.a_2.e_2<>(campaignId);
                        vc.c_2 containsCampaign = new vc.c_2<>(campaignIds, isCampaign);
                        wa.o_2 onContains = wa.o_2.s;
                        wc.a_2 checkedContains = new wc.a_2<>(containsCampaign, onContains);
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
                    // Lock a guards n, and the check fails if a release completer is already
                    // pending, so at most one can be stored per session.
                    synchronized (session.a) {
                        x.d_2.s(session.n == null, "Release completer expected to be null");
                        session.n = completer;
                        return "Release[session=" + session + "]";
                    }
                }
            case 2:
                {
                    v.q_2 request = (v.q_2) target;
                    // Unlike kind 0, this branch takes no lock and does not check d, so a later
                    // call replaces any earlier completer.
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
        // Each call releases one count, so the latch opens only after as many calls as its initial
        // count.
        countDownLatch.countDown();
        return null;
    }
}
