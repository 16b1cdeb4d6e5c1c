// Stands in for the QuadFlask ColorPickerView; only its wheel-type enum is used.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }
}
