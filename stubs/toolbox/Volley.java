// Stands in for Volley's toolbox.Volley (real name, invented package).
package toolbox;

import android.content.Context;

import volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
    }
}
