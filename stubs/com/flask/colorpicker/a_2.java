// Stands in for the QuadFlask ColorPickerView (obfuscated a_2); only its wheel-type enum is used.
package com.flask.colorpicker;

public class a_2 {
    public enum c_2 { FLOWER, CIRCLE }
}
