package com.bumptech.glide.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bumptech.glide.h_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LifecycleFragmentTest {
    @SuppressWarnings("unchecked")
    static Set<n> children(n fragment) throws Exception {
        Field d = n.class.getDeclaredField("d");
        d.setAccessible(true);
        return (Set<n>) d.get(fragment);
    }

    @Test
    public void childrenRegisterWithTheirActivitysRootAndLowMemoryReachesTheManager() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        n root = k.a().a(activity.getFragmentManager());
        root.a(activity);
        assertTrue(children(root).isEmpty());

        n child = new n();
        child.a(activity);
        assertEquals(Set.of(child), children(root));
        child.b();
        assertTrue(children(root).isEmpty());
        child.b();
        assertTrue(children(root).isEmpty());

        int[] lowMemory = {0};
        child.onLowMemory();
        child.a(new h_2() {
            @Override
            public void a() {
                lowMemory[0]++;
            }
        });
        child.onLowMemory();
        assertEquals(1, lowMemory[0]);
    }
}
