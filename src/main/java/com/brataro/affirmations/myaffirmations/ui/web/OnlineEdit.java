/*
 * Turns a device-hosted AffirmationServer on and off from a single power button. When started, it
 * shows the device's Wi-Fi address on port 5755 so the user can open it in a browser. The
 * serverRunning flag tracks what the button shows and decides whether a click starts or stops the
 * server. The server is also stopped when the activity is destroyed.
 */
package com.brataro.affirmations.myaffirmations.ui.web;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brataro.affirmations.myaffirmations.R;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import app.core.IconUtils;
import app.web.AffirmationServer;

public class OnlineEdit extends AppCompatActivity {

    /**
     * Created once in onCreate with the application context and reused for every start and stop.
     */
    private AffirmationServer server;
    /**
     * Set true only after startServer and the address display succeed, so it reflects what the
     * screen shows rather than server.isRunning().
     */
    private boolean serverRunning = false;

    private ImageView powerButton;
    private TextView addressText, hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_edit);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(" ");

        powerButton = findViewById(R.id.power_on_button);
        addressText = findViewById(R.id.address_text);
        hintText = findViewById(R.id.hint_text);

        server = new AffirmationServer(getApplicationContext());

        // A grey icon means off, and the accent colour set after a successful start means on.
        powerButton.setImageDrawable(IconUtils.createIcon(getApplicationContext(), FontAwesome.Icon.faw_power_off,ContextCompat.getColor(getApplicationContext(), android.R.color.darker_gray),100));
        powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!serverRunning) {
                    // Stops a server that is still running while the flag says off, before a new
                    // start is attempted.
                    if (server.isRunning()) server.stopServer();

                    try {
                        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        // Starting requires Wi-Fi to be both enabled and connected; otherwise only
                        // a toast is shown.
                        if (wm.isWifiEnabled() && wifiNetwork.isConnected()) {
                            // Started first, so an exception from startServer (such as the port
                            // being in use) shows no address and leaves the button off.
                            server.startServer();

                            // Converts the integer from getIpAddress into dotted-decimal text for
                            // the address line.
                            String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                            // The port is written here as a literal; it is not read from the
                            // server object.
                            addressText.setText("http://" + ipAddress + ":5755");
                            hintText.setText("Open the above address in your browser");

                            serverRunning = true;

                            powerButton.setImageDrawable(IconUtils.createIcon(getApplicationContext(), FontAwesome.Icon.faw_power_off,ContextCompat.getColor(getApplicationContext(), R.color.accent),100));
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect to a wifi", Toast.LENGTH_SHORT).show();
                        }
                    } catch(Exception e) {
                        // Any failure is only printed; the flag and icon stay at off.
                        e.printStackTrace();
                    }
                } else {
                    // Stopping clears the address and hint and returns the icon to grey, so the
                    // screen again matches the off state.
                    server.stopServer();
                    addressText.setText("");
                    hintText.setText("");

                    serverRunning = false;
                    powerButton.setImageDrawable(IconUtils.createIcon(getApplicationContext(), FontAwesome.Icon.faw_power_off,ContextCompat.getColor(getApplicationContext(), android.R.color.darker_gray),100));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the server when the screen is destroyed, even if the user never turned it off.
        if (server.isRunning()) server.stopServer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
