package personal.iyuba.personalhomelibrary.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the library's screens.
 */
public class BasicActivity extends AppCompatActivity {
}
