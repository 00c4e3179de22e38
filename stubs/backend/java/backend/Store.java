// Backend stand-in: the in-memory state (seeded from stubs/backend/seed.json) and the shop's core
// operations shared by the JSON services, the SOAP services and the GET pages.
package backend;

import com.google.gson.Gson;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    /** A refused request; its message is what the app shows. */
    public static class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    public static class Address { public int ID; public String ADDRESS, CITY, DIST, STATE, PIN;
        public String text() { return ADDRESS + "," + CITY + "," + DIST + "," + STATE + "," + PIN; } }

    public static class Member {
        public String IDNO, PWD, TPWD, NAME, MOBILE, CITY, DISTRICT, STATE, PIN, DOB, EMAIL, REGID, VOUCHER;
        public String CHATNAME, FROMKEY, AVATAR, KYC = "NONE";
        public double TOPUP, EWALLET;
        public boolean BLOCKED, LOGGEDIN;
        public List<Address> ADDRESSES = new ArrayList<>();
        public double balance(String wallet) { return "EW".equals(wallet) ? EWALLET : TOPUP; }
    }

    public static class Operator { public String ID, TEXT, AMOUNT, MARGIN, OPERATOR, PRODID, FIRSTRECAMOUNT; public List<String> PINS; }
    public static class Series { public String CODE, CIRCLE; }
    public static class Plan { public String NAME, PRICE; }
    public static class Pamphlet { public String VALUE, TEXT, AMOUNT; }
    public static class RegPin { public String CARDNO, KEYNO, OWNER, PRODID; public boolean USED; }
    public static class Pusher { public String APPID, KEY, SECRET; }

    public static class Notification {
        public int ID, READ, DELIVERED, DISPLAYED;
        public String IDNO, TITLE, MESSAGE, IMAGE;
    }

    /** A recharge, sale, transfer, order or credit request, as listed back to the member. */
    public static class Txn {
        public String trnxid, idno, type, operator, number, date, status, wallet, remarks;
        public double amount, balance;
        public String line() {
            return number + " Rs." + money(amount) + " " + operator + " " + date + " " + status + " (" + trnxid + ")";
        }
    }

    /** A stored request (change mobile, KYC, help desk, call back, credit, registration) with its 13-digit id and status. */
    public static class Req {
        public String id, idno, type, status, date;
        public Map<String, String> data = new LinkedHashMap<>();
    }

    public static class Otp { public String idno, purpose, token; public boolean used; }

    public static class SoapCall {
        public String method, date;
        public Map<String, String> args = new LinkedHashMap<>();
    }

    // seed data (field names are the seed file's keys)
    public List<Member> members = new ArrayList<>();
    public Map<String, String> mobileOperators, postpaidOperators, dthOperators;
    public Map<String, Series> series;
    public List<Operator> dthProviders, dthProducts, firstRecProducts;
    public List<String> zones;
    public List<Plan> tappPlans;
    public List<Pamphlet> pamphlets;
    public List<RegPin> pins;
    public List<Notification> notifications;
    public Pusher pusher;
    public String appVersion;

    // recorded state
    public final transient List<Txn> transactions = Collections.synchronizedList(new ArrayList<>());
    public final transient List<Req> requests = Collections.synchronizedList(new ArrayList<>());
    public final transient List<Otp> otps = Collections.synchronizedList(new ArrayList<>());
    public final transient List<SoapCall> soapCalls = Collections.synchronizedList(new ArrayList<>());

    private static final SecureRandom RANDOM = new SecureRandom();
    private final transient AtomicLong nextTxn = new AtomicLong(1_000_000_000_000L + (long) (RANDOM.nextDouble() * 8e12));

    static Store load(Path seed) throws Exception {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Store.class);
        }
    }

    // ---- look-ups and checks ----

    public Member member(String idno) {
        for (Member m : members) if (m.IDNO.equals(idno == null ? "" : idno.trim())) return m;
        return null;
    }

    public Member byFromKey(String key) {
        for (Member m : members) if (m.FROMKEY.equals(key)) return m;
        return null;
    }

    /** The member for IDNO and PWD, or Refused. */
    public Member login(String idno, String pwd) {
        Member m = member(idno);
        if (m == null || !m.PWD.equals(pwd)) throw new Refused("Invalid ID or Password");
        if (m.BLOCKED) throw new Refused("Your ID is blocked, please contact support");
        return m;
    }

    /** login() and the transaction password as well. */
    public Member login(String idno, String pwd, String tpwd) {
        Member m = login(idno, pwd);
        if (!m.TPWD.equals(tpwd)) throw new Refused("Invalid Transaction Password");
        return m;
    }

    public static double amount(String text) {
        try {
            double a = Double.parseDouble(text.trim().replace(",", ""));
            if (a > 0) return a;
        } catch (Exception ignored) { }
        throw new Refused("Invalid Amount " + text);
    }

    public static String money(double d) { return String.format("%.2f", d); }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    public Operator find(List<Operator> list, String id) {
        for (Operator o : list) if (o.ID.equals(id)) return o;
        return null;
    }

    public Series seriesOf(String mobile) {
        return mobile != null && mobile.length() >= 4 ? series.get(mobile.substring(0, 4)) : null;
    }

    // ---- balances and records ----

    /** Takes amount from the member's wallet ("TW" topup, "EW" e-wallet) or refuses a short balance. */
    public void debit(Member m, String wallet, double amount) {
        double bal = m.balance(wallet);
        if (bal < amount) throw new Refused("Insufficient " + ("EW".equals(wallet) ? "E-Wallet" : "Topup")
                + " Balance: Rs." + money(bal) + ", required Rs." + money(amount));
        if ("EW".equals(wallet)) m.EWALLET -= amount; else m.TOPUP -= amount;
    }

    public void credit(Member m, String wallet, double amount) {
        if ("EW".equals(wallet)) m.EWALLET += amount; else m.TOPUP += amount;
    }

    public Txn record(Member m, String type, String operator, String number, double amount, String status,
                      String wallet, String remarks) {
        Txn t = new Txn();
        t.trnxid = Long.toString(nextTxn.getAndIncrement());
        t.idno = m.IDNO; t.type = type; t.operator = operator; t.number = number; t.amount = amount;
        t.status = status; t.wallet = wallet; t.remarks = remarks == null ? "" : remarks;
        t.date = now(); t.balance = m.balance(wallet);
        transactions.add(t);
        return t;
    }

    /** The member's transactions, newest first. */
    public List<Txn> transactionsOf(String idno) {
        List<Txn> out = new ArrayList<>();
        synchronized (transactions) { for (Txn t : transactions) if (t.idno.equals(idno)) out.add(0, t); }
        return out;
    }

    public Txn transaction(String trnxid) {
        synchronized (transactions) { for (Txn t : transactions) if (t.trnxid.equals(trnxid)) return t; }
        return null;
    }

    public Req request(Member m, String type, String status, String... keyValues) {
        Req r = new Req();
        r.id = Long.toString(nextTxn.getAndIncrement());
        r.idno = m.IDNO; r.type = type; r.status = status; r.date = now();
        for (int i = 0; i + 1 < keyValues.length; i += 2) r.data.put(keyValues[i], keyValues[i + 1]);
        requests.add(r);
        return r;
    }

    public List<Req> requestsOf(String idno, String type) {
        List<Req> out = new ArrayList<>();
        synchronized (requests) {
            for (Req r : requests) if (r.idno.equals(idno) && (type == null || r.type.startsWith(type))) out.add(0, r);
        }
        return out;
    }

    public Req requestById(String id) {
        synchronized (requests) { for (Req r : requests) if (r.id.equals(id)) return r; }
        return null;
    }

    /**
     * A mobile, DTH or postpaid recharge, repeated count times: checks the operator and number,
     * debits the topup balance, records each one. Answers the message the app shows.
     */
    public String recharge(Member m, String kind, String opcode, String number, String amountText, int count) {
        Map<String, String> ops = kind.equals("DTH") ? dthOperators : kind.equals("POSTPAID") ? postpaidOperators : mobileOperators;
        String op = ops.get(opcode);
        if (op == null) throw new Refused("Invalid Operator " + opcode);
        boolean numberOk = kind.equals("DTH") ? number.matches("\\d{6,13}") : number.matches("\\d{10}");
        if (!numberOk) throw new Refused("Invalid " + (kind.equals("DTH") ? "Customer ID " : "Mobile Number ") + number);
        double amount = amount(amountText);
        if (count < 1 || count > 10) throw new Refused("Invalid count " + count);
        debit(m, "TW", amount * count);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(record(m, kind, opcode, number, amount, "SUCCESS", "TW", op).trnxid);
        }
        return (count > 1 ? count + " recharges" : "Recharge") + " of Rs." + money(amount) + " to " + number + " (" + op
                + ") SUCCESS. TxnID " + String.join(", ", ids) + ". Balance Rs." + money(m.TOPUP);
    }

    // ---- OTP tokens ----

    /** Issues a token and sends it by SMS to the mobile number: the stand-in's SMS gateway prints the SMS. */
    public String issueOtp(Member m, String purpose, String mobile) {
        Otp o = new Otp();
        o.idno = m.IDNO; o.purpose = purpose;
        o.token = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.add(o);
        System.out.println("sms to " + mobile + ": Your token is " + o.token + " (" + purpose.toLowerCase() + ", member " + m.IDNO + ")");
        return o.token;
    }

    /** The newest unused token of that purpose, or null. */
    public Otp otp(String idno, String purpose) {
        synchronized (otps) {
            for (int i = otps.size() - 1; i >= 0; i--) {
                Otp o = otps.get(i);
                if (o.idno.equals(idno) && o.purpose.equals(purpose) && !o.used) return o;
            }
        }
        return null;
    }

    /** Checks (and with use, spends) the member's token for purpose. */
    public boolean checkOtp(String idno, String purpose, String token, boolean use) {
        Otp o = otp(idno, purpose);
        if (o == null || token == null || !o.token.equals(token.trim())) return false;
        if (use) o.used = true;
        return true;
    }

    public SoapCall recordCall(String method, Map<String, String> args) {
        SoapCall c = new SoapCall();
        c.method = method; c.args.putAll(args); c.date = now();
        soapCalls.add(c);
        return c;
    }

    public List<SoapCall> calls(String method) {
        List<SoapCall> out = new ArrayList<>();
        synchronized (soapCalls) { for (SoapCall c : soapCalls) if (c.method.equals(method)) out.add(c); }
        return out;
    }
}
