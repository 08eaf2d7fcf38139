package com.mobile.auth.gatewayauth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.example.flutter3_chat.R;

/** Plays the auth SDK's web activity, which MainActivity's status-bar adjuster knows by class name: a 100 px title bar. */
public class AuthWebVeiwActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        View title = new View(this);
        title.setId(R.id.authsdk_title_rl);
        root.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100));
        setContentView(root);
    }
}
