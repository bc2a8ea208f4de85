package app.permissions;

/**
 * The string resources that PermissionsHelper shows. permissionsMessage holds "--" where the
 * permission labels go.
 */
public final class StringIds {

    //region: Fields

    public static final int exitLabel = R.string.button_exit;
    public static final int cancelLabel = R.string.button_cancel;
    public static final int allowLabel = R.string.button_authorize;
    public static final int proceedLabel = R.string.button_continue;
    public static final int locationRationaleMessage = R.string.location_perm_msg;
    public static final int permissionsMessage = R.string.request_permissions;

    //endregion: Fields
}
