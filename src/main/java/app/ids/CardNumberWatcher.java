package app.ids;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.mellalix.payment.kit.PWEEmiActivity;

import app.listeners.SimpleTextWatcher;
import app.payment.ItemInfo;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The EMI screen's card-number watcher: keeps the number in groups of four digits joined by "-"
 * (readers strip the dashes), finds the card brand in activity.cardTypes, shows its icon at the
 * field's end and hides the card-number error.
 */
public class CardNumberWatcher extends SimpleTextWatcher {
    public final PWEEmiActivity activity;
    private static boolean formatting;

    public CardNumberWatcher(PWEEmiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.cardTypeName = formatCardNumber(s, activity.cardTypes, activity.cardNumberField);
        activity.cardNumberError.setVisibility(View.GONE);
    }

    /**
     * Rewrites s as dash-separated groups of four digits, shows the icon of the first brand whose
     * pattern (ItemInfo.pattern) matches the digits on field, and returns that brand's key, or ""
     * when none matches.
     */
    public static String formatCardNumber(Editable s, List<ItemInfo> cardTypes, EditText field) {
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append('-');
            }
            grouped.append(digits.charAt(i));
        }
        if (!formatting && !grouped.toString().equals(s.toString())) {
            // The replace calls the watcher again; a field whose input filter drops the dashes
            // keeps the plain digits.
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
        String brand = "";
        int icon = 0;
        for (ItemInfo cardType : cardTypes) {
            if (Pattern.compile(cardType.pattern).matcher(digits).matches()) {
                brand = cardType.key;
                icon = cardType.icon;
                break;
            }
        }
        field.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        return brand;
    }
}
