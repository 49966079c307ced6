/*
 * Lets a subclass ask for a set of permissions with one call and get a single onPermissionsGranted
 * callback carrying its request code. If every permission is held already the callback runs at
 * once; otherwise the system dialog is shown and onRequestPermissionsResult chooses between the
 * callback and a long toast with the subclass's message.
 */
package app.sydalix.nameart;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of the screens that need runtime permissions: it asks for them and reports a grant to
 * onPermissionsGranted; a refusal shows the text that the screen gave.
 */
public abstract class vfly_RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * String resource id of the refusal toast; each request overwrites it, so overlapping requests
     * show the latest text.
     */
    private int mErrorString;

    public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode) {
        mErrorString = stringId;
        // No dialog here: the subclass gets onPermissionsGranted before this method returns.
        if (allGranted(requestedPermissions)) {
            onPermissionsGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as a refusal, and one denied permission among several
        // refuses the whole request.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            Toast.makeText(this, mErrorString, Toast.LENGTH_LONG).show();
        }
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public abstract void onPermissionsGranted(int requestCode);
}
