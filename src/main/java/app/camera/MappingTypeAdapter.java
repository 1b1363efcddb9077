/*
 * Holds shared adapter instances that differ only in a kind code. Method b uses the kind to return
 * Boolean.TRUE for kind 0 and null otherwise. Method d ignores the kind and reads one JSON object
 * into a v9.n_2 record.
 */
package app.camera;

import android.util.Base64;
import android.util.JsonReader;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

public final class MappingTypeAdapter implements n.a_2, TextInputLayout.f_2, w9.a_2.a_3 {
    public static final MappingTypeAdapter voidAdapter;
    public static final MappingTypeAdapter listAdapter;
    public static final MappingTypeAdapter stringAdapter;
    public static final MappingTypeAdapter longAdapter;

    static {
        voidAdapter = new MappingTypeAdapter(0);
        listAdapter = new MappingTypeAdapter(1);
        stringAdapter = new MappingTypeAdapter(4);
        longAdapter = new MappingTypeAdapter(5);
    }

    /**
     * Only the value 0 changes behaviour, in b; the static instances use 0, 1, 4 and 5.
     */
    public final int kind;

    public MappingTypeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object d(JsonReader jsonReader) throws IOException {
        ea.a_2 instance = w9.a_2.a;
        Long baseAddress = null;
        Long size = null;
        String name = null;
        String uuid = null;
        jsonReader.beginObject();
        // Keys may arrive in any order. Unrecognised keys are skipped, and a repeated key
        // overwrites the earlier value.
        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();
            switch (key) {
                case "name":
                    String nextName = jsonReader.nextString();
                    name = nextName;
                    if (nextName == null) {
                        throw new NullPointerException("Null name");
                    }
                    break;
                case "size":
                    size = Long.valueOf(jsonReader.nextLong());
                    break;
                case "uuid":
                    // The uuid is stored Base64-encoded
                    byte[] bytes =
                        Base64.decode(jsonReader.nextString(), 2);
                    // The decoded bytes become text through charset v9.a0_2.a. uuid is optional
                    // and stays null when its key is absent.
                    uuid = new String(bytes, v9.a0_2.a);
                    break;
                case "baseAddress":
                    baseAddress = Long.valueOf(jsonReader.nextLong());
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        String suffix;
        // Each absent required field adds its name with a leading space, combined through d_2.a
        // and checked in the order baseAddress, size, name. An object holding only name therefore
        // reports baseAddress, then size.
        String missing = "";
        if (baseAddress == null) {
            missing = " baseAddress";
        }
        if (size == null) {
            suffix = " size";
            missing = androidx.activity.result.d_2.a(missing, suffix);
        }
        if (name == null) {
            suffix = " name";
            missing = androidx.activity.result.d_2.a(missing, suffix);
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException(androidx.activity.result.d_2.a("Missing required properties:",
                    missing));
        } else {
            return new v9.n_2(baseAddress, size, name, uuid, null);
        }
    }

    @Override
    public Object b(Object o) {
        switch (kind) {
            case 0: {
                // Reached only by the kind-0 instance; the argument is ignored in both branches.
                return Boolean.TRUE;
            }
            default: {
                return null;
            }
        }
    }
}
