/*
 * Keeps process-wide static state for a payment flow: one reference slot for each payment-kit
 * screen class, plus timeout, retry, status, mode, key and phone values. This class never assigns
 * the screen slots, so any reader must expect null until some caller stores a screen there.
 * Because every field is public and static, all callers share and can overwrite one copy.
 */
package app.payment;

import com.mellalix.payment.kit.PWECouponsActivity;
import com.mellalix.payment.kit.PWECouponsDetailActivity;
import com.mellalix.payment.kit.PWECreditCardActivity;
import com.mellalix.payment.kit.PWEDebitAtmPin;
import com.mellalix.payment.kit.PWEDebitCardActivity;
import com.mellalix.payment.kit.PWEEmiActivity;
import com.mellalix.payment.kit.PWENetBankingActivity;
import com.mellalix.payment.kit.PWEOlaActivity;
import com.mellalix.payment.kit.PWEPaymentOptionActivity;
import com.mellalix.payment.kit.PWEProcessPaymentActivity;
import com.mellalix.payment.kit.PWEUpiActivity;
import com.mellalix.payment.kit.PWEWalletActivity;
import com.mellalix.payment.kit.SavedCardActivity;

public class PaymentConfig {

    public static PWEOlaActivity olaScreen = null;
    public static PWEPaymentOptionActivity paymentOptionScreen = null;
    public static PWECouponsActivity couponsScreen = null;
    public static PWECouponsDetailActivity couponsDetailScreen = null;
    public static PWECreditCardActivity creditCardScreen = null ;
    public static PWEDebitCardActivity debitCardScreen = null ;
    public static PWEDebitAtmPin debitAtmPinScreen = null ;
    public static PWENetBankingActivity netBankingScreen = null ;
    public static PWEProcessPaymentActivity processPaymentScreen = null ;
    public static SavedCardActivity savedCardScreen = null;
    public static PWEUpiActivity upiScreen = null;
    public static PWEWalletActivity walletScreen = null;
    public static PWEEmiActivity emiScreen = null ;

    public static long timeoutMinutes = 15;
    /**
     * Computed once when the class initializes, from the default: 15 * 60 * 1000 / 100 = 9000;
     * later writes to timeoutMinutes leave this value unchanged.
     */
    public static long timeoutCentis = PaymentConfig.timeoutMinutes * 60 * 1000 / 100;
    /**
     * Counters and codes start at 0 and the key and phone at an empty string; they are shared process-wide.
     */
    public static int retryCount = 0;
    public static int paymentStatus = 0;
    public static int paymentMode = 0;
    public static String encryptionKey = "";
    public static String customerPhone = "";
}
