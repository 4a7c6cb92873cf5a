/*
 * Confirms a profile update for UpdateProfileActivity. When the server's "result" is "1", the
 * name, email and profession held by the activity are copied into the stored session and a toast
 * confirms it. "-1" shows a failure snackbar.
 */
package app.callbacks;

import app.util.RequestCallback;
import app.util.SessionManager;

import com.welbetec.mantrayoga.activity.UpdateProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileResponseHandler implements RequestCallback {

    public final UpdateProfileActivity updateProfileActivity;

    public UpdateProfileResponseHandler(UpdateProfileActivity updateProfileActivity) {
        this.updateProfileActivity = updateProfileActivity;
    }

    @Override
    public void onError(String response) {
        updateProfileActivity.progressDialog.dismiss();
        updateProfileActivity.messenger.showSnackbar(updateProfileActivity.rootLayout, response);
    }

    @Override
    public void onSuccess(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getString("result").equals("-1")) {
                updateProfileActivity.messenger.showSnackbar(updateProfileActivity.rootLayout, "Something went wrong");
            }
            else if (jsonObject.getString("result").equals("1")) {
                SessionManager session = updateProfileActivity.session;
                // The values come from the activity's fields, not from the reply, so those fields
                // must still hold what was submitted when this callback runs.
                session.editor.putString("name", updateProfileActivity.name);
                session.editor.putString("email", updateProfileActivity.email);
                session.editor.putString("profession", updateProfileActivity.profession);
                // commit saves the three edits together. The session's other entries are not
                // touched here.
                session.editor.commit();
                updateProfileActivity.messenger.showLongToast(updateProfileActivity.context, "Your profile is successfully updated");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateProfileActivity.progressDialog.dismiss();

    }

}
