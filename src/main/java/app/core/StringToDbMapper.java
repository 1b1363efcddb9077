/*
 * Stateless function, shared through INSTANCE, that wraps a non-null String in a DbEntry built
 * with 2 and maps null to null.
 */
package app.core;

public final class StringToDbMapper implements Function {
    public static final StringToDbMapper INSTANCE = new StringToDbMapper();

    @Override
    public final Object toDbEntry(Object obj) {
        String str = (String) obj;
        if (str == null) {
            return null;
        }
        return new DbEntry(str, 2);
    }
}
