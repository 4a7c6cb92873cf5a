// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (obfuscated name g.d.a.a.j0.c_2).
package g.d.a.a.j0;

public class c_2 {
}
