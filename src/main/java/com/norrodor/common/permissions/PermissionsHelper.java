/*
 * Static helpers for Android runtime permissions. They check grants through ContextCompat and
 * request them through ActivityCompat.requestPermissions, often first showing an AlertDialog that
 * explains the need. The result arrives later in the activity's permission-result callback, tagged
 * with the request code passed here, so callers match on the REQUEST_* constants. AppPermisions,
 * AppPermisionsMsg and AppPermisionsReason are parallel arrays read by the same index, as are the
 * AppOpt* arrays. Several dialogs offer an exit button that ends the whole process with
 * System.exit(0).
 */
package com.norrodor.common.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {
    /**
     * Request codes come back unchanged in the permission-result callback, which is how the caller
     * tells one request from another. Distinct values keep their results apart.
     */
    public static final int     REQUEST_ALL_CODE_ASK_PERMISSIONS            = 1;
    public static final int     REQUEST_LOCATION_START_CODE_ASK_PERMISSIONS = 41;
    public static final int     REQUEST_LOCATION_FETCH_CODE_ASK_PERMISSIONS = 42;
    public static final int     REQUEST_LOCATION_STOP_CODE_ASK_PERMISSIONS  = 43;
    public static final int     REQUEST_GROUP_LOCATION_CODE_ASK_PERMISSIONS_START  = 44;
    public static final int     REQUEST_GROUP_CAMERA_CODE_ASK_PERMISSIONS   = 81;
    public static final int     REQUEST_GROUP_AUDIO_CODE_ASK_PERMISSIONS    = 82;
    public static final int     REQUEST_GROUP_LOCATION_CODE_ASK_PERMISSIONS = 83;
    public static final int     REQUEST_GROUP_STORAGE_CODE_ASK_PERMISSIONS  = 84;
    public static final int     REQUEST_CAMERA_CODE_ASK_PERMISSIONS         = 91;
    public static final int     REQUEST_AUDIO_CODE_ASK_PERMISSIONS          = 92;
    public static final int     REQUEST_READ_EXTERNAL_STORAGE_CODE_ASK_PERMISSIONS = 93;
    public static final int     REQUEST_WRITE_EXTERNAL_STORAGE_CODE_ASK_PERMISSIONS = 94;
    public static final int     REQUEST_COARSE_LOCATION_CODE_ASK_PERMISSIONS = 95;
    public static final int     REQUEST_FINE_LOCATION_CODE_ASK_PERMISSIONS = 96;

    /**
     * The full set the app asks for. Index i here pairs with index i in the message and reason
     * arrays below, so the three arrays must keep the same order and length.
     */
    static public String AppPermisions[] = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            android.Manifest.permission.CAMERA,
                                            android.Manifest.permission.RECORD_AUDIO,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION
                                            };
    /**
     * Not final: getAllPermisions(Activity) replaces this array with a string-array resource.
     */
    static public String AppPermisionsMsg[] = {"Read to Storage",
                                               "Write to Storage",
                                               "Camera",
                                               "Audio Recording",
                                               "Coarse Location",
                                               "Fine Location"};
    static public String AppPermisionsReason[] = {"Required to read database from internal storage",
                                                  "Required to write database to internal storage",
                                                  "Required to provide ability to record video",
                                                  "Required to provide ability to record audio",
                                                  "Required to provide ability to use coarse location services",
                                                  "Required to provide ability to use fine location services"
                                                 };

    static public String AppOptPermisions[] = {android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                               android.Manifest.permission.ACCESS_FINE_LOCATION
    };
    static public String AppOptPermisionsMsg[] = {"Coarse Location",
                                                  "Fine Location"};
    static public String AppOptPermisionsReason[] = {"Required to provide location support",
                                                     "Required to provide location support"};
    /**
     * Set once at class load from the reason array's length, which is 2. Reassigning the array
     * later does not update it.
     */
    static public int appoptfields = AppOptPermisionsReason.length;

    public static boolean hasCameraPermission(Activity activity) {
        // Only the current grant state is checked; this never prompts the user.
        return (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasAudioPermission(Activity activity) {
        return (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasWriteStoragePermission(Activity activity) {
        return (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasLocationPermission(Activity activity) {
        // Only fine location is checked, so a grant of coarse location alone gives false here.
        return (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return (ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean isPermissionGranted(Activity activity, String permission) {
        return (ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean showRationale(Activity activity, String permission) {
        // True when the system suggests explaining the permission before asking again, typically
        // after an earlier denial. It is false on first ask and after the user chose not to be
        // asked again.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean areExplicitPermissionsRequired() {
        // Runtime permissions began with Android 6.0 (API 23). Below that, permissions are granted
        // at install time, and the checks in this class then report success.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public static boolean hasPermision(@NonNull final Activity activity, @NonNull String permission) {
        boolean hasperms = true;
        if (areExplicitPermissionsRequired()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!isPermissionGranted(activity, permission)) {
                    Log.i("PermissionsHelper", "Permissions not granted [" + permission + "]");
                    hasperms = false;
                }
            }
        }
        return hasperms;
    }

    /**
     * Stops at the first missing permission. Below API 23 it returns true without checking.
     */
    public static boolean hasAllPermisions(@NonNull final Activity activity) {
        boolean hasperms = true;
        int i;
        if (areExplicitPermissionsRequired()) {
            for (i = 0; i < AppPermisions.length; i++ ) {
                if (!hasPermision(activity, AppPermisions[i])) {
                    hasperms = false;
                    break;
                }
            }
        }
        return hasperms;
    }

    public static void getPermision(final @NonNull Activity activity, String message, final int requestCode, final String permission) {
        if (areExplicitPermissionsRequired()) {
            // When a rationale is due, the request for just this permission is made only if the
            // user presses OK in the dialog. Cancel simply closes it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showMessageOKCancel(activity,
                        message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[] {permission},
                                        requestCode);
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(activity, AppPermisions, requestCode);
            }
        }
    }

    public static void getAllPermisions(final @NonNull Activity activity, final int requestCode) {
        if (areExplicitPermissionsRequired()) {
            // From here on the class-wide array holds the localized names. The loop below reads it
            // up to AppPermisionsReason.length, so the resource array needs at least that many
            // entries or an index exception follows.
            AppPermisionsMsg = activity.getResources().getStringArray(R.array.app_permissions_msg);
            final List<String> permissionsList = new ArrayList<String>();
            // Only permissions not yet granted are collected, so the later request asks just for
            // those.
            for (int i = 0; i < AppPermisionsReason.length; i++) {
                if (!isPermissionGranted(activity, AppPermisions[i])) {
                    permissionsList.add(AppPermisions[i]);
                }
            }

            String message = activity.getString(R.string.request_permissions);
            String perm_names = "";
            // Joins every permission name, granted or not, with ", ". For example, three names
            // give "A, B, C".
            for (int i = 0; i < AppPermisionsReason.length; i++) {
                perm_names += AppPermisionsMsg[i];
                if (i < (AppPermisionsReason.length - 1)) {
                    perm_names += ", ";
                }
            }
            // Each "--" in the localized text becomes the parenthesized list. replaceAll treats
            // its second argument as a regex replacement, so a '$' or '\' in a name would be read
            // specially.
            message = message.replaceAll("--", "(" + perm_names + ")");

            // The request is made only when the user presses authorize. The list was captured when
            // the dialog was built.
            DialogInterface.OnClickListener authorizeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(activity,
                            permissionsList.toArray(new String[permissionsList.size()]),
                            requestCode);
                }
            };
            DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            };
            String authorize = activity.getString(R.string.button_authorize);
            String exit = activity.getString(R.string.button_exit);

            // Not cancelable, so Back and touches outside cannot close it. The user must authorize
            // or exit the app.
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(authorize, authorizeListener)
                    .setNegativeButton(exit, exitListener)
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }


    /**
     * Adds the permission to the list when it is missing, and returns false only in that case when
     * no rationale should be shown. A granted permission returns true and is not added.
     */
    private static boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        if (!isPermissionGranted(activity, permission)) {
            permissionsList.add(permission);
            if (!showRationale(activity, permission))
                return false;
        }
        return true;
    }

    public static void getAllPermisions(final @NonNull Fragment fragment, final int requestCode) {
        if (areExplicitPermissionsRequired()) {
            boolean allPermGood = true;
            for (int i = 0; i < AppPermisions.length; i++ ) {
                // Stops at the first permission for which the fragment reports no rationale. The
                // request then goes through the fragment's host activity, so results are delivered
                // to the activity, not to the fragment.
                if (!fragment.shouldShowRequestPermissionRationale(AppPermisions[i])) {
                    allPermGood = false;
                    break;
                }
            }
            if (!allPermGood) {
                ActivityCompat.requestPermissions(fragment.getActivity(), AppPermisions, requestCode);
            }
        }
    }

    /**
     * The cancel button has no listener and only closes the dialog. Being non-cancelable, the
     * dialog closes only through one of its two buttons.
     */
    private static void showMessageOKCancel(final Context context, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getText(R.string.button_ok), okListener)
                .setNegativeButton(context.getText(R.string.button_cancel), null)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * A single-button notice. With exit true, the button text and message say the app will close
     * and pressing it ends the process. Otherwise it reads continue and only closes the dialog.
     */
    public static void permissionDenied(final Context context, String title, final boolean exit) {
        String message = context.getString(R.string.message_no_exit);
        if (exit) {
            message = context.getString(R.string.message_exit);
        }
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exit) {
                    System.exit(0);
                }
            }
        };
        String buttonExit = context.getString(R.string.button_continue);
        if (exit) {
            buttonExit = context.getString(R.string.button_exit);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonExit, dialogListener)
                .setCancelable(false)
                .create()
                .show();
    }

    public static void askForStorage(final Activity activity, boolean exit) {
        // With exit false the negative button reads close instead of exit, and it only closes the
        // rationale dialog.
        String exitStr = activity.getString(R.string.button_exit);
        String cancel = activity.getString(R.string.button_close);
        if (!exit) {
            exitStr = cancel;
        }
        askForPermissions(activity, exit, exitStr,
                          activity.getString(R.string.button_permissions),
                          activity.getString(R.string.storage_perm_msg),
                          android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                          REQUEST_GROUP_STORAGE_CODE_ASK_PERMISSIONS);
    }

    public static void askForLocation(final Activity activity, boolean exit) {
        // Uses the default location request code. The overload below lets a caller tell apart
        // location requests made for different purposes.
        askForLocation(activity, exit, REQUEST_GROUP_LOCATION_CODE_ASK_PERMISSIONS);
    }

    public static void askForLocation(final Activity activity, boolean exit, int request_code) {
        String exitStr = activity.getString(R.string.button_exit);
        String cancel = activity.getString(R.string.button_close);
        if (!exit) {
            exitStr = cancel;
        }
        askForPermissions(activity, exit, exitStr,
                          activity.getString(R.string.button_permissions),
                          activity.getString(R.string.location_perm_msg),
                          android.Manifest.permission.ACCESS_FINE_LOCATION,
                          request_code);
    }

    public static void askForCamera(final Activity activity, boolean exit) {
        // Unlike the storage, location and audio helpers, this one does nothing when the
        // permission is already granted.
        if (!PermissionsHelper.hasPermision(activity, android.Manifest.permission.CAMERA)) {
            String exitStr = activity.getString(R.string.button_exit);
            String cancel = activity.getString(R.string.button_close);
            if (!exit) {
                exitStr = cancel;
            }
            askForPermissions(activity, exit, exitStr,
                              activity.getString(R.string.button_permissions),
                              activity.getString(R.string.camera_perm_msg),
                              android.Manifest.permission.CAMERA,
                              REQUEST_GROUP_CAMERA_CODE_ASK_PERMISSIONS);
        }
    }

    public static void askForAudio(final Activity activity, boolean exit) {
        String exitStr = activity.getString(R.string.button_exit);
        String cancel = activity.getString(R.string.button_close);
        if (!exit) {
            exitStr = cancel;
        }
        askForPermissions(activity, exit, exitStr,
                          activity.getString(R.string.button_permissions),
                          activity.getString(R.string.audio_perm_msg),
                          android.Manifest.permission.RECORD_AUDIO,
                          REQUEST_GROUP_AUDIO_CODE_ASK_PERMISSIONS);
    }

    private static void askForPermissions(final Activity activity, final boolean doExit, final String negativeButtonMsg, final String positiveButtonMsg, String mesgBody, final String permission, final int requestCode) {
        // With a rationale due, the explanation comes first and the request is made only from its
        // positive button. Otherwise the system prompt is requested at once.
        if (showRationale(activity, permission)) {
            DialogInterface.OnClickListener shouldExit = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                        // The negative button closes the dialog, and with doExit true it also
                        // terminates the process.
                        if (doExit) {
                            System.exit(0);
                        }
                }
            };
            DialogInterface.OnClickListener goAndPing = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
                }
            };
            new AlertDialog.Builder(activity)
                    .setMessage(mesgBody)
                    .setPositiveButton(positiveButtonMsg, goAndPing)
                    .setNegativeButton(negativeButtonMsg, shouldExit)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
        }
    }

    private static void askForPermissions(final Activity activity, final boolean doExit, final String negativeButtonMsg, final String positiveButtonMsg, String mesgBody, final String permission[], final int requestCode) {
        boolean do_rationale = false;
        // A single permission needing a rationale is enough to show the dialog, whose positive
        // button then requests the whole array.
        for (int i = 0; i < permission.length; i++) {
            if (showRationale(activity, permission[i])) {
                do_rationale = true;
                break;
            }
        }
        if (do_rationale) {
            DialogInterface.OnClickListener shouldExit = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (doExit) {
                        System.exit(0);
                    }
                }
            };
            DialogInterface.OnClickListener goAndPing = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ActivityCompat.requestPermissions(activity, permission, requestCode);
                }
            };
            new AlertDialog.Builder(activity)
                    .setMessage(mesgBody)
                    .setPositiveButton(positiveButtonMsg, goAndPing)
                    .setNegativeButton(negativeButtonMsg, shouldExit)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permission, requestCode);
        }
    }

    public static void launchPermissionSettings(Activity activity) {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<app package>" URI, so the settings screen opens on this app's details
        // page, where the user can grant permissions after choosing not to be asked again.
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(i);
    }

}
