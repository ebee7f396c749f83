package com.example.takecarepetapp.My;

import android.os.Bundle;
import android.view.View;

import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;

/**
 * Shows the privacy agreement text (string privacy_agreement, set in the layout) with a back
 * button.
 */
public class PrivacyAgreementAcivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);
        findViewById(R.id.btn_back_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
