/*
 * Three text fields that start empty, so none is null when first created.
 */
package personal.zaldenix.personalhomelibrary.data.model;

public class LocationInfo {
    public String latitude = "";
    public String longitude = "";
    public String address = "";
}
