/*
 * Handles the reply to the EMI bank-list request made through PWEEmiActivity.PaymentUpdateTask.
 * Both callbacks first post a dismissal of progressDialog with runOnUiThread. A true status
 * rebuilds netBankingItems and netBankingChildItems from the data array, one Category per bank
 * whose items are its EmiOption plans, and then shows the net-banking options. A false status
 * sends msg_desc, or a default text, to both discountCodeService.showMessage and showEmiError.
 */
package app.ids;

import com.mellalix.payment.kit.PWEEmiActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.payment.Category;
import app.payment.EmiOption;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the EMI bank list into the activity's netBankingItems and netBankingChildItems lists. Any error is passed to discountCodeService.showMessage.
 */
public class EmiFetchCallback implements Callback<String> {
    public final PWEEmiActivity.PaymentUpdateTask task;

    public EmiFetchCallback(PWEEmiActivity.PaymentUpdateTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        task.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed only if it exists and is still showing, so a dialog that
                // is already closed is left alone.
                if (task.activity.progressDialog != null && task.activity.progressDialog.isShowing()) {
                    task.activity.progressDialog.dismiss();
                }
            }
        });
        // A failure only shows a fixed message. Nothing is retried here, and the activity's lists
        // are left as they were.
        task.activity.discountCodeService.showMessage("Failed, Please try again");
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        task.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (task.activity.progressDialog != null && task.activity.progressDialog.isShowing()) {
                    task.activity.progressDialog.dismiss();
                }
            }
        });
        try {
            // The raw body string is parsed. A missing key, such as status or any per-bank or
            // per-plan field, throws JSONException, which is handled by the catch at the end.
            JSONObject reply = new JSONObject(response.body().toString());
            // When status is false the lists are not rebuilt, so the size check below sees
            // whatever netBankingItems held from an earlier reply.
            if (reply.getBoolean("status")) {
                // Both lists are replaced with new ones before parsing, so banks from an earlier
                // reply never mix with these.
                task.activity.netBankingItems = new ArrayList<>();
                task.activity.netBankingChildItems = new ArrayList<>();
                // Placeholder entry shown first in the bank spinner
                final Category categorySelect = new Category();
                categorySelect.description = "NA";
                categorySelect.image = "NA";
                categorySelect.title = "Select bank";
                categorySelect.items = new ArrayList<>();
                // netBankingChildItems always starts with the placeholder, so its size is the bank count plus one.
                // netBankingItems has no placeholder.
                task.activity.netBankingChildItems.add(categorySelect);
                // Without "data", netBankingItems stays empty and showNetBankingOptions() is not called.
                if (reply.has("data")) {
                    JSONArray dataList = reply.getJSONArray("data");
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject bank = dataList.getJSONObject(i);
                        final Category category = new Category();
                        // bank_code goes into description and display_name into title. The bank
                        // click and spinner listeners read them back from those fields.
                        category.description = bank.getString("bank_code");
                        category.image = bank.getString("bank_logo");
                        category.title = bank.getString("display_name");
                        final ArrayList<EmiOption> emiOptions = new ArrayList<>();
                        JSONArray emis = bank.getJSONArray("emis");
                        for (int j = 0; j < emis.length(); j++) {
                            final EmiOption option = new EmiOption();
                            JSONObject emi = emis.getJSONObject(j);
                            option.emiId = emi.getString("emi_id");
                            option.description = emi.getString("description");
                            double emiAmount = emi.getDouble("emi_amount");
                            // Each amount is rounded by formatting it with pattern ##.## under
                            // Locale.US symbols and parsing the text back, so the separator is
                            // always '.' and no grouping is added. For example, 1234.5678 becomes
                            // "1234.57" and then 1234.57, using DecimalFormat's default HALF_EVEN
                            // rounding.
                            option.emiAmount = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(emiAmount));
                            option.principalAmount = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(emi.getDouble("principal_amount")));
                            double tenure = emi.getDouble("emi_tenure");
                            option.tenure = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(tenure));
                            double rateOfInterest = emi.getDouble("rate_of_interest");
                            option.rateOfInterest = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(rateOfInterest));
                            double flatRate = emi.getDouble("is_flat_rate");
                            option.flatRate = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(flatRate));
                            double discount = emi.getDouble("discount");
                            option.discount = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(discount));
                            double totalInterest = emi.getDouble("total_interest");
                            option.totalInterest = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalInterest));
                            // totalAmount is built from the raw tenure and emi_amount, not from
                            // the rounded fields. For example, tenure 12 and emi_amount 1050.256
                            // give 12603.072, which is stored as 12603.07.
                            option.totalAmount = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(tenure * emiAmount));
                            emiOptions.add(option);
                        }
                        category.items = emiOptions;
                        // Only the first five banks are listed directly
                        if (i < 5) {
                            task.activity.netBankingItems.add(category);
                        }
                        // Every bank goes into netBankingChildItems, so the first five appear in both lists. The
                        // bank at i = 5 is only in netBankingChildItems.
                        task.activity.netBankingChildItems.add(category);
                    }
                }
            } else {
                // This default text is used when the reply has no msg_desc.
                String description = "Unable to get emi options, Please try again";
                if (reply.has("msg_desc")) {
                    description = reply.getString("msg_desc");
                }
                task.activity.discountCodeService.showMessage(description);
                task.activity.showEmiError(description);
            }
            // showNetBankingOptions() runs only when netBankingItems holds at least one bank.
            if (task.activity.netBankingItems.size() > 0) {
                task.activity.showNetBankingOptions();
            }
        } catch (JSONException e) {
            // Only JSONException is caught. If parsing stops partway through, the lists keep the
            // banks added before the bad entry, and showNetBankingOptions is not reached.
            task.activity.discountCodeService.showMessage("Please try again");
        }
    }
}
