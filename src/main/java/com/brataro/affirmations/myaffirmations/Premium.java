/*
 * Activity whose only job is to inflate layout_premium as its content view, with no further logic.
 */
package com.brataro.affirmations.myaffirmations;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

public class Premium extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // map xml to java
        setContentView(R.layout.layout_premium);

    }
}
