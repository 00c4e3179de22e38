/*
 * Calls the static EncryptionData helpers and WebServices methods directly as member 1001, then
 * checks each answer for pieces built from the backend's in-memory state, such as formatted
 * balances, issued tokens, new request ids and notifications. Because check only tests
 * containment, answers may hold more text than the pieces listed.
 */
package com.lanbefen.myrecharge;

import org.junit.Test;

import backend.Backend;
import backend.Store;

import static com.lanbefen.myrecharge.EncryptionData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The EncryptionData (JSON, AES) and WebServices (SOAP) calls no screen makes, as a caller makes them. */
public class ServiceCallsTest extends AppTest {
    static final String I = "1001", P = "ravi1001";

    /**
     * Fails with a message naming the missing piece and the full answer, so a changed response
     * format is easy to spot.
     */
    static void check(String answer, String... expected) {
        for (String e : expected) assertTrue("expected " + e + " in " + answer, answer.contains(e));
    }

    @Test
    public void memberCallsAnswerFromTheMembersState() throws Exception {
        Store s = Backend.state();
        Store.Member ravi = s.member(I);
        // A wrong password is tried first; the same ID with the right password must then answer.
        check(EWalletBalance(I, "ravi"), "Invalid ID or Password");
        check(EWalletBalance(I, P), "E-Wallet Balance Rs." + Store.money(ravi.EWALLET));
        check(TopUpBalance(I, P), "Topup Balance Rs." + Store.money(ravi.TOPUP));
        check(EncryptWallet(I, P, "01/01/2000", "31/12/2099"), "e-wallet entries", "\"BALANCE\":\"" + Store.money(ravi.EWALLET));
        // Topuptransferv2 takes a JSON body whose Info field holds the member's id and password,
        // encrypted with the app's AES key.
        String body = "{\"Info\":\"" + new AESEncryptWallet().encrypt("{\"IDNO\":\"1001\",\"PWD\":\"" + P + "\"}", Constants.EncryptionKey) + "\"}";
        check(Topuptransferv2(body, "TopUpBalance"), "Topup Balance Rs.");
        check(VIEWLTX5(I, P), "\"MSG\":\"SUCCESS\"", "\"TRANSACTIONS\":[");
        check(ViewLTX5ByNo(I, P, "9876543210"), "transactions for 9876543210");
        check(ViewHelpDeskSTSById(I, P), "help desk requests");
        // The callback request id and the token are created by these calls, so the expected text
        // is read back from the state after each call returns.
        check(CallBack(I, P, "7391"), "Call back request " + s.requestsOf(I, "CALLBACK").get(0).id);
        check(RequestOTPToken(I, P), "\"TOKEN\":\"" + s.otp(I, "OTP").token);
        check(GetInvoice("INV0", "p"), "Invoice INV0 not found");
    }

    @Test
    public void registrationCallsCheckSponsorCardAndMobile() {
        check(SprCardChk(I, "500101", "K7781", "T1", "SprCardChk"), "Valid sponsor and card");
        check(CheckSpID(I, "500102", "K0000", "T2"), "Invalid Card No or Key No");
        check(GetPins(I, P, "7391"), "\"CARDNO\":\"500101\"");
        check(ChkMobile("9876543210", "T3"), "is already registered");
        check(ChkMobile("7011000001", "T3"), "is available");
        // Registers a new member under sponsor 1001 with card 500102; the backend assigns the id,
        // so the member is found afterwards by scanning for the mobile number.
        String answer = MemRegistration("Ravi Kumar", I, "500102", "K7782", "L", "Meena Iyer", "", "", "5 Park St", "", "Delhi",
                "Delhi", "110002", "DELHI", "7011000001", "jio", "m@example.com", "F", "S", "", "", "1", "REG1", "1.1.1990", "T4");
        Store.Member meena = null;
        for (Store.Member m : Backend.state().members) if (m.MOBILE.equals("7011000001")) meena = m;
        check(answer, "Registration successful, ID " + meena.IDNO);
        check(EncryptDataMethod(meena.IDNO, meena.PWD), "Welcome Meena Iyer");
        // Card 500102 was used by the registration above, so the same check now reports it as
        // used.
        check(CheckSpID(I, "500102", "K7782", "T5"), "is already used");
    }

    @Test
    public void chatServiceCalls() {
        Store s = Backend.state();
        check(WebServices.ClientLoginThreeInOne(I, P, "Ravi", "ck1001", "28.6", "77.2", "", "", "Android", "", "", "15", "", "", "1.0", ""),
                "Ravi#ck1001#/Avatar/ravi.png#1001#");
        // Login answers are codes: 2 for a wrong password and 0 for an unknown ID.
        assertEquals("2", WebServices.ClientLoginThreeInOne(I, "ravi", "Ravi", "ck1001", "", "", "", "", "", "", "", "", "", "", "", ""));
        assertEquals("0", WebServices.ClientLoginThreeInOne("9999", P, "Ravi", "", "", "", "", "", "", "", "", "", "", "", "", ""));
        assertEquals("0", WebServices.IsClientBlock(I));
        assertEquals("1", WebServices.UpdateIsFirst(I));
        check(WebServices.GiveAdminSettingToApp(), s.pusher.APPID + "#" + s.pusher.KEY + "#" + s.pusher.SECRET);
        check(WebServices.GetNotification(I), "Welcome Ravi, 2% extra margin on DTH today.");
        Store.Notification newest = s.notifications.get(0);
        // The notification with the highest ID is taken as the newest, and the no-argument
        // GetNotification must return its message.
        for (Store.Notification n : s.notifications) if (n.ID > newest.ID) newest = n;
        assertEquals(newest.MESSAGE, WebServices.GetNotification());
        // The successful login above marked the member logged in, and logout must clear that flag.
        assertTrue(s.member(I).LOGGEDIN);
        assertEquals("1", WebServices.LogoutClient(I));
        assertFalse(s.member(I).LOGGEDIN);
    }
}
