package com.belribex.pocketcam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belribex.lolicam.LoliCamApplication;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class MainActivity extends FlutterFragmentActivity {
    /**
     * The preference in which the home screen stores whether the network was available ("true"
     * or "false").
     */
    public static final String KEY_NETWORK = "network";
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static MainActivity instance;
    /**
     * Where the camera was opened from; nothing sets it yet.
     */
    public static String cameraSource;

    /**
     * Opens this screen on its template page (the "open" extra).
     */
    public static void openTemplate() {
        open("template");
    }

    /**
     * Opens this screen on its sticker page.
     */
    public static void openSticker() {
        open("sticker");
    }

    static void open(String page) {
        Context context = LoliCamApplication.context;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("open", page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // 判断intent是否有标记，和是否是在桌面上点击，若满足条件，则finish
        if (isDuplicateLaunch()) {
            // finish() only schedules closing. onCreate still returns normally, and nothing after
            // this point depends on it.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        setupSdk();
    }

    // 设置sdk相关信息
    public final void setupSdk() {
        // The mode is parsed from the string "0" to the integer 0.
        lib.common.config.SdkConfig.setMode(Integer.valueOf("0"));
        lib.common.config.SdkConfig.setVersion("c32bc7f");
    }

    /**
     * Whether this activity was launched again into an existing task.
     */
    public final boolean isDuplicateLaunch() {
        // Only a non-root instance is checked, so the first instance of a task is never finished.
        if (!isTaskRoot()) {
            // Android launched another instance of the root activity into an existing task
            //  so just quietly finish and go away, dropping the user back into the activity
            //  at the top of the stack (ie: the last state of this task)
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                return true;
            }
            // 判断intent是否包含FLAG_ACTIVITY_BROUGHT_TO_FRONT标记，若有，则直接finish
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                return true;
            }
        }
        return false;
    }

}
