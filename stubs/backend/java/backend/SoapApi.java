// Backend stand-in: the SOAP 1.1 services - the chat service (ChatService.asmx, namespace
// http://chat.service.example/), the notification service (chatservice.asmx, http://chat.topup.example/)
// and Login's rsupportservice.asmx. Requests are read with a DOM parser by local names.
package backend;

import backend.Store.Member;
import backend.Store.Notification;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SoapApi {
    static final String IMAGE_BASE = "http://chat.topup.example/images/";
    private final Store store;
    private final PusherServer pusher;

    SoapApi(Store store, PusherServer pusher) { this.store = store; this.pusher = pusher; }

    /** Answers a SOAP request: the {Method}Response envelope, or a soap:Fault for an unknown method. */
    String handle(String soapAction, byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element call = firstElement(firstElement(root));   // Envelope > Body > first element
        String action = soapAction == null ? "" : soapAction.replace("\"", "").trim();
        String method = action.isEmpty() ? call.getLocalName() : action.substring(action.lastIndexOf('/') + 1);
        if (method.equals("GetNotificationObj")) method = "GetAndroidPushNotification";
        if (method.equals("UpdateDeliveredObj")) method = "UpdateDeliveryStatus";
        String ns = call.getNamespaceURI() != null ? call.getNamespaceURI() : action.substring(0, action.lastIndexOf('/') + 1);
        Map<String, String> args = new LinkedHashMap<>();
        NodeList all = call.getElementsByTagNameNS("*", "*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (firstElement(e) == null) args.putIfAbsent(e.getLocalName(), e.getTextContent().trim());
        }
        String result;
        synchronized (store) { result = call(method, args); }
        if (result == null)
            return envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method " + esc(method)
                    + "</faultstring></soap:Fault>");
        return envelope("<" + method + "Response xmlns=\"" + esc(ns) + "\"><" + method + "Result>" + esc(result)
                + "</" + method + "Result></" + method + "Response>");
    }

    private String call(String method, Map<String, String> a) {
        Map<String, String> recorded = new LinkedHashMap<>(a);
        recorded.remove("Password");
        store.recordCall(method, recorded);
        switch (method) {
            case "ClientOnlyAuth": case "ClientLoginThreeInOneNew": {
                Member m = store.member(a.get("UserID"));
                if (m == null) return "0";
                if (!m.PWD.equals(a.get("Password"))) return "2";
                m.LOGGEDIN = true;
                int unread = 0;
                for (Notification n : store.notifications) if (n.IDNO.equals(m.IDNO) && n.READ == 0) unread++;
                return m.CHATNAME + "#" + m.FROMKEY + "#" + m.AVATAR + "#" + m.IDNO + "#" + unread + "#" + store.appVersion;
            }
            case "SendMessage": {
                Member m = store.byFromKey(a.get("FromGUID"));
                if (m == null || a.getOrDefault("Message", "").isEmpty()) return "0";
                String agent = a.getOrDefault("ToGUID", "").isEmpty() ? a.getOrDefault("SendToKey", "") : a.get("ToGUID");
                Map<String, String> chat = new LinkedHashMap<>();
                chat.put("M", a.get("Message")); chat.put("U", a.get("UserName")); chat.put("F", m.FROMKEY);
                chat.put("T", agent); chat.put("S", a.get("SendTime"));
                Gson gson = new Gson();
                if (!agent.isEmpty()) pusher.publish(agent, agent, gson.toJson(gson.toJson(chat)));   // relayed to the agent side
                return "1";
            }
            case "IsClientBlock": {
                Member m = memberOf(a.get("ClientID"));
                return m != null && m.BLOCKED ? "1" : "0";
            }
            case "UpdateIsFirst": return memberOf(a.get("ClientID")) == null ? "0" : "1";
            case "LogoutUserAndroid": {
                Member m = memberOf(a.get("UserID"));
                if (m == null) return "0";
                m.LOGGEDIN = false;
                return "1";
            }
            case "UpdateClientTime": {
                Member m = memberOf(a.get("ClientKey"));
                return m != null && a.getOrDefault("ClientTotalTime", "").matches("\\d+") ? "1" : "0";
            }
            case "GetNotification": case "GetAndroidPushNotification": {
                Member m = memberOf(a.get("UserID"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Notification n : store.notifications)
                    if (m != null && n.IDNO.equals(m.IDNO) && (method.equals("GetNotification") || n.DELIVERED == 0)) list.add(json(n));
                return new Gson().toJson(list);
            }
            case "UpdateDeliveryStatus": {
                Member m = memberOf(a.get("UserID"));
                Notification n = notification(a.get("NotificationID"));
                if (m == null || n == null || !n.IDNO.equals(m.IDNO)) return "0";
                n.DELIVERED = 1;
                return "1";
            }
            case "UpdateReadGCMNotification": {
                Notification n = notification(a.get("GCMNotificationIDF"));
                if (n == null) return "0";
                n.READ = 1;
                return "1";
            }
            case "GetPopupPushNotification": {
                Notification newest = null;
                for (Notification n : store.notifications) if (newest == null || n.ID > newest.ID) newest = n;
                return newest == null ? "" : newest.MESSAGE;
            }
            case "GetPushNotificationByUserCodeV2": {
                Member m = memberOf(a.get("UserCode"));
                String text = "";
                for (Notification n : store.notifications) if (m != null && n.IDNO.equals(m.IDNO) && n.READ == 0) text = n.MESSAGE;
                return text;
            }
            case "GiveAdminSettingToApp": return store.pusher.APPID + "#" + store.pusher.KEY + "#" + store.pusher.SECRET;
            default: return null;
        }
    }

    /** The member for an IDNO or a chat key. */
    private Member memberOf(String id) {
        if (id == null) return null;
        Member m = store.member(id);
        return m != null ? m : store.byFromKey(id.trim());
    }

    private Notification notification(String id) {
        for (Notification n : store.notifications) if (String.valueOf(n.ID).equals(id == null ? "" : id.trim())) return n;
        return null;
    }

    static Map<String, Object> json(Notification n) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", n.ID); o.put("NotificationID", n.ID); o.put("Title", n.TITLE); o.put("Message", n.MESSAGE);
        o.put("ReadStatus", n.READ); o.put("DeliveryStatus", n.DELIVERED); o.put("displayStatus", n.DISPLAYED);
        boolean image = n.IMAGE != null && !n.IMAGE.isEmpty();
        o.put("imgStatus", image ? 1 : 0); o.put("imagesPush", image ? IMAGE_BASE + n.IMAGE : "");
        return o;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) return (Element) n;
        return null;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }
}
