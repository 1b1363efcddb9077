// Library members that R8 merged into DataTaskHandler (Firebase In-App Messaging's campaign fetch
// and filters, DataTransport's event store, Crashlytics' report cleanup, CameraX's futures), moved
// here unchanged and kept out of the build (build-excludes.txt): their obfuscated names belong to
// no served library. The app's member, the captions click of the advanced settings, stays in
// DataTaskHandler.java.
package app.camera;

import android.database.Cursor;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.AdvancedSettingsFragment;

import java.io.File;
import java.util.HashSet;
import java.util.Objects;

import app.camera.d3_2;
import app.camera.e0_2;
import app.camera.f0_2;
import app.camera.g_2;
import app.camera.i3_2;
import app.camera.n1_2;
import app.camera.q_2;
import app.camera.r0_2;

/**
 * Routes one object through several callback interfaces, picking behaviour by the kind code given
 * at construction and casting the stored target to whatever type each branch expects. Method b
 * either expires rows read from a cursor or builds the campaign lookup for a trigger, using a
 * cache unless the fetch state forces a service call. Method c tests whether a content's
 * conditions name the trigger, and e stores or processes a value according to kind. Method g
 * queues work on the target's executor, p logs a report task's outcome and deletes its file on
 * success, and d forwards events. Every method casts target without checking, so a handler built
 * with the wrong target type fails with ClassCastException.
 */
