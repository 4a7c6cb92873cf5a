/*
 * Lists the saved cards passed in the saved_cards extra, lets the user pick one, enter its CVV and
 * pay, and removes cards at the gateway on request. setSelectedCard, setCardSelected and
 * setSavedCardVisibility keep selectedCard, cardSelected and the selected-card panel in step, and
 * proceedWithSelectedCard reads that state before calling pay. deleteSavedCard stores the
 * gateway's remaining cards in paymentPrefs and lists them again through showCards. canPay,
 * cleared on a payment and set again in onResume, keeps one tap to one payment.
 */
package com.mellalix.payment.kit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.CancelReasonAdapter;
import app.adapters.SavedCardAdapter;
import app.ids.DrawableIds;
import app.ids.LayoutResIds;
import app.ids.MenuResourceIds;
import app.ids.SavedCardCallback;
import app.ids.SavedCardCheckedListener;
import app.ids.SavedCardListener;
import app.ids.SavedCardOptionListener;
import app.ids.SavedCardSnackbarCallback;
import app.ids.ViewIds;
import app.payment.PaymentConfig;
import app.payment.Result;
import app.payment.SavedCard;
import app.util.ActivityHelper;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays with a card the customer saved earlier (the "saved_cards" extra). The selected card is
 * shown with its CVV field; a card's remove button deletes it at the gateway. The payment goes
 * to PWEProcessPaymentActivity as "savedcardview" with the card's id.
 */
public class SavedCardActivity extends PWEBaseActivity {

    /** Failed cancel requests: 1 offers a retry, 2 ends the screen. */
    public static int retryCount;
    /**
     * Cancel reason chosen so far; sendCancelRequest stores back what sendCancel returns.
     */
    public static String selectedOption = "";
    public ArrayList<SavedCard> cards = new ArrayList<>();
    public SavedCardAdapter cardAdapter;
    public View noCardsHolder, selectedCardLayout;
    public TextView selectedCardNumber, cvvErrorText;
    public ImageView selectedCardLogo;
    public EditText cvvEdit;
    public CheckBox dontHaveCvvCheck;
    /**
     * Copied from cvvEdit by proceedWithSelectedCard and encrypted by pay.
     */
    public String cvvNumber = "";
    /** 0 while "I don't have a CVV" is checked. */
    public int cvvRequired = 1;
    public ActivityHelper activityHelper;
    public boolean cardSelected;
    /**
     * The card pay and checkDiscountInput use; set by showCardLogo.
     */
    public SavedCard selectedCard;
    public boolean canPay = true;
    public List<Result> options = new ArrayList<>();
    public CancelReasonAdapter optionAdapter;
    public View otherOptionView;
    public boolean otherOptionSelected;

    /**
     * CARD_TYPES and CARD_ICONS are parallel: a type's index in the list picks the icon at the
     * same index, e.g. "visa" at 7 gives icon_visa_large. Both hold 13 entries, so any change to
     * one needs the matching change to the other.
     */
    public static final List<String> CARD_TYPES = Arrays.asList("mastercard", "rupay", "elo", "visaelectron", "maestro",
            "forbrugsforeningen", "dankort", "visa", "amex", "dinersclub", "discover", "unionpay", "jcb");
    public static final int[] CARD_ICONS = {DrawableIds.icon_mastercard_large, DrawableIds.rupay_icon, DrawableIds.elo_icon,
            DrawableIds.visa_electron, DrawableIds.maestro_icon, DrawableIds.elo_icon, DrawableIds.dankort_icon,
            DrawableIds.icon_visa_large, DrawableIds.amex_icon, DrawableIds.diners_club_icon, DrawableIds.discover_icon,
            DrawableIds.union_pay_icon, DrawableIds.jcb_icon};

    public static void finishCancelled(SavedCardActivity activity, String response) {
        activity.finishCancelled(response);
    }

    /**
     * Any card change drops an applied discount code, which was checked against another card.
     */
    public static void resetDiscount(SavedCardActivity activity) {
        activity.clearDiscount();
    }

