/*
 * Launcher screen with two buttons: one opens SecondaryActivity to start the color check, the
 * other tries to open this app's store listing.
 */
package com.bean.android.screeninspector;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    private Button mStartButton, mRateButton;
    private Intent startTestIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built once in onCreate and reused for every press of the start button.
        startTestIntent = new Intent(this, SecondaryActivity.class);

        mStartButton = findViewById(R.id.btn_start_checking);
        mRateButton = findViewById(R.id.btn_rate_app);

        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(startTestIntent);
            }
        });

        mRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMarket();
            }
        });
    }

    private void launchMarket() {
        // The market scheme plus this app's own package name makes the store app show this app's
        // page.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);

        // Devices with no app that handles the market URI throw here, and the toast is shown in
        // place of a crash.
        try {
            startActivity(googlePlayIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
