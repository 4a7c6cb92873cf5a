// Stand-in for the payment gateway that the bundled payment kit calls: a billing service that answers every payment as not paid unless a test's own approve() call lets it succeed.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the kit's calls under /webservice/ and /upi/, chosen by the last path segment. Every
 * transaction lives in memory from its set-up (initiateLink) on, keyed by its access key; replies are
 * computed from that state and from the "gateway" section of data.json.
 */
public class GatewayServer {

    static final long SESSION_MILLIS = 15 * 60 * 1000L;
    static final Set<String> FINAL = Set.of("success", "failure", "userCancelled", "dropped");
    static final Map<String, String> BANK_CATEGORIES = Map.of("netbankingview", "Net Banking", "cashcardview", "Cash Card", "debitatmview", "ATM Pin");

    final JSONObject config;
    final JSONArray savedCards;
    final Map<String, JSONObject> transactions = new LinkedHashMap<>();
    final Set<String> approved = new HashSet<>();
    boolean approveNext;
    int sequence = 1000;
    final SecureRandom random = new SecureRandom();

    public GatewayServer(JSONObject data) {
        config = data.optJSONObject("gateway");
        try {
            // A copy, so that deleting a card leaves the caller's data as it was.
            savedCards = new JSONArray(String.valueOf(config.optJSONArray("saved_cards")).replace("null", "[]"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void register(HttpServer server) {
        for (String prefix : new String[]{"/webservice/", "/upi/"}) {
            server.createContext(prefix, this::handle);
        }
    }

    /** The transaction with this merchant txnid or gateway easepayid, as a copy; null if unknown. */
    public synchronized JSONObject transaction(String id) {
        for (JSONObject t : transactions.values()) {
            if (t.optString("txnid").equals(id) || t.optString("easepayid").equals(id)) {
                try {
                    return new JSONObject(t.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /** Makes the payment of this txnid succeed; with null, the next payment of any transaction. */
    public synchronized void approve(String txnid) {
        if (txnid == null) {
            approveNext = true;
        } else {
            approved.add(txnid);
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject reply;
        try {
            Map<String, String> form = form(exchange);
            synchronized (this) {
                switch (name) {
                    case "initiateLink": reply = initiate(form); break;
                    case "cancelTransaction": reply = cancel(form); break;
                    case "fetchEligibility": reply = eligibility(form); break;
                    case "getEmiOptions": reply = emiOptions(form); break;
                    case "initiateUpiPayment": reply = upiInitiate(form); break;
                    case "checkUpiStatus": reply = upiStatus(form); break;
                    case "cancelUpiRequest": reply = upiCancel(form); break;
                    case "applyDiscountCode": reply = discount(form); break;
                    case "deleteSavedCard": reply = deleteSavedCard(form); break;
                    case "processPayment": reply = pay(form); break;
                    default: reply = new JSONObject().put("status", "false").put("error", "Unknown service " + name);
                }
            }
        } catch (JSONException e) {
            reply = new JSONObject();
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    JSONObject initiate(Map<String, String> f) throws JSONException {
        JSONObject merchant = find(config.optJSONArray("merchants"), "key", f.get("key"));
        if (merchant == null) {
            return new JSONObject().put("status", "0").put("error_desc", "Invalid merchant key");
        }
        StringBuilder hashInput = new StringBuilder();
        for (String field : new String[]{"key", "txnid", "amount", "productinfo", "firstname", "email"}) {
            if (get(f, field).isEmpty()) {
                return new JSONObject().put("status", "0").put("error_desc", "Missing " + field);
            }
            hashInput.append(get(f, field)).append('|');
        }
        for (int i = 1; i <= 10; i++) {
            hashInput.append(get(f, "udf" + i)).append('|');
        }
        if (!sha512(hashInput + merchant.getString("salt")).equalsIgnoreCase(get(f, "hash"))) {
            return new JSONObject().put("status", "0").put("error_desc", "Invalid hash");
        }
        if (number(get(f, "amount")) <= 0) {
            return new JSONObject().put("status", "0").put("error_desc", "Invalid amount");
        }
        JSONObject t = null;
        for (JSONObject other : transactions.values()) {
            if (other.getString("key").equals(f.get("key")) && other.getString("txnid").equals(f.get("txnid"))) {
                if (!other.getString("status").equals("initiated") || !other.getString("hash").equals(f.get("hash"))) {
                    return new JSONObject().put("status", "0").put("error_desc", "Duplicate transaction id");
                }
                t = other;
            }
        }
        if (t == null) {
            t = new JSONObject();
            for (String field : new String[]{"key", "txnid", "amount", "productinfo", "firstname", "email", "phone", "unique_id", "hash",
                    "udf1", "udf2", "udf3", "udf4", "udf5", "udf6", "udf7", "udf8", "udf9", "udf10"}) {
                t.put(field, get(f, field));
            }
            t.put("easepayid", "E" + (++sequence)).put("access_key", randomHex(16)).put("enc_key", randomHex(8))
                    .put("status", "initiated").put("mode", "").put("created", System.currentTimeMillis());
            transactions.put(t.getString("access_key"), t);
        }
        JSONArray discountCodes = config.optJSONArray("discount_codes");
        JSONObject data = new JSONObject()
                .put("access_key", t.getString("access_key")).put("easepayid", t.getString("easepayid"))
                .put("merchant_name", merchant.optString("name")).put("payment_mode", merchant.optString("mode"))
                .put("txnid", t.getString("txnid")).put("amount", t.getString("amount")).put("phone", t.getString("phone"))
                .put("enc_key", t.getString("enc_key")).put("flags", merchant.optJSONObject("settings"))
                .put("cancel_reasons", merchant.optJSONArray("cancel_reasons")).put("bank_codes", config.optJSONArray("banks"))
                .put("saved_cards", cardsOf(t)).put("coupons", config.optJSONArray("coupons"))
                .put("coupon_allowed_worth", round(number(t.getString("amount")) * number(merchant.optString("coupon_worth_percent")) / 100))
                .put("discount_codes", discountCodes == null ? new JSONArray() : discountCodes);
        return new JSONObject().put("status", "1").put("data", data);
    }

    JSONObject cancel(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(get(f, "access_key"));
        if (t == null) {
            return new JSONObject().put("status", "false").put("final_response", errorResponse("Invalid access key"));
        }
        if (!FINAL.contains(t.getString("status"))) {
            String flag = get(f, "cancel_flag");
            t.put("cancel_reason", get(f, "cancel_reason"));
            finish(t, flag.equals("1") || flag.equals("3") ? "userCancelled" : "dropped", "Transaction cancelled: " + get(f, "cancel_reason"));
        }
        return new JSONObject().put("status", "true").put("final_response", paymentResponse(t));
    }

    JSONObject eligibility(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(get(f, "access_key"));
        JSONObject ola = config.optJSONObject("ola");
        String message;
        if (t == null || FINAL.contains(t.getString("status"))) {
            message = "Invalid transaction";
        } else if (ola == null || number(t.getString("amount")) > number(ola.optString("max_amount"))) {
            message = "The amount is above your wallet limit";
        } else if (ola.optJSONArray("ineligible_phones") != null && ola.getJSONArray("ineligible_phones").toString().contains("\"" + t.getString("phone") + "\"")) {
            message = "This mobile number is not eligible for wallet payments";
        } else {
            return new JSONObject().put("status", "true").put("message", "You are eligible to pay from your wallet");
        }
        return new JSONObject().put("status", "false").put("message", message);
    }

    JSONObject emiOptions(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(get(f, "access_key"));
        JSONObject emi = config.optJSONObject("emi");
        if (t == null || FINAL.contains(t.getString("status"))) {
            return new JSONObject().put("status", "false").put("msg_desc", "Invalid transaction");
        }
        double principal = number(get(f, "amount").isEmpty() ? t.getString("amount") : get(f, "amount"));
        if (emi == null || principal < number(emi.optString("min_amount"))) {
            return new JSONObject().put("status", "false").put("msg_desc", "EMI is available on amounts of " + (emi == null ? "" : emi.optString("min_amount")) + " or more");
        }
        JSONArray banks = new JSONArray();
        for (int i = 0; i < emi.getJSONArray("banks").length(); i++) {
            JSONObject bank = emi.getJSONArray("banks").getJSONObject(i);
            JSONArray plans = new JSONArray();
            for (int j = 0; j < bank.getJSONArray("plans").length(); j++) {
                JSONObject plan = bank.getJSONArray("plans").getJSONObject(j);
                double months = number(plan.getString("tenure")), rate = number(plan.getString("rate"));
                boolean flat = plan.optString("flat").equals("1");
                double monthly = rate / 1200;
                double installment = flat ? principal * (1 + rate / 100 * months / 12) / months
                        : principal * monthly * Math.pow(1 + monthly, months) / (Math.pow(1 + monthly, months) - 1);
                plans.put(new JSONObject().put("emi_id", plan.getString("emi_id"))
                        .put("description", (int) months + " months at " + plan.getString("rate") + "% p.a.")
                        .put("emi_amount", round(installment)).put("principal_amount", round(principal))
                        .put("emi_tenure", (int) months).put("rate_of_interest", rate).put("is_flat_rate", flat ? 1 : 0)
                        .put("discount", number(plan.optString("discount"))).put("total_interest", round(installment * months - principal)));
            }
            banks.put(new JSONObject().put("bank_code", bank.getString("bank_code")).put("bank_logo", bank.optString("bank_logo"))
                    .put("display_name", bank.getString("display_name")).put("emis", plans));
        }
        return new JSONObject().put("status", "true").put("data", banks);
    }

    JSONObject upiInitiate(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(get(f, "access_key"));
        if (t == null || !live(t)) {
            return new JSONObject().put("status", "false").put("error", "Transaction is no longer active");
        }
        String address = get(f, "upi_address");
        JSONObject upi = config.optJSONObject("upi");
        String handle = address.substring(address.indexOf('@') + 1);
        if (!address.matches("[\\w.\\-]+@[A-Za-z]+") || upi == null || !upi.optJSONArray("handles").toString().contains("\"" + handle + "\"")) {
            return new JSONObject().put("status", "false").put("error", "Invalid UPI address");
        }
        t.put("status", "pending").put("mode", "UPI").put("upi_address", address).put("polls", 0).put("coupon_ids", get(f, "coupon_ids"));
        return new JSONObject().put("status", "true").put("message", "Payment request sent to " + address + ". Approve it in your UPI app.");
    }

    JSONObject upiStatus(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(get(f, "access_key"));
        if (t == null) {
            return new JSONObject().put("status", "true").put("payment_response", errorResponse("Invalid access key"));
        }
        if (t.getString("status").equals("pending")) {
            JSONObject upi = config.optJSONObject("upi");
            t.put("polls", t.getInt("polls") + 1);
            if (t.getInt("polls") <= number(upi.optString("pending_polls"))) {
                return new JSONObject().put("status", "false");
            }
            decide(t);
        }
        if (!FINAL.contains(t.getString("status"))) {
            return new JSONObject().put("status", "false");
        }
        return new JSONObject().put("status", "true").put("payment_response", paymentResponse(t));
    }

    JSONObject upiCancel(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(get(f, "access_key"));
        if (t == null) {
            return new JSONObject().put("status", "false").put("error", "Invalid access key");
        }
        if (!FINAL.contains(t.getString("status"))) {
            finish(t, "userCancelled", "UPI request cancelled by the user");
        }
        return new JSONObject().put("status", "true").put("payment_response", paymentResponse(t));
    }

    JSONObject discount(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(get(f, "access_key"));
        String error = t == null || !live(t) ? "Invalid transaction" : discountError(t, get(f, "discount_code"), get(f, "payment_mode"));
        if (error != null) {
            return new JSONObject().put("status", "false").put("error_message", error);
        }
        JSONObject code = discountCode(get(f, "discount_code"));
        double amount = number(t.getString("amount")), off = discountOff(code, amount);
        return new JSONObject().put("status", "true").put("discount_code", code.getString("code")).put("discount_type", code.getString("type"))
                .put("discount_amount", off).put("payable_amount", round(amount - off));
    }

    /** Why this code cannot be applied to the transaction for this payment view; null if it can. */
    String discountError(JSONObject t, String text, String view) throws JSONException {
        JSONObject code = discountCode(text);
        if (code == null) {
            return text.trim().isEmpty() ? "Please enter a discount code" : "Invalid discount code";
        } else if (!code.optJSONArray("modes").toString().contains("\"" + view.replaceFirst("(view)?$", "view") + "\"")) {
            return "This discount code is not valid for this payment mode";
        } else if (number(t.getString("amount")) < number(code.optString("min_amount"))) {
            return "This discount code applies on amounts of " + code.optString("min_amount") + " or more";
        }
        return null;
    }

    JSONObject discountCode(String text) throws JSONException {
        return find(config.optJSONArray("discount_codes"), "code", text.trim().toUpperCase(Locale.US));
    }

    static double discountOff(JSONObject code, double amount) throws JSONException {
        double value = number(code.getString("value"));
        return round(code.getString("type").equals("percent") ? amount * value / 100 : Math.min(amount, value));
    }

    JSONObject deleteSavedCard(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(get(f, "access_key"));
        boolean removed = false;
        for (int i = 0; t != null && i < savedCards.length(); i++) {
            JSONObject card = savedCards.getJSONObject(i);
            if (card.optString("unique_id").equals(t.getString("unique_id")) && card.optString("card_id").equals(get(f, "card_id"))) {
                savedCards.remove(i);
                removed = true;
                break;
            }
        }
        return t == null ? new JSONObject().put("status", "false").put("error", "Invalid access key")
                : new JSONObject().put("status", removed ? "true" : "false").put("saved_cards", cardsOf(t));
    }

    JSONObject pay(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(get(f, "access_key"));
        if (t == null) {
            return new JSONObject().put("result", "invalid_input_data").put("payment_response", errorResponse("Invalid access key"));
        }
        if (!FINAL.contains(t.getString("status")) && !live(t)) {
            finish(t, "dropped", "Transaction session timed out");
            return new JSONObject().put("result", "txn_session_timeout").put("payment_response", paymentResponse(t));
        }
        if (FINAL.contains(t.getString("status"))) {
            return new JSONObject().put("result", result(t)).put("payment_response", paymentResponse(t));
        }
        String option = get(f, "paymentoption");
        String bank = get(f, "bankname").equals("otherbank") ? get(f, "otherbankname") : get(f, "bankname");
        String error = null;
        if (option.isEmpty()) {
            error = "Missing payment option";
        } else if (!get(f, "card_id").isEmpty() && cardOf(t, get(f, "card_id")) == null) {
            error = "Unknown saved card";
        } else if (option.equals("emiview") && !emiPlanExists(get(f, "emi_bank"), get(f, "emi_id"))) {
            error = "Unknown EMI plan";
        } else if (BANK_CATEGORIES.containsKey(option) && !BANK_CATEGORIES.get(option).equals(bankCategory(bank))) {
            error = "Unknown bank";
        } else if (!get(f, "discount_code").isEmpty()) {
            error = discountError(t, get(f, "discount_code"), option);
        } else if (!cardFieldsReadable(f, t.getString("enc_key"))) {
            error = "Invalid card details";
        }
        if (error != null) {
            return new JSONObject().put("result", "invalid_input_data").put("payment_response", errorResponse(error));
        }
        t.put("mode", option.replace("view", "")).put("bank_code", bank).put("coupon_ids", get(f, "selectedCouponIdList"))
                .put("discount_code", get(f, "discount_code")).put("discount_amount", get(f, "discount_code").isEmpty() ? 0
                        : discountOff(discountCode(get(f, "discount_code")), number(t.getString("amount"))));
        decide(t);
        String number = decrypt(get(f, "card_num"), t.getString("enc_key"));
        JSONObject saved = cardOf(t, get(f, "card_id"));
        if (saved != null || number != null && number.length() >= 4) {
            // The card charged, as a gateway keeps it: the masked number and the name.
            t.put("card_no", saved != null ? saved.getString("card_no") : "XXXX-XXXX-XXXX-" + number.substring(number.length() - 4))
                    .put("name_on_card", saved != null ? saved.optString("name_on_card") : decrypt(get(f, "name_on_card"), t.getString("enc_key")));
        }
        if (t.getString("status").equals("success") && get(f, "flag_save_card").equals("true") && number != null && number.length() >= 4) {
            savedCards.put(new JSONObject().put("unique_id", t.getString("unique_id")).put("card_id", ++sequence)
                    .put("card_no", "XXXX-XXXX-XXXX-" + number.substring(number.length() - 4)).put("card_type", get(f, "cardType"))
                    .put("name_on_card", String.valueOf(decrypt(get(f, "name_on_card"), t.getString("enc_key")))));
        }
        return new JSONObject().put("result", result(t)).put("payment_response", paymentResponse(t));
    }

    /** Ends a payment: paid only when a test approved it. */
    void decide(JSONObject t) throws JSONException {
        boolean paid = approveNext || approved.remove(t.getString("txnid"));
        approveNext = approveNext && !paid;
        finish(t, paid ? "success" : "failure", paid ? "" : "Payment declined by the bank");
    }

    void finish(JSONObject t, String status, String message) throws JSONException {
        t.put("status", status).put("error_Message", message)
                .put("bank_ref_num", status.equals("success") ? "BRN" + t.getString("easepayid").substring(1) : "")
                .put("addedon", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    boolean live(JSONObject t) throws JSONException {
        return !FINAL.contains(t.getString("status")) && System.currentTimeMillis() - t.getLong("created") < SESSION_MILLIS;
    }

    static String result(JSONObject t) throws JSONException {
        switch (t.getString("status")) {
            case "success": return "payment_successfull";
            case "userCancelled": return "user_cancelled";
            case "dropped": return "txn_session_timeout";
            default: return "payment_failed";
        }
    }

    String paymentResponse(JSONObject t) throws JSONException {
        JSONObject r = new JSONObject();
        for (String field : new String[]{"status", "txnid", "easepayid", "amount", "productinfo", "firstname", "email", "phone", "mode",
                "bank_ref_num", "error_Message", "addedon", "udf1", "udf2", "udf3", "udf4", "udf5", "udf6", "udf7", "udf8", "udf9", "udf10"}) {
            r.put(field, t.optString(field));
        }
        r.put("net_amount_debit", round(number(t.getString("amount")) - t.optDouble("discount_amount", 0)));
        JSONObject merchant = find(config.optJSONArray("merchants"), "key", t.getString("key"));
        StringBuilder hashInput = new StringBuilder(merchant.getString("salt")).append('|').append(t.getString("status"));
        for (String field : new String[]{"udf10", "udf9", "udf8", "udf7", "udf6", "udf5", "udf4", "udf3", "udf2", "udf1",
                "email", "firstname", "productinfo", "amount", "txnid", "key"}) {
            hashInput.append('|').append(t.optString(field));
        }
        return r.put("hash", sha512(hashInput.toString())).toString();
    }

    static String errorResponse(String message) throws JSONException {
        return new JSONObject().put("status", "failure").put("error_Message", message).toString();
    }

    String bankCategory(String bankId) throws JSONException {
        JSONObject bank = find(config.optJSONArray("banks"), "bank_id", bankId);
        return bank == null ? null : bank.optString("category");
    }

    JSONArray cardsOf(JSONObject t) throws JSONException {
        JSONArray cards = new JSONArray();
        for (int i = 0; i < savedCards.length(); i++) {
            if (savedCards.getJSONObject(i).optString("unique_id").equals(t.getString("unique_id"))) {
                cards.put(savedCards.getJSONObject(i));
            }
        }
        return cards;
    }

    JSONObject cardOf(JSONObject t, String cardId) throws JSONException {
        return find(cardsOf(t), "card_id", cardId);
    }

    boolean emiPlanExists(String bankCode, String emiId) throws JSONException {
        JSONObject emi = config.optJSONObject("emi");
        JSONObject bank = emi == null ? null : find(emi.optJSONArray("banks"), "bank_code", bankCode);
        return bank != null && find(bank.optJSONArray("plans"), "emi_id", emiId) != null;
    }

    static JSONObject find(JSONArray array, String field, String value) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.getJSONObject(i).optString(field).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    static String get(Map<String, String> form, String field) {
        String value = form.get(field);
        return value == null ? "" : value;
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    static String sha512(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether every card field the kit sent decrypts with the transaction's key. */
    static boolean cardFieldsReadable(Map<String, String> f, String encKey) {
        for (String field : new String[]{"card_num", "name_on_card", "exp_date", "cvv", "saved_card_cvv"}) {
            if (!get(f, field).isEmpty() && decrypt(get(f, field), encKey) == null) {
                return false;
            }
        }
        return true;
    }

    /** Reads a card field the kit encrypted with this transaction's enc_key; null if it cannot. */
    static String decrypt(String base64, String encKey) {
        try {
            byte[] in = Base64.getDecoder().decode(base64);
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(encKey.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
