/*
 * Receives edited text once the dialog's confirm button accepts it.
 */
package personal.iyuba.personalhomelibrary.ui.widget.dialog;

public interface EditDialogCallBack {

    void agree(String content);

}
