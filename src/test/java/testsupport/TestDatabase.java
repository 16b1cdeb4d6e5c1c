package testsupport;

import affirmation.store.AffirmationDatabase;

import java.lang.reflect.Field;

/** Drops the database singleton, which outlives Robolectric's per-test application. */
public final class TestDatabase {
    private TestDatabase() {
    }

    public static void reset() {
        try {
            Field field = AffirmationDatabase.class.getDeclaredField("instance");
            field.setAccessible(true);
            AffirmationDatabase old = (AffirmationDatabase) field.get(null);
            if (old != null) old.close();
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
