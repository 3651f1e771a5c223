/*
 * Pairs a name string with an int id, both set by the constructor.
 */
package personal.zaldenix.personalhomelibrary.data.model;

public class AtBean {
	public String atName;
	public int atId;

	public AtBean(String atName, int atId) {
		this.atName = atName;
		this.atId = atId;
	}
}
