/*
 * Stand-in for Flutter's FlutterFragmentActivity: shows a Flutter surface, makes the engine in onCreate
 * and hands it to configureFlutterEngine. It hosts no FlutterFragment.
 */
package embedding;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import engine.FlutterEngine;

public class FlutterActivityBase extends Activity {
    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.addView(new FlutterSurfaceView(this));
        setContentView(root);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterFragment getFlutterFragment() {
        return null;
    }

    @SuppressWarnings("deprecation")
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
