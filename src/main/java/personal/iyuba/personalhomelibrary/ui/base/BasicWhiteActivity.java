package personal.iyuba.personalhomelibrary.ui.base;

/**
 * The base of the library's screens drawn on white.
 */
public class BasicWhiteActivity extends BasicActivity {
}
