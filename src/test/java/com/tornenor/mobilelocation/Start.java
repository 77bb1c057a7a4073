/*
 * Runs as a test so that a real launcher intent resolves through the manifest on the JVM. Each
 * activity that matches is set up and its visible view tree printed depth-first, one line per
 * check box or text view.
 */
package com.tornenor.mobilelocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, on its host Robolectric: opens each activity that the manifest marks MAIN/LAUNCHER,
 * as a launcher does, and prints its action-bar title and the texts on its screen. The README
 * runs it; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own launcher entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // A copy of the launcher intent aimed at this entry, so the activity sees what a
            // launcher would send.
            Intent intent = new Intent(launcher).setClassName(app, entry.activityInfo.name);
            // The cast assumes every launcher entry is an AppCompatActivity; any other kind would
            // throw here before its title is read.
            AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(
                    Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + screen.getSupportActionBar().getTitle() + " ==");
            print(screen.findViewById(android.R.id.content));
            System.out.println();
        }
    }

    private static void print(View view) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Checked before TextView, because CheckBox is a TextView subclass and would otherwise
        // print as text.
        if (view instanceof CheckBox) {
            System.out.println("[" + (((CheckBox) view).isChecked() ? "x" : " ") + "] check box");
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Prints the text, else the hint in parentheses, else an empty string.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            System.out.println(view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            // Groups print nothing themselves and recurse in child order; any other kind of view
            // prints nothing.
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
