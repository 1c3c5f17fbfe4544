/*
 * Static helpers for the phone-state permission used by LockSettingActivity: a grant check, a
 * denial dialog and an empty callback run after a grant.
 */
package com.cylalix.passcode.lockscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

public class PermissionUtils {
    /**
     * Returns false below API 23, where Context has no checkSelfPermission, so callers there see
     * the permission as missing.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = context.checkSelfPermission(permission);
            return result == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * Shows a denial message; the activity stays open.
     */
    public static void alertPermissionDenied(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_name).setMessage(
                activity.getString(R.string.permissions_denial));
        builder.setPositiveButton(android.R.string.ok,
                (dialog, id) -> {
                    // only dismisses the dialog
                });
        builder.create().show();
    }


    /**
     * Run after a grant; its empty body means a grant triggers nothing further.
     */
    public static void permissionGiven() {
    }

    public static Boolean canReadPhoneState(Activity activity) {
        return hasPermission(activity, Manifest.permission.READ_PHONE_STATE);
    }
}