public final class DataTaskHandler
implements p0.b_2.c_2, androidx.lifecycle.v_2,
e5.w_2.b_2,  m7.a_2,
        nc.c_2,  nc.d_2,
        Preference.OnPreferenceClickListener,
        nc.b_2 {

    /**
     * Only b and e read this field. In b only 2 is special and every other value takes the
     * campaign path; in e the values 0, 1 and 2 are special and any other value takes the session
     * branch.
     */
    public final int kind;
    /**
     * The receiver of every operation. Its required runtime type depends on the method and the
     * kind, and each call casts it afresh.
     */
    public final Object target;

    public DataTaskHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object b(Object input) {
        switch (kind) {
            case 2:
                {
                    e5.w_2 store = (e5.w_2) target;
                    Cursor cursor = (Cursor) input;
                    Objects.requireNonNull(store);
                    // Each row gives a count in column 0 and a log source in column 1, and each
                    // row is reported to the store as MESSAGE_TOO_OLD. An empty cursor reports
                    // nothing and returns null.
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String logSource = cursor.getString(1);
                        store.e(count, a5.c_2.a_2.MESSAGE_TOO_OLD, logSource);
                    }
                    return null;
                }
            default:
                {
                    wa.c0_2 repository = (wa.c0_2) target;
                    String trigger = (String) input;
                    wa.f_2 campaignCache = repository.c;
                    Objects.requireNonNull(campaignCache);
                    wa.e_2 cachedSource = new wa.e_2(campaignCache);
                    ic.h_2 fromCache = new uc.i_2<>(cachedSource)
                            .m(campaignCache.a.a(mb.e_2.B()).e(new DataTaskHandler(campaignCache, 0)));
                    n1_2 cacheFilter = new n1_2(campaignCache);
                    Objects.requireNonNull(fromCache);
                    ic.h_2 cached = new uc.e_2<>(fromCache, cacheFilter).d(new i3_2(campaignCache, 0)).e(ac.s0_2.q)
                            .d(androidx.fragment.app.w0.q).k(ic.h_2.f());
                    i3_2 onFetched = new i3_2(repository, 1);
                    ActionHandler campaignCheck = new ActionHandler(repository, 7);
                    d5.j_2 triggerCheck = new d5.j_2(repository, trigger);
                    e5.m_2 campaignMapper = e5.m_2.t;
                    wa.b0_2 campaignSelector = new wa.b0_2(repository, trigger, campaignCheck, triggerCheck, campaignMapper);
                    ic.h_2 impressions = repository.g.a().d(ac.t1_2.q).c(mb.b_2.y()).k(ic.h_2.i(mb.b_2.y()));
                    m7.i_2<String> idTask = repository.m.getId();
                    w.b_2 idSource = new w.b_2(idTask, 3);
                    uc.c_2 idMaybe = new uc.c_2<>(idSource);
                    m7.i_2<cb.i_2> tokenTask = repository.m.a(false);
                    w.b_2 tokenSource = new w.b_2(tokenTask, 3);
                    uc.c_2 tokenMaybe = new uc.c_2<>(tokenSource);
                    r0_2 combiner = r0_2.w;
                    pc.a_2.a_3 zipFunction = new pc.a_2.a_3<>(combiner);
                    // The installation id task and the token task are combined into one source,
                    // which is then moved onto the repository's scheduler; a null scheduler fails
                    // fast with 'scheduler is null'.
                    ic.k_2[] sources = {idMaybe, tokenMaybe};
                    uc.w_2 zipped = new uc.w_2<>(sources, zipFunction);
                    ic.o_2 scheduler = repository.f.a;
                    Objects.requireNonNull(scheduler, "scheduler is null");
                    uc.o_2 installation = new uc.o_2<>(zipped, scheduler);
                    z9.b_2 serviceFetch = new z9.b_2(repository, installation, 1);
                    wa.x0_2 fetchState = repository.k;
                    ic.d_2 campaigns;
                    // Flag c chooses the test. When c is true, a service fetch is forced only for
                    // the ON_FOREGROUND trigger; when c is false, flag b alone decides. For
                    // example, c=true with trigger ON_FOREGROUND takes the service path whatever b
                    // is, while c=false with b=false takes the cache path.
                    if (fetchState.c ? trigger.equals("ON_FOREGROUND") : fetchState.b) {
                        hc.c_2.m(String.format("Forcing fetch from service rather than cache. Test Device: %s | App Fresh Install: %s",
                                Boolean.valueOf(repository.k.b), Boolean.valueOf(repository.k.c)));
                        uc.h_2 fetched = new uc.h_2<>(impressions, serviceFetch);
                        uc.h_2 selected = new uc.h_2<>(fetched, campaignSelector);
                        // Both branches end with the same conversion: a qc.b_2 instance yields its
                        // b() result, and anything else is wrapped in uc.u_2.
                        campaigns = (Object) selected instanceof qc.b_2
                                ? ((qc.b_2) (Object) selected).b()
                                : new uc.u_2<>(selected);
                    } else {
                        hc.c_2.l("Attempting to fetch campaigns using cache");
                        // On the cache path, the impressions-then-service chain, with onFetched
                        // attached through e, is passed to the cached source's m call. Campaign
                        // selection is then applied exactly as on the forced path.
                        ic.h_2 fetched = cached.m(new uc.h_2<>(impressions, serviceFetch).e(onFetched));
                        Objects.requireNonNull(fetched);
                        uc.h_2 selected = new uc.h_2<>(fetched, campaignSelector);
                        campaigns = (Object) selected instanceof qc.b_2
                                ? ((qc.b_2) (Object) selected).b()
                                : new uc.u_2<>(selected);
                    }
                    return campaigns;
                }
        }
    }

    @Override
    public boolean c(Object input) {
        String trigger = (String) target;
        lb.c_2 content = (lb.c_2) input;
        boolean isForeground = trigger.equals("ON_FOREGROUND");
        boolean matches = true;
        // For ON_FOREGROUND, content whose z() is true matches without any scan. Otherwise a
        // condition matches when either x().toString() or w().x() equals the trigger. For example,
        // a non-foreground trigger with an empty condition list returns false.
        if (!isForeground || !content.z()) {
            for (la.h_2 condition : content.C()) {
                if (!condition.x().toString().equals(trigger) && !condition.w().x().equals(trigger)) {
                    continue;
                }
                hc.c_2.l(String.format("The event %s is contained in the list of triggers", trigger));
                return matches;
            }
            matches = false;
        }
        return matches;
    }

    @Override
    public void e(Object input) {
        switch (kind) {
            case 0:
                ((wa.f_2) target).d = (mb.e_2) input;
                return;
            case 1:
                {
                    wa.w_2 impressionStorage = (wa.w_2) target;
                    mb.b_2 impressionList = (mb.b_2) input;
                    impressionStorage.b(impressionList);
                    return;
                }
            case 2:
                {
                    wa.c0_2 repository = (wa.c0_2) target;
                    mb.e_2 response = (mb.e_2) input;
                    wa.w_2 impressionStorage = repository.g;
                    Objects.requireNonNull(impressionStorage);
                    // Collects one identifier per content: D().x() when e0_2.c(A(), 1) holds,
                    // otherwise y().x(). Duplicates collapse in the set, and the set is handed to
                    // the clear action.
                    HashSet set = new HashSet<>();
                    for (lb.c_2 content : response.z()) {
                        set.add(e0_2.c(content.A(), 1) ? content.D().x() : content.y().x());
                    }
                    hc.c_2.l("Potential impressions to clear: " + set.toString());
                    ic.k_2 storedImpressions = impressionStorage.a().c(wa.w_2.c);
                    d3_2 clearAction = new d3_2(impressionStorage, set, 2);
                    Objects.requireNonNull(storedImpressions);
                    ic.b_2 observer = new rc.e_2();
                    Objects.requireNonNull(observer, "s is null");
                    // The inner observer is passed to the outer observer before the stored
                    // impressions are subscribed. A NullPointerException passes through unchanged.
                    // Any other throwable goes to b1.b_2.m and cd.a_2.c and is then rethrown
                    // inside a NullPointerException whose cause is the original, so only
                    // NullPointerException leaves this block.
                    try {
                        uc.g_2.a_2 innerObserver = new uc.g_2.a_2<>(observer, clearAction);
                        observer.d(innerObserver);
                        storedImpressions.a(innerObserver);
                        return;
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        b1.b_2.m(e);
                        cd.a_2.c(e);
                        NullPointerException wrapped = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                        wrapped.initCause(e);
                        throw wrapped;
                    }
                }
            default:
                {
                    wa.s0_2 sessionHolder = (wa.s0_2) target;
                    wa.r0_2 item = (wa.r0_2) input;
                    Objects.requireNonNull(sessionHolder);
                    Objects.requireNonNull(item, "item is null");
                    // Stores the item, wrapped in uc.m_2, as the holder's field c and replaces any
                    // previous value; a null item fails before the assignment.
                    sessionHolder.c = new uc.m_2<>(item);
                    return;
                }
        }
    }

    @Override
    public Object g(p0.b_2.a_2 completer) {
        q_2 camera = (q_2) target;
        // The completer is handed to the task queued on the camera's executor field c. The
        // returned string serves only as a label and is returned before that task runs.
        camera.c.execute(new g_2(camera, completer, 0));
        return "updateSessionConfigAsync";
    }

    @Override
    public Object p(m7.i_2 task) {
        Objects.requireNonNull((t9.f0_2) target);
        boolean enqueued;
        // On success the report's c() is logged and its file deleted. A failed delete is logged
        // through E but still returns true, so the result reflects the task outcome rather than
        // the file cleanup. A failed task logs its exception and returns false.
        if (task.q()) {
            t9.w_2 report = (t9.w_2) task.m();
            a0.e_2 logger = a0.e_2.s;
            logger.l(android.support.v4.media.c_2.k("Crashlytics report successfully enqueued to DataTransport: ")
                    .append(report.c()).toString());
            File file = report.b();
            if (file.delete()) {
                logger.l(android.support.v4.media.c_2.k("Deleted report file: ").append(file.getPath()).toString());
            } else {
                logger.E(android.support.v4.media.c_2.k("Crashlytics could not delete report file: ").append(file.getPath())
                        .toString());
            }
            enqueued = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.l());
            enqueued = false;
        }
        return enqueued;
    }

    /**
     * Forwards every event unchanged to the target's l method.
     */
    @Override
    public void d(Object event) {
        ((f0_2.a_2) target).l(event);
    }
}
