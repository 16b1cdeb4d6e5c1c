// Stand-in for Spotlight's Circle shape: the radius of the highlighted spot.
package com.takusemba.spotlight.shape;

public class Circle {
    public final float radius;

    public Circle(float radius) {
        this.radius = radius;
    }
}
