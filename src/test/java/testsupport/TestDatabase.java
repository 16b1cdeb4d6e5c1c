/*
 * A JUnit rule that closes the AffirmationDatabase singleton and clears its static instance field
 * by reflection, before and after each test.
 */
package testsupport;

import affirmation.store.AffirmationDatabase;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * Drops the database singleton, which outlives Robolectric's per-test application; as a rule, before
 * and after each test.
 */
public class TestDatabase extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        reset();
    }

    @Override
    protected void after() {
        reset();
    }

    public static void reset() {
        try {
            Field field = AffirmationDatabase.class.getDeclaredField("instance");
            field.setAccessible(true);
            AffirmationDatabase old = (AffirmationDatabase) field.get(null);
            // Closing first releases the open database; old is null when no earlier test opened
            // one.
            if (old != null) old.close();
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed instance field fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
