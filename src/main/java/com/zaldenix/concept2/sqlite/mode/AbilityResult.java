package com.zaldenix.concept2.sqlite.mode;

/**
 * A user's ability test scores of one type; each score is "total++right++category", "-1" when
 * not taken.
 */
public class AbilityResult {
    public String uid;
    public int TypeId;
    /**
     * All scores start at "-1", so a new record counts every test as not taken until a score is
     * set.
     */
    public String Score1 = "-1";
    public String Score2 = "-1";
    public String Score3 = "-1";
    public String Score4 = "-1";
    public String Score5 = "-1";
    public String Score6 = "-1";
    public String Score7 = "-1";
}
