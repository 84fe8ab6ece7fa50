/*
 * Shows an exit confirmation screen: yes closes this activity and the ones below it in the task,
 * and no returns to Home_Activity.
 */
package com.norroro.emojiha.key.lighting.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norroro.emojiha.key.R;

public class Exit_Activity extends AppCompatActivity {

    LinearLayout yesButton,noButton;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_app);

        if (progressDialog != null) {
            progressDialog.show();
        }
        yesButton = findViewById(R.id.yes_btn);
        noButton = findViewById(R.id.no_btn);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and every activity below it in the current
                // task that shares its affinity.
                finishAffinity();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Exit_Activity.this,Home_Activity.class));
                // Finishing after the start keeps this screen off the back stack.
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismissing before destruction keeps the dialog's window from outliving the activity.
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
