/*
 * Groups Album entries under a year and month string with an isTop flag. getList creates the list
 * on first use, so it never returns null, and callers can add to the returned list directly.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import java.util.ArrayList;
import java.util.List;

public class AlbumThreeBean {

	public boolean isTop;
	public String year;
	public String month;

	private List<Album> list;

	public List<Album> getList() {
		if (list == null) {
			list = new ArrayList<>();
		}
		return list;
	}
}
