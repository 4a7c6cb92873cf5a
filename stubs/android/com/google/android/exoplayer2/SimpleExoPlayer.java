// Stand-in for ExoPlayer's com.google.android.exoplayer2.SimpleExoPlayer (obfuscated name g.d.a.a.d0): audio output is a device, so it keeps its state and decodes nothing.
package g.d.a.a;

import g.d.a.a.m0.e_2;

/** Keeps the prepared source and the play state: prepared, playWhenReady, released. */
public class d0 {

    /** The inner ExoPlayer that SimpleExoPlayer forwards to; here the same object. */
    public final d0 b = this;

    public e_2 source;
    public boolean prepared;
    public boolean playWhenReady;
    public boolean released;

    public d0(g_2 renderersFactory, g.d.a.a.o0.b_2 trackSelector, g.d.a.a.e_2 loadControl, Object drmSessionManager) {
    }

    /** prepare(source, resetPosition, resetState) */
    public void a(e_2 source, boolean resetPosition, boolean resetState) {
        this.source = source;
        this.prepared = true;
    }

    /** setPlayWhenReady(boolean) */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** release() */
    public void a() {
        released = true;
        prepared = false;
        playWhenReady = false;
    }
}
