package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The common base of the app's editor and picker screens.
 */
public class BaseActivity extends AppCompatActivity {
}
