/*
 * Shows the privacy policy and, when its button is tapped, stores acceptance in the private
 * "myPref" preferences, then opens Splash and closes itself.
 */
package com.fendetia.germanydatingapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {

    Button accepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        accepted = findViewById(R.id.accepted);
        accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //shared pref
                SharedPreferences.Editor editor = getSharedPreferences("myPref", MODE_PRIVATE).edit();
                // Any later check must match this exact key and value.
                editor.putString("priv", "accepted");
                // apply() writes in the background without blocking the UI, but later reads in
                // this process already see the value.
                editor.apply();
                Intent intent = new Intent(PrivacyPolicy.this, Splash.class);
                startActivity(intent);
                // Back from Splash will not return here.
                finish();
            }
        });
    }
}
