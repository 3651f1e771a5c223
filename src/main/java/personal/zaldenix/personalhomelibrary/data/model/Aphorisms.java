/*
 * Gson model with a single text value read from the JSON key "text".
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class Aphorisms {
	@SerializedName("text")
	public String text;
}
