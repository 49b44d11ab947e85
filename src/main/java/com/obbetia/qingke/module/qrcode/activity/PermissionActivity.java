/*
 * Asks for the permissions listed in the string array extra "qk.permission.params" and finishes
 * with result code 0 once none is denied. While permissionsReady is true, every onResume checks
 * again, so a later resume with everything granted closes the screen at once. A refusal clears the
 * flag and shows a dialog offering the settings page or cancel, and from then on onResume makes no
 * further requests.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.obbetia.qingke.R;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.utils.PermissionChecker;
import com.obbetia.qingke.view.SheetDialogBuilder;

/**
 * 请求权限的Activity，所需权限通过Intent参数传入。
 */
public class PermissionActivity extends BaseActionBarActivity {
    private PermissionChecker permissionChecker;
    private boolean permissionsReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("轻客洗衣");
        setContentView(R.layout.activity_permission);

        Intent intent = getIntent();
        // Launching without the extra throws at once.
        if (intent == null || (!intent.hasExtra("qk.permission.params"))) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }

        permissionChecker = new PermissionChecker(this);
        // Set so that the first onResume performs the check.
        permissionsReady = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionsReady) {
            String[] permissions = getPermissions();
            if (permissionChecker.hasDeniedPermission(permissions)) {
                requestPermissions(permissions);
            } else {
                finishWithGranted();
            }
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra("qk.permission.params");
    }

    private void requestPermissions(String... permissions) {
        // Request code 0 is the only code onRequestPermissionsResult accepts as success.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    /**
     * 返回结果并关闭界面。
     */
    private void finishWithGranted() {
        setResult(0);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // allGranted returns true for an empty array, because the loop never runs; an interrupted
        // request with no results is therefore treated as granted.
        if (requestCode == 0 && allGranted(grantResults)) {
            permissionsReady = true;
            finishWithGranted();
        } else {
            // With the flag cleared, coming back from the settings page does not trigger another
            // check.
            permissionsReady = false;
            showPermissionRationale();
        }
    }

    private boolean allGranted(int[] permissionResults) {
        boolean result = true;
        for (int item : permissionResults) {
            // Only PERMISSION_DENIED entries count as failures; the first one ends the loop.
            if (item == PackageManager.PERMISSION_DENIED) {
                result = false;
                break;
            }
        }
        return result;
    }

    private void showPermissionRationale() {
        // 显示权限说明的对话框
        SheetDialogBuilder builder = new SheetDialogBuilder(this).build();
        builder.setMessage(R.string.qk_permissions_rationale)
                .setPositiveButton(R.string.qk_goto_settings, new SettingsClickListener(this))
                .setNegativeButton(R.string.qk_cancel, new FinishDeniedClickListener(this))
                .show();
    }

    final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" scheme with this app's package name opens this app's details page in
        // system settings.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }
}
