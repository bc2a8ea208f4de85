/*
 * Checks and requests Android runtime permissions for an activity. It uses parallel arrays of
 * permission names, labels and rationales that share each index. Below API 23, ensurePermission
 * reports success and the request methods that check the API level return without asking. Requests
 * go through non-cancelable AlertDialogs whose positive button calls
 * ActivityCompat.requestPermissions with the caller's request code, so the outcome arrives in the
 * activity's permission-result callback. Negative buttons can end the process through System.exit.
 */
package app.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {

    /**
     * Index i of permissionNames, permissionLabels and permissionRationales describes the same
     * permission, and requestAllPermissions walks them together, so the arrays must keep the same
     * length and order.
     */
    public static String[] permissionNames = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static String[] permissionLabels = new String[]{
            "Read to Storage",
            "Write to Storage",
            "Camera",
            "Audio Recording",
            "Coarse Location",
            "Fine Location"
    };

    public static String[] permissionRationales = new String[]{
            "Required to read database from internal storage",
            "Required to write database to internal storage",
            "Required to provide ability to record video",
            "Required to provide ability to record audio",
            "Required to provide ability to use coarse location services",
            "Required to provide ability to use fine location services"
    };

    public static String[] locationRationales = new String[]{
            "Required to provide location support",
            "Required to provide location support"
    };

    public static boolean isRuntimePermissionSupported(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasRecordAudio(Activity activity){
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Activity activity){
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWriteStoragePermission(Activity activity){
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(Activity activity, String permission){
        return ContextCompat.checkSelfPermission(activity,
                permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRationale(Activity activity, String permission){
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Returns true below API 23 without checking; otherwise returns true only when the permission
     * is granted, and logs the missing permission when it is not.
     */
    public static boolean ensurePermission(Activity activity, String permission){
        if(!isRuntimePermissionSupported()){
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !isPermissionGranted(activity, permission)) {
            Log.i("PermissionsHelper", "Permissions not granted ["+permission+"]");
            return false;
        }
        return true;
    }

    /**
     * With force set, the dialog's negative button uses the exit label and ends the process;
     * without it, the button uses the cancel label and only closes the dialog.
     */
    public static void requestFineLocation(Activity activity, boolean force, int requestCode){

        String exitLabel = activity.getString(StringIds.exitLabel);

        String negative = force ? exitLabel : activity.getString(StringIds.cancelLabel);

        String positive = activity.getString(StringIds.allowLabel);

        String rationalMessage = activity.getString(StringIds.locationRationaleMessage);

        showRationaleDialog(activity, force, negative, positive, rationalMessage,
                Manifest.permission.ACCESS_FINE_LOCATION, requestCode);

    }

    private static void showRationaleDialog(Activity activity, boolean force, String negative, String positive, String rational,
                                     String permission, int requestCode){

        // The explanatory dialog appears only when the system says a rationale should be shown;
        // otherwise the permission is requested directly with no dialog.
        if (shouldShowRationale(activity, permission)) {

            DialogInterface.OnClickListener onNegativeClick = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if(force) {
                        System.exit(0);
                    }
                }
            };

            DialogInterface.OnClickListener onPositiveClick = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{ permission },
                            requestCode);
                }
            };

            // The dialog is not cancelable, so back or an outside touch cannot dismiss it; the
            // user must pick one of the two buttons.
            new AlertDialog.Builder(activity).setMessage(rational)
                    .setPositiveButton(positive, onPositiveClick)
                    .setNegativeButton(negative, onNegativeClick)
                    .setCancelable(false)
                    .create()
                    .show();

        } else {

            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    requestCode);
        }
    }

    public static void requestAllPermissions(Activity activity, int requestCode){
        if (!isRuntimePermissionSupported()){
            return;
        }
        // Replaces the static labels with a string-array resource, so any later reader of
        // permissionLabels sees the resource values.
        permissionLabels = activity.getResources().getStringArray(ThemeIds.themeId);
        List<String> permissions = new ArrayList<>();
        List<String> request = new ArrayList<>();

        // Collects only the permissions not yet granted; when every permission is already granted,
        // the method returns before showing a dialog.
        for(int i = 0; i < permissionRationales.length; i++) {
            if (!isPermissionGranted(activity, permissionNames[i])) {
                request.add(permissionNames[i]);
            }
        }

        if (request.isEmpty()) {
            return;
        }

        DialogInterface.OnClickListener onPositiveClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The request holds exactly the permissions that were missing when the dialog was
                // built.
                String[] permissions = request.toArray(new String[request.size()]);
                ActivityCompat.requestPermissions(activity,
                        permissions,
                        requestCode);
            }
        };

        DialogInterface.OnClickListener onNegativeClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Declining the combined request ends the whole process.
                System.exit(0);
            }
        };

        String labels = "";

        // Joins all six labels with ", " between them, whichever ones are still missing; the count
        // comes from permissionRationales, not from the loaded label array.
        for(int i = 0; i < permissionRationales.length; i++) {
            labels += permissionLabels[i];
            if(i < (permissionRationales.length - 1)){
                labels += ", ";
            }
        }

        String message = activity.getString(StringIds.permissionsMessage);

        // Each "--" in the message resource is replaced by the parenthesized label list; a message
        // without "--" shows no labels.
        message = message.replaceAll("--", "("+labels+")");

        String proceed = activity.getString(StringIds.proceedLabel);

        String exitLabel = activity.getString(StringIds.exitLabel);

        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(proceed, onPositiveClick)
                .setNegativeButton(exitLabel, onNegativeClick)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Opens the system app-details screen for this package through a package: URI, where
     * permissions can be changed by hand.
     */
    public static void openAppSettings(Activity activity) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(i);
    }

}
