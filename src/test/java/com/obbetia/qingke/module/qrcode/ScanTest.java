/*
 * Drives both camera scanners and the permission screen under Robolectric with a shadow camera.
 * The test builds preview frames by hand so that the scanner's own decoding runs, and checks the
 * results through started activities, activity results, and Backend and Laundry state. setUp
 * clears the static CameraManager instance and CaptureActivity1's permission flag by reflection,
 * declares a camera and signs in, so each test starts as a fresh process would. A test waits until
 * the scanner has opened the camera and set a preview callback, then feeds a frame through that
 * callback.
 */
package com.obbetia.qingke.module.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.qrcode.activity.CaptureActivity;
import com.obbetia.qingke.module.qrcode.activity.CaptureActivity1;
import com.obbetia.qingke.module.qrcode.activity.PermissionActivity;
import com.obbetia.qingke.module.qrcode.camera.CameraManager;
import com.obbetia.qingke.module.qrcode.camera.DecodeThread;
import com.obbetia.qingke.module.washing.activity.ChooseWashModeActivity;
import com.obbetia.qingke.view.CaptureView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import backend.Backend;
import backend.Laundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning: the camera scanner that locks a washer, the one that returns the text, and the permission screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Path of the lock request, looked for among the paths the Backend has received.
     */
    private static final String LOCK = "qk.app.qkier.com/washer/book/lock";
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
        Laundry.reset();
        // The scanners keep one CameraManager and a permission flag for the process; each test has its own application and camera.
        ReflectionHelpers.setStaticField(CameraManager.class, "instance", null);
        ReflectionHelpers.setStaticField(CaptureActivity1.class, "permissionRequested", false);
        app = RuntimeEnvironment.getApplication();
        // Declares the camera feature on the package manager before any scanner starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        TestSession.signIn("13900000004");
    }

    /** Waits until the scanner has opened the camera and registered for a preview frame; returns the camera's shadow. */
    private static ShadowCamera cameraWaitingForAFrame() {
        // Polls both the camera and the shadow's private previewCallback field, read by
        // reflection; until the callback is set, there is nothing to receive a frame.
        TestSession.waitFor(() -> CameraManager.getInstance(RuntimeEnvironment.getApplication()).getCamera() != null
                && ReflectionHelpers.getField(shadowOf(CameraManager.getInstance(RuntimeEnvironment.getApplication()).getCamera()),
                "previewCallback") != null);
        return shadowOf(CameraManager.getInstance(RuntimeEnvironment.getApplication()).getCamera());
    }

    /**
     * A camera preview frame (NV21, in the camera's landscape orientation) that shows, once turned upright as the
     * scanner turns it, a QR code of text filling the viewfinder; a blank frame when text is null.
     */
    private static byte[] frame(Activity scanner, String text) throws Exception {
        // The preview size is in landscape, so the upright image swaps the two sides: w is the
        // preview height and h is the preview width.
        Camera.Size size = CameraManager.getInstance(scanner).getCamera().getParameters().getPreviewSize();
        int w = size.height, h = size.width;
        byte[] upright = new byte[w * h];
        // 0xff everywhere gives a white luminance plane; the code's dark modules are then written
        // as 0.
        Arrays.fill(upright, (byte) 0xff);
        if (text != null) {
            // The viewfinder's frame rectangle is mapped into camera coordinates and used as the
            // code's position in the upright image, drawn as a square the size of the shorter
            // side.
            Rect crop = CameraManager.getInstance(scanner).toCameraRect(((CaptureView) scanner.findViewById(R.id.viewfinder_view)).getFrameRect());
            int side = Math.min(crop.width(), crop.height());
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        upright[(crop.top + y) * w + crop.left + x] = 0;
                    }
                }
            }
        }
        // NV21 is a full-size luminance plane followed by half as many bytes again of interleaved
        // chroma. The chroma is left at zero, and only the luminance plane carries the code.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                // Turns the upright image a quarter turn into the landscape frame: upright row i,
                // column w-1-j goes to landscape row j, column i, whose rows are h long. Example
                // with w=2, h=3: upright row 0, column 1 lands at index 0.
                nv21[j * h + i] = upright[i * w + w - 1 - j];
            }
        }
        return nv21;
    }

    private static CaptureActivity startScanner() {
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) a.findViewById(R.id.preview_view);
        // The test calls surfaceCreated on every registered callback itself, as a real surface
        // would when it appears.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        return a;
    }

    @Test
    public void aWasherCodeLocksTheWasherAndOpensWashModes() throws Exception {
        CaptureActivity a = startScanner();
        ShadowCamera camera = cameraWaitingForAFrame();
        // A frame holding washer 10001 leads to the wash-mode screen with that washer id and
        // leaves the washer recorded as used by the signed-in phone.
        camera.invokePreviewCallback(frame(a, "10001"));
        TestSession.waitFor(a::isFinishing);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseWashModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", next.getStringExtra("washer_id"));
        assertEquals("13900000004", Laundry.get().washer("10001").user);
    }

    @Test
    public void anUndecodableFrameAsksForTheNextFrame() throws Exception {
        CaptureActivity a = startScanner();
        ShadowCamera camera = cameraWaitingForAFrame();
        int before = Backend.get().received.size();
        // A blank frame decodes to nothing. Clearing the callback and then waiting again shows
        // that the scanner asked for another frame.
        camera.invokePreviewCallback(frame(a, null));
        ReflectionHelpers.setField(camera, "previewCallback", null);
        cameraWaitingForAFrame();

        assertFalse(a.isFinishing());
        // No lock request was sent for the blank frame.
        assertFalse(Backend.get().received.subList(before, Backend.get().received.size()).contains(LOCK));
    }

    @Test
    public void theSecondScannerReturnsTheText() throws Exception {
        // With the permission granted in advance, CaptureActivity1 opens the camera without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity1 a = Robolectric.buildActivity(CaptureActivity1.class).setup().get();
        ShadowCamera camera = cameraWaitingForAFrame();
        camera.invokePreviewCallback(frame(a, "IC-0001-0002"));
        TestSession.waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("IC-0001-0002", shadowOf(a).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void theSecondScannerOpensTheCameraOnceWhenThePermissionIsGranted() throws Exception {
        // Without the permission, the scanner requests it on start; the grant is then reported
        // with request code 2, as the system would report the user's answer.
        ActivityController<CaptureActivity1> scanner = Robolectric.buildActivity(CaptureActivity1.class).setup();
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner.get()).getLastRequestedPermission().requestedPermissions[0]);
        scanner.pause(); // the permission dialog covers the scanner until the user answers
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scanner.get().onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        cameraWaitingForAFrame();
        Camera opened = CameraManager.getInstance(app).getCamera();
        scanner.resume();
        // Waits for every DecodeThread to end, so that any second opening of the camera after
        // resume has already happened before the identity check.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof DecodeThread) {
                t.join();
            }
        }

        // The camera is the same object, so resuming after the grant did not open it again.
        assertSame(opened, CameraManager.getInstance(app).getCamera());
    }

    /**
     * Starts the permission screen with a one-element permission array and checks that the screen
     * requested that permission straight away.
     */
    private PermissionActivity askFor(String permission) {
        Intent intent = new Intent(app, PermissionActivity.class).putExtra("qk.permission.params", new String[]{permission});
        PermissionActivity a = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        assertEquals(permission, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        return a;
    }

    @Test
    public void thePermissionScreenAnswersGrantedOrDenied() {
        PermissionActivity granted = askFor(Manifest.permission.CAMERA);
        granted.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted.isFinishing());
        // A grant finishes the screen with result code 0. A denial shows a dialog, and its
        // negative button finishes with result code 1.
        assertEquals(0, shadowOf(granted).getResultCode());

        PermissionActivity denied = askFor(Manifest.permission.CAMERA);
        denied.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(denied.isFinishing());
        assertEquals(1, shadowOf(denied).getResultCode());
    }
}
