/*
 * Callback through which a permission request reports granted, denied and rationale-needed
 * outcomes.
 */
package com.pellelor.quyue.base;

import java.util.List;

public interface PermissionListener {
 
    void onGranted();//允许权限
 
    void onDenied(List<String> deniedPermissions);//拒绝权限
 
    void onShouldShowRationale(List<String> permissions);
}
