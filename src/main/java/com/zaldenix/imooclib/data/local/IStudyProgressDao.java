/*
 * Declares the study progress operations and the table and column names that DBHelper also uses to
 * create and upgrade the study_progress table.
 */
package com.zaldenix.imooclib.data.local;

import com.zaldenix.imooclib.data.model.StudyProgress;

import java.util.List;

public interface IStudyProgressDao {

    String TABLE_NAME = "study_progress";
    String UID = "uid";
    String LESSONID = "lessonId";
    String LESSON = "lesson";
    String STARTTIME = "startTime";
    String ENDTIME = "endTime";
    String PERCENTAGE = "percentage";
    /**
     * Added by DBHelper's upgrade check when an existing table lacks this column.
     */
    String ENDFLAG = "endFlag";

    void saveStudyProgress(StudyProgress sp);

    void saveStudyProgressList(List<StudyProgress> spList);


    StudyProgress findStudyProgress(int uid, int lessonId, String lesson);

    StudyProgress findStudyProgress(int uid, int lessonId);

    List<StudyProgress> findStudyProgressByRange(int uid, String lesson, int startTime, int endTime);

}
