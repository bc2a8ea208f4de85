package app.permissions;

public final class ThemeIds {

    //region: Fields

    public static final int themeId;

    //endregion: Fields

    static {
        // Assigned in a static block, so it is not a compile-time constant and is never inlined
        // into callers.
        themeId = 2130903042;
    }
}
