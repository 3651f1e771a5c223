/*
 * Tells PDFFragment which pack finished loading and whether it is purchased; the fragment acts
 * only on a matching packId.
 */
package com.zaldenix.imooclib.ui.content;

class PDFStuffLoadedEvent {

    int packId;
    boolean purchased;

    @Override
    public String toString() {
        return "PDFStuffLoadedEvent{" +
                "packId=" + packId +
                ", purchased=" + purchased +
                '}';
    }

    public PDFStuffLoadedEvent(int packId, boolean purchased) {
        this.packId = packId;
        this.purchased = purchased;
    }
}
