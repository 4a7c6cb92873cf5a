/*
 * Keeps the signed-in user's id, name, mobile, email and profession, plus a login flag, in the
 * mantra_yoga_shared preferences file. createLoginSession writes all of them with one synchronous
 * commit, while isLoggedIn and getUserDetails read them back. logoutUser clears the whole file and
 * restarts the app at HomeActivity. Each instance creates one editor and reuses it for every
 * write.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welbetec.mantrayoga.activity.HomeActivity;

import java.util.HashMap;

public class SessionManager {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Context context;
    public int mode = Context.MODE_PRIVATE;

    public SessionManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("mantra_yoga_shared", mode);
        editor = prefs.edit();
        editor.apply();
    }

    /**
     * Keys that are absent come back as empty strings, so after a logout every value in the map is
     * empty.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", prefs.getString("userid", ""));
        map.put("name", prefs.getString("name", ""));
        map.put("mobile", prefs.getString("mobile", ""));
        map.put("email", prefs.getString("email", ""));
        map.put("profession", prefs.getString("profession", ""));
        return map;
    }

    public void createLoginSession(String userid, String name, String mobile, String email, String profession) {
        editor.putBoolean("login", true);
        editor.putString("userid", userid);
        editor.putString("name", name);
        editor.putString("mobile", mobile);
        editor.putString("email", email);
        editor.putString("profession", profession);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("login", false);
    }

    public void logoutUser() {
        editor.clear();
        editor.commit();
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK drops the existing
        // back stack, so pressing back does not return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
