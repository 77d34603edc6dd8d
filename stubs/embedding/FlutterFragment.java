/* Stand-in for Flutter's FlutterFragment and its delegate's engine-injected flag. */
package embedding;

@SuppressWarnings("deprecation")
public class FlutterFragment extends android.app.Fragment {
    public final Delegate delegate = new Delegate();

    public static class Delegate {
        public boolean engineInjected;
    }
}
