/*
 * Drives member 1002's mobile change through the change-mobile screens and checks the backend's
 * stored state directly through Backend.state(). The token path files a CHANGE MOBILE request and
 * applies it only with the token the backend issued for that request. The ID proof path files a
 * CHANGE MOBILE ID PROOF request and uploads the picked image. The remaining tests cover each
 * screen's checks before sending, a refused old number, the TLS upload, a failed upload and a
 * refused login.
 */
package com.lanbefen.myrecharge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Member 1002 changes its mobile (others' tests use 1001's); the tests put 1002's number back. */
public class ChangeMobileTest extends AppTest {
    /**
     * The backend places this number in DELHI on VODAFONE, as the lookup checks below expect.
     */
    static final String NEW = "9999123456";

    @Test
    public void changeMobileFromHomeWithTheIssuedToken() throws Exception {
        // m is the live backend record, so writing its MOBILE in finally puts the number back even
        // when an assertion fails.
        Store.Member m = Backend.state().member("1002");
        String old = m.MOBILE;
        try {
            saveUser("1002", "sunita1002");
            host.open(intent(HomeActivity.class)).row("Change Mobile");
            // 2846 is typed into the dialog as 1002's transaction password, the same value the
            // other tests pass as txn_pwd.
            host.dialogType("2846").dialogButton(DialogInterface.BUTTON_POSITIVE).click("txtNewRequest");
            assertEquals(old, host.text("txtMobile"));
            host.type("txtNewMobile", NEW).click("txtGet");
            assertEquals("DELHI", host.text("txtCircleNew"));
            assertEquals("VODAFONE", host.text("txtProviderNew"));
            host.click("btnSubmit");
            // get(0) is taken as the request just submitted; its id appears in the toast and keys
            // the token.
            Store.Req r = Backend.state().requestsOf("1002", "CHANGE MOBILE").get(0);
            assertEquals(NEW, r.data.get("NEWMOBILE"));
            assertEquals("Change mobile request " + r.id + " saved, status PENDING. Token sent to " + NEW, host.toast());

            ListView list = (ListView) host.view("lstRequest");
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("PENDING", ((android.widget.TextView) row.findViewById(R.id.txtStatus)).getText().toString());
            // The row is built straight from the adapter and its child with id 0 is clicked.
            // settle lets the screen that click opens become current before its fields are read.
            row.findViewById(0).performClick();
            host.settle();
            assertEquals(NEW, host.text("txtNewMobile"));
            // A wrong token is refused and leaves the backend mobile unchanged.
            host.type("txtToken", "0000000").click("btnSubmit");
            assertEquals("Invalid Token", host.toast());
            assertEquals(old, m.MOBILE);
            // The valid token is read from the backend under CHANGEMOBILE: plus the request id.
            host.type("txtToken", Backend.state().otp("1002", "CHANGEMOBILE:" + r.id).token).click("btnSubmit");
            assertEquals("Mobile number changed to " + NEW + " (request " + r.id + ")", host.toast());
            assertEquals(NEW, m.MOBILE);
            // Applying the token moves the request from PENDING to APPROVED.
            assertEquals("APPROVED", r.status);
        } finally {
            m.MOBILE = old;
        }
    }

    @Test
    public void changeMobileWithIdProofUploadsTheProof() throws Exception {
        String old = Backend.state().member("1002").MOBILE;
        saveUser("1002", "sunita1002");
        host.open(intent(Change_Mobile_Screen.class).putExtra("txn_pwd", "2846")).click("txtWithIDProof");
        // Index 1 picks a proof type. The untouched first entry counts as no choice, as the checks
        // test shows.
        host.type("txtOldMobileNo", old).type("txtNewMobileNo", NEW).select("spProofType", 1)
                .type("txtProofNo", "DL0420110012345").click("btnGetIdProof");
        File image = KycTest.pick(host, "proof");
        assertEquals(image.getName(), host.text("txtImageName"));
        host.click("btnSubmit");
        Store.Req r = Backend.state().requestsOf("1002", "CHANGE MOBILE ID PROOF").get(0);
        assertEquals(image.getName(), r.data.get("PROOFIMAGE"));
        assertEquals(ResultScreen.class, host.current().getClass());
        assertEquals("Change Mobile With ID Proof", host.text("lblTitle"));
        assertEquals("Change mobile request " + r.id + " saved, status PENDING. Token sent to " + NEW, host.text("lblResult"));
        // The uploaded copy must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(KycTest.uploaded(image).toPath()));
    }

