/*
 * Covers KYC submission: an OTP token from the Backend unlocks the upload form, then document
 * type, ID number and a gallery image are sent by FTP into the backend's folder. The image helpers
 * write real PNG files under the external storage DCIM folder and hand them to the screen's pick
 * request. The uploaded helper finds the copy by file name, so tests compare bytes with it or
 * check that it is absent. Member 1003's KYC status is set back to NONE after each test.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import backend.Backend;
import host.AppHost;
import host.DeviceProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KycTest extends AppTest {

    /** An image in the gallery folder. */
    static File image(String prefix) throws Exception {
        // A nanoTime suffix gives each image a new name, so an uploaded copy from another test
        // never matches.
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/" + prefix + System.nanoTime() + ".png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The 64x40 size is arbitrary; the bitmap only needs to be a decodable PNG.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    /** The user's pick: an image in the gallery folder, handed to the screen's pick request. */
    static File pick(AppHost host, String prefix) throws Exception {
        File image = image(prefix);
        // Delivers the path as the result of the pick request the screen started, so Browse must
        // have been clicked first.
        host.pick(image.getPath());
        return image;
    }

    /** Member 1003 (KYC put back after each test) has given the token and an Aadhaar number, and taps Browse. */
    void upToThePick() throws Exception {
        // The token is read from the backend's OTP store for this member and purpose "KYC".
        saveUser("1003", "arjun1003");
        host.open(intent(Activity_KYC_Verification.class));
        host.type("edtOtpToken", Backend.state().otp("1003", "KYC").token).click("btnSubmitToken");
        // Index 1 is the Aadhaar entry, as the result text in the first test shows; the 12-digit
        // number passes its check.
        host.select("spIdSelector", 1).type("edtIdData", "334455667788").click("btnFrontFile");
    }

    @After
    public void kycOf1003Back() {
        // KYC tests submit for 1003 and one sets it to PENDING, so the status is reset to keep
        // other tests able to submit.
        Backend.state().member("1003").KYC = "NONE";
    }

    /**
     * Uploads keep the file name, so the expected copy sits in the FTP folder under the same name.
     */
    static File uploaded(File image) {
        return new File(Backend.ftpFolder(), image.getName());
    }

    @Test
    public void kycFromHomeUploadsTheDocumentAndShowsTheResult() throws Exception {
        logIn("1001", "ravi1001").row("KYC Verification");
        // Only the token layout shows at first; a valid token reveals the upload layout.
        assertEquals(View.VISIBLE, host.view("layoutOTPToken").getVisibility());
        host.type("edtOtpToken", Backend.state().otp("1001", "KYC").token).click("btnSubmitToken");
        assertEquals(View.VISIBLE, host.view("layoutUploadDoc").getVisibility());
        host.select("spIdSelector", 1).type("edtIdData", "123412341234").click("btnFrontFile");
        File image = pick(host, "aadhaar");
        assertEquals(image.getName(), host.text("tvFrontName"));
        assertNotNull(((ImageView) host.view("imgFrontFile")).getDrawable());

        host.click("btnUpload");
        assertEquals(ResultScreen.class, host.current().getClass());
        assertEquals("KYC verification", host.text("lblTitle"));
        // The request id is read back from Backend state, since it is assigned by the backend when
        // the upload is recorded.
        assertEquals("KYC documents received (Aadhaar 123412341234), request "
                + Backend.state().requestsOf("1001", "KYC").get(0).id + " is PENDING", host.text("lblResult"));
        assertEquals(image.getName(), Backend.state().requestsOf("1001", "KYC").get(0).data.get("IMAGE"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(uploaded(image).toPath()));
    }

    @Test
    public void kycStatusTokenAndDocumentChecks() throws Exception {
        saveUser("1003", "arjun1003");
        // A submitted status blocks the form; the finally block resets it even if the checks fail,
        // before the screen is opened again.
        Backend.state().member("1003").KYC = "PENDING";
        try {
            host.open(intent(Activity_KYC_Verification.class));
            assertEquals("KYC already submitted, status PENDING", host.toast());
            assertEquals(View.GONE, host.view("layoutOTPToken").getVisibility());
        } finally {
            Backend.state().member("1003").KYC = "NONE";
        }
        host.open(intent(Activity_KYC_Verification.class)).click("btnSubmitToken");
        assertEquals("Please enter OTP", host.toast());
        // A wrong token keeps the upload layout hidden.
        host.type("edtOtpToken", "0000000").click("btnSubmitToken");
        assertEquals("Invalid Token", host.toast());
        assertEquals(View.GONE, host.view("layoutUploadDoc").getVisibility());

        // Upload checks run in order: document type, ID number, selected file, then the number's
        // format for the chosen type.
        host.type("edtOtpToken", Backend.state().otp("1003", "KYC").token).click("btnSubmitToken").click("btnUpload");
        assertEquals("Please select document type", host.toast());
        // Index 2 is the PAN type, whose format "ABCDE1234" does not match, so nothing reaches the
        // FTP folder.
        host.select("spIdSelector", 2).click("btnUpload");
        assertEquals("Please enter ID proof number", host.toast());
        host.type("edtIdData", "ABCDE1234").click("btnUpload");
        assertEquals("Please select file from gallery.", host.toast());
        host.click("btnFrontFile");
        File image = pick(host, "pan");
        host.click("btnUpload");
        assertEquals("Invalid PAN number ABCDE1234", host.toast());
        assertEquals(Activity_KYC_Verification.class, host.current().getClass());
        assertFalse(uploaded(image).exists());
    }

    @Test
    public void kycDocumentGoesOverTls() throws Exception {
        saveUser("1001", "ravi1001");
        File image = image("tls");
        // Calls uploadFile directly on the opened screen and expects true; the backend lists files
        // it received over TLS by name.
        assertTrue(((Activity_KYC_Verification) host.open(intent(Activity_KYC_Verification.class)).current()).uploadFile(image, image.getName()));
        assertTrue(Backend.tlsUploads().contains(image.getName()));
    }

    @Test
    public void kycUploadFailureIsShown() throws Exception {
        upToThePick();
        pick(host, "aadhaar");
        Activity_KYC_Verification.FTP_HOST = "127.0.0.3";   // no FTP server there
        host.click("btnUpload");
        assertEquals("KYC document upload failed.", host.text("lblResult"));
    }

    /**
     * Simulates a pick from a cloud photo provider: the app gets a content URI rather than a file
     * path.
     */
    @Test
    public void kycDocumentFromACloudProviderIsUploaded() throws Exception {
        upToThePick();
        File image = image("cloud");
        String photos = "com.google.android.apps.photos.contentprovider";
        // Registers a provider under that authority so the app's content resolver can query and
        // open the URI.
        Robolectric.setupContentProvider(DeviceProvider.class, photos);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, image.getPath());   // for the provider only: the app gets the name
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, image.getName());
        Uri uri = host.app.getContentResolver().insert(Uri.parse("content://" + photos + "/media"), row);
        // Takes the pick request the screen started at Browse and answers it with the content URI;
        // settle lets the result be processed before Upload.
        Intent request = shadowOf(host.current()).getNextStartedActivityForResult().intent;
        shadowOf(host.current()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        host.settle().click("btnUpload");
        // The bytes read through the provider must arrive under the display name.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(uploaded(image).toPath()));
    }
}
