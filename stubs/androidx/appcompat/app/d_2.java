// Stands in for AndroidX AppCompat's AppCompatActivity under its obfuscated name d_2.
package androidx.appcompat.app;

public class d_2 extends AppCompatActivity {
}
