package personal.iyuba.personalhomelibrary.ui.widget;

public class RecordButton {
}
