package inject;

public final class Checks {
    private Checks() {
    }

    /**
     * Returns the reference, or throws NullPointerException with the given message if it is null.
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
