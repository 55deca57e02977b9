/*
 * A fragment that carries Glide's per-screen request state. It passes its own start, stop and
 * destroy callbacks to an ActivityFragmentLifecycle, forwards low-memory calls to its
 * RequestManager, and links itself to the root instance of its activity's support FragmentManager.
 * onAttach registers the instance in the root's child set and onDetach removes it, so the root's
 * RequestManagerTreeNode can report the managers of all children that are currently attached. The
 * RequestManager is set from outside after construction and may be absent.
 */
package com.bumptech.glide.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bumptech.glide.RequestManager;

import java.util.HashSet;
import java.util.Set;

public class SupportRequestManagerFragment extends Fragment {
    /**
     * Reads this instance's child set, so it sees only the children registered here while they are
     * attached.
     */
    private final RequestManagerTreeNode requestManagerTreeNode = new SupportFragmentRequestManagerTreeNode();
    /**
     * Child instances that registered through addChildRequestManagerFragment; a HashSet ignores a
     * second add of the same child.
     */
    private final HashSet<SupportRequestManagerFragment> childRequestManagerFragments = new HashSet<>();
    private RequestManager requestManager;
    /**
     * Final and given at construction; the no-arg constructor, which the system uses when it
     * re-creates the fragment, always starts with a fresh lifecycle.
     */
    private final ActivityFragmentLifecycle lifecycle;
    private SupportRequestManagerFragment rootRequestManagerFragment;

    public SupportRequestManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

    /**
     * Android expects fragments to have only a no-arg constructor so it can re-instantiate them;
     * this one lets a chosen lifecycle be passed in.
     */
    @SuppressLint("ValidFragment")
    public SupportRequestManagerFragment(ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    private void addChildRequestManagerFragment(SupportRequestManagerFragment child) {
        this.childRequestManagerFragments.add(child);
    }

    private void removeChildRequestManagerFragment(SupportRequestManagerFragment child) {
        this.childRequestManagerFragments.remove(child);
    }

    public RequestManager getRequestManager() {
        return this.requestManager;
    }

    public RequestManagerTreeNode getRequestManagerTreeNode() {
        return this.requestManagerTreeNode;
    }

    ActivityFragmentLifecycle getLifecycle() {
        return this.lifecycle;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An instance that finds itself as its root is not added to its own child set.
        this.rootRequestManagerFragment = RequestManagerRetriever.get().getSupportRequestManagerFragment(getActivity().getSupportFragmentManager());
        if (this.rootRequestManagerFragment != this) {
            this.rootRequestManagerFragment.addChildRequestManagerFragment(this);
        }
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the root makes a second onDetach() do nothing.
        if (this.rootRequestManagerFragment != null) {
            this.rootRequestManagerFragment.removeChildRequestManagerFragment(this);
            this.rootRequestManagerFragment = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment's own callback runs first, then the listeners registered on the lifecycle
        // hear the same event.
        this.lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycle.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // requestManager stays null until setRequestManager is called.
        if (this.requestManager != null) {
            this.requestManager.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycle.onDestroy();
    }

    private class SupportFragmentRequestManagerTreeNode implements RequestManagerTreeNode {
        /** The request managers of the children registered here. */
        @Override
        public Set<RequestManager> getDescendants() {
            Set<RequestManager> descendants = new HashSet<>();
            // Only direct children are walked, not a child's own children, and a new set is built
            // on each call, so changing it never touches the child set.
            for (SupportRequestManagerFragment child : childRequestManagerFragments) {
                // Children whose manager has not been set yet are skipped; two children that share
                // one manager give a single entry.
                if (child.getRequestManager() != null) {
                    descendants.add(child.getRequestManager());
                }
            }
            return descendants;
        }
    }
}
