/*
 * Keeps like, disagree, comment, bonus and read counts as strings that default to "0", plus the
 * current user's agree state stored as "1" or "0".
 */
package com.zaldenix.headlinelibrary.data.model;

public class LikeInfo {

    public static final String MOD_AGREE = "agree";
    public static final String MOD_DISAGREE = "disagree";
    public static final String MOD_UNAGREE ="unagree";
    public String AgreeCount = "0";
    public String BonusCount = "0";
    public String CommentCount = "0";
    public String myagree="0";
    public String VoaId="0";
    public String DisagreeCount="0";
    public String ReadCount = "0";
    /**
     * True only when myagree is exactly "1"; null, "0" and any other value count as not agreed.
     */
    public boolean getMyAgree(){
        return "1".equals(myagree);
    }

    /**
     * Writes the boolean back in the same "1"/"0" form that getMyAgree reads.
     */
    public void setMyAgree(boolean myAgree){
        myagree = myAgree? "1":"0";
    }


    @Override
    public String toString() {
        return "LikeInfo{" +
                "AgreeCount='" + AgreeCount + '\'' +
                ", myagree='" + myagree + '\'' +
                '}';
    }
}
