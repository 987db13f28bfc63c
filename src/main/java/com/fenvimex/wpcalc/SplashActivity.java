package com.fenvimex.wpcalc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher. Shows the help until its button is pressed once; help_shown in the "Settings"
 * preferences is 0 on a first start and after AppSettings.reset_help_shown, 1 after that.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences pref = getSharedPreferences("Settings", MODE_PRIVATE);
        if (pref.getInt("help_shown", 0) == 1) {
            openCalculator();
            return;
        }
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btnstart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("help_shown", 1);
                editor.commit();
                openCalculator();
            }
        });
    }

    /**
     * Opens MainActivity; finish() keeps this screen off the back stack.
     */
    void openCalculator() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
