/*
 * Checks a support fragment added to an activity in Robolectric. It must register with the root
 * fragment that Glide.with created, and its manager must show among the root's descendants while
 * it is attached. Low memory must reach that manager, stopping the activity must pause it, and
 * removing the fragment must take it out of the descendants again.
 */
package com.bumptech.glide.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SupportRequestManagerFragmentTest {
    @Test
    public void childrenRegisterWithTheirActivitysRootAndLowMemoryReachesTheManager() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        RequestManager rootManager = Glide.with(activity);
        // Runs the work queued on the main looper, so the root fragment is in place before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SupportRequestManagerFragment root = RequestManagerRetriever.get().getSupportRequestManagerFragment(fragments);
        assertSame(rootManager, root.getRequestManager());
        assertTrue(root.getRequestManagerTreeNode().getDescendants().isEmpty());

        int[] lowMemory = {0};
        SupportRequestManagerFragment child = new SupportRequestManagerFragment();
        // Called before any manager is set, so the null check makes it do nothing and lowMemory
        // stays 0.
        child.onLowMemory();
        // Built on the child's own lifecycle and tree node; it counts onLowMemory calls instead of
        // acting on them.
        RequestManager childManager = new RequestManager(activity, child.getLifecycle(), child.getRequestManagerTreeNode()) {
            @Override
            public void onLowMemory() {
                lowMemory[0]++;
            }
        };
        child.setRequestManager(childManager);
        fragments.beginTransaction().add(child, "child").commit();
        // Runs the add at once, so onAttach has registered the child with the root before the
        // check.
        fragments.executePendingTransactions();
        assertEquals(Set.of(childManager), root.getRequestManagerTreeNode().getDescendants());
        child.onLowMemory();
        assertEquals(1, lowMemory[0]);

        controller.stop();
        // The activity's stop reaches the child's onStop and, through its lifecycle, the manager.
        assertTrue(childManager.isPaused());
        // Once the activity is stopped its state may have been saved, and a plain commit would
        // then throw; the removal runs onDetach, which unregisters the child.
        fragments.beginTransaction().remove(child).commitAllowingStateLoss();
        fragments.executePendingTransactions();
        assertTrue(root.getRequestManagerTreeNode().getDescendants().isEmpty());
    }
}
