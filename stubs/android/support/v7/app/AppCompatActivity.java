// Stand-in for the support library's AppCompatActivity: appcompat-v7 is served, but its lifecycle
// dependencies are not, so this plain Activity takes its place and adds nothing.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
