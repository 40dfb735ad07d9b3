/*
 * Starts HomeActivity from the core radio package and calls finish(), so this activity does not
 * stay on the back stack.
 */
package com.cylavel.christianradio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cylavel.coreradio.ui.activity.base.HomeActivity;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
