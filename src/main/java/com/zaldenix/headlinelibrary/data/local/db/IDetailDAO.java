/*
 * Contract for the sentence store: save, delete and find one headline's timed sentences by
 * headline id and type; findDetail narrows the lookup to one paragraph and index.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;

import java.util.List;

interface IDetailDAO {
    String TABLE_NAME = "HeadlineDetail";

    void saveDetails(List<HeadlineDetail> details);

    void deleteDetails(String id, String type);

    List<HeadlineDetail> findDetails(String id, String type);

    HeadlineDetail findDetail(String voaId, String type, String paraId, String idIndex);
}
