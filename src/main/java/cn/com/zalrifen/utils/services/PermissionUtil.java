/*
 * Wraps Android runtime permission checks for activities. The per-feature helpers each pass fixed
 * permission names to requestPerssions, which asks the system only for the ones not yet granted,
 * or opens the app's settings page through startApplicationDetailsSettings. Below API 23 every
 * check reports permissions as granted and nothing is requested. The system's answer arrives later
 * in the activity's onRequestPermissionsResult, which must forward it to this class's
 * onRequestPermissionsResult. That method splits the names into granted and denied lists for
 * OnRequestPermissionsResultCallbacks, passing the caller's requestCode back unchanged.
 */
package cn.com.zalrifen.utils.services;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Runtime permissions exist from API 23 (M); on older systems permissions are granted at
     * install time, so each public check returns early on this.
     */
    private static boolean needCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 请求读写SD卡权限
     *
     * @param thisActivity
     * @param requestCode
     * @return ture 表示已授权， false 表示没有授权
     */
    public static boolean getExternalStoragePermissions(@NonNull Activity thisActivity, int requestCode) {
        // True means both storage permissions are already held. False means a system request or
        // the settings page was started, and the answer arrives asynchronously.
        return requestPerssions(thisActivity, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求相机权限
     *
     * @param thisActivity
     * @param requestCode
     * @return ture 表示已授权， false 表示没有授权
     */
    public static boolean getCameraPermissions(@NonNull Activity thisActivity, int requestCode) {
        // The storage permissions are bundled with the camera one, so the result is true only when
        // all three are granted.
        return requestPerssions(thisActivity, requestCode, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求录音权限
     *
     * @param thisActivity
     * @param requestCode
     * @return ture 表示已授权， false 表示没有授权
     */
    public static boolean getAudioPermissions(@NonNull Activity thisActivity, int requestCode) {
        return requestPerssions(thisActivity, requestCode, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求位置权限
     *
     * @param thisActivity
     * @param requestCode
     * @return ture 表示已授权， false 表示没有授权
     */
    public static boolean getLocationPermissions(@NonNull Activity thisActivity, int requestCode) {
        // Only coarse location is requested, so a true result says nothing about fine location.
        return requestPerssions(thisActivity, requestCode, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 请求通讯录权限
     *
     * @param thisActivity
     * @param requestCode
     * @return ture 表示已授权， false 表示没有授权
     */
    public static boolean getContactsPermissions(@NonNull Activity thisActivity, int requestCode) {
        return requestPerssions(thisActivity, requestCode, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 请求发送短信权限
     *
     * @param thisActivity
     * @param requestCode
     * @return ture 表示已授权， false 表示没有授权
     */
    public static boolean getSendSMSPermissions(@NonNull Activity thisActivity, int requestCode) {
        return requestPerssions(thisActivity, requestCode, Manifest.permission.SEND_SMS);
    }

    /**
     * 请求打电话权限
     *
     * @param thisActivity
     * @param requestCode
     * @return ture 表示已授权， false 表示没有授权
     */
    public static boolean getCallPhonePermissions(@NonNull Activity thisActivity, int requestCode) {
        return requestPerssions(thisActivity, requestCode, Manifest.permission.CALL_PHONE);
    }

    /**
     * 获取未授权的权限
     *
     * @param thisActivity
     * @param permissions
     * @return
     */
    public static List<String> getDeniedPermissions(@NonNull Activity thisActivity, @NonNull String... permissions) {
        // Below API 23 this returns null, the same value that means nothing is denied, so callers
        // must test for null rather than for an empty list.
        if (!needCheckPermission()) return null;
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(thisActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // An empty list becomes null. For example, asking for CAMERA and SEND_SMS with only CAMERA
        // granted returns [SEND_SMS]; with both granted it returns null.
        return deniedPermissions.isEmpty() ? null : deniedPermissions;
    }

    /**
     * 是否已授权
     *
     * @param thisActivity
     * @param permissions
     * @return
     */
    public static boolean hasPermissons(@NonNull Activity thisActivity, @NonNull String... permissions) {
        // Stops at the first permission that is not granted; an empty permissions array returns
        // true.
        if (!needCheckPermission()) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(thisActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 没有授权，不可以请求改权限
     *
     * @param thisActivity
     * @param permissions
     * @return ture 表示可以返回申请权限界面
     */
    public static boolean deniedRequestPermissonsAgain(@NonNull Activity thisActivity, @NonNull String... permissions) {
        if (!needCheckPermission()) return false;
        // A null list means nothing is denied, so there is no settings page to offer.
        List<String> deniedPermissions = getDeniedPermissions(thisActivity, permissions);
        if (deniedPermissions == null) return false;
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(thisActivity, permission) != PackageManager.PERMISSION_DENIED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(thisActivity, permission)) {//showRequestPermission 权限的解释
                return true;
            }
        }
        return false;
    }

    /**
     * 前往详情设置页
     *
     * @param thisActivity
     * @param requestCode
     */
    public static void startApplicationDetailsSettings(@NonNull Activity thisActivity, int requestCode) {
        // The settings screen is opened with startActivityForResult, so the activity gets
        // requestCode back in onActivityResult when the user returns.
        Toast.makeText(thisActivity, "点击权限，并打开全部权限", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI carrying the app's own package name selects this app's details page.
        Uri uri = Uri.fromParts("package", thisActivity.getPackageName(), null);
        intent.setData(uri);
        thisActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 请求权限
     *
     * @param thisActivity
     * @param requestCode
     * @param permissions
     * @return ture 表示已授权， false 表示没有授权
     */
    public static boolean requestPerssions(Activity thisActivity, int requestCode, String... permissions) {
        if (!needCheckPermission()) return true;
        // The settings-page check runs before any system dialog. Only permissions still missing
        // are passed to requestPermissions, so granted ones are not asked for again.
        if (!hasPermissons(thisActivity, permissions)) {
            if (deniedRequestPermissonsAgain(thisActivity, permissions)) {
                // 跳转到应用详情设置页
                startApplicationDetailsSettings(thisActivity, requestCode);
            } else {
                List<String> deniedPermissions = getDeniedPermissions(thisActivity, permissions);
                if (deniedPermissions != null) {
                    // requestPermissions does not block; the answer comes later through the
                    // activity's onRequestPermissionsResult with this requestCode.
                    ActivityCompat.requestPermissions(thisActivity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                }
            }
            // False is returned whether a dialog or the settings page was shown, so the caller has
            // to wait for the callback or for the return from settings.
            return false;
        }
        return true;
    }

    /**
     * 相应回调结果。需要在Activity中的onRequestPermissionsResult中调用
     *
     * @param requestCode
     * @param permissions
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @param callbacks
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull OnRequestPermissionsResultCallbacks callbacks) {
        // grantResults must line up with permissions index for index; a shorter grantResults array
        // throws ArrayIndexOutOfBoundsException in the loop.
        List<String> permissionsGranteds = new ArrayList<>();
        List<String> permissionsDenieds = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionsGranteds.add(perm);
            } else {
                permissionsDenieds.add(perm);
            }
        }
        if (callbacks != null) {
            if (!permissionsGranteds.isEmpty()) {
                // Both callbacks can fire for one result. For example, CAMERA granted and SEND_SMS
                // denied calls onPermissionsGranted with [CAMERA] and isAll false, then
                // onPermissionsDenied with [SEND_SMS] and isAll false. An empty permissions array
                // fires neither callback.
                callbacks.onPermissionsGranted(requestCode, permissionsGranteds, permissionsDenieds.isEmpty()); //是否所有权限都允许了
            }
            if (!permissionsDenieds.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, permissionsDenieds, permissionsGranteds.isEmpty());
            }
        }
    }

    /**
     * Receives the split result; isAll is true when the given list holds every permission in that
     * result.
     */
    public interface OnRequestPermissionsResultCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAll);

        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAll);
    }
}
