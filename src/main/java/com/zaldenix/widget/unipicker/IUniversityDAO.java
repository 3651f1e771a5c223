/*
 * Table and column names used by DBHelper to build and fill the table and by UniversityDAO to read
 * it, plus the name-search contract.
 */
package com.zaldenix.widget.unipicker;

import java.util.ArrayList;

interface IUniversityDAO {
    String TABLE_NAME = "university";
    String ID = "id";
    String UNI_ID = "uni_id";
    String PROVINCE = "province";
    String UNI_NAME = "uni_name";
    String UNI_TYPE = "uni_type";

    ArrayList<University> findUniversitiesByFuzzy(String fuzzySearch);
}
