/*
 * Wraps each operation of one SOAP web service in a static method that takes plain strings and
 * returns the service's reply as a string. Every method follows the same path. It builds a ksoap2
 * SoapObject named after the operation, adds the arguments as named properties and puts it in a
 * SOAP 1.1 envelope. It then posts the envelope with HttpTransportSE to Ws_Url under the action
 * Ws_NameSpace plus the operation name, and returns getResponse().toString(). Only the static
 * namespace and URL fields are shared, and each call creates its own envelope and transport. Any
 * exception is caught and printed, so a failed call gives an empty string instead of throwing.
 */
package com.lanbefen.myrecharge;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds only static members. Each method blocks until the service answers or the 60-second timeout
 * passes, so it must be called off the Android main thread. There a network call throws, and the
 * catch turns that into an empty result.
 */
public class WebServices {

    /**
     * These are the operation names as the service knows them. The string value, not the
     * constant's name, is what is sent, so Ws_ClientLoginThreeInOne targets the operation whose
     * name ends in New.
     */
    public static final String Ws_ClientLoginThreeInOne = "ClientLoginThreeInOneNew";
    public static final String Ws_ClientOnlyAuth = "ClientOnlyAuth";
    public static final String Ws_SendMessage = "SendMessage";
    public static final String Ws_UpdateIsFirst = "UpdateIsFirst";
    public static final String Ws_IsClientBlock = "IsClientBlock";
    public static final String Ws_GiveAdminSettingToApp = "GiveAdminSettingToApp";
    public static final String Ws_LogoutUserAndroid = "LogoutUserAndroid";
    public static final String Ws_UpdateClientTime = "UpdateClientTime";
    public static final String Ws_GetNotification = "GetNotification";
    public static final String Ws_GetPopupPushNotification = "GetPopupPushNotification";
    public static final String Ws_UpdateReadGCMNotification = "UpdateReadGCMNotification";

    /**
     * Namespace of every request element and prefix of every SOAP action. Unlike the action
     * constants below, it is not final.
     */
    public static String Ws_NameSpace = "http://chat.service.example/";
    /**
     * Each action is the namespace followed by the operation name, for example the namespace
     * followed by SendMessage. These are computed once when the class is initialized. Assigning a
     * new Ws_NameSpace later changes the namespace of the request elements but leaves these
     * actions built from the old value.
     */
    public static final String Ws_Soap_Action_ClientLoginThreeInOne = Ws_NameSpace + Ws_ClientLoginThreeInOne;
    public static final String Ws_Soap_Action_ClientOnlyAuth = Ws_NameSpace + Ws_ClientOnlyAuth;
    public static final String Ws_Soap_Action_SendMessage = Ws_NameSpace + Ws_SendMessage;
    public static final String Ws_Soap_Action_UpdateIsFirst = Ws_NameSpace + Ws_UpdateIsFirst;
    public static final String Ws_Soap_Action_IsClientBlock = Ws_NameSpace + Ws_IsClientBlock;
    public static final String Ws_Soap_Action_GiveAdminSettingToApp = Ws_NameSpace + Ws_GiveAdminSettingToApp;
    public static final String Ws_Soap_Action_LogoutUserAndroid = Ws_NameSpace + Ws_LogoutUserAndroid;
    public static final String Ws_Soap_Action_UpdateClientTime = Ws_NameSpace + Ws_UpdateClientTime;
    public static final String Ws_Soap_Action_GetNotification = Ws_NameSpace + Ws_GetNotification;
    public static final String Ws_Soap_Action_GetPopupPushNotification = Ws_NameSpace + Ws_GetPopupPushNotification;
    public static final String Ws_Soap_Action_UpdateReadGCMNotification = Ws_NameSpace + Ws_UpdateReadGCMNotification;

    /**
     * Endpoint that every method posts to. Because it is a mutable static, a change here affects
     * all later calls from any thread.
     */
    public static String Ws_Url = "https://chat.service.example/webservice/ChatService.asmx";

