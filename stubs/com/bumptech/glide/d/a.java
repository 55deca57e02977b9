// Stand-in for Glide's fragment lifecycle under the shrunk name that com.bumptech.glide.d.n uses.
// It would pass each step on to its listeners; nothing here registers any.
package com.bumptech.glide.d;

public class a {
    /** Started. */
    public void a() {
    }

    /** Stopped. */
    public void b() {
    }

    /** Destroyed. */
    public void c() {
    }
}
