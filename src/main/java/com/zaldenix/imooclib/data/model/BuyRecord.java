package com.zaldenix.imooclib.data.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 课程购买记录(一条), the server's XML record and the Purchase table row.
 */
@Root(name = "record", strict = false)
public class BuyRecord {

    /**
     * Every element is optional; a missing one leaves its field null.
     */
    @Element(name = "packId", required = false)
    public String packId;
    @Element(name = "productId", required = false)
    public String productId;
    /** "1": the pack is paid for; any other value is no purchase. */
    @Element(name = "flag", required = false)
    public String flag;
    @Element(name = "amount", required = false)
    public String amount;

    /**
     * A missing flag counts as not paid.
     */
    public boolean isPaid() {
        return "1".equals(flag);
    }
}
