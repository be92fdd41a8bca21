/*
 * Base activity that adds each instance to YNFApplication's activity list in onCreate and removes
 * it in onDestroy, so exit() can finish it.
 */
package com.melriza.syzg.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityBase extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YNFApplication.INSTANCE.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YNFApplication.INSTANCE.removeActivity(this);
    }

}
