// Stand-in for the payment gateway that the bundled payment kit calls: a billing service that answers every payment as not paid unless a test's own approve() call lets it succeed.
package stubserver;

import static stubserver.StubServers.find;
import static stubserver.StubServers.form;
import static stubserver.StubServers.hex;
import static stubserver.StubServers.number;
import static stubserver.StubServers.send;
import static stubserver.StubServers.sha512;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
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

    /**
     * Fifteen minutes (900000 ms) counted from initiateLink. After that, a transaction that has
     * not ended is no longer live, and pay marks it dropped.
     */
    static final long SESSION_MILLIS = 15 * 60 * 1000L;
    /**
     * Statuses that end a transaction. cancel, upiCancel and upiStatus leave them unchanged, and
     * pay only reports them.
     */
    static final Set<String> FINAL = Set.of("success", "failure", "userCancelled", "dropped");
    /**
     * Payment views whose chosen bank must have this category in the banks list; other views skip
     * the bank check.
     */
    static final Map<String, String> BANK_CATEGORIES = Map.of("netbankingview", "Net Banking", "cashcardview", "Cash Card", "debitatmview", "ATM Pin");

    /** The data file's "gateway" section. */
    public final JSONObject config;
    /**
     * One list for all customers, matched by unique_id. pay appends to it and deleteSavedCard
     * removes from it, and the changes last as long as the server runs.
     */
    final JSONArray savedCards;
    /**
     * Keyed by access_key. Insertion order makes transaction(id) return the earliest transaction
     * that matches an id.
     */
    final Map<String, JSONObject> transactions = new LinkedHashMap<>();
    /**
     * Each entry approves one payment, and decide removes it when used.
     */
    final Set<String> approved = new HashSet<>();
    /**
     * Set by approve(null) and cleared by the next decide that uses it.
     */
    boolean approveNext;
    /**
     * Shared by easepayids and saved card ids: the first transaction gets "E1001", and a card
     * saved right after it gets 1002.
     */
    int sequence = 1000;
    /**
     * Draws the access and encryption keys handed to the kit.
     */
    final SecureRandom random = new SecureRandom();

    public GatewayServer(JSONObject data) {
        config = data.optJSONObject("gateway");
        try {
            // A copy, so that deleting a card leaves the caller's data as it was.
            savedCards = new JSONArray(String.valueOf(config.optJSONArray("saved_cards")).replace("null", "[]"));
        } catch (JSONException e) {
            // Saved cards that are not valid JSON make the constructor fail.
            throw new IllegalArgumentException(e);
        }
    }

    public void register(HttpServer server) {
        for (String prefix : new String[]{"/webservice/", "/upi/"}) {
            // Both prefixes share one handler, and handle looks only at the last path segment, so
            // any service name works under either prefix.
            server.createContext(prefix, this::handle);
        }
    }

    /** The transaction with this merchant txnid or gateway easepayid, as a copy; null if unknown. */
    public synchronized JSONObject transaction(String id) {
        // A linear scan in creation order; matching either field lets callers pass whichever id
        // they hold.
        for (JSONObject t : transactions.values()) {
            if (t.optString("txnid").equals(id) || t.optString("easepayid").equals(id)) {
                try {
                    // Parsing the text gives a separate object, so changes made by the caller do
                    // not reach the stored transaction.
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
            // Unlike a txnid approval, this applies to whichever transaction reaches decide next.
            approveNext = true;
        } else {
            approved.add(txnid);
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // "/webservice/initiateLink" gives "initiateLink"; a trailing slash gives "", which
        // matches no service.
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject reply;
        try {
            Map<String, String> form = form(exchange);
            // Every service reads or changes transactions, savedCards, sequence or the approvals,
            // which approve and transaction also guard with this lock.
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
                    // An unknown service still gets HTTP 200, with the error in the body.
                    default: reply = new JSONObject().put("status", "false").put("error", "Unknown service " + name);
                }
            }
        } catch (JSONException e) {
            // A JSON failure while building a reply becomes an empty object rather than an error
            // status.
            reply = new JSONObject();
        }
        // The kit is always answered with 200; success or failure is carried in the body.
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        exchange.close();
    }

    JSONObject initiate(Map<String, String> f) throws JSONException {
        JSONObject merchant = find(config.optJSONArray("merchants"), "key", f.get("key"));
        if (merchant == null) {
            // The key decides which merchant's salt checks the hash, so an unknown key is refused
            // before anything else.
            return new JSONObject().put("status", "0").put("error_desc", "Invalid merchant key");
        }
        StringBuilder hashInput = new StringBuilder();
        for (String field : new String[]{"key", "txnid", "amount", "productinfo", "firstname", "email"}) {
            // Fields are taken in hash order, and the first empty one is named in the error.
            if (f.get(field).isEmpty()) {
                return new JSONObject().put("status", "0").put("error_desc", "Missing " + field);
            }
            hashInput.append(f.get(field)).append('|');
        }
        // udf1..udf10, which the app leaves empty
        if (!sha512(hashInput + "||||||||||" + merchant.getString("salt")).equalsIgnoreCase(f.get("hash"))) {
            return new JSONObject().put("status", "0").put("error_desc", "Invalid hash");
        }
        // Zero or negative amounts are refused, after the hash check.
        if (number(f.get("amount")) <= 0) {
            return new JSONObject().put("status", "0").put("error_desc", "Invalid amount");
        }
        JSONObject t = null;
        for (JSONObject other : transactions.values()) {
            if (other.getString("key").equals(f.get("key")) && other.getString("txnid").equals(f.get("txnid"))) {
                // Re-sending the same set-up (same key, txnid and hash) while the transaction is
                // still initiated returns the existing transaction and access key. A changed hash,
                // or a transaction that has moved on, makes the txnid a duplicate.
                if (!other.getString("status").equals("initiated") || !other.getString("hash").equals(f.get("hash"))) {
                    return new JSONObject().put("status", "0").put("error_desc", "Duplicate transaction id");
                }
                t = other;
            }
        }
        if (t == null) {
            t = new JSONObject();
            // unique_id ties the transaction to the customer's saved cards. These fields do not
            // change after this point.
            for (String field : new String[]{"key", "txnid", "amount", "phone", "unique_id", "hash"}) {
                t.put(field, f.get(field));
            }
            t.put("easepayid", "E" + (++sequence)).put("access_key", randomHex(16)).put("enc_key", randomHex(8))
                    .put("status", "initiated").put("created", System.currentTimeMillis());
            transactions.put(t.getString("access_key"), t);
        }
        JSONObject data = new JSONObject()
                .put("access_key", t.getString("access_key"))
                .put("merchant_name", merchant.optString("name")).put("payment_mode", merchant.optString("mode"))
                .put("txnid", t.getString("txnid")).put("amount", t.getString("amount")).put("phone", t.getString("phone"))
                .put("enc_key", t.getString("enc_key")).put("flags", merchant.optJSONObject("settings"))
                .put("convenience_fees", merchant.optJSONObject("convenience_fees"))
                .put("cancel_reasons", merchant.optJSONArray("cancel_reasons")).put("bank_codes", config.optJSONArray("banks"))
                .put("saved_cards", cardsOf(t)).put("coupons", config.optJSONArray("coupons"))
                .put("coupon_allowed_worth", round(number(t.getString("amount")) * number(merchant.optString("coupon_worth_percent")) / 100))
                .put("discount_codes", config.optJSONArray("discount_codes"));
        return new JSONObject().put("status", "1").put("data", data);
    }

    JSONObject cancel(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(f.get("access_key"));
        if (t == null) {
            // errorResponse is JSON text and goes in as a string value.
            return new JSONObject().put("status", "false").put("final_response", errorResponse("Invalid access key"));
        }
        // A transaction that has already ended is left alone, and its stored outcome is reported
        // instead.
        if (!FINAL.contains(t.getString("status"))) {
            String flag = f.get("cancel_flag");
            t.put("cancel_reason", f.get("cancel_reason"));
            // cancel_flag 1 or 3 counts as the user cancelling; any other value marks the
            // transaction dropped.
            finish(t, flag.equals("1") || flag.equals("3") ? "userCancelled" : "dropped", "Transaction cancelled: " + f.get("cancel_reason"));
        }
        return new JSONObject().put("status", "true").put("final_response", paymentResponse(t));
    }

    JSONObject eligibility(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(f.get("access_key"));
        JSONObject ola = config.optJSONObject("ola");
        String message;
        // Checks run in order and the first failure's message is returned; an unknown or ended
        // transaction is caught first.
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
        JSONObject t = transactions.get(f.get("access_key"));
        JSONObject emi = config.optJSONObject("emi");
        if (t == null || FINAL.contains(t.getString("status"))) {
            return new JSONObject().put("status", "false").put("msg_desc", "Invalid transaction");
        }
        // An empty amount parameter falls back to the transaction amount; a given one lets the kit
        // price EMI for another amount.
        double principal = number(f.get("amount").isEmpty() ? t.getString("amount") : f.get("amount"));
        if (emi == null || principal < number(emi.optString("min_amount"))) {
            // With no emi section, the message ends with an empty amount.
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
                // Turns the annual percent rate into a monthly fraction: 12 becomes 0.01.
                double monthly = rate / 1200;
                // Flat rate: 12000 at 12% over 12 months is 12000 × 1.12 / 12 = 1120 a month.
                // Reducing balance uses the annuity formula, and the same plan gives about
                // 1066.19.
                double installment = flat ? principal * (1 + rate / 100 * months / 12) / months
                        : principal * monthly * Math.pow(1 + monthly, months) / (Math.pow(1 + monthly, months) - 1);
                // total_interest is the instalments minus the principal, so the flat example gives
                // 1120 × 12 − 12000 = 1440. Money values are rounded only after computing.
                plans.put(new JSONObject().put("emi_id", plan.getString("emi_id"))
                        .put("description", (int) months + " months at " + plan.getString("rate") + "% p.a.")
                        .put("emi_amount", round(installment)).put("principal_amount", round(principal))
                        .put("emi_tenure", (int) months).put("rate_of_interest", rate).put("is_flat_rate", flat ? 1 : 0)
                        .put("discount", number(plan.optString("discount"))).put("total_interest", round(installment * months - principal)));
            }
            // bank_logo is optional and comes back as "" when absent.
            banks.put(new JSONObject().put("bank_code", bank.getString("bank_code")).put("bank_logo", bank.optString("bank_logo"))
                    .put("display_name", bank.getString("display_name")).put("emis", plans));
        }
        return new JSONObject().put("status", "true").put("data", banks);
    }

    JSONObject upiInitiate(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(f.get("access_key"));
        // Only a live transaction can start UPI; an ended or timed-out one is refused.
        if (t == null || !live(t)) {
            return new JSONObject().put("status", "false").put("error", "Transaction is no longer active");
        }
        String address = f.get("upi_address");
        JSONObject upi = config.optJSONObject("upi");
        // Takes the text after the first '@'. Without an '@', indexOf gives -1 and the whole
        // address is taken, which the pattern then rejects.
        String handle = address.substring(address.indexOf('@') + 1);
        // The address needs word characters, dots or hyphens, one '@', then letters only. The
        // handle must also be a quoted entry of upi.handles, so "user.1@bank" passes only when
        // "bank" is listed.
        if (!address.matches("[\\w.\\-]+@[A-Za-z]+") || upi == null || !upi.optJSONArray("handles").toString().contains("\"" + handle + "\"")) {
            return new JSONObject().put("status", "false").put("error", "Invalid UPI address");
        }
        // polls restarts at 0 each time UPI is started, so a new request gets the full number of
        // pending answers.
        t.put("status", "pending").put("mode", "UPI").put("polls", 0);
        return new JSONObject().put("status", "true").put("message", "Payment request sent to " + address + ". Approve it in your UPI app.");
    }

    JSONObject upiStatus(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(f.get("access_key"));
        if (t == null) {
            return new JSONObject().put("status", "true").put("payment_response", errorResponse("Invalid access key"));
        }
        if (t.getString("status").equals("pending")) {
            JSONObject upi = config.optJSONObject("upi");
            t.put("polls", t.getInt("polls") + 1);
            // With pending_polls 2, the first two polls answer false and the third decides the
            // payment.
            if (t.getInt("polls") <= number(upi.optString("pending_polls"))) {
                return new JSONObject().put("status", "false");
            }
            decide(t);
        }
        // A transaction that never started UPI stays initiated, and polling it answers false
        // without counting.
        if (!FINAL.contains(t.getString("status"))) {
            return new JSONObject().put("status", "false");
        }
        return new JSONObject().put("status", "true").put("payment_response", paymentResponse(t));
    }

    JSONObject upiCancel(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(f.get("access_key"));
        if (t == null) {
            return new JSONObject().put("status", "false").put("error", "Invalid access key");
        }
        if (!FINAL.contains(t.getString("status"))) {
            // A payment that has already ended is not changed; its stored outcome is still
            // reported with status true.
            finish(t, "userCancelled", "UPI request cancelled by the user");
        }
        return new JSONObject().put("status", "true").put("payment_response", paymentResponse(t));
    }

    JSONObject discount(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(f.get("access_key"));
        // An unknown or no longer live transaction gets the generic message before the code itself
        // is looked at.
        String error = t == null || !live(t) ? "Invalid transaction" : discountError(t, f.get("discount_code"), f.get("payment_mode"));
        if (error != null) {
            return new JSONObject().put("status", "false").put("error_message", error);
        }
        JSONObject code = discountCode(f.get("discount_code"));
        // The transaction amount is not changed; payable_amount is only reported.
        double amount = number(t.getString("amount")), off = discountOff(code, amount);
        return new JSONObject().put("status", "true").put("discount_code", code.getString("code")).put("discount_type", code.getString("type"))
                .put("discount_amount", off).put("payable_amount", round(amount - off));
    }

    /** Why this code cannot be applied to the transaction for this payment view; null if it can. */
    String discountError(JSONObject t, String text, String view) throws JSONException {
        JSONObject code = discountCode(text);
        if (code == null) {
            // A blank code and an unknown code get different messages.
            return text.trim().isEmpty() ? "Please enter a discount code" : "Invalid discount code";
        } else if (!code.optJSONArray("modes").toString().contains("\"" + view.replaceFirst("(view)?$", "view") + "\"")) {
            return "This discount code is not valid for this payment mode";
        } else if (number(t.getString("amount")) < number(code.optString("min_amount"))) {
            return "This discount code applies on amounts of " + code.optString("min_amount") + " or more";
        }
        return null;
    }

    JSONObject discountCode(String text) throws JSONException {
        // Trimmed and upper-cased with a fixed locale, so " save10 " finds "SAVE10". Codes in the
        // data must be upper-case to be found.
        return find(config.optJSONArray("discount_codes"), "code", text.trim().toUpperCase(Locale.US));
    }

    static double discountOff(JSONObject code, double amount) throws JSONException {
        double value = number(code.getString("value"));
        // A percent code of 10 on 499 gives 49.9. A fixed value is capped at the amount, so 600
        // off 499 gives 499 and the payable amount never goes below zero.
        return round(code.getString("type").equals("percent") ? amount * value / 100 : Math.min(amount, value));
    }

    JSONObject deleteSavedCard(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(f.get("access_key"));
        boolean removed = false;
        // With an unknown access key the loop does not run. Only the first card matching both this
        // customer's unique_id and the card_id is removed.
        for (int i = 0; t != null && i < savedCards.length(); i++) {
            JSONObject card = savedCards.getJSONObject(i);
            if (card.optString("unique_id").equals(t.getString("unique_id")) && card.optString("card_id").equals(f.get("card_id"))) {
                savedCards.remove(i);
                removed = true;
                break;
            }
        }
        // The reply lists the customer's cards left after the removal, with status false when
        // nothing matched.
        return t == null ? new JSONObject().put("status", "false").put("error", "Invalid access key")
                : new JSONObject().put("status", removed ? "true" : "false").put("saved_cards", cardsOf(t));
    }

    JSONObject pay(Map<String, String> f) throws JSONException {
        JSONObject t = transactions.get(f.get("access_key"));
        if (t == null) {
            return new JSONObject().put("result", "invalid_input_data").put("payment_response", errorResponse("Invalid access key"));
        }
        // A session that has run out is ended as dropped before anything else, so a late payment
        // cannot succeed.
        if (!FINAL.contains(t.getString("status")) && !live(t)) {
            finish(t, "dropped", "Transaction session timed out");
            return new JSONObject().put("result", "txn_session_timeout").put("payment_response", paymentResponse(t));
        }
        // A payment that has already ended is reported again without being decided a second time.
        if (FINAL.contains(t.getString("status"))) {
            return new JSONObject().put("result", result(t)).put("payment_response", paymentResponse(t));
        }
        String option = f.get("paymentoption");
        // For "otherbank", the bank is taken from otherbankname.
        String bank = f.get("bankname").equals("otherbank") ? f.get("otherbankname") : f.get("bankname");
        String error = null;
        // Checks run in order and only the first failure is reported. The transaction stays open,
        // so the kit may try again.
        if (option.isEmpty()) {
            error = "Missing payment option";
        } else if (!f.get("card_id").isEmpty() && cardOf(t, f.get("card_id")) == null) {
            error = "Unknown saved card";
        } else if (option.equals("emiview") && !emiPlanExists(f.get("emi_bank"), f.get("emi_id"))) {
            error = "Unknown EMI plan";
        } else if (BANK_CATEGORIES.containsKey(option) && !BANK_CATEGORIES.get(option).equals(bankCategory(bank))) {
            error = "Unknown bank";
        } else if (!f.get("discount_code").isEmpty()) {
            error = discountError(t, f.get("discount_code"), option);
        } else if (!cardFieldsReadable(f, t.getString("enc_key"))) {
            error = "Invalid card details";
        }
        if (error != null) {
            return new JSONObject().put("result", "invalid_input_data").put("payment_response", errorResponse(error));
        }
        // "netbankingview" is stored as mode "netbanking". The discount is recorded, but the
        // stored amount stays the transaction amount.
        t.put("mode", option.replace("view", "")).put("bank_code", bank)
                .put("discount_code", f.get("discount_code")).put("discount_amount", f.get("discount_code").isEmpty() ? 0
                        : discountOff(discountCode(f.get("discount_code")), number(t.getString("amount"))));
        // The outcome depends only on the test's approvals, not on the card, bank or discount
        // details.
        decide(t);
        // An empty card number, as in net banking, decodes to an empty array, which is too short
        // for the IV, so number is null.
        String number = decrypt(f.get("card_num"), t.getString("enc_key"));
        JSONObject saved = cardOf(t, f.get("card_id"));
        // A saved card wins over a typed number; with neither, no card is recorded.
        if (saved != null || number != null && number.length() >= 4) {
            // The card charged, as a gateway keeps it: the masked number and the name.
            t.put("card_no", saved != null ? saved.getString("card_no") : "XXXX-XXXX-XXXX-" + number.substring(number.length() - 4))
                    .put("name_on_card", saved != null ? saved.optString("name_on_card") : decrypt(f.get("name_on_card"), t.getString("enc_key")));
        }
        // A card is saved only for a successful payment with flag_save_card "true" and a readable
        // number of at least four characters.
        if (t.getString("status").equals("success") && f.get("flag_save_card").equals("true") && number != null && number.length() >= 4) {
            // card_id comes from the shared sequence and is stored as a number. A name that fails
            // to decrypt is stored as the text "null".
            savedCards.put(new JSONObject().put("unique_id", t.getString("unique_id")).put("card_id", ++sequence)
                    .put("card_no", "XXXX-XXXX-XXXX-" + number.substring(number.length() - 4)).put("card_type", f.get("cardType"))
                    .put("name_on_card", String.valueOf(decrypt(f.get("name_on_card"), t.getString("enc_key")))));
        }
        return new JSONObject().put("result", result(t)).put("payment_response", paymentResponse(t));
    }

    /** Ends a payment: paid only when a test approved it. */
    void decide(JSONObject t) throws JSONException {
        // When approveNext is set, || skips the remove, so an approval for this txnid is kept for
        // a later payment.
        boolean paid = approveNext || approved.remove(t.getString("txnid"));
        // Clears approveNext once it has paid; when it was false, it stays false.
        approveNext = approveNext && !paid;
        // A success carries an empty message.
        finish(t, paid ? "success" : "failure", paid ? "" : "Payment declined by the bank");
    }

    void finish(JSONObject t, String status, String message) throws JSONException {
        // The key is spelled error_Message, which paymentResponse reads back.
        t.put("status", status).put("error_Message", message);
    }

    boolean live(JSONObject t) throws JSONException {
        // A transaction created at time T is live until T + 899999 ms and no longer at T + 900000.
        return !FINAL.contains(t.getString("status")) && System.currentTimeMillis() - t.getLong("created") < SESSION_MILLIS;
    }

    static String result(JSONObject t) throws JSONException {
        // Any other status, "failure" included, maps to payment_failed.
        switch (t.getString("status")) {
            case "success": return "payment_successfull";
            case "userCancelled": return "user_cancelled";
            case "dropped": return "txn_session_timeout";
            default: return "payment_failed";
        }
    }

    /** The payment's answer, as JSON text: the fields the app reads. */
    static String paymentResponse(JSONObject t) throws JSONException {
        // Returned as text, so it goes into replies as a JSON string, not a nested object.
        return new JSONObject().put("status", t.getString("status")).put("easepayid", t.getString("easepayid"))
                .put("error_Message", t.optString("error_Message")).toString();
    }

    static String errorResponse(String message) throws JSONException {
        // Has no easepayid, as no transaction is behind it.
        return new JSONObject().put("status", "failure").put("error_Message", message).toString();
    }

    String bankCategory(String bankId) throws JSONException {
        JSONObject bank = find(config.optJSONArray("banks"), "bank_id", bankId);
        // An unknown bank gives null, which never equals a category name, so pay rejects it.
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
        // Only this customer's cards are searched, so a card_id belonging to another customer is
        // not found.
        return find(cardsOf(t), "card_id", cardId);
    }

    boolean emiPlanExists(String bankCode, String emiId) throws JSONException {
        JSONObject emi = config.optJSONObject("emi");
        JSONObject bank = emi == null ? null : find(emi.optJSONArray("banks"), "bank_code", bankCode);
        // False when the emi section, the bank or the plan is missing.
        return bank != null && find(bank.optJSONArray("plans"), "emi_id", emiId) != null;
    }

    static double round(double value) {
        // Rounds to two decimals: 1066.1849 × 100 = 106618.49, which rounds to 106618, giving
        // 1066.18.
        return Math.round(value * 100) / 100.0;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        // bytes is the count of random bytes before hex encoding.
        return hex(b);
    }

    /** Whether every card field the kit sent decrypts with the transaction's key. */
    static boolean cardFieldsReadable(Map<String, String> f, String encKey) {
        for (String field : new String[]{"card_num", "name_on_card", "exp_date", "cvv", "saved_card_cvv"}) {
            // Empty fields are skipped, so a saved-card payment that sends only saved_card_cvv
            // passes when that field decrypts.
            if (!f.get(field).isEmpty() && decrypt(f.get(field), encKey) == null) {
                return false;
            }
        }
        return true;
    }

    /** Reads a card field the kit encrypted with this transaction's enc_key; null if it cannot. */
    static String decrypt(String base64, String encKey) {
        try {
            // Base64 text whose first 16 bytes are the IV and whose remaining bytes are the
            // ciphertext.
            byte[] in = Base64.getDecoder().decode(base64);
            // The key is the first 16 bytes of the SHA-256 of enc_key, which makes AES-128.
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(encKey.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, fewer than 16 bytes, or bad padding after decryption all give null.
            return null;
        }
    }
}
