// Stand-in for ExoPlayer's com.google.android.exoplayer2.trackselection.DefaultTrackSelector (obfuscated name g.d.a.a.o0.b_2).
package g.d.a.a.o0;

public class b_2 {
}
