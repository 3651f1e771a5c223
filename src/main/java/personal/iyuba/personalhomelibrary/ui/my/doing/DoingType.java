/*
 * Feed modes a fragment can receive: one person's doings or all doings.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

public interface DoingType {
    int PERSON = 1;
    int ALL = 2;
}
