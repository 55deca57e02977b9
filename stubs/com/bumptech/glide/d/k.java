// Stand-in for Glide's request-manager retriever under the shrunk name that com.bumptech.glide.d.n
// uses: it keeps one root lifecycle fragment for each fragment manager.
package com.bumptech.glide.d;

import android.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

public class k {
    private static final k retriever = new k();
    private final Map<FragmentManager, n> roots = new HashMap<>();

    public static k a() {
        return retriever;
    }

    /** That manager's one root fragment, made on the first ask. */
    public n a(FragmentManager manager) {
        n root = roots.get(manager);
        if (root == null) {
            root = new n();
            roots.put(manager, root);
        }
        return root;
    }
}
