package personal.zaldenix.personalhomelibrary.data.model;

/**
 * 查询两个整型数据的返回结果
 *
 */

public class TwoIntBean {
    /**
     * 查询结果的x轴数据
     */
    public int x;
    /**
     * 查询结果的y轴数据
     */
    public int y;
}
