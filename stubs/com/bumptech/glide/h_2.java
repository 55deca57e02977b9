// Stand-in for Glide's request manager under the shrunk name that com.bumptech.glide.d.n uses; the
// game's own images go through the real Glide 3.7.0, which this name is not part of.
package com.bumptech.glide;

public class h_2 {
    /** Low memory: this manager holds no requests of its own to free. */
    public void a() {
    }
}
