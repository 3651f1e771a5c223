/*
 * Plain holder for one element of CommentDataBean's backList array. senChinese and isChinese sit
 * beside the parsed values.
 */
package personal.zaldenix.personalhomelibrary.data.model;

public class BackBean {

	public String id;
	public String CreateDate;
	public String ImgSrc;
	public String ShuoShuo;
	public String ShuoShuoType;
	public String UserName;
	public String agreeCount;
	public String againstCount;
	public int backId;
	public int Userid;
	public int star;
	public String vip;
	public int starCounts;

	public String senChinese;
	public boolean isChinese;
}
