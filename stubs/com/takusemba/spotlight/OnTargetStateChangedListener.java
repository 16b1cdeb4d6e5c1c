// Stand-in for Spotlight's OnTargetStateChangedListener: one target shown / left.
package com.takusemba.spotlight;

public interface OnTargetStateChangedListener<T> {
    void onStarted(T target);

    void onEnded(T target);
}
