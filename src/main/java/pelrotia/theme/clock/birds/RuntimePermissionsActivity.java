/*
 * Abstract base for activities that need runtime permissions: subclasses call one of the request
 * helpers and receive onPermissionsGranted or onPermissionsDenied with the request code.
 * Permissions already granted are filtered out first; if none are missing, the grant callback
 * fires at once with no system dialog. Results from the system dialog are judged all-or-nothing,
 * and a denial shows a Snackbar whose action opens this app's settings page.
 */
package pelrotia.theme.clock.birds;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * Request codes passed back to the subclass callbacks so it can tell which group was asked
     * for.
     */
    public static final int REQUEST_CAMERA_AND_STORAGE = 100;
    public static final int REQUEST_STORAGE = 200;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are 0 when granted and -1 when denied, so the sum is 0 only if every entry
        // was granted; an empty array, as on a cancelled request, counts as denied.
        int sum = 0;
        for (int grantResult : grantResults) {
            sum = sum + grantResult;
        }
        if (grantResults.length > 0 && sum == 0) {
            onPermissionsGranted(requestCode);
        } else {
            try {
                Snackbar snackbar = Snackbar.make(RuntimePermissionsActivity.this.findViewById(android.R.id.content),
                        RuntimePermissionsActivity.this.getString(R.string.runtime_permission_msg),
                        Snackbar.LENGTH_LONG)
                        .setAction("SETTING", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Open this app's details page in the system settings.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intent);
                            }
                        }).setActionTextColor(Color.RED);
                // Change snackbar text color
                TextView snackBarView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                snackBarView.setTextColor(Color.CYAN);
                snackbar.show();
                // Runs only after the Snackbar is shown; any exception thrown while building it is
                // printed and the denial callback is then skipped.
                onPermissionsDenied(requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    /**
     * Only permissions still missing are requested, so the dialog never repeats granted ones. When
     * nothing is missing, onPermissionsGranted is called synchronously from inside this call
     * rather than through onRequestPermissionsResult.
     */
    public void requestPermissionsIfNeeded(String[] permissions, int requestCode) {
        String[] filtered = filterDeniedPermissions(permissions);
        if (filtered.length != 0) {
            boolean displayRational = false;
            int sum = 0;
            for (String permission : filtered) {
                sum = sum + ContextCompat.checkSelfPermission(RuntimePermissionsActivity.this, permission);
                displayRational = displayRational || ActivityCompat.shouldShowRequestPermissionRationale
                        (RuntimePermissionsActivity.this, permission);
            }

            // A nonzero sum means at least one permission in the list is still not granted at
            // check time.
            if (sum != 0) {
                ActivityCompat.requestPermissions(RuntimePermissionsActivity.this, filtered, requestCode);
            } else {
                onPermissionsGranted(requestCode);
            }

        } else {
            onPermissionsGranted(requestCode);
        }
    }

    /**
     * Keeps input order and any duplicates; an empty input gives an empty array, which the caller
     * treats as all granted.
     */
    public String[] filterDeniedPermissions(String[] permissions) {
        List<String> filtered = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                filtered.add(permissions[i]);
            }
        }
        return filtered.toArray(new String[filtered.size()]);
    }

    /**
     * Asks for camera plus both storage permissions under REQUEST_CAMERA_AND_STORAGE.
     */
    public void requestCameraAndStoragePermissions() {
        requestPermissionsIfNeeded(
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                REQUEST_CAMERA_AND_STORAGE);
    }

    /**
     * Same flow for read and write storage only, reported under REQUEST_STORAGE.
     */
    public void requestStoragePermissions() {
        requestPermissionsIfNeeded(
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                REQUEST_STORAGE);
    }

}
