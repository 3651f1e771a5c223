/*
 * Background setting that records whether data refers to a resource or a file.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;

public class MainBgInfo {
    public final static String TYPE_RESOURCE = "resource";
    public final static String TYPE_FILE = "file";

    @SerializedName("type")
    public String type;
    @SerializedName("data")
    public String data;

    /**
     * The no-argument constructor lets Gson create instances.
     */
    public MainBgInfo() {
    }

    public MainBgInfo(String type, String data) {
        this.type = type;
        this.data = data;
    }

    /**
     * The constant is compared against type, so a null type gives false here and in isFile.
     */
    public boolean isResource() {
        return TYPE_RESOURCE.equals(type);
    }

    public boolean isFile() {
        return TYPE_FILE.equals(type);
    }
}
