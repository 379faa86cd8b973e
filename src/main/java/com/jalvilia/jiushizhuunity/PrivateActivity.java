/*
 * Shows a consent screen and records the user's choice in the private preferences file "is" under
 * the key "isfer", which SplashActivity reads to decide whether this screen appears again.
 * Agreeing opens UnityPlayerActivity and stores false, so later launches skip the screen. Refusing
 * ends the process without writing anything, so the screen returns on the next launch. Each of the
 * three text links opens a policy page in an external viewer, with this app's package name as the
 * bundleId query parameter.
 */
package com.jalvilia.jiushizhuunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PrivateActivity extends Activity {

    private SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privicy);
        // The file name and key must match the ones SplashActivity reads, or consent given here
        // would never be seen there.
        SharedPreferences preferences = getSharedPreferences("is", Context.MODE_PRIVATE);
        editor = preferences.edit();
        showDialog();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Pinning fontScale to 1.0 keeps the system font-size setting from resizing the consent
        // layout; the override is applied here because it has to be in place before resources are
        // first used.
        Configuration newConfig = getBaseContext().getResources().getConfiguration();
        newConfig.fontScale = 1.0f;
        applyOverrideConfiguration(newConfig);
    }

    private void showDialog() {
        Button btnAgree = findViewById(R.id.btnAgree);
        Button btnRefuse = findViewById(R.id.btnRefuse);
        TextView privaterule = findViewById(R.id.privaterule);
        TextView agreement = findViewById(R.id.agreement);
        TextView sdklist = findViewById(R.id.sdklist);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivateActivity.this, UnityPlayerActivity.class);
                startActivity(intent);
                finish();
                // Storing false replaces the default of true that SplashActivity reads, which
                // marks consent as given.
                editor.putBoolean("isfer", false);
                editor.commit();


            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Killing the process ends the whole app rather than just this screen, so nothing
                // keeps running after a refusal.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        privaterule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://privacy.example/Gudai2/privaterule/privateRule.html?bundleId=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://privacy.example/Gudai2/privaterule/agreement.html?bundleId=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        sdklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://privacy.example/Gudai2/privaterule/sdklist.html?bundleId=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
}
