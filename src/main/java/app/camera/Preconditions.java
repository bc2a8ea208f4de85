package app.camera;

import java.util.Objects;

/**
 * Static argument checks that fail immediately, so a null never reaches later calls.
 */
public final class Preconditions {

    /**
     * Throws a NullPointerException if {@code reference} is null.
     *
     * @param reference the reference to check for null
     * @param <T> the type of {@code reference}
     * @return {@code reference}, guaranteed to be non-null
     */
    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }
}
