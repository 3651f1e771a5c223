/*
 * Holds a tab's category code and display name as a plain mutable bean.
 */
package com.zaldenix.headlinelibrary.data.model;

/**
 * One tab of a title pager: a category of a headline type.
 */
public class TitleType {
    private int categoryCode;
    private String categoryName;

    /**
     * Leaves categoryCode at 0 and categoryName at null until the setters run.
     */
    public TitleType() {
    }

    public TitleType(int categoryCode, String categoryName) {
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
