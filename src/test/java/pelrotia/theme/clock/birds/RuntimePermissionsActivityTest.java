/*
 * Tests RuntimePermissionsActivity through a subclass that records each granted or denied callback
 * with its request code. The tests check that held permissions skip the system request, that only
 * missing ones are requested, and that a denial or an empty result shows a snackbar. They also
 * check that the snackbar's action opens the app's details settings.
 */
package pelrotia.theme.clock.birds;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionsActivityTest {
    /**
     * Also serves as the expected permission array of the request, in this order.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    /**
     * Public and static so that Robolectric can build it; each callback appends a line such as
     * granted 200 to calls.
     */
    public static class AskingActivity extends RuntimePermissionsActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPermissionsGranted(int requestCode) {
            calls.add("granted " + requestCode);
        }

        @Override
        public void onPermissionsDenied(int requestCode) {
            calls.add("denied " + requestCode);
        }
    }

    private static AskingActivity launch() {
        return Robolectric.buildActivity(AskingActivity.class).setup().get();
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        AskingActivity activity = launch();
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.requestStoragePermissions();
        assertEquals(List.of("granted 200"), activity.calls);
        // No system request was made, since every permission was already held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void onlyMissingPermissionsAreRequested() {
        AskingActivity activity = launch();
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        activity.requestCameraAndStoragePermissions();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(RuntimePermissionsActivity.REQUEST_CAMERA_AND_STORAGE, request.requestCode);
        // CAMERA was already granted, so only the two storage permissions remain in the request,
        // and no callback runs yet.
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals(List.of(), activity.calls);
    }

    @Test
    public void everyGrantCallsGranted() {
        AskingActivity activity = launch();
        // 0 is PERMISSION_GRANTED; with every result 0, the granted callback runs.
        activity.onRequestPermissionsResult(200, STORAGE, new int[]{0, 0});
        assertEquals(List.of("granted 200"), activity.calls);
    }

    @Test
    public void denialOrCancelShowsSnackbarThatOpensSettings() {
        // Covers one denial, where -1 is PERMISSION_DENIED, and an empty result array, which the
        // platform returns when the request is cancelled.
        for (int[] results : new int[][]{{0, -1}, {}}) {
            AskingActivity activity = launch();
            activity.onRequestPermissionsResult(200, STORAGE, results);
            // Runs pending main-thread work before the snackbar's views are looked up.
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = (TextView) activity.findViewById(R.id.snackbar_text);
            assertEquals(activity.getString(R.string.runtime_permission_msg), text.getText().toString());
            assertEquals(List.of("denied 200"), activity.calls);
            activity.findViewById(R.id.snackbar_action).performClick();
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:pelrotia.theme.clock.birds", settings.getDataString());
        }
    }
}
