/*
 * Holds agree users and comments as two separate lists, both null until assigned.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import java.util.List;

public class DoingCommentList {
	public List<DoingAgreeItem> doingAgreeList;
	public List<DoingComment> doingCommentList;
}
