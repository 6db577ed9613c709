package github.nisrulz.easydeviceinfo;

import android.content.Context;
import android.content.pm.PackageManager;

final class PermissionUtil {

  private PermissionUtil() {
  }

  /**
   * Has required permission boolean.
   *
   * @param context        the context
   * @param permissionType the permission type
   *
   * @return the boolean
   */
  static boolean hasPermission(Context context, String permissionType) {
    // Passes if either the calling process during an IPC call or this app itself holds the
    // permission; any other result counts as not granted.
    return context.checkCallingOrSelfPermission(permissionType) ==
           PackageManager.PERMISSION_GRANTED;
  }

}
