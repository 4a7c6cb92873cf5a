// Stand-in for the app's backend server: the /mobileapp/* actions and the images, on in-memory state seeded from data.json.
package stubserver;

import static stubserver.StubServers.form;
import static stubserver.StubServers.number;
import static stubserver.StubServers.send;
import static stubserver.StubServers.sha512;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the app's HTTP calls. Paths under /mobileapp/ name an action that reads or changes the
 * backend section, and every other path is treated as an image request. Actions run one at a time
 * under this object's lock. Replies are JSON, except checkVersion (plain text) and getInformation
 * (HTML). An unknown action gets 404, and any exception thrown while handling gets 500 with the
 * exception text.
 */
public class BackendServer implements HttpHandler {

    private static final Pattern IMAGE = Pattern.compile("^(?:https?://[^/]+)?/?(.+\\.(?:png|jpg|jpeg|gif|webp))$");

    /** The data file's "backend" section, which the actions read and change. */
    public final JSONObject state;
    /**
     * Consulted for the merchant key and salt when hashing, and for the transaction record that
     * saveOrder checks.
     */
    private final GatewayServer gateway;
    /** Paths (no leading slash) of the images served: every image path the data file names. */
    private final Set<String> images = new HashSet<>();
    /**
     * Only draws the six-digit passwords that forgotPassword sets.
     */
    private final Random random = new Random();

    public BackendServer(JSONObject data, GatewayServer gateway) throws JSONException {
        // getJSONObject hands back the object inside data itself, so every change an action makes
        // is also seen through data. A data file without a backend section makes the constructor
        // throw.
        this.state = data.getJSONObject("backend");
        this.gateway = gateway;
        // The whole data file is walked, not only the backend section, so image paths named in the
        // gateway section are served too.
        collectImages(data);
        // video thumbnails are fetched from img.youtube.com/vi/<id>/0.jpg, which the host setting points here
        for (JSONObject video : list("videos")) {
            // The key has no leading slash, matching what handle passes after stripping it from
            // "/vi/<id>/0.jpg".
            images.add("vi/" + video.getString("video_id") + "/0.jpg");
        }
    }

    public void register(HttpServer server) {
        // HttpServer routes a request to the context with the longest matching prefix, so this
        // root context receives every path that no more specific context, such as the gateway's,
        // has claimed.
        server.createContext("/", this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/mobileapp/")) {
                // Dropping the leading slash makes the path comparable with the keys in images.
                serveImage(exchange, path.substring(1));
                return;
            }
            String action = path.substring("/mobileapp/".length());
            // The form is read before taking the lock, so reading one request body does not hold
            // up other requests.
            Map<String, String> params = form(exchange);
            Object reply;
            // Actions read then write shared state, for instance nextId followed by an append;
            // serialising them keeps two concurrent sign-ups from getting the same id.
            synchronized (this) {
                reply = action(action, params);
            }
            // null only comes from the default branch of action, so a known action never gives
            // 404.
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Unknown action".getBytes(StandardCharsets.UTF_8));
            } else {
                // checkVersion and getInformation return bare strings and the other actions a
                // JSONObject; toString covers both.
                String type = action.equals("checkVersion") ? "text/plain" : action.equals("getInformation") ? "text/html" : "application/json";
                send(exchange, 200, type + "; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any exception ends here, including a JSONException for a section or field the data
            // file lacks.
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            // Runs on every path, including after an error reply, so the exchange is always
            // closed.
            exchange.close();
        }
    }

    private Object action(String action, Map<String, String> p) throws Exception {
        switch (action) {
            case "checkVersion": return checkVersion(p);
            case "getHomeData": return getHomeData(p);
            case "signupUser": return signupUser(p);
            case "loginUser": return loginUser(p);
            case "forgotPassword": return forgotPassword(p);
            case "editProfile": return editProfile(p);
            // Without a userid parameter the id is null, which no order's userid equals, so only
            // free categories come back unlocked.
            case "getMantraCategory": return new JSONObject().put("category", categories(p.get("userid")));
            case "getMantraAudio": return getMantraAudio(p);
            // Fields missing from an item come through wire as empty strings.
            case "getBlogs": return new JSONObject().put("blogs", wireAll("blogs", "id", "blog_title", "image", "blog_description", "blog_description2", "video_link"));
            case "getInformation": return getInformation(p);
            case "getVideos": return new JSONObject().put("videos", wireAll("videos", "id", "title", "video_id"));
            case "saveProblemInquiry": return saveProblemInquiry(p);
            case "myOrders": return myOrders(p);
            case "getHashKeyForPayment": return getHashKeyForPayment(p);
            // One price for all paid content, taken as text from the state.
            case "getAudioContent": return new JSONObject().put("amount", state.getString("content_price"));
            case "checkCouponCode": return checkCouponCode(p);
            case "saveOrder": return saveOrder(p);
            default: return null;
        }
    }