    /**
     * Logs a user in with credentials plus twelve device and session details, which are flattened
     * into one ClientDetails string. Every detail argument must be non-null. Calling trim() or
     * replace() on null throws inside the try, and the method then returns an empty string.
     */
    public static String ClientLoginThreeInOne(String UserID, String Password, String ClientNickName, String ClientKeyCK,
                                               //ClientDetails
                                               String ClientLAT, String ClientLONG, String ClientAddress, String ClientBrowserDetails,
                                               String ClientPlatForm, String ClientIP, String ClientIMEI, String ClientOSVersion,
                                               String ClientScreenSize, String ClientEmailID, String ClientAppVersion, String ClientCurrentURL) {
        // Stays empty unless both the service call and getResponse() succeed, and this empty value
        // is the only sign of failure the caller receives.
        String Ws_Result = "";
        try {
            SoapObject request = new SoapObject(Ws_NameSpace, Ws_ClientLoginThreeInOne);

            //Blank ClientDetails fields are sent as "NA", joined with '@'
            String CompositeString = new StringBuilder()
                    .append(ClientLAT.trim().equals("") ? "NA" : ClientLAT).append("@")
                    .append(ClientLONG.trim().equals("") ? "NA" : ClientLONG).append("@")
                    .append(ClientAddress.trim().equals("") ? "NA" : ClientAddress).append("@")
                    .append(ClientBrowserDetails.trim().equals("") ? "NA" : ClientBrowserDetails).append("@")
                    .append(ClientPlatForm.trim().equals("") ? "NA" : ClientPlatForm).append("@")
                    .append(ClientIP.replace("\n", "").trim().equals("") ? "NA" : ClientIP.replace("\n", "")).append("@")
                    .append(ClientIMEI.trim().equals("") ? "NA" : ClientIMEI).append("@")
                    .append(ClientOSVersion.trim().equals("") ? "NA" : ClientOSVersion).append("@")
                    .append(ClientScreenSize.trim().equals("") ? "NA" : ClientScreenSize).append("@")
                    .append(ClientEmailID.trim().equals("") ? "NA" : ClientEmailID).append("@")
                    .append(ClientAppVersion.trim().equals("") ? "NA" : ClientAppVersion).append("@")
                    .append(ClientCurrentURL.trim().equals("") ? "NA" : ClientCurrentURL).toString();
            // Example: with ClientLAT "12.5", ClientLONG "  " and the other ten fields filled, the
            // string begins "12.5@NA@" and has eleven '@' separators in all. A field counts as
            // blank when it is empty after trim(), but a non-blank value is appended untrimmed.
            // For ClientIP, newlines are removed both before the check and from the appended
            // value.
            Log.d("ClientDetails", CompositeString);

            // SOAP 1.1 envelope, the same version used by every operation in this class.
            SoapSerializationEnvelope sEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // Property names must match the service's parameter names exactly. The order of the
            // addProperty calls sets the order of the elements in the request body.
            request.addProperty("UserID", UserID);
            request.addProperty("Password", Password);
            request.addProperty("ClientDetails", CompositeString);
            request.addProperty("ClientNickName", ClientNickName);
            request.addProperty("ClientKeyCK", ClientKeyCK);
            Log.d("ClientKeyCK", ClientKeyCK);
            SoapObject pojo = new SoapObject(Ws_NameSpace, "ClientDetail");
            pojo.addProperty("ClientLAT", ClientLAT);
            pojo.addProperty("ClientLONG", ClientLONG);
            pojo.addProperty("ClientAddress", ClientAddress);
            pojo.addProperty("ClientBrowserDetails", ClientBrowserDetails);
            pojo.addProperty("ClientPlatForm", ClientPlatForm);
            pojo.addProperty("ClientIP", ClientIP.replace("\n", ""));
            pojo.addProperty("ClientIMEI", ClientIMEI);
            pojo.addProperty("ClientOSVersion", ClientOSVersion);
            pojo.addProperty("ClientScreenSize", ClientScreenSize);
            pojo.addProperty("ClientEmailID", ClientEmailID);
            pojo.addProperty("ClientAppVersion", ClientAppVersion);
            pojo.addProperty("ClientCurrentURL", ClientCurrentURL);

            // Makes ksoap2 serialize the body the way a .NET web service expects. It has to be set
            // before the call, as it is here.
            sEnv.dotNet = true;
            sEnv.setOutputSoapObject(request);

            // The timeout is 60 * 1000 = 60000 milliseconds and applies to this transport only.
            HttpTransportSE aht = new HttpTransportSE(Ws_Url, 60 * 1000);
            aht.debug = true;

            // Sends the request and blocks until the reply is parsed into sEnv. A SOAP fault, an
            // I/O error or a timeout throws here and jumps straight to the catch.
            aht.call(Ws_Soap_Action_ClientLoginThreeInOne, sEnv);

            // getResponse() gives the result value from the response body, and its toString() is
            // the text handed back to the caller. If that value is null, toString() throws and the
            // method returns "".
            Object sp = sEnv.getResponse();
            Ws_Result = sp.toString();
            Log.d("3In1-Response", sp.toString());
        } catch (Exception e) {
            // Every failure, whether from the network or from parsing, ends here. The exception is
            // only printed, and Ws_Result keeps its initial empty value.
            e.printStackTrace();
        }
        return Ws_Result;
    }

