package com.zaldenix.concept2.api;

import static org.junit.Assert.assertEquals;

import com.zaldenix.concept2.api.data.AiyubaAdvResult;
import com.zaldenix.concept2.api.data.UpdateServiceResp;
import com.zaldenix.core.common.retrofitapi.AduitRequest;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's own server calls, each through its Retrofit service, against the replacement server. */
public class AppApiTest {

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    private static <T> T service(String baseUrl, Class<T> type) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(type);
    }

    @Test
    public void adsAreThoseOfTheAskedType() throws Exception {
        List<AiyubaAdvResult> ads = service(AiyubaAdvApi.BASEURL, AiyubaAdvApi.class)
                .getAdvByaiyuba("0", "222", AiyubaAdvApi.FLAG).execute().body();
        assertEquals(1, ads.size());
        assertEquals(AiyubaAdvApi.FLAG, ads.get(0).type);
    }

    @Test
    public void phoneCheckTellsAMobileNumberFromOthers() throws Exception {
        YzPhoneNumber api = service(YzPhoneNumber.YZNUMBER_URL, YzPhoneNumber.class);
        assertEquals("1", api.getYzPhoneNumberState(YzPhoneNumber.FORMAT, "13800138000").execute().body().result);
        assertEquals("0", api.getYzPhoneNumberState(YzPhoneNumber.FORMAT, "12345").execute().body().result);
    }

    @Test
    public void auditStateIsThatOfTheVersion() throws Exception {
        AduitRequest api = service(AduitRequest.YZNUMBER_URL, AduitRequest.class);
        assertEquals("1", api.getAuditState("222", "2.0.1").execute().body().result);
        assertEquals("0", api.getAuditState("222", "2.0.0").execute().body().result);
    }

    @Test
    public void domainUpdateGivesTheCurrentDomains() throws Exception {
        UpdateServiceApi api = service("http://api.concept2.test/", UpdateServiceApi.class);
        UpdateServiceResp changed = api.requestNewService("222", "old.test", "oldlong.test").execute().body();
        assertEquals("1", changed.result);
        assertEquals("concept2long.test", changed.short2);
        assertEquals("0", api.requestNewService("222", changed.short1, changed.short2).execute().body().result);
    }
}