    /**
     * Pays with the selected card once its CVV is valid (unless the card has none).
     */
    public static void proceedWithSelectedCard(SavedCardActivity activity) {
        // cardSelected can be false while selectedCard still holds the last card, e.g. after the
        // panel was hidden, so both are checked.
        if (!activity.cardSelected || activity.selectedCard == null) {
            Toast.makeText(activity.getApplicationContext(), "Please select a card", Toast.LENGTH_LONG).show();
            return;
        }
        activity.cvvNumber = activity.cvvEdit.getText().toString();
        // With cvvRequired 0 any text passes.
        if (activity.cvvRequired == 1 && !activity.cvvNumber.matches("[0-9]{3,4}")) {
            activity.cvvErrorText.setText("Enter valid CVV number");
            activity.cvvErrorText.setVisibility(View.VISIBLE);
            return;
        }
        activity.cvvErrorText.setVisibility(View.GONE);
        // Connectivity is checked after validation, so CVV errors show even offline.
        if (!new ActivityHelper(activity).isConnected()) {
            AppUtils.showSnackbar(activity.rootLayout, "No Internet Connection", 0, -1).addCallback(new SavedCardSnackbarCallback(activity));
            return;
        }
        // A cleared canPay ignores further taps until onResume.
        if (activity.canPay) {
            activity.canPay = false;
            activity.pay();
        }
    }

    public void showRetryDialog() {
        retryCount = showRetryDialogs(retryCount);
    }

