package personal.iyuba.personalhomelibrary.ui.publish;

public class PVChooseListActivity {
}
