/*
 * Processes the login reply for LoginActivity. Failure codes are reported in a snackbar. On
 * success, the user's profile is stored through the activity's session and the screen is closed.
 * The next screen depends on the "from" extra of the intent that opened LoginActivity: "home" goes
 * to HomeActivity and any other value to MantraCategoryActivity.
 */
package app.callbacks;

import android.content.Intent;

import app.util.RequestCallback;

import com.welbetec.mantrayoga.activity.HomeActivity;
import com.welbetec.mantrayoga.activity.LoginActivity;
import com.welbetec.mantrayoga.activity.MantraCategoryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler implements RequestCallback {

    public final LoginActivity loginActivity;

    public LoginResponseHandler(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onError(String response) {
        loginActivity.progressDialog.dismiss();
        loginActivity.loginHelper.showSnackbar(loginActivity.rootLayout, response);
    }

    @Override
    public void onSuccess(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);

            // "-1" means a wrong mobile number or password and "-2" a blocked account. An unlisted
            // code falls through with only the dialog dismissed.
            if (jsonObject.getString("result").equals("-1")) {
                loginActivity.loginHelper.showSnackbar(loginActivity.rootLayout, "Wrong Mobile No. Or Password.");
            }
            else if (jsonObject.getString("result").equals("-2")) {
                loginActivity.loginHelper.showSnackbar(loginActivity.rootLayout, "Your account is blocked. Contact to our team.");
            }
            else if (jsonObject.getString("result").equals("1")) {

                // All five fields are read before createLoginSession is called. A missing key
                // throws JSONException, so no session is created and no navigation happens.
                JSONObject data = jsonObject.getJSONObject("data");

                String id = data.getString("id");
                String name = data.getString("name");
                String mobile = data.getString("mobile_no");
                String email = data.getString("email");
                String profession = data.getString("profession");

                loginActivity.session.createLoginSession(id, name, mobile, email, profession);

                if (loginActivity.getIntent().getStringExtra("from").equals("home")) {
                    Intent homeIntent = new Intent(loginActivity, HomeActivity.class);
                    // finish removes the login screen, so Back from the next screen does not
                    // return to it.
                    loginActivity.finish();
                    loginActivity.startActivity(homeIntent);
                } else {
                    Intent categoryIntent = new Intent(loginActivity, MantraCategoryActivity.class);
                    loginActivity.finish();
                    loginActivity.startActivity(categoryIntent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        loginActivity.progressDialog.dismiss();

    }

}
