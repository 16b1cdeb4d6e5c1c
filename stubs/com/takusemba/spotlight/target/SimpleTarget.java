// Stand-in for Spotlight's SimpleTarget: a spot with its title and description.
package com.takusemba.spotlight.target;

import android.app.Activity;

import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.shape.Circle;

public class SimpleTarget {
    public final float x;
    public final float y;
    public final float radius;
    public final String title;
    public final String description;
    public final OnTargetStateChangedListener<SimpleTarget> listener;

    SimpleTarget(Builder builder) {
        x = builder.x;
        y = builder.y;
        radius = builder.shape == null ? 100f : builder.shape.radius;
        title = builder.title;
        description = builder.description;
        listener = builder.listener;
    }

    public static class Builder {
        float x;
        float y;
        Circle shape;
        String title;
        String description;
        OnTargetStateChangedListener<SimpleTarget> listener;

        /**
         * The activity is ignored here, while Spotlight's builder uses it to inflate the view that
         * holds the title and description.
         */
        public Builder(Activity activity) {
        }

        public Builder setPoint(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setShape(Circle shape) {
            this.shape = shape;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setOnSpotlightStartedListener(OnTargetStateChangedListener<SimpleTarget> listener) {
            this.listener = listener;
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(this);
        }
    }
}
