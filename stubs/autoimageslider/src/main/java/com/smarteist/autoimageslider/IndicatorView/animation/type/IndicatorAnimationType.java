/*
 * Stand-in for the image-slider library com.smarteist.autoimageslider (see SliderViewAdapter).
 * The page indicator's animation; this stand-in draws no indicator.
 */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    COLOR
}
