/*
 * Stores purchase records under a user id and finds that user's records for one pack.
 */
package com.zaldenix.imooclib.data.local;

import com.zaldenix.imooclib.data.model.BuyRecord;

import java.util.List;

interface IPurchaseDao {

    void insert(List<BuyRecord> list, String uid);

    void insert(BuyRecord record, String uid);

    List<BuyRecord> findBuyRecords(String uid, int packId);
}
