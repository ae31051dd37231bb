package util;

public final class Guards {
    private Guards() {
    }

    /** Returns the value, or throws NullPointerException if it is null. */
    public static <T> T nonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
