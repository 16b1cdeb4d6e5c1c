// Stands in for Volley's toolbox.Volley (real name, obfuscated package).
package s1;

import android.content.Context;

import r1.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
    }
}