    @Test
    public void changeMobileChecksAndRefusals() throws Exception {
        saveUser("1002", "sunita1002");
        // A wrong transaction password leaves the request list without an adapter.
        host.open(intent(Change_Mobile_Screen.class).putExtra("txn_pwd", "0000"));
        assertNull(((ListView) host.view("lstRequest")).getAdapter());

        host.open(intent(Change_Mobile_Requests.class).putExtra("txn_pwd", "2846")).click("txtGet");
        assertEquals("Please Enter Mobile Number", host.toast());
        host.click("btnSubmit");
        assertEquals("Please Enter Mobile Number", host.toast());
        // NEW fills the circle first, so the empty circle afterwards shows that an unknown number
        // clears the earlier lookup.
        host.type("txtNewMobile", NEW).click("txtGet").type("txtNewMobile", "1234567890").click("txtGet");
        assertEquals("", host.text("txtCircleNew"));
        host.type("txtNewMobile", host.text("txtMobile")).click("btnSubmit");
        assertEquals("Already using this mobile number.", host.toast());
        assertEquals(Change_Mobile_Requests.class, host.current().getClass());

        host.open(intent(Change_Mobile.class).putExtra("mobile", "9820012345").putExtra("chid", "1"));
        host.click("btnSubmit");
        assertEquals("Please Enter New Mobile Number.", host.toast());
        host.open(intent(Change_Mobile.class).putExtra("mobile", "9820012345").putExtra("newmobile", "9820012345")).click("btnSubmit");
        assertEquals("Already using this mobile number.", host.toast());
        host.open(intent(Change_Mobile.class).putExtra("mobile", "9820012345").putExtra("newmobile", NEW)).click("btnSubmit");
        assertEquals("Please Enter Token.", host.toast());

        // The ID proof checks fire in a fixed order, and each toast appears only once the field
        // before it is filled.
        host.open(intent(Change_Mobile_With_ID_Proof.class)).click("btnSubmit");
        assertEquals("Please Enter Old Mobile Number", host.toast());
        host.type("txtOldMobileNo", "9000000001").click("btnSubmit");
        assertEquals("Please Enter New Mobile Number", host.toast());
        host.type("txtNewMobileNo", NEW).click("btnSubmit");
        assertEquals("Please Select ID Proof", host.toast());
        host.select("spProofType", 2).click("btnSubmit");
        assertEquals("Please Enter ID Proof Number", host.toast());
        host.type("txtProofNo", "123412341234").click("btnSubmit");
        assertEquals("Please Select file from gallery", host.toast());
        host.click("btnGetIdProof");
        File image = KycTest.pick(host, "proof");
        host.click("btnSubmit");
        // With every field filled, an old number that is not 1002's mobile is refused. The screen
        // stays open and no file reaches the upload place.
        assertEquals("Old mobile number 9000000001 is not your registered mobile", host.toast());
        assertEquals(Change_Mobile_With_ID_Proof.class, host.current().getClass());
        assertFalse(KycTest.uploaded(image).exists());
    }

    @Test
    public void idProofGoesOverTls() throws Exception {
        saveUser("1002", "sunita1002");
        File image = KycTest.image("tls");
        // uploadFile is called directly and must return true, and the backend must list the file
        // among uploads received over TLS.
        assertTrue(((Change_Mobile_With_ID_Proof) host.open(intent(Change_Mobile_With_ID_Proof.class)).current()).uploadFile(image, image.getName()));
        assertTrue(Backend.tlsUploads().contains(image.getName()));
    }

    @Test
    public void idProofUploadFailureIsShown() throws Exception {
        saveUser("1002", "sunita1002");
        host.open(intent(Change_Mobile_With_ID_Proof.class)).type("txtOldMobileNo", Backend.state().member("1002").MOBILE)
                .type("txtNewMobileNo", NEW).select("spProofType", 1).type("txtProofNo", "DL0420110012345").click("btnGetIdProof");
        KycTest.pick(host, "proof");
        // FTP_HOST is static, and AppTest's @After puts back only ServiceUrl and DmtUrl.
        Change_Mobile_With_ID_Proof.FTP_HOST = "127.0.0.3";   // no FTP server there
        host.click("btnSubmit");
        // The failed upload is reported in lblResult, not as a toast.
        assertEquals("ID proof upload failed.", host.text("lblResult"));
    }

    @Test
    public void memberDetailsRefusalIsShown() throws Exception {
        saveUser("1002", "sunita1001");   // a password changed since the login
        host.open(intent(Change_Mobile_Requests.class).putExtra("txn_pwd", "2846"));
        // Opening the screen loads the member's details with the saved login, and the refusal
        // shows as this toast.
        assertEquals("Invalid ID or Password", host.toast());
    }
}
