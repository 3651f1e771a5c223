/*
 * Retrofit declarations for the title, detail and category-list calls on the apps host. Each call
 * receives its absolute address through @Url. The title and detail calls return
 * AppsResponse.GetTitle, whose parse() keeps only the first item. The category calls return
 * CmsResponse.GetCategoryHeadlines, the same reply type CmsService uses for its news list. The
 * paging values maxid, pages and pageNum are passed through unchanged, so any page arithmetic
 * stays with the caller.
 */
package personal.zaldenix.personalhomelibrary.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AppsService {

    /**
     * Same construction as the other endPoint helpers, with the apps subdomain in front of the
     * given domain.
     */
    static String endPoint(String url) {
        return "http://apps." + url + "/";
    }

    /**
     * Looks up by voaId in the caller-chosen format. Because GetTitle.parse() keeps only data[0],
     * any further matches are dropped.
     */
    @GET
    Single<AppsResponse.GetTitle> getVoaTitle(@Url String url,
                                              @Query("voaId") int voaId,
                                              @Query("format") String format);

    /**
     * The vodId argument is bound to the voaId query key. parentID is a String here, so a null
     * value is omitted from the request, whereas the BBC calls take it as an int.
     */
    @GET
    Single<AppsResponse.GetTitle> getVoaDetail(@Url String url,
                                               @Query("type") String type,
                                               @Query("voaId") int vodId,
                                               @Query("parentID") String parentID);

    /**
     * Retrofit sends the query pairs in parameter order, so this call emits maxid, pages, pageNum,
     * parentID, type and format in that order. getBBCDetail emits the same six keys, but starts
     * with type and parentID.
     */
    @GET
    Single<AppsResponse.GetTitle> getBBCTitle(@Url String url,@Query("maxid") int maxId,
                                              @Query("pages") int pages,
                                              @Query("pageNum") int pageNum,
                                              @Query("parentID") int parentID,
                                              @Query("type") String type,
                                              @Query("format") String format);

    /**
     * Same keys as getBBCTitle, in a different order and with the same GetTitle reply; only the
     * url and type the caller passes distinguish the two requests.
     */
    @GET
    Single<AppsResponse.GetTitle> getBBCDetail(@Url String url,@Query("type") String type,@Query("parentID") int parentID,
                                              @Query("maxid") int maxId,
                                              @Query("pages") int pages,
                                              @Query("pageNum") int pageNum,
                                              @Query("format") String format);


    /**
     * The VOA, BBC, CS and TED category calls share one parameter list and one reply type and
     * differ only in name. The feed returned depends on the url and type the caller passes.
     */
    @GET
    Single<CmsResponse.GetCategoryHeadlines> getVOACategoryData(@Url String url,
                                                                @Query("type") String type,
                                                                @Query("format") String format,
                                                                @Query("appid") String appid,
                                                                @Query("maxid") int maxid,
                                                                @Query("pages") int pages,
                                                                @Query("pageNum") int pageNum,
                                                                @Query("parentID") int parentID);

    @GET
    Single<CmsResponse.GetCategoryHeadlines> getBBCCategoryData(@Url String url,
                                                                @Query("type") String type,
                                                                @Query("format") String format,
                                                                @Query("appid") String appid,
                                                                @Query("maxid") int maxid,
                                                                @Query("pages") int pages,
                                                                @Query("pageNum") int pageNum,
                                                                @Query("parentID") int parentID);


    @GET
    Single<CmsResponse.GetCategoryHeadlines> getCSCategoryData(@Url String url,
                                                               @Query("type") String type,
                                                               @Query("format") String format,
                                                               @Query("appid") String appid,
                                                               @Query("maxid") int maxid,
                                                               @Query("pages") int pages,
                                                               @Query("pageNum") int pageNum,
                                                               @Query("parentID") int parentID);

    /**
     * Sends parentID as an int, so a value is always present in the query, even 0.
     */
    @GET
    Single<CmsResponse.GetCategoryHeadlines> getTEDCategoryData(@Url String url,
                                                                @Query("type") String type,
                                                                @Query("format") String format,
                                                                @Query("appid") String appid,
                                                                @Query("maxid") int maxid,
                                                                @Query("pages") int pages,
                                                                @Query("pageNum") int pageNum,
                                                                @Query("parentID") int parentID);


    /**
     * The variant without parentID. The key is absent from the request entirely rather than sent
     * with a value.
     */
    @GET
    Single<CmsResponse.GetCategoryHeadlines> getTEDCategoryData_0(@Url String url,
                                                                @Query("type") String type,
                                                                @Query("format") String format,
                                                                @Query("appid") String appid,
                                                                @Query("maxid") int maxid,
                                                                @Query("pages") int pages,
                                                                @Query("pageNum") int pageNum);


    /**
     * The rows argument is sent under the content key. parentID is a String here, so passing null
     * leaves it out of the query.
     */
    @GET
    Single<CmsResponse.GetCategoryHeadlines> getTopVideoCategoryData(@Url String url,
                                                                     @Query("type") String type,
                                                                     @Query("format") String format,
                                                                     @Query("appid") String appid,
                                                                     @Query("content") String rows,
                                                                     @Query("maxid") int maxid,
                                                                     @Query("pages") int pages,
                                                                     @Query("pageNum") int pageNum,
                                                                     @Query("parentID") String parentID);

    /**
     * Adds a category query after parentID. A null category is omitted by Retrofit.
     */
    @GET
    Single<CmsResponse.GetCategoryHeadlines> getJAPCategoryData(@Url String url,
                                                                @Query("type") String type,
                                                                @Query("format") String format,
                                                                @Query("appid") String appid,
                                                                @Query("maxid") int maxid,
                                                                @Query("pages") int pages,
                                                                @Query("pageNum") int pageNum,
                                                                @Query("parentID") int parentID,
                                                                @Query("category") String category);

}
