/*
 * Stand-in for the image-slider library com.smarteist.autoimageslider (see SliderViewAdapter).
 * The page transition; this stand-in switches pages without an animation.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    ZOOMOUTTRANSFORMATION
}
