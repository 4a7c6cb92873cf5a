package app.network;

/**
 * The converter factory a payment screen adds to its Retrofit builder after setting the base URL
 * (AppUtils.withBaseUrl): every PaymentApi body and form field is plain text.
 */
public class ApiClient extends i.d_2 {
}