    // ---- actions

    // The latest version code; for a given user -1 when blocked and -2 when unknown or deleted. A bare integer.
    private String checkVersion(Map<String, String> p) throws JSONException {
        // Without a userid only the version code is answered, whatever the user's status.
        if (p.containsKey("userid")) {
            JSONObject user = find("users", "id", p.get("userid"));
            if (user == null || is(user, "deleted")) return "-2";
            if (is(user, "blocked")) return "-1";
        }
        return state.getString("version_code");
    }

    private JSONObject getHomeData(Map<String, String> p) throws JSONException {
        return new JSONObject().put("slider", wireAll("sliders", "id", "image")).put("category", categories(p.get("userid")));
    }

    private JSONObject signupUser(Map<String, String> p) throws JSONException {
        // Mobile numbers stay unique: a sign-up with one already stored gets -1 and nothing is
        // added.
        if (find("users", "mobile_no", p.get("mobile_no")) != null) return result("-1");
        JSONObject user = new JSONObject().put("id", nextId("users")).put("status", "active");
        for (String key : new String[]{"name", "email", "mobile_no", "password", "profession", "referal"}) {
            user.put(key, p.get(key));
        }
        // Appended to the live users array, so the new user can log in at once and nextId counts
        // it.
        state.getJSONArray("users").put(user);
        return result("1").put("data", wireUser(user));
    }

    private JSONObject loginUser(Map<String, String> p) throws JSONException {
        JSONObject user = find("users", "mobile_no", p.get("mobile_no"));
        // An unknown number, a deleted user and a wrong password all give -1; a blocked user is
        // told -2 only after giving the right password.
        if (user == null || is(user, "deleted") || !user.getString("password").equals(p.get("password"))) return result("-1");
        if (is(user, "blocked")) return result("-2");
        return result("1").put("data", wireUser(user));
    }

    // A new password is set and recorded in password_resets (it stands in for the SMS).
    private JSONObject forgotPassword(Map<String, String> p) throws JSONException {
        JSONObject user = find("users", "mobile_no", p.get("mobile_no"));
        if (user == null || is(user, "deleted")) return result("-1");
        if (is(user, "blocked")) return result("-2");
        // nextInt(1000000) is 0 to 999999, and %06d pads it to six digits, so 4271 becomes
        // "004271".
        String password = String.format("%06d", random.nextInt(1000000));
        user.put("password", password);
        // The data file must hold a password_resets array, or this throws and the reply is 500.
        state.getJSONArray("password_resets").put(new JSONObject().put("mobile_no", user.getString("mobile_no"))
                .put("password", password).put("date", today()));
        return result("1");
    }

    private JSONObject editProfile(Map<String, String> p) throws JSONException {
        JSONObject user = find("users", "id", p.get("userid"));
        // Blocked and deleted users, and a user with no status, get -1.
        if (user == null || !is(user, "active")) return result("-1");
        // The status parameter picks the edit: a password change needs the current password (0
        // when it differs), and any value other than password or profile gives -1.
        if (p.get("status").equals("password")) {
            if (!user.getString("password").equals(p.get("current_password"))) return result("0");
            user.put("password", p.get("new_password"));
            return result("1");
        }
        if (!p.get("status").equals("profile")) return result("-1");
        user.put("name", p.get("name")).put("email", p.get("email")).put("profession", p.get("profession"));
        return result("1");
    }

    // The audios named in audio_ids, in that order; unknown ids are skipped.
    private JSONObject getMantraAudio(Map<String, String> p) throws JSONException {
        JSONArray audios = new JSONArray();
        // Ids are trimmed, so spaces after the commas do not matter.
        for (String id : p.get("audio_ids").split(",")) {
            JSONObject audio = find("audios", "id", id.trim());
            if (audio != null) audios.put(wire(audio, "id", "title", "description", "image", "audio_file", "isPaid"));
        }
        return new JSONObject().put("audio", audios);
    }