    /**
     * Authenticates a user and records device identity in one call. Nine string properties are
     * sent under their own names, and blank values are not replaced with "NA" as they are in
     * ClientLoginThreeInOne.
     */
    public static String ClientOnlyAuth(String UserID, String Password, String ClientNickName, String DeviceID, String MobileNo, String EmailID,
                                        String IMEINo, String ModelNo, String IsValid) {
        String Ws_Result = "";

        //Logg the Received Values...
        Log.d("userId", UserID);
        Log.d("clientNickName", ClientNickName);
        Log.d("deviceID", DeviceID);
        Log.d("mobileNo", MobileNo);
        Log.d("emailID", EmailID);
        Log.d("iMEINo", IMEINo);
        Log.d("modelNo", ModelNo);
        // The logging above runs outside the try, so it finishes before any request is built. Only
        // failures from this point on become an empty result.
        try {
            SoapObject request = new SoapObject(Ws_NameSpace, Ws_ClientOnlyAuth);
            SoapSerializationEnvelope sEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            request.addProperty("UserID", UserID);
            request.addProperty("Password", Password);
            request.addProperty("ClientNickName", ClientNickName);
            request.addProperty("DeviceID", DeviceID);
            request.addProperty("MobileNo", MobileNo);
            request.addProperty("EmailID", EmailID);
            request.addProperty("IMEINo", IMEINo);
            request.addProperty("ModelNo", ModelNo);
            request.addProperty("IsValid", IsValid);

            sEnv.dotNet = true;
            sEnv.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Ws_Url, 60 * 1000);
            aht.debug = true;

            aht.call(Ws_Soap_Action_ClientOnlyAuth, sEnv);

            Object sp = sEnv.getResponse();
            Ws_Result = sp.toString();
            Log.d("ResponseLogin", sp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ws_Result;
    }

    /**
     * Sends one chat message from FromGUID to ToGUID. SendTime goes out as whatever string the
     * caller formats, because it is passed through unchanged.
     */
    public static String SendMessage(String FromGUID, String ToGUID, String Message, String UserName, String SendTime, String SendToKey) {
        String Ws_Result = "";
        try {
            SoapObject request = new SoapObject(Ws_NameSpace, Ws_SendMessage);
            SoapSerializationEnvelope sEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            request.addProperty("FromGUID", FromGUID);
            request.addProperty("ToGUID", ToGUID);
            request.addProperty("Message", Message);
            request.addProperty("UserName", UserName);
            request.addProperty("SendTime", SendTime);
            request.addProperty("SendToKey", SendToKey);

            sEnv.dotNet = true;
            sEnv.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Ws_Url, 60 * 1000);
            aht.debug = true;

            aht.call(Ws_Soap_Action_SendMessage, sEnv);

            Object sp = sEnv.getResponse();
            Ws_Result = sp.toString();
            Log.d("SendMessage", sp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ws_Result;
    }

    /**
     * Asks the service about ClientID and returns the raw reply text, which the caller has to
     * interpret.
     */
    public static String IsClientBlock(String ClientID) {
        String Ws_Result = "";
        try {
            SoapObject request = new SoapObject(Ws_NameSpace, Ws_IsClientBlock);
            SoapSerializationEnvelope sEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            request.addProperty("ClientID", ClientID);

            sEnv.dotNet = true;
            sEnv.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Ws_Url, 60 * 1000);
            aht.debug = true;

            aht.call(Ws_Soap_Action_IsClientBlock, sEnv);

            Object sp = sEnv.getResponse();
            Ws_Result = sp.toString();
            Log.d("IsBlock-Response", sp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ws_Result;
    }

    /**
     * Follows the same single-property pattern as IsClientBlock, sending ClientID to the
     * UpdateIsFirst operation.
     */
    public static String UpdateIsFirst(String ClientID) {
        String Ws_Result = "";
        try {
            SoapObject request = new SoapObject(Ws_NameSpace, Ws_UpdateIsFirst);
            SoapSerializationEnvelope sEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            request.addProperty("ClientID", ClientID);

            sEnv.dotNet = true;
            sEnv.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Ws_Url, 60 * 1000);
            aht.debug = true;

            aht.call(Ws_Soap_Action_UpdateIsFirst, sEnv);

            Object sp = sEnv.getResponse();
            Ws_Result = sp.toString();
            Log.d("UpdateIsFirst-Response", sp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ws_Result;
    }

    /**
     * The method name differs from the operation it calls: it invokes LogoutUserAndroid with
     * UserID as the only property.
     */
    public static String LogoutClient(String UserID) {
        String Ws_Result = "";
        try {
            SoapObject request = new SoapObject(Ws_NameSpace, Ws_LogoutUserAndroid);
            SoapSerializationEnvelope sEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            request.addProperty("UserID", UserID);

            sEnv.dotNet = true;
            sEnv.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Ws_Url, 60 * 1000);
            aht.debug = true;

            aht.call(Ws_Soap_Action_LogoutUserAndroid, sEnv);

            Object sp = sEnv.getResponse();
            Ws_Result = sp.toString();
            Log.d("Logout-Response", sp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ws_Result;
    }

    /**
     * Fetches notifications for one user through the GetNotification operation, sending UserID as
     * the only property.
     */
    public static String GetNotification(String UserID) {
        String Ws_Result = "";
        try {
            SoapObject request = new SoapObject(Ws_NameSpace, Ws_GetNotification);
            SoapSerializationEnvelope sEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            request.addProperty("UserID", UserID);

            sEnv.dotNet = true;
            sEnv.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Ws_Url, 60 * 1000);
            aht.debug = true;

            aht.call(Ws_Soap_Action_GetNotification, sEnv);

            Object sp = sEnv.getResponse();
            Ws_Result = sp.toString();
            Log.d("GetNotificationRes", sp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ws_Result;
    }

    /**
     * Although it shares the name GetNotification, this overload calls GetPopupPushNotification
     * and sends no properties. Which operation runs depends on whether the caller passes an
     * argument.
     */
    public static String GetNotification() {
        String Ws_Result = "";
        try {
            SoapObject request = new SoapObject(Ws_NameSpace, Ws_GetPopupPushNotification);
            SoapSerializationEnvelope sEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            sEnv.dotNet = true;
            sEnv.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Ws_Url, 60 * 1000);
            aht.debug = true;

            aht.call(Ws_Soap_Action_GetPopupPushNotification, sEnv);

            Object sp = sEnv.getResponse();
            Ws_Result = sp.toString();
            // This reply is logged at error level, unlike the debug-level logging used for the
            // other replies.
            Log.e("GetPopupNotificationRes", sp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ws_Result;
    }

    /**
     * Takes no arguments and returns the service's settings reply as raw text, or "" on failure.
     */
    public static String GiveAdminSettingToApp() {
        String Ws_Result = "";
        try {
            SoapObject request = new SoapObject(Ws_NameSpace, Ws_GiveAdminSettingToApp);
            SoapSerializationEnvelope sEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            sEnv.dotNet = true;
            sEnv.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Ws_Url, 60 * 1000);
            aht.debug = true;

            aht.call(Ws_Soap_Action_GiveAdminSettingToApp, sEnv);

            Object sp = sEnv.getResponse();
            Ws_Result = sp.toString();
            Log.d("GiveAdminSettingToApp", sp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ws_Result;
    }

    /**
     * The property names differ from the parameter names. ClientID is sent as ClientKey and
     * ClientTime as ClientTotalTime.
     */
    public static String UpdateClientTime(String ClientID, String ClientTime) {
        String Ws_Result = "";
        try {
            SoapObject request = new SoapObject(Ws_NameSpace, Ws_UpdateClientTime);
            SoapSerializationEnvelope sEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            request.addProperty("ClientKey", ClientID);
            request.addProperty("ClientTotalTime", ClientTime);

            sEnv.dotNet = true;
            sEnv.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Ws_Url, 60 * 1000);
            aht.debug = true;

            aht.call(Ws_Soap_Action_UpdateClientTime, sEnv);

            Object sp = sEnv.getResponse();
            Ws_Result = sp.toString();
            Log.d("UpdateClientTimeRes", sp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ws_Result;
    }

    /**
     * Marks one notification as read. NotificationID goes out under the property name
     * GCMNotificationIDF.
     */
    public static String UpdateReadGCMNotification(String NotificationID) {
        String Ws_Result = "";
        try {
            SoapObject request = new SoapObject(Ws_NameSpace, Ws_UpdateReadGCMNotification);
            SoapSerializationEnvelope sEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            request.addProperty("GCMNotificationIDF", NotificationID);

            sEnv.dotNet = true;
            sEnv.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Ws_Url, 60 * 1000);
            aht.debug = true;

            aht.call(Ws_Soap_Action_UpdateReadGCMNotification, sEnv);

            Object sp = sEnv.getResponse();
            Ws_Result = sp.toString();
            Log.d("UpdateReadNotifRes", sp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ws_Result;
    }
}
