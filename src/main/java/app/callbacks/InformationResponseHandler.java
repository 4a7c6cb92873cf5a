/*
 * Shows the server's reply for InformationActivity. An error text goes to a long Snackbar on
 * rootLayout. A successful body is treated as an HTML fragment and rendered in the activity's
 * WebView.
 */
package app.callbacks;

import android.support.design.widget.Snackbar;

import app.util.RequestCallback;

import com.welbetec.mantrayoga.activity.InformationActivity;

public class InformationResponseHandler implements RequestCallback {

    public final InformationActivity informationActivity;

    public InformationResponseHandler(InformationActivity informationActivity) {
        this.informationActivity = informationActivity;
    }

    @Override
    public void onError(String response) {
        informationActivity.progressDialog.dismiss();
        Snackbar.make(informationActivity.rootLayout, response, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(String response) {

        // The prepended style rule scales images down to the WebView width (max-width 100%) and
        // keeps their aspect ratio through height auto.
        String header = "<style>img{display: inline;height: auto;max-width: 100%;}</style>";
        String result = header + response;
        informationActivity.webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);

        informationActivity.progressDialog.dismiss();

    }

}
