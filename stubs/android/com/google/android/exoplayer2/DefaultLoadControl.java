// Stand-in for ExoPlayer's com.google.android.exoplayer2.DefaultLoadControl (obfuscated name g.d.a.a.e_2).
package g.d.a.a;

public class e_2 {
}
