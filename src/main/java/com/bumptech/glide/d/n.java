package com.bumptech.glide.d;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.bumptech.glide.h_2;

import java.util.HashSet;

public class n extends android.support.a.a.k {
    private final l c = new n.a();
    /**
     * Child instances that registered through a(n); a HashSet ignores a second add of the same
     * child.
     */
    private final HashSet<n> d = new HashSet<>();
    private h_2 a;
    private final com.bumptech.glide.d.a b;
    private n e;

    public n() {
        this(new com.bumptech.glide.d.a());
    }

    @SuppressLint("ValidFragment")
    public n(com.bumptech.glide.d.a lifecycle) {
        this.b = lifecycle;
    }

    private void a(n child) {
        this.d.add(child);
    }

    private void b(n child) {
        this.d.remove(child);
    }

    public h_2 L() {
        return this.a;
    }

    public l M() {
        return this.c;
    }

    com.bumptech.glide.d.a a() {
        return this.b;
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        // An instance that finds itself as e is not added, so it never sits in its own child set.
        this.e = k.a().a(g().f());
        if (this.e != this) {
            this.e.a(this);
        }
    }

    public void a(h_2 manager) {
        this.a = manager;
    }

    @Override
    public void b() {
        super.b();
        // Clearing e makes a second b() do nothing.
        if (this.e != null) {
            this.e.b(this);
            this.e = null;
        }
    }

    @Override
    public void c() {
        super.c();
        this.b.a();
    }

    @Override
    public void d() {
        super.d();
        this.b.b();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // a stays null until a(h_2) is called.
        if (this.a != null) {
            this.a.a();
        }
    }

    @Override
    public void q() {
        super.q();
        this.b.c();
    }

    private class a implements l {
    }
}
