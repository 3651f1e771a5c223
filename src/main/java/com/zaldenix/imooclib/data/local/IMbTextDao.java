/*
 * Stores lesson texts and reads them back by lesson id, which is passed as text.
 */
package com.zaldenix.imooclib.data.local;

import com.zaldenix.imooclib.data.model.MbText;

import java.util.List;

interface IMbTextDao {

    void saveMbText(List<MbText> texts);

    List<MbText> findMbTextByTitleId(String titleId);
}