    private String getInformation(Map<String, String> p) throws JSONException {
        // An unknown type falls back to the placeholder paragraph rather than failing.
        return state.getJSONObject("information").optString(p.get("type"), "<p>Not available</p>");
    }

    private JSONObject saveProblemInquiry(Map<String, String> p) throws JSONException {
        // The id is computed before the checks, but because nextId is recomputed from the stored
        // inquiries, a rejected inquiry leaves no gap.
        JSONObject inquiry = new JSONObject().put("id", nextId("inquiries")).put("date", today());
        for (String key : new String[]{"name", "birth_date", "birth_time", "birth_place", "problem"}) {
            // Any blank or whitespace-only field rejects the whole inquiry with 0, and nothing is
            // stored.
            if (p.get(key).trim().isEmpty()) return result("0");
            inquiry.put(key, p.get(key));
        }
        state.getJSONArray("inquiries").put(inquiry);
        return result("1");
    }

    // The user's orders, newest first, with their category's name and image.
    private JSONObject myOrders(Map<String, String> p) throws JSONException {
        JSONArray orders = new JSONArray();
        JSONArray all = state.getJSONArray("orders");
        // Orders are only ever appended, so walking the array backwards gives newest first.
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject order = all.getJSONObject(i);
            if (!order.getString("userid").equals(p.get("userid"))) continue;
            // saveOrder stores only orders whose category exists. A seeded order naming an unknown
            // category leaves category null here, and the request fails with 500.
            JSONObject category = find("categories", "c_id", order.getString("category_id"));
            orders.put(wire(order, "id", "amount", "fdate").put("category", category.getString("category"))
                    .put("image", category.getString("image")));
        }
        return new JSONObject().put("orders", orders);
    }

    // The gateway checks the same hash: sha512(key|txnid|amount|productinfo|firstname|email|udf1..udf10 (empty)|salt).
    private JSONObject getHashKeyForPayment(Map<String, String> p) throws Exception {
        // Always the first merchant, so its key must be the one the app initiates payments with;
        // the gateway checks the hash with the salt of the merchant matching that key.
        JSONObject merchant = gateway.config.getJSONArray("merchants").getJSONObject(0);
        String key = merchant.getString("key");
        // Eleven pipes follow email, leaving ten empty fields before the salt.
        // GatewayServer.initiate gets the same eleven from the pipe it appends after email plus
        // ten more.
        String text = key + "|" + p.get("txnid") + "|" + p.get("amount") + "|" + p.get("productinfo") + "|"
                + p.get("firstname") + "|" + p.get("email") + "|||||||||||" + merchant.getString("salt");
        return new JSONObject().put("key", key).put("hash_key", sha512(text));
    }

    private JSONObject checkCouponCode(Map<String, String> p) throws JSONException {
        JSONObject coupon = find("coupons", "code", p.get("coupon_code"));
        if (coupon == null) return result("-1");
        // For example, min_amount "500" and total "300" give 0 with cart_amount 500, the amount
        // the cart must reach.
        if (number(p.get("total")) < number(coupon.getString("min_amount"))) {
            return result("0").put("cart_amount", coupon.getString("min_amount"));
        }
        // The discount is returned as stored and nothing is recorded against the user, so a code
        // can be checked any number of times.
        return result("1").put("coupon_amount", coupon.getString("coupon_amount"));
    }

    // Stored once, and only for a gateway transaction that succeeded for the same amount.
    private JSONObject saveOrder(Map<String, String> p) throws JSONException {
        JSONObject user = find("users", "id", p.get("userid"));
        // An empty txnid is rejected without asking the gateway; otherwise the gateway looks it up
        // by txnid or easepayid and returns a copy.
        JSONObject txn = p.get("txnid").isEmpty() ? null : gateway.transaction(p.get("txnid"));
        if (user == null || find("categories", "c_id", p.get("category_id")) == null || txn == null
                || !"success".equals(txn.optString("status")) || number(txn.optString("amount")) != number(p.get("amount"))) {
            return result("0");
        }
        // Orders are keyed by the gateway's payment id, falling back to the txnid when the
        // transaction has none.
        String paymentId = txn.optString("easepayid", p.get("txnid"));
        // A second saveOrder for the same payment gets 0, so one payment is stored as an order
        // only once.
        if (find("orders", "easepayid", paymentId) != null) return result("0");
        JSONObject order = new JSONObject().put("id", nextId("orders")).put("easepayid", paymentId).put("fdate", today());
        for (String key : new String[]{"userid", "mobile_no", "email", "username", "category_id", "amount", "actual_price",
                "coupon_code", "coupon_amount", "txnid"}) {
            order.put(key, p.get(key));
        }
        state.getJSONArray("orders").put(order);
        return result("1");
    }

    // ---- state helpers

    // Categories as the app reads them; unlock is "1" for a free category or one the user has an order for.
    private JSONArray categories(String userid) throws JSONException {
        JSONArray categories = new JSONArray();
        for (JSONObject category : list("categories")) {
            JSONArray ids = category.getJSONArray("audio_ids");
            String[] audioIds = new String[ids.length()];
            for (int i = 0; i < audioIds.length; i++) audioIds[i] = ids.getString(i);
            // A category without a free flag counts as paid.
            boolean unlocked = category.optBoolean("free");
            for (JSONObject order : list("orders")) {
                // The |= keeps a category unlocked once any order by this user for it is found:
                // with free false and one matching order among five, unlock is "1".
                unlocked |= order.getString("userid").equals(userid) && order.getString("category_id").equals(category.getString("c_id"));
            }
            // The audio_ids array is joined into a list such as "1,2,3", the comma list that
            // getMantraAudio splits.
            categories.put(wire(category, "c_id", "category", "image", "payment_content")
                    .put("audio_file", String.join(",", audioIds)).put("unlock", unlocked ? "1" : "0"));
        }
        return categories;
    }

    private Iterable<JSONObject> list(String name) throws JSONException {
        // Copies the items into a list so callers can use for-each; a missing section throws.
        JSONArray array = state.getJSONArray(name);
        JSONObject[] items = new JSONObject[array.length()];
        for (int i = 0; i < items.length; i++) items[i] = array.getJSONObject(i);
        return Arrays.asList(items);
    }

    private JSONObject find(String name, String key, String value) throws JSONException {
        return StubServers.find(state.getJSONArray(name), key, value);
    }

    private String nextId(String name) throws JSONException {
        int max = 0;
        // Ids are stored as strings and compared as integers: with "1", "7" and "3" the next id is
        // "8". An empty array gives "1", and a non-numeric id throws.
        for (JSONObject item : list(name)) max = Math.max(max, Integer.parseInt(item.getString("id")));
        return String.valueOf(max + 1);
    }

    private static boolean is(JSONObject user, String status) {
        // optString gives "" for a missing status, which matches no status name.
        return user.optString("status").equals(status);
    }

    private static JSONObject wire(JSONObject item, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        // optString turns absent keys into "" and numbers or booleans into their text, so the app
        // always receives strings.
        for (String key : keys) out.put(key, item.optString(key));
        return out;
    }

    private JSONArray wireAll(String name, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : list(name)) out.put(wire(item, keys));
        return out;
    }

    private static JSONObject wireUser(JSONObject user) throws JSONException {
        return wire(user, "id", "name", "mobile_no", "email", "profession");
    }

    private static JSONObject result(String result) throws JSONException {
        return new JSONObject().put("result", result);
    }

    private static String today() {
        // Two-digit day and month, then the year, in the JVM's default time zone.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    private void collectImages(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            // Every value of every object and array is visited, however deep.
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) collectImages(((JSONObject) value).get(keys.next()));
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) collectImages(((JSONArray) value).get(i));
        } else if (value instanceof String) {
            Matcher m = IMAGE.matcher((String) value);
            // Only strings matching IMAGE are kept, by their captured path.
            if (m.matches()) images.add(m.group(1));
        }
    }

    // A solid PNG, its colour taken from the path.
    private void serveImage(HttpExchange exchange, String path) throws IOException {
        // Paths not named in the data, and not a video thumbnail, get 404.
        if (!images.contains(path)) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // The low 24 bits of the path's hash give the RGB value, so one path always gets the same
        // colour.
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, path.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded into memory and sent as one byte array.
        ImageIO.write(image, "png", out);
        send(exchange, 200, "image/png", out.toByteArray());
    }
}
