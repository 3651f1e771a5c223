/*
 * One university record. Gson uses the SerializedName keys to fill it from the seed JSON, and
 * UniversityDAO fills the same fields from table columns.
 */
package com.zaldenix.widget.unipicker;

import com.google.gson.annotations.SerializedName;

public class University {
    @SerializedName("uni_id")
    public int code;
    @SerializedName("type")
    public int type;
    @SerializedName("province")
    public String province;
    @SerializedName("uni_name")
    public String name;
    @SerializedName("id")
    public int id;
}