    @Override
    public void sendCancelRequest() {
        // Cancel flag 1, with the reason kept in the static selectedOption.
        selectedOption = sendCancel(1, otherOptionSelected, selectedOption, new SavedCardCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(LayoutResIds.activity_saved_card, ViewIds.root_linear_saved_card, MenuResourceIds.saved_card_menu_file);
        applyMerchantSettings();
        // Statics outlive earlier instances, so each new screen resets them.
        retryCount = 0;
        selectedOption = "";
        activityHelper = new ActivityHelper(this);

        noCardsHolder = findViewById(ViewIds.linear_no_saved_cards);
        selectedCardLayout = findViewById(ViewIds.linear_selected_card_layout);
        selectedCardNumber = findViewById(ViewIds.text_selected_saved_card_no);
        selectedCardLogo = findViewById(ViewIds.img_selected_card_type);
        cvvEdit = findViewById(ViewIds.selected_edit_cvv_number);
        cvvErrorText = findViewById(ViewIds.text_cvv_error);
        dontHaveCvvCheck = findViewById(ViewIds.selected_check_dont_have_cvv);
        dontHaveCvvCheck.setOnCheckedChangeListener(new SavedCardCheckedListener(this));
        findViewById(ViewIds.button_pay_saved_card).setOnClickListener(this);
        findViewById(ViewIds.button_cancel_trxn_sc).setOnClickListener(this);
        // Before the cards: showing the first one resets the discount through the amount panel.
        setUpAmounts("savedcard", "savedcardview");

        RecyclerView cardList = findViewById(ViewIds.rvCards);
        cardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cardAdapter = new SavedCardAdapter(cards, this, this);
        cardAdapter.listener = new SavedCardListener(this);
        cardList.setAdapter(cardAdapter);
        // An unparsable value is handled by showCards as no cards.
        showCards(getIntent().getStringExtra("saved_cards"));

        options = readCancelReasons(ViewIds.linear_save_cardview_holder);
        optionAdapter = attachCancelReasons(options, new SavedCardOptionListener(this));
        otherOptionView = findViewById(ViewIds.linear_other_reason_text_holder);
        startTimers();
    }

    /**
     * Lists the cards of a JSON array of {card_id, card_no, card_type}.
     */
    public void showCards(String savedCards) {
        // A new list each time; a parse error keeps the cards read before it, e.g. if the third
        // item lacks card_id, getInt throws and two cards are listed.
        cards = new ArrayList<>();
        try {
            JSONArray cardArray = new JSONArray(savedCards);
            for (int i = 0; i < cardArray.length(); i++) {
                JSONObject item = cardArray.getJSONObject(i);
                SavedCard card = new SavedCard();
                card.cardId = item.getInt("card_id");
                card.cardNumber = item.optString("card_no");
                card.cardType = item.optString("card_type");
                cards.add(card);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cardAdapter.updateCards(cards);
        // With no cards the empty view shows and the panel hides, which also clears cardSelected.
        noCardsHolder.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        if (cards.isEmpty()) {
            setSavedCardVisibility(false);
        }
    }

    public void setCardSelected(boolean selected) {
        cardSelected = selected;
    }

    public void setSelectedCard(SavedCard card) {
        // Compared by reference: another card clears the CVV, the same object keeps it. showCards
        // builds new objects, so after a reload even the same card clears it.
        if (card != selectedCard) {
            cvvEdit.setText("");
        }
        showCardLogo(card);
        setSavedCardVisibility(true);
    }

    public void setSavedCardVisibility(boolean visible) {
        // Panel visibility and cardSelected always change together here.
        selectedCardLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        cardSelected = visible;
    }

    /**
     * Shows the card in the selected-card panel; it is the card the pay button pays with.
     */
    public void showCardLogo(SavedCard card) {
        selectedCard = card;
        selectedCardNumber.setText(card.cardNumber);
        // An unknown type gives -1 and the default icon.
        int type = CARD_TYPES.indexOf(card.cardType);
        selectedCardLogo.setImageResource(type < 0 ? DrawableIds.ic_default_card_type : CARD_ICONS[type]);
    }

    /**
     * Removes the card at the gateway and lists the cards it still holds.
     */
    public void deleteSavedCard(String cardId, int position) {
        paymentApi(true).deleteSavedCard(paymentPrefs.getMerchantAccessKey(), cardId).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable error) {
                // The dialog is dismissed on both outcomes.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                try {
                    JSONObject reply = new JSONObject(response.body());
                    // The remaining list is saved and shown before status is checked, so even a
                    // refused removal refreshes the list from the gateway's reply.
                    String remaining = reply.getJSONArray("saved_cards").toString();
                    paymentPrefs.editor.putString("saved_cards", remaining);
                    // commit writes synchronously, so the stored list is updated before showCards
                    // runs.
                    paymentPrefs.editor.commit();
                    showCards(remaining);
                    if (!reply.getString("status").equals("true")) {
                        Toast.makeText(getApplicationContext(), "Unable to remove the card", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Reached when the body is not JSON or lacks saved_cards (list unchanged) or
                    // status (list already refreshed).
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * A discount code is checked against the selected card (card_id).
     */
    @Override
    public JSONObject checkDiscountInput() {
        // The card goes as card_id in the third argument, where the debit screen sends an
        // encrypted number in the second.
        return selectedCard == null ? discountCheck("Select a card", "", "") : discountCheck(null, "", Integer.toString(selectedCard.cardId));
    }

    public void pay() {
        // proceedWithSelectedCard calls this only after checking selectedCard, so its type and id
        // are available.
        Intent intent = paymentIntent(paymentPrefs.getMerchantAccessKey(), "savedcardview", selectedCard.cardType, Integer.toString(selectedCard.cardId));
        // Without a CVV an empty string is sent and iscvv is "on".
        intent.putExtra("saved_card_cvv", cvvRequired == 1 ? encrypt(cvvNumber) : "");
        intent.putExtra("iscvv", cvvRequired == 1 ? "off" : "on");
        startActivityForResult(intent, 100);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.button_pay_saved_card) {
            proceedWithSelectedCard(this);
        }
        if (view.getId() == ViewIds.button_cancel_trxn_sc) {
            onCancelClicked();
        }
        super.onClick(view);
    }

    @Override
    public void onResume() {
        // Re-arms the pay button each time the screen returns to the front.
        canPay = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        // Before super.onStart, records mode 5 and this instance in PaymentConfig.
        PaymentConfig.paymentMode = 5;
        PaymentConfig.savedCardScreen = this;
        super.onStart();
    }
}
