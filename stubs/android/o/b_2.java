// Stand-in for retrofit2.Retrofit.Builder under the unimported name "o.b_2" that PWECreditCardActivity writes; it is n.o.b_2.
package o;

public class b_2 extends n.o.b_2 {
}
