/*
 * Completes sign-up for SignupActivity from the server's JSON reply. A "-1" result means the
 * account already exists and is reported in a snackbar. A "1" result carries a "data" object whose
 * id, name, mobile_no, email and profession start a login session. The screen then closes and
 * opens HomeActivity or MantraCategoryActivity, depending on the "from" intent extra.
 */
package app.callbacks;

import android.content.Intent;

import app.util.RequestCallback;

import com.welbetec.mantrayoga.activity.HomeActivity;
import com.welbetec.mantrayoga.activity.MantraCategoryActivity;
import com.welbetec.mantrayoga.activity.SignupActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupResponseHandler implements RequestCallback {

    public final SignupActivity signupActivity;

    public SignupResponseHandler(SignupActivity signupActivity) {
        this.signupActivity = signupActivity;
    }

    @Override
    public void onError(String response) {
        signupActivity.progressDialog.dismiss();
        signupActivity.messenger.showSnackbar(signupActivity.rootLayout, response);
    }

    @Override
    public void onSuccess(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);

            // Only "-1" and "1" are handled. Any other code just leads to the dialog being
            // dismissed after the try block.
            if (jsonObject.getString("result").equals("-1")) {
                signupActivity.messenger.showSnackbar(signupActivity.rootLayout, "Already Created Account. Please Login Now.");
            }
            else if (jsonObject.getString("result").equals("1")) {

                JSONObject data = jsonObject.getJSONObject("data");

                String id = data.getString("id");
                String name = data.getString("name");
                String mobile = data.getString("mobile_no");
                String email = data.getString("email");
                String profession = data.getString("profession");

                // The session is created before navigation so the next screen already sees the
                // user as logged in. A missing data field throws JSONException first and skips
                // both steps.
                signupActivity.session.createLoginSession(id,name,mobile,email,profession);

                // An extra of "home" sends the user back to HomeActivity, and any other value goes
                // to MantraCategoryActivity.
                if (signupActivity.getIntent().getStringExtra("from").equals("home")) {
                    Intent homeIntent = new Intent(signupActivity, HomeActivity.class);
                    signupActivity.finish();
                    signupActivity.startActivity(homeIntent);
                }
                else {
                    Intent categoryIntent = new Intent(signupActivity, MantraCategoryActivity.class);
                    signupActivity.finish();
                    signupActivity.startActivity(categoryIntent);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        signupActivity.progressDialog.dismiss();

    }

}
