// Stands in for the QuadFlask colour picker's OnColorSelectedListener (this map's obfuscated name e),
// the same listener as the e4.d_2 stand-in.
package com.flask.colorpicker;

public interface e extends e4.d_2 {
}
