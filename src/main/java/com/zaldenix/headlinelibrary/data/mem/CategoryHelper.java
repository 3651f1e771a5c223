/*
 * Keeps one shared table from a category type string to a pair of integers, reached through the
 * single instance created at class load. Writers register pairs, and readers get (0, 0) for any
 * type that was never set.
 */
package com.zaldenix.headlinelibrary.data.mem;

import android.util.Pair;

import java.util.HashMap;

public class CategoryHelper {
    public static CategoryHelper sInstance = new CategoryHelper();
    private final HashMap<String, Pair<Integer, Integer>> mMap = new HashMap<>(12);
    private CategoryHelper(){
    }
    public static CategoryHelper getInstance(){
        return sInstance;
    }
    public void setCategoryArrayId(String type, Pair<Integer, Integer> id){
        mMap.put(type, id);
    }
    /**
     * A type stored with a null pair returns null here, because containsKey is still true. Only
     * absent keys get the (0, 0) default.
     */
    public Pair<Integer, Integer> getCategoryArrayId(String type){
        if (mMap.containsKey(type)) {
            return mMap.get(type);
        }
        return Pair.create(0, 0);
    }
}
