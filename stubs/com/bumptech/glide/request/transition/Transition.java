// Stand-in for Glide's Transition (passed to targets; this loader has none).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
