// Stand-in for Picasso's com.squareup.picasso.Picasso (obfuscated name g.f.a.u).
package g.f.a;

public class u {

    private static final u INSTANCE = new u();

    /** get(): the one instance. */
    public static u a() {
        return INSTANCE;
    }

    /** load(String): an image at a URL. */
    public y a(String url) {
        return new y(url, 0);
    }

    /** load(int): a drawable resource. */
    public y a(int resourceId) {
        return new y(null, resourceId);
    }
}
