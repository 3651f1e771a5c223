package personal.iyuba.personalhomelibrary.ui.location;

public class LocationCoderActivity {
}
