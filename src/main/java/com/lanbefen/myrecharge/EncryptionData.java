/*
 * Sends the app's requests to a set of JSON-over-HTTPS endpoints and returns each raw response
 * body as a string. Most public methods copy their arguments into one of the small nested field
 * classes, serialize it with Gson, encrypt that JSON text with an AES helper and a key, wrap the
 * ciphertext in an Info object, serialize that again, and pass the result to a transport method.
 * The transport methods differ only in base URL (RetailerServiceUrl, Constants.ServiceUrl,
 * Constants.RegistrationUrl or Constants.DmtUrl) and log tag. They all pass the response stream to
 * convertStreamToString. The only shared state is the static base-URL field, and each request
 * builds its own HTTP client. Errors are printed and swallowed, so a caller usually gets an empty
 * string where it might expect an exception.
 */
package com.lanbefen.myrecharge;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Every member is static, so callers use the class directly and never create an instance; all
 * methods block on network I/O and must run on a background thread.
 */
public class EncryptionData {
    /**
     * Endpoint names are appended to this value with no separator, so it has to end in a slash;
     * for example CallPostWebservice posts to this value followed by ValidateRetailer. The field
     * is public, static and not final, so changing it redirects CallPostWebservice and Wallet for
     * the rest of the process.
     */
    public static String RetailerServiceUrl = "https://203.0.113.1:83/Mobile.svc/json/";

