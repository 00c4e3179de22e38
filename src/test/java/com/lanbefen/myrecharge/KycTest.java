package com.lanbefen.myrecharge;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import backend.Backend;
import host.AppHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class KycTest extends AppTest {

    /** An image in the gallery folder. */
    static File image(String prefix) throws Exception {
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/" + prefix + System.nanoTime() + ".png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    /** The user's pick: an image in the gallery folder, handed to the screen's pick request. */
    static File pick(AppHost host, String prefix) throws Exception {
        File image = image(prefix);
        host.pick(image.getPath());
        return image;
    }

    static File uploaded(File image) {
        return new File(Backend.ftpFolder(), image.getName());
    }

    @Test
    public void kycFromHomeUploadsTheDocumentAndShowsTheResult() throws Exception {
        logIn("1001", "ravi1001").row("KYC Verification");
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
        assertEquals("KYC documents received (Aadhaar 123412341234), request "
                + Backend.state().requestsOf("1001", "KYC").get(0).id + " is PENDING", host.text("lblResult"));
        assertEquals(image.getName(), Backend.state().requestsOf("1001", "KYC").get(0).data.get("IMAGE"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(uploaded(image).toPath()));
    }

    @Test
    public void kycStatusTokenAndDocumentChecks() throws Exception {
        saveUser("1003", "arjun1003");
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
        host.type("edtOtpToken", "0000000").click("btnSubmitToken");
        assertEquals("Invalid Token", host.toast());
        assertEquals(View.GONE, host.view("layoutUploadDoc").getVisibility());

        host.type("edtOtpToken", Backend.state().otp("1003", "KYC").token).click("btnSubmitToken").click("btnUpload");
        assertEquals("Please select document type", host.toast());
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
        assertTrue(((Activity_KYC_Verification) host.open(intent(Activity_KYC_Verification.class)).current()).uploadFile(image, image.getName()));
        assertTrue(Backend.tlsUploads().contains(image.getName()));
    }
}
