/*
 * Moves ForgotActivity through its mobile-number check based on the server's "result" string. "-1"
 * and "-2" report an unknown number or a blocked account in a snackbar on rootLayout. "1" advances
 * the screen to its next section.
 */
package app.callbacks;

import android.view.View;

import app.util.RequestCallback;

import com.welbetec.mantrayoga.activity.ForgotActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the forgot-password reply. The parsed JSON arrives through onSuccess, while onError only
 * shows the raw text.
 */
public class ForgotPasswordResponseHandler implements RequestCallback {

    public final ForgotActivity forgotActivity;

    public ForgotPasswordResponseHandler(ForgotActivity forgotActivity) {
        this.forgotActivity = forgotActivity;
    }

    @Override
    public void onError(String response) {
        forgotActivity.progressDialog.dismiss();
        forgotActivity.helper.showSnackbar(forgotActivity.rootLayout, response);
    }

    @Override
    public void onSuccess(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getString("result").equals("-1")) {
                forgotActivity.helper.showSnackbar(forgotActivity.rootLayout, "You are not registered with this mobile number.");
            }
            else if (jsonObject.getString("result").equals("-2")) {
                forgotActivity.helper.showSnackbar(forgotActivity.rootLayout, "Your account is blocked. Contact to our team.");
            }
            else if (jsonObject.getString("result").equals("1")) {

                // Hiding verifyMobileLayout and showing verifiedMobileLayout takes the user to the
                // next step of the flow without leaving the activity.
                forgotActivity.verifyMobileLayout.setVisibility(View.GONE);
                forgotActivity.verifiedMobileLayout.setVisibility(View.VISIBLE);

            }

        } catch (JSONException e) {
            // On a parse failure only the stack trace is logged and no snackbar appears, but the
            // dismiss below still closes the dialog.
            e.printStackTrace();
        }
        forgotActivity.progressDialog.dismiss();

    }

}
