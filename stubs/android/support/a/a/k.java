// Stand-in for the support library's Fragment under the shrunk name that Glide's lifecycle fragment
// com.bumptech.glide.d.n extends; no served jar holds it under this name. Only the members n calls.
package android.support.a.a;

import android.app.Activity;
import android.app.FragmentManager;

public class k {
    private Host host;

    /** Attached to the activity. */
    public void a(Activity activity) {
        host = new Host(activity);
    }

    /** Detached. */
    public void b() {
        host = null;
    }

    /** Started. */
    public void c() {
    }

    /** Stopped. */
    public void d() {
    }

    /** Destroyed. */
    public void q() {
    }

    public void onLowMemory() {
    }

    /** The activity this fragment is attached to, null while detached. */
    public Host g() {
        return host;
    }

    public static class Host {
        private final Activity activity;

        Host(Activity activity) {
            this.activity = activity;
        }

        /** The activity's fragment manager. */
        public FragmentManager f() {
            return activity.getFragmentManager();
        }
    }
}
