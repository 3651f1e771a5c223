/*
 * Page indexes shared by the pager and its three header views in MyStuffActivity.
 */
package personal.iyuba.personalhomelibrary.ui.my;

public interface SelfFlag {

    int LATEST = 0;
    int MINE = 1;
    int FRIENDS = 2;
}
