package app.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The payment gateway's endpoints. Each one is a form POST relative to the screen's base URL
 * ("<host>/webservice/" or "<host>/upi/"), and its reply body is JSON text.
 */
public interface PaymentApi {

    @FormUrlEncoded
    @POST("cancelTransaction")
    Call<String> cancelTransaction(@Field("access_key") String accessKey, @Field("cancel_flag") int cancelFlag,
            @Field("cancel_reason") String cancelReason);

    @FormUrlEncoded
    @POST("fetchEligibility")
    Call<String> fetchEligibility(@Field("access_key") String accessKey);

    @FormUrlEncoded
    @POST("getEmiOptions")
    Call<String> getEmiOptions(@Field("access_key") String accessKey, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("initiateUpiPayment")
    Call<String> initiateUpiPayment(@Field("request_mode") String viewType, @Field("upi_address") String upiAddress,
            @Field("access_key") String accessKey, @Field("coupon_ids") String couponIds,
            @Field("user_agent") String userAgent, @Field("platform") String platform,
            @Field("request_type") String requestType);

    @FormUrlEncoded
    @POST("checkUpiStatus")
    Call<String> checkUpiStatus(@Field("request_mode") String viewType, @Field("upi_address") String upiAddress,
            @Field("access_key") String accessKey, @Field("coupon_ids") String couponIds,
            @Field("user_agent") String userAgent, @Field("platform") String platform);

    @FormUrlEncoded
    @POST("cancelUpiRequest")
    Call<String> cancelUpiRequest(@Field("access_key") String accessKey);

    /**
     * paymentMode is the screen's view key (e.g. "creditcardview"); the card fields are those the
     * screen's DiscountCodeListener.validateDiscountCode gives, else "".
     */
    @FormUrlEncoded
    @POST("applyDiscountCode")
    Call<String> applyDiscountCode(@Field("access_key") String accessKey, @Field("discount_code") String discountCode,
            @Field("payment_mode") String paymentMode, @Field("bin_number") String binNumber,
            @Field("bank_wallet_name") String bankWalletName, @Field("card_id") String cardId);

    /**
     * Sets the transaction up (PWECouponsActivity); the gateway checks the merchant's hash.
     */
    @FormUrlEncoded
    @POST("initiateLink")
    Call<String> initiateLink(@Field("key") String key, @Field("txnid") String txnId, @Field("amount") String amount,
            @Field("productinfo") String productInfo, @Field("firstname") String firstName, @Field("email") String email,
            @Field("phone") String phone, @Field("unique_id") String uniqueId, @Field("hash") String hash);

    @FormUrlEncoded
    @POST("deleteSavedCard")
    Call<String> deleteSavedCard(@Field("access_key") String accessKey, @Field("card_id") String cardId);

    /**
     * The payment itself (PWEProcessPaymentActivity): every extra the payment screen sent.
     */
    @FormUrlEncoded
    @POST("processPayment")
    Call<String> processPayment(@FieldMap java.util.Map<String, String> fields);
}
