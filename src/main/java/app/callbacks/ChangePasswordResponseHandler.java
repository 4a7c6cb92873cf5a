/*
 * Turns the change-password reply into feedback on ChangePasswordActivity, using the activity's
 * helper, rootLayout, context and progressDialog fields. The "result" code picks a snackbar for a
 * failure or a long toast for success. Both callbacks close the progress dialog.
 */
package app.callbacks;

import app.util.RequestCallback;

import com.welbetec.mantrayoga.activity.ChangePasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the change-password reply. The parsed JSON arrives through onSuccess, while onError only
 * shows the raw text.
 */
public class ChangePasswordResponseHandler implements RequestCallback {

    public final ChangePasswordActivity changePasswordActivity;

    public ChangePasswordResponseHandler(ChangePasswordActivity changePasswordActivity) {
        this.changePasswordActivity = changePasswordActivity;
    }

    @Override
    public void onError(String response) {
        changePasswordActivity.progressDialog.dismiss();
        changePasswordActivity.helper.showSnackbar(changePasswordActivity.rootLayout, response);
    }

    @Override
    public void onSuccess(String response) {

        try {

            // A body that is not JSON, or that has no "result" key, throws JSONException. The
            // catch below logs it and shows the generic failure message.
            JSONObject jsonObject = new JSONObject(response);

            // Result codes: "0" means a wrong current password, "-1" a server-side failure and "1"
            // success. Any other value shows nothing.
            if (jsonObject.getString("result").equals("0")) {
                changePasswordActivity.helper.showSnackbar(changePasswordActivity.rootLayout, "Wrong current password");
            }
            else if (jsonObject.getString("result").equals("-1")) {
                changePasswordActivity.helper.showSnackbar(changePasswordActivity.rootLayout, "Something went wrong");
            }
            else if (jsonObject.getString("result").equals("1")) {
                changePasswordActivity.helper.showLongToast(changePasswordActivity.context, "Your password is successfully updated");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            changePasswordActivity.helper.showSnackbar(changePasswordActivity.rootLayout, "Something went wrong");
        }
        // Placed after the try/catch so the dialog closes both after a handled code and after a
        // parse failure.
        changePasswordActivity.progressDialog.dismiss();

    }

}
