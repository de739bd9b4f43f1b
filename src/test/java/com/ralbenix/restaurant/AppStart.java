package com.ralbenix.restaurant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenix.restaurant.Constant.Common;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.StandInWebService;

/**
 * Starts the app as its host does here: the web service's stand-in on 127.0.0.1 with the sample
 * data (or the file given as -Dstart.data), Common.BASE_URL pointed at it, and the activity that
 * the manifest names MAIN/LAUNCHER under Robolectric; then prints the texts that screen shows.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("start.data", "stubs/service/sample-data.json"));
        StandInWebService service = new StandInWebService(data, Integer.getInteger("start.port", 0));
        try {
            Common.BASE_URL = service.url();
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
            System.out.println("Web service stand-in at " + service.url() + " with " + data);
            System.out.println("Started " + screen.getName() + ":");
            print(activity.getWindow().getDecorView());
        } finally {
            service.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            boolean empty = textView.getText().length() == 0;
            System.out.println("  " + (empty ? "[" + textView.getHint() + "]" : textView.getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
