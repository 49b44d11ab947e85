/*
 * Exercises UserInfoActivity and SelectPhotoActivity under Robolectric against the Backend. The
 * tests cover saving nickname, region, address and gender; the cascading region picker; the prompt
 * shown when leaving with unsaved changes; avatar upload from camera or album; compressImage on a
 * file that does not decode; and the five-tap switch that starts logging. Every test signs in
 * afresh and sets the cached region code, so the screen always opens on the same region. Results
 * are checked both on the Backend user record that signIn returns and on UserInfoHandler's cached
 * info. The picker helpers find the dialog's NumberPicker wheels by walking its view tree and turn
 * them as a user would.
 */
package com.obbetia.qingke.module.leftmenu.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.Log.service.LogService;
import com.obbetia.qingke.module.leftmenu.usercenter.activity.SelectPhotoActivity;
import com.obbetia.qingke.module.leftmenu.usercenter.activity.UserInfoActivity;
import com.obbetia.qingke.utils.ImageUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private Users.User user;

    @Before
    public void signIn() {
        TestSession.reset();
        user = TestSession.signIn("13900001111");
        // Sets the cached region so that every test opens the picker on the region the first test
        // reads back as 北京市 市辖区 朝阳区.
        UserInfoHandler.getInstance().getUserInfo().setRegion_code("110105");
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * initial loading has begun.
     */
    private UserInfoActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(UserInfoActivity.class, new Intent(app, UserInfoActivity.class)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the region picker and turns its wheels to these indexes as a user would. */
    private static AlertDialog pick(UserInfoActivity a, int... indexes) {
        a.findViewById(R.id.user_info_region).performClick();
        // Clicking the region row does not show the dialog straight away in every case, so the
        // helper polls until the latest alert dialog exists and is showing.
        TestSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < indexes.length; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            wheel.setValue(indexes[i]);
            // NumberPicker.setValue does not call the change listener, so the helper calls it by
            // hand with the old and new values; later wheels are then refilled as they would be
            // after a real turn.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, indexes[i]);
        }
        return dialog;
    }

    /**
     * Depth-first walk that adds NumberPickers in child order, which makes wheel 0 the province
     * and wheel 2 the county. It stops at a NumberPicker instead of descending into its own child
     * views, because the instanceof NumberPicker check comes before the ViewGroup check.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void editsRegionAndNameAndSaves() {
        UserInfoActivity a = open();
        assertEquals(user.nickName, text(a, R.id.nick_name2));
        assertEquals("13900001111", text(a, R.id.phone_number));
        assertEquals("北京市 市辖区 朝阳区", text(a, R.id.user_info_region_text));

        // 广东省 (index 18), 深圳市 (index 2), 南山区 (index 2)
        AlertDialog dialog = pick(a, 18, 2, 2);
        // The positive button's effect reaches the label through the main looper, so the looper is
        // drained before the text is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("广东省 深圳市 南山区", text(a, R.id.user_info_region_text));
        ((EditText) a.findViewById(R.id.userinfo_nick)).setText("小青");
        ((EditText) a.findViewById(R.id.user_info_region_detail)).setText("科技园1号");
        // Choosing the female row makes the saved gender 2; the action bar's right button then
        // saves, and the activity finishes once the save succeeds.
        a.findViewById(R.id.female_layout).performClick();
        a.findViewById(R.id.actionbar_right_button).performClick();

        TestSession.waitFor(a::isFinishing);
        assertEquals("资料保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小青", user.nickName);
        assertEquals("440305", user.regionCode);
        assertEquals("科技园1号", user.regionAddr);
        assertEquals(2, user.gender);
        // The cached info is read again after TestSession.reset, which shows the saved code and
        // nickname outlast the reset and are not just held by the closed activity.
        TestSession.reset();
        assertEquals("440305", UserInfoHandler.getInstance().getUserInfo().getRegion_code());
        assertEquals("小青", UserInfoHandler.getInstance().getUserInfo().getNick_name());
    }

    @Test
    public void pickerLevelsAndCodes() {
        UserInfoActivity a = open();
        // opens on the user's region; a city without counties offers itself with its own code
        AlertDialog dialog = pick(a);
        // Calling pick with no indexes only opens the dialog, leaving the wheels on the user's
        // current region.
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        assertEquals(3, wheels.size());
        // Each wheel's name is read from its displayed values at its current index.
        assertEquals("北京市", wheels.get(0).getDisplayedValues()[wheels.get(0).getValue()]);
        assertEquals("朝阳区", wheels.get(2).getDisplayedValues()[wheels.get(2).getValue()]);
        dialog.dismiss();

        // Province 18, then index 16 on the second wheel, which the next line checks by name. The
        // third wheel then holds a single entry, and saving stores 441900.
        dialog = pick(a, 18, 16);
        assertEquals("东莞市", wheels(dialog).get(1).getDisplayedValues()[16]);
        assertEquals(1, wheels(dialog).get(2).getDisplayedValues().length);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("广东省 东莞市 东莞市", text(a, R.id.user_info_region_text));
        a.findViewById(R.id.actionbar_right_button).performClick();
        TestSession.waitFor(a::isFinishing);
        assertEquals("441900", user.regionCode);
    }

    private static List<NumberPicker> wheels(Dialog dialog) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        return wheels;
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        UserInfoActivity a = open();
        String nick = user.nickName;
        // Saving before any edit only shows the not-modified toast.
        a.findViewById(R.id.actionbar_right_button).performClick();
        assertEquals("资料未修改", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.userinfo_nick)).setText("改了");
        // Back with an edited nickname opens the confirm dialog; its negative button closes the
        // dialog and leaves the activity open.
        a.findViewById(R.id.actionbar_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertFalse(a.isFinishing());
        // asks again after a cancel
        a.findViewById(R.id.actionbar_left).performClick();
        assertFalse(a.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("资料尚未保存，确定放弃修改吗？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // Confirming discards the edit: the activity finishes and the Backend user's nickname is
        // unchanged.
        ask.findViewById(R.id.btn_positive).performClick();
        assertTrue(a.isFinishing());
        assertEquals(nick, user.nickName);
    }

    @Test
    public void backKeyOnThePromptAsksAgainNextTime() {
        UserInfoActivity a = open();
        ((EditText) a.findViewById(R.id.userinfo_nick)).setText("改了");
        // The prompt here is closed with the back key instead of a button. The next back press
        // must still show the prompt and not finish the activity.
        a.findViewById(R.id.actionbar_left).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.actionbar_left).performClick();
        assertFalse(a.isFinishing());
    }

    /**
     * Writes a 20 by 20 PNG, creating the parent directories first, so the upload code receives a
     * real image that can be decoded.
     */
    private static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        UserInfoActivity a = open();
        a.findViewById(R.id.user_info_avatar).performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items);
        // Item 1 of the avatar sheet is the camera option; item 0 is the album.
        assertEquals(a.getString(R.string.user_info_avatar_take_photos), ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();

        // the picker takes the photo with the camera app and returns its file, as for the album
        Intent toPicker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectPhotoActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker is started with from=0 for the camera path; the album path shown below uses
        // from=1 and opens ACTION_GET_CONTENT.
        assertEquals(0, toPicker.getIntExtra("from", -1));
        File file = photo(new File(a.getCacheDir(), "camera.png"));
        // The result goes straight to UserInfoActivity without running the picker, carrying the
        // file in the path extra, which is the same form the album path returns.
        shadowOf(a).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
        TestSession.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload, the cached avatar URL equals what the Backend user now holds.
        assertEquals(user.avatar, UserInfoHandler.getInstance().getUserInfo().getAvatarUrl());
    }

    @Test
    public void pickerUploadKeepsItsLoadingViewUntilItEnds() throws Exception {
        // Started with from=1 and isUpload, the picker opens the gallery at once and uploads the
        // picture it receives itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPhotoActivity.class).putExtra("from", 1).putExtra("isUpload", true);
        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        Intent toGallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        File file = photo(new File(picker.getCacheDir(), "photo.png"));
        shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The loading dialog has to be showing right after the result is delivered, while the
        // upload is still running.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the stand-in has no file upload, so the upload ends with its failure message
        TestSession.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void albumPhotoIsUploadedAndShown() throws Exception {
        UserInfoActivity a = open();
        a.findViewById(R.id.user_info_avatar).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = sheet.findViewById(R.id.sheet_items);
        assertEquals(a.getString(R.string.user_info_avatar_my_album), ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();

        Intent toPicker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The intent UserInfoActivity sent is used to build a real SelectPhotoActivity, so the
        // album path is followed from end to end.
        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class, toPicker).setup().get();
        Intent toGallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.getAction());
        File photo = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A gallery result makes the picker finish at once with RESULT_OK; its result intent is
        // then handed back to UserInfoActivity.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(a).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestSession.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user.avatar.startsWith("https://fs.app.qkier.com/avatar/"));
        assertEquals(user.avatar, UserInfoHandler.getInstance().getUserInfo().getAvatarUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the file's bytes
    public void pictureOf200KiBThatDoesNotDecodeIsKeptAsItIs() throws Exception {
        // 200 KiB of zero bytes is not an image; compressImage must then return the very same File
        // rather than a compressed copy.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[200 * 1024]);
        }
        assertEquals(picture, ImageUtils.compressImage(Uri.fromFile(picture)));
    }

    @Test
    public void fiveTapsOnLogRowStartLogging() {
        UserInfoActivity a = open();
        View row = a.findViewById(R.id.log_toggle_layout);
        // Empties the queue of started services before tapping, so the checks below see only what
        // the taps cause.
        while (shadowOf(a).getNextStartedService() != null) {
            // services the application started
        }
        // Four taps start nothing; the fifth starts LogService.
        for (int i = 0; i < 4; i++) {
            row.performClick();
        }
        assertEquals(null, shadowOf(a).getNextStartedService());
        row.performClick();
        Intent service = shadowOf(a).getNextStartedService();
        assertNotNull(service);
        assertEquals(LogService.class.getName(), service.getComponent().getClassName());
    }
}
