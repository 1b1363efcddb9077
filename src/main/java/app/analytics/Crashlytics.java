/*
 * Looks up the Crashlytics component of the default app and lets callers switch collection on or
 * off. The switch updates the arbiter held by core under its lock, in this order: the in-memory
 * value g, the persisted preference, and then, under the second lock c, the e flag paired with the
 * object in d.
 */
package app.analytics;

import android.content.SharedPreferences;

import java.util.Objects;

import n7.j_2;

import r9.t_2;
import r9.y_2;

public class Crashlytics
{
    public final t_2 core;
    
    
    
    public Crashlytics(final t_2 core)
    {
        this.core = core;
    }
    
    public static Crashlytics getInstance()
    {
        final f9.d_2 firebaseApp = f9.d_2.b();
        
        firebaseApp.a();
        
        // The registry result is cast as is; when nothing is registered it is null, and
        // requireNonNull turns that into a NullPointerException carrying the message below.
        final Crashlytics instance = (Crashlytics) firebaseApp.d.b(Crashlytics.class);
        
        return Objects.requireNonNull(instance, "FirebaseCrashlytics component is not present.");
    }
    
    public void setCrashlyticsCollectionEnabled(final boolean enabledFlag)
    {
        final t_2 core = this.core;
        
        final Boolean enabled = enabledFlag;
        
        final y_2 dataCollectionArbiter = core.b;
        
        // Holding the arbiter's lock keeps concurrent calls from interleaving the field writes,
        // the preference edit and the d/e update.
        synchronized (dataCollectionArbiter)
        {
            if (enabled != null)
            {
                dataCollectionArbiter.f = false;
            }
            
            Boolean bool;
            
            if (enabled != null)
            {
                bool = enabled;
            }
            else
            {
                final f9.d_2 firebaseApp = dataCollectionArbiter.b;
                
                firebaseApp.a();
                
                bool = dataCollectionArbiter.a(firebaseApp.a);
            }
            
            dataCollectionArbiter.g = bool;
            
            final SharedPreferences.Editor edit = dataCollectionArbiter.a.edit();
            
            if (enabled != null)
            {
                edit.putBoolean("firebase_crashlytics_collection_enabled", enabled);
            }
            else
            {
                edit.remove("firebase_crashlytics_collection_enabled");
            }
            
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so the stored value can be lost if the process dies right after.
            edit.apply();
            
            synchronized (dataCollectionArbiter.c)
            {
                // e records whether d.b(null) has already run for the current d. An enable that
                // finds e false calls it once and sets e; a disable that finds e true installs a
                // fresh j_2 and clears e, so the next enable calls b on the new object.
                if (dataCollectionArbiter.b())
                {
                    if (!dataCollectionArbiter.e)
                    {
                        dataCollectionArbiter.d.b(null);
                        
                        dataCollectionArbiter.e = true;
                    }
                }
                else if (dataCollectionArbiter.e)
                {
                    dataCollectionArbiter.d = new j_2<>();
                    
                    dataCollectionArbiter.e = false;
                }
            }
        }
    }
}