    /**
     * Reads the whole stream as text and puts a "\n" after every line, so line endings are
     * normalized and a trailing newline is added. A body "a\r\nb" comes back as "a\nb\n", and an
     * empty body comes back as "". The InputStreamReader is built without a charset, so bytes are
     * decoded with the platform default, which is UTF-8 on Android.
     */
    public static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            // readLine strips the terminator, whether it is \n, \r or \r\n, and returns null only
            // at end of stream, which ends the loop.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            // If a read fails partway, the lines gathered so far are still returned, and the
            // caller cannot tell a truncated body from a complete one.
            e.printStackTrace();
        } finally {
            // The stream is closed on both the success and the failure path. This method consumes
            // and owns it, so callers must not read from it afterwards.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
/**
 * Posts an already-encrypted login payload to the ValidateRetailer endpoint under
 * RetailerServiceUrl and returns the response text. Only IOException is caught here, and the HTTP
 * status code is never checked, so an error page's body comes back exactly like a successful
 * reply. Runtime exceptions, such as NetworkOnMainThreadException when this is called on Android's
 * main thread, reach the caller.
 */
public static String CallPostWebservice(String encryptData){
    String ResultLogin = "";
    try {
        HttpPost postMethod = new HttpPost(RetailerServiceUrl + "ValidateRetailer");
        // The JSON content type is set as a request header because a StringEntity built from a
        // string and a charset name carries a text/plain content type of its own.
        postMethod.setHeader("Content-Type", "application/json");
        // "UTF8" is a charset alias that Java accepts for UTF-8, so non-ASCII text in the body is
        // sent as UTF-8 bytes.
        postMethod.setEntity(new StringEntity(encryptData, "UTF8"));


        HttpClient hc = new DefaultHttpClient();
        // Blocks until the server responds or the connection fails. Network errors, DNS errors and
        // TLS handshake errors surface as IOException and end in the catch below.
        HttpResponse response = hc.execute(postMethod);

        // getEntity returns null for a response without a body, and the getContent call that
        // follows then throws NullPointerException, which the IOException catch here does not
        // handle.
        HttpEntity entity = response.getEntity();
        InputStream inStream = entity.getContent();

        ResultLogin = convertStreamToString(inStream);
        // The whole decrypted-or-not response body is written to logcat at debug level under the
        // tag ResultLogin.
        Log.d("ResultLogin", ResultLogin);
    } catch (IOException e) {
        // On any IOException the method returns "", the value it started with, so an empty string
        // from this method means either that the request failed or that the body was empty.
        e.printStackTrace();
    }
    return ResultLogin;
}
    /**
     * Posts a JSON string to the TwalletMember endpoint under RetailerServiceUrl. It follows the
     * same steps as CallPostWebservice, but it catches Exception, so runtime failures such as a
     * null entity or a main-thread network call also come back as "".
     */
    public static String Wallet(String data){
        String result = "";
        try {

            HttpPost postMethod = new HttpPost(RetailerServiceUrl + "TwalletMember");
            postMethod.setHeader("Content-Type", "application/json");
            postMethod.setEntity(new StringEntity(data, "UTF8"));

            HttpClient hc = new DefaultHttpClient();
            HttpResponse response = hc.execute(postMethod);

            HttpEntity entity = response.getEntity();
            InputStream inStream = entity.getContent();

            result = convertStreamToString(inStream);
            Log.d("WalletLogin", result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Posts data to Constants.ServiceUrl followed by extention, with no separator added; for
     * example extention "Topuptransferv2" targets the base URL with Topuptransferv2 appended.
     * Apart from its log tag it behaves exactly like CallJSONService. Java tells it apart from the
     * eight-argument overload below by the number of arguments.
     */
    public static String Topuptransferv2(String data, String extention){
        String result = "";
        try {

            // The endpoint is whatever string the caller passes, so a null extention produces a
            // URL ending in the text "null".
            HttpPost postMethod = new HttpPost(Constants.ServiceUrl+extention);
            postMethod.setHeader("Content-Type", "application/json");
            postMethod.setEntity(new StringEntity(data, "UTF8"));

            HttpClient hc = new DefaultHttpClient();
            HttpResponse response = hc.execute(postMethod);

            HttpEntity entity = response.getEntity();
            InputStream inStream = entity.getContent();

            result = convertStreamToString(inStream);
            Log.d("Topuptransferv2", result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The main transport for Constants.ServiceUrl and the one most wrappers use. The endpoint name
     * is appended verbatim to the base URL, and data is sent as-is, so an empty string sends an
     * empty body, as GetPamphletList and GetZones do. Every exception is caught, and on failure
     * the result stays "".
     */
    public static String CallJSONService(String data, String extention){
        String result = "";
        try {

            HttpPost postMethod = new HttpPost(Constants.ServiceUrl+extention);
            postMethod.setHeader("Content-Type", "application/json");
            postMethod.setEntity(new StringEntity(data, "UTF8"));

            HttpClient hc = new DefaultHttpClient();
            HttpResponse response = hc.execute(postMethod);

            HttpEntity entity = response.getEntity();
            InputStream inStream = entity.getContent();

            result = convertStreamToString(inStream);
            // Logged under the tag CallJSONService; the registration and DMT transports below use
            // the same tag, so their output can't be told apart by tag in logcat.
            Log.d("CallJSONService", result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same as CallJSONService but rooted at Constants.RegistrationUrl. It carries the sponsor,
     * registration, PIN, invoice, mobile-check and KYC calls.
     */
    public static String CallJSONServiceRegisration(String data, String extention){
        String result = "";
        try {

            HttpPost postMethod = new HttpPost(Constants.RegistrationUrl+extention);
            postMethod.setHeader("Content-Type", "application/json");
            postMethod.setEntity(new StringEntity(data, "UTF8"));

            HttpClient hc = new DefaultHttpClient();
            HttpResponse response = hc.execute(postMethod);

            HttpEntity entity = response.getEntity();
            InputStream inStream = entity.getContent();

            result = convertStreamToString(inStream);
            Log.d("CallJSONService", result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same as CallJSONService but rooted at Constants.DmtUrl. Only GetDittoItems and DittoRecharge
     * route through it.
     */
    public static String CallJSONServiceDMT(String data, String extention){
        String result = "";
        try {

            HttpPost postMethod = new HttpPost(Constants.DmtUrl+extention);
            postMethod.setHeader("Content-Type", "application/json");
            postMethod.setEntity(new StringEntity(data, "UTF8"));

            HttpClient hc = new DefaultHttpClient();
            HttpResponse response = hc.execute(postMethod);

            HttpEntity entity = response.getEntity();
            InputStream inStream = entity.getContent();

            result = convertStreamToString(inStream);
            Log.d("CallJSONService", result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same as CallJSONService, also rooted at Constants.ServiceUrl, but logging under the tag
     * GPRSPostPaid. The eight-argument GPRSPostPaid, gprs2spd, Gprs2sp and CREDIT_REQUEST_TOPUP
     * use it as their transport.
     */
    public static String GPRSPostPaid(String data, String extention){
        String result = "";
        try {

            HttpPost postMethod = new HttpPost(Constants.ServiceUrl+extention);
            postMethod.setHeader("Content-Type", "application/json");
            postMethod.setEntity(new StringEntity(data, "UTF8"));

            HttpClient hc = new DefaultHttpClient();
            HttpResponse response = hc.execute(postMethod);

            HttpEntity entity = response.getEntity();
            InputStream inStream = entity.getContent();

            result = convertStreamToString(inStream);
            Log.d("GPRSPostPaid", result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Builds the login request. A UserDetails object, which takes the password first and the
     * username second, is serialized to JSON and encrypted with AESEncrypt using a string-literal
     * key rather than Constants.EncryptionKey. The ciphertext is wrapped in Info, and the result
     * is posted through CallPostWebservice.
     */
    public static String EncryptDataMethod(String username, String pwd){
        AESEncrypt ae = new AESEncrypt();
        String result = "";
        try {
            // Read the nested calls from the inside out: serialize the user fields, encrypt that
            // JSON text, wrap the ciphertext, serialize the wrapper, then post it. The encrypted
            // JSON string is itself a value inside the outer JSON.
            result = CallPostWebservice(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson
            (new UserDetails(pwd, username)), "AES_KEY_16_BYTES"))));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Asks for wallet data over a date range. It serializes WalletDetails with the keys PWD, FID,
     * FROMDATE and TODATE, encrypts the JSON with AESEncryptWallet and a string-literal key, and
     * posts the Info-wrapped result through Wallet.
     */
    public static String EncryptWallet(String username, String pwd, String fDate, String tDate){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            // The WalletDetails constructor takes the password before the id, so pwd and username
            // are passed in that order. fDate and tDate are sent as the caller formatted them,
            // without any parsing here.
            result = Wallet(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new WalletDetails(pwd,username, fDate, tDate)), "AES_KEY_16_BYTES")))) ;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends a top-up transfer: the sender's id and both passwords, the recipient's id and mobile
     * number, the amount, the day and the remarks. They go encrypted with Constants.EncryptionKey
     * through CallJSONService to the Topuptransferv2 endpoint. Every value is a String, so the
     * server receives AMOUNT exactly as typed.
     */
    public static String Topuptransferv2(String IDNO, String PWD, String TPWD, String TOIDNO, String TOMOBILE, String AMOUNT, String DAY, String REMARKS){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            // Inside this method, new Topuptransferv2(...) creates the nested class of the same
            // name rather than calling a method, because a new expression always names a type.
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new Topuptransferv2(IDNO,PWD,TPWD,TOIDNO,TOMOBILE,AMOUNT,DAY,REMARKS)), Constants.EncryptionKey))),"Topuptransferv2") ;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Fetches the e-wallet balance by sending only IDNO and PWD, as a VIEWLTX5 object, to the
     * EWalletBalance endpoint.
     */
    public static String EWalletBalance(String IDNO, String PWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            // These two values are built by the same serialize-and-encrypt steps as the request
            // and are used only for the two debug log lines. The request body on the line after
            // the logs is built again from scratch, not taken from EncryptionObject.
            String EncryptionData = ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey);
            String EncryptionObject = new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey)));
            Log.d("EncryptionData", EncryptionData);
            Log.d("EncryptionObject", EncryptionObject);
            // The checked-exception catches below cover only the encryption step, because
            // CallJSONService already handles every network error itself and returns "".
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO, PWD)), Constants.EncryptionKey))),"EWalletBalance") ;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Identical to EWalletBalance, including the two logged intermediate values, except that it
     * targets the TopUpBalance endpoint.
     */
    public static String TopUpBalance(String IDNO, String PWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            String EncryptionData = ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey);
            String EncryptionObject = new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey)));
            Log.d("EncryptionData", EncryptionData);
            Log.d("EncryptionObject", EncryptionObject);
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO, PWD)), Constants.EncryptionKey))),"TopUpBalance") ;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Moves funds to the beneficiary id beniId, sending the WALLETTRNF keys through
     * CallJSONService to EWalletTransfer. Here a single catch of Exception takes the place of the
     * list of crypto exceptions, so runtime errors from Gson or encrypt also end with "" rather
     * than propagating.
     */
    public static String WalletTransfer(String username, String pwd,String tpwd, String beniId , String amount, String date, String remarks){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new WALLETTRNF(username,pwd,tpwd,beniId,amount,date,remarks)), Constants.EncryptionKey))),"EWalletTransfer") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends an empty, unencrypted body to GetPamphletList. No credentials go with the request, so
     * the endpoint is called without identifying the user.
     */
    public static String GetPamphletList(){
        String result = "";
        try {
            result = CallJSONService("","GetPamphletList") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends IDNO and PWD to the endpoint named GetMemberDetails; the method name and the endpoint
     * name differ.
     */
    public static String GetMemberList(String IDNO, String PWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey))),"GetMemberDetails") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends IDNO, PWD and the transaction password under the key TPWD to MemberDetailsDTH. The
     * two-argument overload further down posts to the same endpoint without TPWD, and Java picks
     * between them by the number of arguments.
     */
    public static String MemberDetailsDTH(String IDNO, String PWD, String TXNPWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new DETAIL_DTH(IDNO,PWD,TXNPWD)), Constants.EncryptionKey))),"MemberDetailsDTH") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * PIN_CODE is serialized under the key PIN by DTH_OPT, and the request is sent to
     * GetDTHOperators together with the three credentials.
     */
    public static String GetDTHOperators(String IDNO, String PWD, String TXNPWD, String PIN_CODE){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new DTH_OPT(IDNO,PWD,TXNPWD,PIN_CODE)), Constants.EncryptionKey))),"GetDTHOperators") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same fields as GetDTHOperators plus OPERATOR, sent through DTH_PRODUCT to GetDTHProducts.
     */
    public static String GetDTHProducts(String IDNO, String PWD, String TXNPWD, String PIN_CODE, String OPERATOR){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new DTH_PRODUCT(IDNO,PWD,TXNPWD,PIN_CODE,OPERATOR)), Constants.EncryptionKey))),"GetDTHProducts") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * PRODUCT_ID is sent under the key PRODID together with the three credentials.
     */
    public static String GetFirstDTHRECProducts(String IDNO, String PWD, String TXNPWD, String PRODUCT_ID){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new DTH_FC_PRODUCT(IDNO,PWD,TXNPWD,PRODUCT_ID)), Constants.EncryptionKey))),"GetFirstDTHRECProducts") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Like GetPamphletList, this posts an empty, unencrypted body, here to GetZones.
     */
    public static String GetZones(){
        String result = "";
        try {
            result = CallJSONService("","GetZones") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends a DTH sale with 17 positional String arguments to the DTHSale endpoint. The argument
     * order puts VOUCHER before PRODID, while DTH_SALE declares its fields the other way round, so
     * callers must follow this parameter list and not the field order. Swapping two same-typed
     * arguments compiles without complaint and sends the wrong values.
     */
    public static String DTHSale(String IDNO, String PWD, String TPWD, String VOUCHER, String PRODID, String PRODAMOUNT, String NAME, String MOBILE, String PIN, String ADDRESS, String REMARKS, String DOB, String ZONE, String FIRSTRECPRODID, String FIRSTRECPRODAMOUNT, String FIRSTRECPRODMARGIN, String ALTMOBILE){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new DTH_SALE(IDNO,PWD,TPWD,VOUCHER,PRODID,PRODAMOUNT,NAME,MOBILE,PIN,ADDRESS,REMARKS,DOB,ZONE,FIRSTRECPRODID,FIRSTRECPRODAMOUNT,FIRSTRECPRODMARGIN,ALTMOBILE)), Constants.EncryptionKey))),"DTHSale") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends a mobile-number change backed by an identity proof. PROOFIMAGE is a String carried
     * inside the encrypted payload, so a large image string makes both the ciphertext and the
     * request body larger.
     */
    public static String ChangeMobileWithIDRqt(String IDNO, String PWD, String OLDMOBILENO, String NEWMOBILENO, String PROOFTYPE, String PROOFNO, String PROOFIMAGE){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new CHANGE_MOBILE_WITH_ID_PROOF(IDNO,PWD,OLDMOBILENO,NEWMOBILENO,PROOFTYPE,PROOFNO,PROOFIMAGE)), Constants.EncryptionKey))),"ChangeMobileWithIDRqt") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends only IDNO, with no password, to the endpoint named GenerateOTPToken.
     */
    public static String GeneratePamphletOTP(String IDNO){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new ONLY_IDNO(IDNO)), Constants.EncryptionKey))),"GenerateOTPToken") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends IDNO, PWD and a MOBILE number to ViewLTX5ByNo.
     */
    public static String ViewLTX5ByNo(String IDNO, String PWD, String MOBILE){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new LST5TXN_BY_NO(IDNO,PWD,MOBILE)), Constants.EncryptionKey))),"ViewLTX5ByNo") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends IDNO, PWD and TPWD to CallBack. It reuses CHANGE_MOBILE_REQ because that class has
     * exactly these three keys.
     */
    public static String CallBack(String IDNO, String PWD, String TPWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new CHANGE_MOBILE_REQ(IDNO,PWD,TPWD)), Constants.EncryptionKey))),"CallBack") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Places a pamphlet order. The 14 values, covering the ids, quantity, wallet type and delivery
     * address, keep the order of the Save_Pamphlet constructor and go to SaveOrderPamphlet.
     */
    public static String SaveOrderPamphlet(String IDNO, String PWD, String REGID, String PMPID, String QTY, String WALTYPE, String MOBILE,String ADDRESS,String CITY,String DIST,String STATE,String PIN,String ADDTYPE,String ADDID){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new Save_Pamphlet(IDNO,PWD,REGID,PMPID,QTY,WALTYPE,MOBILE,ADDRESS,CITY,DIST,STATE,PIN,ADDTYPE,ADDID)), Constants.EncryptionKey))),"SaveOrderPamphlet") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends the old and new mobile numbers, along with the login pair, to ChangeMobileRequest.
     */
    public static String ChangeMobileRequest(String IDNO, String PWD, String OLDMOBILENO, String NEWMOBILENO){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new CHANGE_MOBILE(IDNO,PWD,OLDMOBILENO,NEWMOBILENO)), Constants.EncryptionKey))),"ChangeMobileRequest") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * TXNPWD is serialized under the key TPWD by CHANGE_MOBILE_REQ, and the request is sent to
     * MobileChangeRqtRpt.
     */
    public static String MobileChangeRqtRpt(String IDNO, String PWD, String TXNPWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new CHANGE_MOBILE_REQ(IDNO,PWD,TXNPWD)), Constants.EncryptionKey))),"MobileChangeRqtRpt") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends a change id and an OTP, plus the login pair, to AuthorizeMobileRqt.
     */
    public static String AuthorizeMobileRqt(String IDNO, String PWD, String CHID, String OTP){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new AUTH_MOBILE_REQ(IDNO,PWD,CHID,OTP)), Constants.EncryptionKey))),"AuthorizeMobileRqt") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends only the IDNO/PWD pair to RequestOTPToken.
     */
    public static String RequestOTPToken(String IDNO, String PWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey))),"RequestOTPToken") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The only field sent is MOBILE; no user id or password travels with this request.
     */
    public static String GetMobileOperator(String MOBILE){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new MOBILE(MOBILE)), Constants.EncryptionKey))),"GetMobileOperator") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * ParameterClass stores its first argument under the JSON key IDNO, so the value passed here
     * as MOBILE is sent as IDNO, together with PWD and HD.
     */
    public static String HelpDesk2(String MOBILE, String PWD, String HD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new ParameterClass(MOBILE, PWD, HD)), Constants.EncryptionKey))),"HelpDesk2") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The endpoint name comes from the caller as methodName and is appended to
     * Constants.RegistrationUrl. The body has the same four keys as CheckSpID's, so one payload
     * shape can be posted to several registration endpoints.
     */
    public static String SprCardChk(String SPRIDNO, String CARDNO, String KEYNO, String TRACKID,String methodName){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceRegisration(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new SPONSER_CHECK(SPRIDNO, CARDNO, KEYNO, TRACKID)), Constants.EncryptionKey))),methodName) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * GET_PINS uses the keys PASSWORD and TRANPASSWORD instead of PWD and TPWD, so the names the
     * server expects here differ from those of the other calls.
     */
    public static String GetPins(String IDNO, String PASSWORD, String TRANPASSWORD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceRegisration(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new GET_PINS(IDNO, PASSWORD, TRANPASSWORD)), Constants.EncryptionKey))),"GetPins") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends the IDNO/PWD pair through the DMT transport to the endpoint named GetTAPPPlans.
     */
    public static String GetDittoItems(String IDNO, String PASSWORD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceDMT(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO, PASSWORD)), Constants.EncryptionKey))),"GetTAPPPlans") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends the IDNO/PWD pair through the registration transport to CheckAdharStatusNew. Only the
     * listed checked exceptions are caught, so a runtime exception thrown while serializing or
     * encrypting reaches the caller.
     */
    public static String GetKYCRequest(String idno, String password){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceRegisration(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(idno, password)), Constants.EncryptionKey))),"CheckAdharStatusNew") ;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends the two token values TOKENE and TOKENU along with the login pair. Inside this method,
     * new CheckKycToken(...) creates the nested class of the same name.
     */
    public static String CheckKycToken(String idno, String pwd, String tokenE, String tokenU){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceRegisration(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new CheckKycToken(idno,pwd,tokenE,tokenU)), Constants.EncryptionKey))),"CheckKycToken") ;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Uploads KYC documents. The numbers and image strings are placed under ADHARNO, ADHARIMG,
     * PANNO and PANIMG, with the two tokens, all inside one encrypted payload sent to
     * UploadKYCDocs.
     */
    public static String UploadKYCDocs(String idno, String password,String aadharNo, String aadharImg,String panNO, String panImg,String TokenE, String TokenU){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceRegisration(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new UploadDocument(idno,password,aadharNo,aadharImg,panNO,panImg,TokenE,TokenU)), Constants.EncryptionKey))),"UploadKYCDocs") ;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends the IDNO/PWD pair to the registration endpoint named RequestAdharOtpToken.
     */
    public static String aadharOTPToken(String idno, String password){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceRegisration(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(idno,password)), Constants.EncryptionKey))),"RequestAdharOtpToken") ;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends a plan purchase through the DMT transport to TAPPRecharge. The transaction password
     * goes under the key TRPWD here, not TPWD.
     */
    public static String DittoRecharge(String IDNO, String PASSWORD, String MOBILE, String EMAIL, String PLAN, String PRICE, String TRPWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceDMT(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new DIITORECHARGE(IDNO, PASSWORD, MOBILE, EMAIL, PLAN, PRICE, TRPWD)), Constants.EncryptionKey))),"TAPPRecharge") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same four keys and the same registration transport as SprCardChk, but with the endpoint
     * fixed to CheckSpID.
     */
    public static String CheckSpID(String SPRIDNO, String CARDNO, String KEYNO, String TRACKID){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceRegisration(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new CHECKSPID(SPRIDNO, CARDNO, KEYNO, TRACKID)), Constants.EncryptionKey))),"CheckSpID") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Submits a member registration with 25 positional String arguments. The order starts with
     * SPRNAME and ends with TRACKID, which differs from the field order in MEM_REGISTRATION, so
     * callers must follow this parameter list.
     */
    public static String MemRegistration(String SPRNAME, String SPRIDNO, String CARDNO, String KEYNO, String POSITION, String FULLNAME, String MAIDEN, String MNAME, String ADD, String LANDMARK, String CITY, String DISTRICT, String PINCODE, String STATE, String MOBILE, String OPERATOR, String EMAIL, String GENDER, String MSTATUS, String NOMINEENAME, String NOMRELATION, String CHECKPIN, String PRODID, String DOB, String TRACKID){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceRegisration(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new MEM_REGISTRATION(SPRNAME,SPRIDNO,CARDNO,KEYNO,POSITION,FULLNAME,MAIDEN,MNAME,ADD,LANDMARK,CITY,DISTRICT,PINCODE,STATE,MOBILE,OPERATOR,EMAIL,GENDER,MSTATUS,NOMINEENAME,NOMRELATION,CHECKPIN,PRODID,DOB,TRACKID)), Constants.EncryptionKey))),"MemRegistration") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends ID and NAME, with no credentials, to the registration endpoint GetInvoice.
     */
    public static String GetInvoice(String ID,String NAME){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceRegisration(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new GET_INVOICE(ID, NAME)), Constants.EncryptionKey))),"GetInvoice") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends a mobile number and a tracking id to the registration endpoint ChkMobile.
     */
    public static String ChkMobile(String Mobile,String TrackID){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONServiceRegisration(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new CHECK_MOBILE(Mobile, TrackID)), Constants.EncryptionKey))),"ChkMobile") ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The two-argument overload of MemberDetailsDTH: it sends only IDNO and PWD, through VIEWLTX5,
     * to the same endpoint the three-argument version uses.
     */
    public static String MemberDetailsDTH(String IDNO, String PWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey))),"MemberDetailsDTH") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends the IDNO/PWD pair to MemberDetailsMobile.
     */
    public static String MemberDetailsMobile(String IDNO, String PWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey))),"MemberDetailsMobile") ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The method and the nested class share the name VIEWLTX5; inside it, new VIEWLTX5(...) always
     * creates the class. Like EWalletBalance, it builds two copies of the encrypted payload only
     * for logging, then builds the request body again.
     */
    public static String VIEWLTX5(String IDNO, String PWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            String EncryptionData = ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey);
            String EncryptionObject = new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey)));
            Log.d("EncryptionData", EncryptionData);
            Log.d("EncryptionObject", EncryptionObject);
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey))),"VIEWLTX5") ;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same logging-then-send steps as VIEWLTX5, with the IDNO/PWD pair sent to
     * ViewHelpDeskSTSById.
     */
    public static String ViewHelpDeskSTSById(String IDNO, String PWD){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            String EncryptionData = ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey);
            String EncryptionObject = new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey)));
            Log.d("EncryptionData", EncryptionData);
            Log.d("EncryptionObject", EncryptionObject);
            result = CallJSONService(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new VIEWLTX5(IDNO,PWD)), Constants.EncryptionKey))),"ViewHelpDeskSTSById") ;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Eight-argument overload that serializes the nested GPRSPostPaid class. Its two-String call
     * on the send line resolves to the transport overload, because no other GPRSPostPaid method
     * takes two Strings.
     */
    public static String GPRSPostPaid(String IDNO, String PWD, String TPWD, String TYPE, String MOBTYPE, String MOBILE, String AMOUNT, String DAY){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            String EncryptionData = ae.encrypt(new Gson().toJson(new GPRSPostPaid(IDNO,PWD, TPWD, TYPE, MOBTYPE, MOBILE, AMOUNT, DAY)), Constants.EncryptionKey);
            String EncryptionObject = new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new GPRSPostPaid(IDNO,PWD, TPWD, TYPE, MOBTYPE, MOBILE, AMOUNT, DAY)), Constants.EncryptionKey)));
            Log.d("EncryptionData", EncryptionData);
            Log.d("EncryptionObject", EncryptionObject);
            // The endpoint passed is GPRSPostPaid, so the request goes to Constants.ServiceUrl
            // followed by that name.
            result = GPRSPostPaid(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new GPRSPostPaid(IDNO, PWD, TPWD, TYPE, MOBTYPE, MOBILE, AMOUNT, DAY)), Constants.EncryptionKey))),"GPRSPostPaid") ;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same payload shape and logging as the eight-argument GPRSPostPaid; only the endpoint name
     * gprs2spd differs.
     */
    public static String gprs2spd(String IDNO, String PWD, String TPWD, String TYPE, String MOBTYPE, String MOBILE, String AMOUNT, String DAY){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            String EncryptionData = ae.encrypt(new Gson().toJson(new GPRSPostPaid(IDNO,PWD, TPWD, TYPE, MOBTYPE, MOBILE, AMOUNT, DAY)), Constants.EncryptionKey);
            String EncryptionObject = new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new GPRSPostPaid(IDNO,PWD, TPWD, TYPE, MOBTYPE, MOBILE, AMOUNT, DAY)), Constants.EncryptionKey)));
            Log.d("EncryptionData", EncryptionData);
            Log.d("EncryptionObject", EncryptionObject);
            result = GPRSPostPaid(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new GPRSPostPaid(IDNO, PWD, TPWD, TYPE, MOBTYPE, MOBILE, AMOUNT, DAY)), Constants.EncryptionKey))),"gprs2spd") ;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same again, with the endpoint Gprs2sp. Its name differs from gprs2spd only in capitalization
     * and the trailing letter, so take care to choose the right one.
     */
    public static String Gprs2sp(String IDNO, String PWD, String TPWD, String TYPE, String MOBTYPE, String MOBILE, String AMOUNT, String DAY){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            String EncryptionData = ae.encrypt(new Gson().toJson(new GPRSPostPaid(IDNO,PWD, TPWD, TYPE, MOBTYPE, MOBILE, AMOUNT, DAY)), Constants.EncryptionKey);
            String EncryptionObject = new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new GPRSPostPaid(IDNO,PWD, TPWD, TYPE, MOBTYPE, MOBILE, AMOUNT, DAY)), Constants.EncryptionKey)));
            Log.d("EncryptionData", EncryptionData);
            Log.d("EncryptionObject", EncryptionObject);
            result = GPRSPostPaid(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new GPRSPostPaid(IDNO, PWD, TPWD, TYPE, MOBTYPE, MOBILE, AMOUNT, DAY)), Constants.EncryptionKey))),"Gprs2sp") ;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Sends a credit request with deposit details (date, amount, payment type, transaction id,
     * depositor name, bank code, channel and branch) through the GPRSPostPaid transport to
     * CreditRequestTopUp.
     */
    public static String CREDIT_REQUEST_TOPUP(String IDNO, String PWD, String TPWD, String DATE, String AMOUNT, String PAYMENTTYPE, String TRANID, String DEPNAME, String REMARKS, String BCODE, String REQTHRU, String BRANCH){
        AESEncryptWallet ae = new AESEncryptWallet();
        String result = "";
        try {
            result = GPRSPostPaid(new Gson().toJson(new Info(ae.encrypt(new Gson().toJson(new CreditRequestTopUp(IDNO, PWD, TPWD, DATE, AMOUNT, PAYMENTTYPE, TRANID, DEPNAME, REMARKS, BCODE, REQTHRU, BRANCH)), Constants.EncryptionKey))),"CreditRequestTopUp") ;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return result;
    }
    static class Topuptransferv2{
        @SerializedName("IDNO")
        public String idNo;
        @SerializedName("PWD")
        public String password;
        @SerializedName("TPWD")
        public String tpassword;
        @SerializedName("TOIDNO")
        public String toIdNo;
        @SerializedName("TOMOBILE")
        public String toMobile;
        @SerializedName("AMOUNT")
        public String amount;
        @SerializedName("DAY")
        public String day;
        @SerializedName("REMARKS")
        public String remarks;

        public Topuptransferv2(String IDNO,String PWD,String TPWD,String TOIDNO,String TOMOBILE,String AMOUNT,String DAY,String REMARKS){
            this.idNo = IDNO;
            this.password = PWD;
            this.tpassword = TPWD;
            this.toIdNo = TOIDNO;
            this.toMobile = TOMOBILE;
            this.amount = AMOUNT;
            this.day = DAY;
            this.remarks = REMARKS;
        }
    }
    /**
     * The field has no annotation, so Gson writes it under its own name, producing
     * {"Info":"<ciphertext>"}. Renaming the field changes the outer JSON that every encrypted call
     * sends. Gson reads the field by reflection, so its package-private access does not stop it
     * from being serialized.
     */
    static class Info{
        String Info;
        Info(String info){
            this.Info = info;
        }
    }
    /**
     * The id is sent under the key FID, not IDNO. The constructor takes the password first, then
     * the id, then the from and to dates.
     */
    static class WalletDetails{
        @SerializedName("PWD")
        public String password;
        @SerializedName("FROMDATE")
        public String fromDate;
        @SerializedName("FID")
        public String idNo;
        @SerializedName("TODATE")
        public String toDate;
        public WalletDetails(String pwd, String idNo, String fDate, String tDate){
            this.password = pwd;
            this.fromDate = fDate;
            this.idNo = idNo;
            this.toDate = tDate;
        }
    }
    /**
     * The two-key IDNO/PWD body shared by about a dozen calls. By default Gson leaves out null
     * fields, so a null argument drops its key from the JSON instead of sending null.
     */
    static class VIEWLTX5{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        public VIEWLTX5(String IDNO, String PWD){
            this.IDNO = IDNO;
            this.PWD = PWD;
        }
    }
    /**
     * Shared by the GPRSPostPaid, gprs2spd and Gprs2sp methods; all eight values, the amount
     * included, are sent as strings.
     */
    static class GPRSPostPaid{
        @SerializedName("IDNO")
        public String idNo;
        @SerializedName("PWD")
        public String password;
        @SerializedName("TPWD")
        public String tpassword;
        @SerializedName("TYPE")
        public String type;
        @SerializedName("MOBTYPE")
        public String mobileType;
        @SerializedName("MOBILE")
        public String mobile;
        @SerializedName("AMOUNT")
        public String amount;
        @SerializedName("DAY")
        public String day;

        public GPRSPostPaid(String IDNO, String PWD, String TPWD, String TYPE, String MOBTYPE, String MOBILE, String AMOUNT, String DAY){
            this.idNo = IDNO;
            this.password = PWD;
            this.tpassword = TPWD;
            this.type = TYPE;
            this.mobileType = MOBTYPE;
            this.mobile = MOBILE;
            this.amount = AMOUNT;
            this.day = DAY;
        }
    }
    /**
     * Maps the twelve credit-request arguments one-to-one onto upper-case keys; the longer Java
     * names, such as depositorName for DEPNAME, exist only on the client side.
     */
    static class CreditRequestTopUp{
        @SerializedName("IDNO")
        public String idNo;
        @SerializedName("PWD")
        public String password;
        @SerializedName("TPWD")
        public String tpassword;
        @SerializedName("DATE")
        public String date;
        @SerializedName("AMOUNT")
        public String amount;
        @SerializedName("PAYMENTTYPE")
        public String paymentType;
        @SerializedName("TRANID")
        public String tranId;
        @SerializedName("DEPNAME")
        public String depositorName;
        @SerializedName("REMARKS")
        public String remarks;
        @SerializedName("BCODE")
        public String bankCode;
        @SerializedName("REQTHRU")
        public String requestThrough;
        @SerializedName("BRANCH")
        public String branch;

        public CreditRequestTopUp(String IDNO, String PWD, String TPWD, String DATE, String AMOUNT, String PAYMENTTYPE, String TRANID, String DEPNAME, String REMARKS, String BCODE, String REQTHRU, String BRANCH){
            this.idNo = IDNO;
            this.password = PWD;
            this.tpassword = TPWD;
            this.date = DATE;
            this.amount = AMOUNT;
            this.paymentType = PAYMENTTYPE;
            this.tranId = TRANID;
            this.depositorName = DEPNAME;
            this.remarks = REMARKS;
            this.bankCode = BCODE;
            this.requestThrough = REQTHRU;
            this.branch = BRANCH;
        }
    }
    /**
     * The beneficiary id goes under the key BENIDNO. The constructor's first parameter, username,
     * fills the IDNO key.
     */
    static class WALLETTRNF{
        @SerializedName("IDNO")
        public String idNo;
        @SerializedName("PWD")
        public String password;
        @SerializedName("TPWD")
        public String tpassword;
        @SerializedName("BENIDNO")
        public String beneficiaryIdNo;
        @SerializedName("AMOUNT")
        public String amount;
        @SerializedName("DATE")
        public String date;
        @SerializedName("REMARKS")
        public String remarks;
        public WALLETTRNF( String username, String pwd,String tpwd, String beniId , String amount, String date, String remarks){
            this.idNo = username;
            this.password = pwd;
            this.tpassword = tpwd;
            this.beneficiaryIdNo = beniId;
            this.amount = amount;
            this.date = date;
            this.remarks = remarks;
        }
    }
    /**
     * The HD key holds the third constructor argument as given, and the first argument fills IDNO.
     */
    static class ParameterClass {
        @SerializedName("IDNO")
        public String idNo;
        @SerializedName("PWD")
        public String password;
        @SerializedName("HD")
        public String helpDesk;
        public ParameterClass(String username,String pwd, String HD){
            this.idNo = username;
            this.password = pwd;
            this.helpDesk = HD;
        }
    }
    /**
     * Has the same four keys as CHECKSPID, and the two classes produce identical JSON for the same
     * values.
     */
    static class SPONSER_CHECK{
        @SerializedName("SPRIDNO")
        public String SPRIDNO;
        @SerializedName("CARDNO")
        public String CARDNO;
        @SerializedName("KEYNO")
        public String KEYNO;
        @SerializedName("TRACKID")
        public String TRACKID;

        public SPONSER_CHECK(String SPRIDNO, String CARDNO, String KEYNO, String TRACKID){
            this.SPRIDNO = SPRIDNO;
            this.CARDNO = CARDNO;
            this.KEYNO = KEYNO;
            this.TRACKID = TRACKID;

        }
    }
    /**
     * Its keys are PASSWORD and TRANPASSWORD; the shorter PWD and TPWD used elsewhere would not
     * match what this payload sends.
     */
    static class GET_PINS{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PASSWORD")
        public String PASSWORD;
        @SerializedName("TRANPASSWORD")
        public String TRANPASSWORD;

        public GET_PINS(String IDNO, String PASSWORD, String TRANPASSWORD){
            this.IDNO = IDNO;
            this.PASSWORD = PASSWORD;
            this.TRANPASSWORD = TRANPASSWORD;

        }
    }
    /**
     * Four registration-lookup keys, sent only by CheckSpID.
     */
    static class CHECKSPID{
        @SerializedName("SPRIDNO")
        public String SPRIDNO;
        @SerializedName("CARDNO")
        public String CARDNO;
        @SerializedName("KEYNO")
        public String KEYNO;
        @SerializedName("TRACKID")
        public String TRACKID;

        public CHECKSPID(String SPRIDNO, String CARDNO, String KEYNO, String TRACKID){
            this.SPRIDNO = SPRIDNO;
            this.CARDNO = CARDNO;
            this.KEYNO = KEYNO;
            this.TRACKID = TRACKID;
        }
    }
    /**
     * Holds the 25 registration keys. Every one is a String, including PINCODE and DOB, so their
     * formatting is left entirely to the caller.
     */
    static class MEM_REGISTRATION{

        @SerializedName("SPRIDNO")
        public String SPRIDNO;
        @SerializedName("CARDNO")
        public String CARDNO;
        @SerializedName("KEYNO")
        public String KEYNO;
        @SerializedName("TRACKID")
        public String TRACKID;
        @SerializedName("SPRNAME")
        public String SPRNAME;
        @SerializedName("POSITION")
        public String POSITION;
        @SerializedName("FULLNAME")
        public String FULLNAME;
        @SerializedName("MAIDEN")
        public String MAIDEN;
        @SerializedName("MNAME")
        public String MNAME;
        @SerializedName("ADD")
        public String ADD;
        @SerializedName("LANDMARK")
        public String LANDMARK;
        @SerializedName("CITY")
        public String CITY;
        @SerializedName("DISTRICT")
        public String DISTRICT;
        @SerializedName("PINCODE")
        public String PINCODE;
        @SerializedName("STATE")
        public String STATE;
         @SerializedName("MOBILE")
         public String MOBILE;
         @SerializedName("OPERATOR")
        public String OPERATOR;
        @SerializedName("EMAIL")
        public String EMAIL;
        @SerializedName("GENDER")
        public String GENDER;
        @SerializedName("MSTATUS")
        public String MSTATUS;
        @SerializedName("NOMINEENAME")
        public String NOMINEENAME;
        @SerializedName("NOMRELATION")
        public String NOMRELATION;
        @SerializedName("CHECKPIN")
        public String CHECKPIN;
        @SerializedName("PRODID")
        public String PRODID;
        @SerializedName("DOB")
        public String DOB;

        /**
         * The parameter order (SPRNAME, SPRIDNO, CARDNO, ...) differs from the field order above.
         * The assignments go by name, so every field still gets the matching argument, but callers
         * must follow this parameter order.
         */
        public MEM_REGISTRATION(String SPRNAME,String SPRIDNO,String CARDNO,String KEYNO,String POSITION,String FULLNAME,String MAIDEN,String MNAME,String ADD,String LANDMARK,
                                String CITY,String DISTRICT,String PINCODE,String STATE,String MOBILE,String OPERATOR,String EMAIL,String GENDER,String MSTATUS,String NOMINEENAME,
                                String NOMRELATION,String CHECKPIN,String PRODID,String DOB,String TRACKID){
            this.SPRIDNO = SPRIDNO;
            this.CARDNO = CARDNO;
            this.KEYNO = KEYNO;
            this.TRACKID = TRACKID;
            this.SPRNAME = SPRNAME;
            this.POSITION = POSITION;
            this.FULLNAME = FULLNAME;
            this.MAIDEN = MAIDEN;
            this.MNAME = MNAME;
            this.ADD = ADD;
            this.LANDMARK = LANDMARK;
            this.CITY = CITY;
            this.DISTRICT = DISTRICT;
            this.PINCODE = PINCODE;
            this.STATE = STATE;
            this.MOBILE = MOBILE;
            this.OPERATOR = OPERATOR;
            this.EMAIL = EMAIL;
            this.GENDER = GENDER;
            this.MSTATUS = MSTATUS;
            this.NOMINEENAME = NOMINEENAME;
            this.NOMRELATION = NOMRELATION;
            this.CHECKPIN = CHECKPIN;
            this.PRODID = PRODID;
            this.DOB = DOB;
        }
    }
    /**
     * A two-key body with ID and NAME and no credentials.
     */
    static class GET_INVOICE{
        @SerializedName("ID")
        public String ID;
        @SerializedName("NAME")
        public String NAME;

        public GET_INVOICE(String ID,String NAME){
            this.ID = ID;
            this.NAME = NAME;
        }
    }
    /**
     * Pairs a mobile number with a tracking id for the ChkMobile check.
     */
    static class CHECK_MOBILE{
        @SerializedName("MOBILE")
        public String MOBILE;
        @SerializedName("TRACKID")
        public String TRACKID;

        public CHECK_MOBILE(String MOBILE,String TRACKID){
            this.MOBILE = MOBILE;
            this.TRACKID = TRACKID;
        }
    }
    /**
     * CHID and OTP are sent together with the login pair when a mobile change is authorized.
     */
    static class AUTH_MOBILE_REQ{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("CHID")
        public String CHID;
        @SerializedName("OTP")
        public String OTP;

        public AUTH_MOBILE_REQ(String IDNO,String PWD,String CHID,String OTP){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.CHID = CHID;
            this.OTP = OTP;
        }
    }
    /**
     * Carries the old and the new number, with the login pair, for ChangeMobileRequest.
     */
    static class CHANGE_MOBILE{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("OLDMOBILENO")
        public String OLDMOBILENO;
        @SerializedName("NEWMOBILENO")
        public String NEWMOBILENO;

        public CHANGE_MOBILE(String IDNO,String PWD,String OLDMOBILENO,String NEWMOBILENO){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.OLDMOBILENO = OLDMOBILENO;
            this.NEWMOBILENO = NEWMOBILENO;
        }
    }
    /**
     * A three-key IDNO/PWD/TPWD body, used by both CallBack and MobileChangeRqtRpt.
     */
    static class CHANGE_MOBILE_REQ{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("TPWD")
        public String TPWD;

        public CHANGE_MOBILE_REQ(String IDNO,String PWD,String TPWD){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.TPWD = TPWD;
        }
    }
    /**
     * Holds the 14 pamphlet-order keys. ADDTYPE and ADDID are sent alongside a full address, and
     * their meaning is left to the server.
     */
    static class Save_Pamphlet{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("REGID")
        public String REGID;
        @SerializedName("PMPID")
        public String PMPID;
        @SerializedName("QTY")
        public String QTY;
        @SerializedName("WALTYPE")
        public String WALTYPE;
        @SerializedName("MOBILE")
        public String MOBILE;
        @SerializedName("ADDRESS")
        public String ADDRESS;
        @SerializedName("CITY")
        public String CITY;
        @SerializedName("DIST")
        public String DIST;
        @SerializedName("STATE")
        public String STATE;
        @SerializedName("PIN")
        public String PIN;
        @SerializedName("ADDTYPE")
        public String ADDTYPE;
        @SerializedName("ADDID")
        public String ADDID;
        public Save_Pamphlet(String IDNO,String PWD,String REGID,String PMPID,String QTY,String WALTYPE,String MOBILE,String ADDRESS,String CITY,String DIST,String STATE,String PIN,String ADDTYPE,String ADDID){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.REGID = REGID;
            this.PMPID = PMPID;
            this.QTY = QTY;
            this.WALTYPE = WALTYPE;
            this.MOBILE = MOBILE;
            this.ADDRESS = ADDRESS;
            this.CITY = CITY;
            this.DIST = DIST;
            this.STATE = STATE;
            this.PIN = PIN;
            this.ADDTYPE = ADDTYPE;
            this.ADDID = ADDID;
        }
    }
    /**
     * A one-key body holding only the mobile number.
     */
    static class MOBILE{
        @SerializedName("MOBILE")
        public String MOBILE;
        public MOBILE(String MOBILE){
            this.MOBILE = MOBILE;
        }
    }
    /**
     * The login pair plus the MOBILE number used to filter the request.
     */
    static class LST5TXN_BY_NO{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("MOBILE")
        public String MOBILE;
        public LST5TXN_BY_NO(String IDNO, String PWD, String MOBILE){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.MOBILE = MOBILE;
        }
    }
    /**
     * A one-key body with IDNO and no password.
     */
    static class ONLY_IDNO{
        @SerializedName("IDNO")
        public String IDNO;
        public ONLY_IDNO(String IDNO){
            this.IDNO = IDNO;
        }
    }
    /**
     * Same keys as CHANGE_MOBILE_REQ, used only by the three-argument MemberDetailsDTH.
     */
    static class DETAIL_DTH{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("TPWD")
        public String TPWD;
        public DETAIL_DTH(String IDNO, String PWD, String TPWD){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.TPWD = TPWD;
        }
    }
    /**
     * The fields are declared with PRODID before VOUCHER, while the constructor takes VOUCHER
     * first. Each assignment is made by name, so the mismatch does not swap the values.
     */
    static class DTH_SALE{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("TPWD")
        public String TPWD;
        @SerializedName("PRODID")
        public String PRODID;
        @SerializedName("VOUCHER")
        public String VOUCHER;
        @SerializedName("PRODAMOUNT")
        public String PRODAMOUNT;
        @SerializedName("NAME")
        public String NAME;
        @SerializedName("MOBILE")
        public String MOBILE;
        @SerializedName("PIN")
        public String PIN;
        @SerializedName("ADDRESS")
        public String ADDRESS;
        @SerializedName("REMARKS")
        public String REMARKS;
        @SerializedName("DOB")
        public String DOB;
        @SerializedName("ZONE")
        public String ZONE;
        @SerializedName("FIRSTRECPRODID")
        public String FIRSTRECPRODID;
        @SerializedName("FIRSTRECPRODAMOUNT")
        public String FIRSTRECPRODAMOUNT;
        @SerializedName("FIRSTRECPRODMARGIN")
        public String FIRSTRECPRODMARGIN;
        @SerializedName("ALTMOBILE")
        public String ALTMOBILE;
        public DTH_SALE(String IDNO,String PWD,String TPWD,String VOUCHER,String PRODID,String PRODAMOUNT,String NAME,String MOBILE,String PIN,String ADDRESS,String REMARKS, String DOB,String ZONE,String FIRSTRECPRODID,String FIRSTRECPRODAMOUNT,String FIRSTRECPRODMARGIN,String ALTMOBILE){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.TPWD = TPWD;
            this.PRODID = PRODID;
            this.VOUCHER = VOUCHER;
            this.PRODAMOUNT = PRODAMOUNT;
            this.NAME = NAME;
            this.MOBILE = MOBILE;
            this.PIN = PIN;
            this.ADDRESS = ADDRESS;
            this.REMARKS = REMARKS;
            this.DOB = DOB;
            this.ZONE = ZONE;
            this.FIRSTRECPRODID = FIRSTRECPRODID;
            this.FIRSTRECPRODAMOUNT = FIRSTRECPRODAMOUNT;
            this.FIRSTRECPRODMARGIN = FIRSTRECPRODMARGIN;
            this.ALTMOBILE = ALTMOBILE;
        }
    }
    /**
     * Proof type, number and image travel with the old and new numbers in a single request.
     */
    static class CHANGE_MOBILE_WITH_ID_PROOF{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("OLDMOBILENO")
        public String OLDMOBILENO;
        @SerializedName("NEWMOBILENO")
        public String NEWMOBILENO;
        @SerializedName("PROOFTYPE")
        public String PROOFTYPE;
        @SerializedName("PROOFNO")
        public String PROOFNO;
        @SerializedName("PROOFIMAGE")
        public String PROOFIMAGE;
        public CHANGE_MOBILE_WITH_ID_PROOF(String IDNO, String PWD, String OLDMOBILENO, String NEWMOBILENO, String PROOFTYPE, String PROOFNO, String PROOFIMAGE){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.OLDMOBILENO = OLDMOBILENO;
            this.NEWMOBILENO = NEWMOBILENO;
            this.PROOFTYPE = PROOFTYPE;
            this.PROOFNO = PROOFNO;
            this.PROOFIMAGE = PROOFIMAGE;
        }
    }
    /**
     * Three credentials plus the PRODID of the chosen product.
     */
    static class DTH_FC_PRODUCT{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("TPWD")
        public String TPWD;
        @SerializedName("PRODID")
        public String PRODID;
        public DTH_FC_PRODUCT(String IDNO, String PWD, String TPWD, String PRODID){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.TPWD = TPWD;
            this.PRODID = PRODID;
        }
    }
    /**
     * DTH_OPT's keys plus OPERATOR, which narrows the product list to one operator.
     */
    static class DTH_PRODUCT{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("TPWD")
        public String TPWD;
        @SerializedName("PIN")
        public String PIN;
        @SerializedName("OPERATOR")
        public String OPERATOR;
        public DTH_PRODUCT(String IDNO, String PWD, String TPWD, String PIN, String OPERATOR){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.TPWD = TPWD;
            this.PIN = PIN;
            this.OPERATOR = OPERATOR;
        }
    }
    /**
     * Three credentials plus the PIN key, which holds the caller's PIN_CODE.
     */
    static class DTH_OPT{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("TPWD")
        public String TPWD;
        @SerializedName("PIN")
        public String PIN;
        public DTH_OPT(String IDNO, String PWD, String TPWD, String PIN){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.TPWD = TPWD;
            this.PIN = PIN;
        }
    }
    /**
     * The transaction password goes under the key TRPWD, and PRICE is sent as the caller's string.
     */
    static class DIITORECHARGE{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("MOBILE")
        public String MOBILE;
        @SerializedName("EMAIL")
        public String EMAIL;
        @SerializedName("PLAN")
        public String PLAN;
        @SerializedName("PRICE")
        public String PRICE;
        @SerializedName("TRPWD")
        public String TRPWD;
        public DIITORECHARGE(String IDNO, String PWD, String MOBILE, String EMAIL, String PLAN, String PRICE, String TRPWD){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.MOBILE = MOBILE;
            this.EMAIL = EMAIL;
            this.PLAN = PLAN;
            this.PRICE = PRICE;
            this.TRPWD = TRPWD;
        }
    }
    /**
     * Both image strings and both token strings go inside one encrypted payload, so its size grows
     * with the images.
     */
    static class UploadDocument{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("ADHARNO")
        public String ADHARNO;
        @SerializedName("ADHARIMG")
        public String ADHARIMG;
        @SerializedName("PANNO")
        public String PANNO;
        @SerializedName("PANIMG")
        public String PANIMG;
        @SerializedName("TOKENE")
        public String TOKENE;
        @SerializedName("TOKENU")
        public String TOKENU;
        public UploadDocument(String IDNO, String PWD, String ADHARNO, String ADHARIMG, String PANNO, String PANIMG, String TOKENE, String TOKENU){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.ADHARNO = ADHARNO;
            this.ADHARIMG = ADHARIMG;
            this.PANNO = PANNO;
            this.PANIMG = PANIMG;
            this.TOKENE = TOKENE;
            this.TOKENU = TOKENU;
        }
    }
    /**
     * Only the login pair and the two tokens; UploadDocument sends the same tokens along with the
     * documents.
     */
    static class CheckKycToken{
        @SerializedName("IDNO")
        public String IDNO;
        @SerializedName("PWD")
        public String PWD;
        @SerializedName("TOKENE")
        public String TOKENE;
        @SerializedName("TOKENU")
        public String TOKENU;
        public CheckKycToken(String IDNO,String PWD,String TOKENE, String TOKENU){
            this.IDNO = IDNO;
            this.PWD = PWD;
            this.TOKENE = TOKENE;
            this.TOKENU = TOKENU;
        }
    }
}
