// Stand-in for Glide's request-manager tree node under the shrunk name that com.bumptech.glide.d.n
// uses; n's node asks nothing of it.
package com.bumptech.glide.d;

public interface l {
}
