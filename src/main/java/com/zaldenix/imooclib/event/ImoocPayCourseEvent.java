/*
 * Holds the details of a course payment.
 */
package com.zaldenix.imooclib.event;

public class ImoocPayCourseEvent {

    public int userId;
    public int courseId;
    public int productId;
    public String body;
    public String price;

    public ImoocPayCourseEvent(int userId, int courseId, String body, String price) {
        this.userId = userId;
        this.courseId = courseId;
        // productId is not a constructor argument; every instance built here starts with 200.
        this.productId = 200;
        this.body = body;
        this.price = price;
    }

}
