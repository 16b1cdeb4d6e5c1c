// Stands in for Volley's toolbox.Volley under its obfuscated name: a(Context) = newRequestQueue.
package s1;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import r1.n_2;

public class k_2 {
    public static n_2 a(Context context) {
        return new n_2(Volley.newRequestQueue(context));
    }
}
