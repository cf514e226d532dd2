/*
 * Declares each backend call as a Retrofit method that Api turns into its live service. Every call
 * here therefore goes to Api's current base URL and carries the token header from Api's
 * interceptor. Gson parses the JSON body into BaseModel with the declared data type, and callbacks
 * run on the main looper. A method only builds a Call: nothing is sent until the caller executes
 * or enqueues it, and fragments register theirs with BaseFragment.putCall so they are cancelled
 * when the view goes.
 */
package com.meldanix.bus.api;

import com.meldanix.bus.model.ActiveLineDetail;
import com.meldanix.bus.model.ActiveLineListItem;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.BusSearchModel;
import com.meldanix.bus.model.CollectionInfo;
import com.meldanix.bus.model.NotifyInfo;
import com.meldanix.bus.model.OrderDetailInfo;
import com.meldanix.bus.model.OrderListInfo;
import com.meldanix.bus.model.RealBusInfo;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.model.ScheduleDetail;
import com.meldanix.bus.model.ScheduleListItem;
import com.meldanix.bus.model.SiteInfo;
import com.meldanix.bus.model.TicketInfo;
import com.meldanix.bus.model.UnreadNotifyInfo;
import com.meldanix.bus.model.UserInfo;
import com.meldanix.bus.ui.real.chat.ChatInfo;
import com.meldanix.bus.ui.real.model.DeviceInfo;
import com.meldanix.bus.ui.real.model.LineBean;
import com.meldanix.bus.ui.remind.model.RemindInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The backend's calls: path api/ plus the backend's name for the call, reads as GET, changes as form POST, uploads as multipart.
 */
public interface ApiService {

    /**
     * The returned UserInfo has a token field. Api's interceptor reads the token from
     * UserManager's current user, so calls made while no user with a token is set go out without
     * the header.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<BaseModel<UserInfo>> login(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/register")
    Call<BaseModel<UserInfo>> register(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/resetPwd")
    Call<BaseModel<String>> resetPwd(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/validate")
    Call<BaseModel<JSONObject>> validate(@Field("codeType") int codeType, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("api/SubmitFeedBack")
    Call<BaseModel<String>> submitFeedBack(@Field("content") String content);

    @GET("api/getActiveLine")
    Call<BaseModel<List<ActiveLineListItem>>> getActiveLine();

    @GET("api/getActiveLineDetailById")
    Call<BaseModel<ActiveLineDetail>> getActiveLineDetailById(@Query("id") int id);

    @FormUrlEncoded
    @POST("api/getActiveOrderId")
    Call<BaseModel<String>> getActiveOrderId(@Field("id") int id, @Field("siteId") int siteId, @Field("count") int count);

    @GET("api/getScheduleList")
    Call<BaseModel<List<ScheduleListItem>>> getScheduleList(@Query("category") int category);

    /**
     * Only the path string sets the URL: the request goes to api/getScheduleDetailByid as written
     * here, so renaming the method changes nothing but editing the string changes the endpoint.
     */
    @GET("api/getScheduleDetailByid")
    Call<BaseModel<ScheduleDetail>> getScheduleDetailById(@Query("scheduleId") int scheduleId);

    @FormUrlEncoded
    @POST("api/signUp")
    Call<BaseModel<String>> signUp(@Field("scheduleId") int scheduleId);

    /**
     * Sent to getTickekOrderId as spelled in the annotation; the four ints always go as form
     * fields.
     */
    @FormUrlEncoded
    @POST("api/getTickekOrderId")
    Call<BaseModel<String>> getTickekOrderId(@Field("scheduleId") int scheduleId, @Field("upStationId") int upStationId,
                                             @Field("downStationId") int downStationId, @Field("ticketType") int ticketType);

    @FormUrlEncoded
    @POST("api/submitChartered")
    Call<BaseModel<JSONObject>> submitChartered(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/getDemand")
    Call<BaseModel<JSONObject>> getDemand(@Field("startingStation") String startingStation, @Field("terminalStation") String terminalStation,
                                          @Field("startTime") long startTime, @Field("backTime") long backTime, @Field("routeType") int routeType);

    /**
     * A null keyword drops the query parameter entirely, leaving a bare api/getRealList request.
     */
    @GET("api/getRealList")
    Call<BaseModel<List<BusSearchModel>>> getRealList(@Query("keyword") String keyword);

    @GET("api/getRealInfo")
    Call<BaseModel<RealBusInfo>> getRealInfo(@Query("lineId") int lineId, @Query("udType") int udType);

    /**
     * The method is getOtherLine but the path stays getOterLine, and only the path is what the
     * server receives.
     */
    @GET("api/getOterLine")
    Call<BaseModel<List<LineBean>>> getOtherLine(@Query("lineId") int lineId, @Query("stationPointId") int stationPointId, @Query("udType") int udType);

    @FormUrlEncoded
    @POST("api/collection")
    Call<BaseModel<String>> collection(@Field("id") int id, @Field("type") int type);

    @GET("api/arriveByOff")
    Call<BaseModel<DeviceInfo>> arriveByOff(@Query("lineId") int lineId, @Query("udType") int udType, @Query("stationPointId") int stationPointId);

    @FormUrlEncoded
    @POST("api/SubmitRemindDown")
    Call<BaseModel<String>> submitRemindDown(@Field("deviceId") String deviceId, @Field("siteId") int siteId, @Field("udType") int udType);

    @GET("api/searchByLineNumber")
    Call<BaseModel<RealBusInfo>> searchByLineNumber(@Query("lineNumber") String lineNumber, @Query("udType") int udType);

    /**
     * pageIndex 2 with pageSize 10 makes the URL end in ?pageIndex=2&pageSize=10.
     */
    @GET("api/collectionList")
    Call<BaseModel<List<CollectionInfo>>> collectionList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("api/getChatList")
    Call<BaseModel<List<ChatInfo>>> getChatList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("api/getMineChatList")
    Call<BaseModel<List<ChatInfo>>> getMineChatList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/praise")
    Call<BaseModel<String>> praise(@Field("chatId") String chatId);

    @FormUrlEncoded
    @POST("api/comment")
    Call<BaseModel<String>> comment(@Field("chatId") String chatId, @Field("beReplyId") String beReplyId, @Field("content") String content);

    @FormUrlEncoded
    @POST("api/submitChat")
    Call<BaseModel<String>> submitChat(@Field("siteId") int siteId, @Field("content") String content);

    /**
     * The images are parts file0..file8, their keys carrying the file name.
     */
    @Multipart
    @POST("api/submitChat")
    Call<BaseModel<String>> submitChat(@Query("siteId") int siteId, @Query("content") String content, @PartMap Map<String, RequestBody> images);

    /**
     * Doubles are written with their Java string form, so 31.82 goes as latitude=31.82.
     */
    @GET("api/getSites")
    Call<BaseModel<List<SiteInfo>>> getSites(@Query("latitude") double latitude, @Query("longitude") double longitude);

    @GET("api/getNotifyList")
    Call<BaseModel<List<NotifyInfo>>> getNotifyList(@Query("notifyType") int notifyType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("api/getUnreadNotify")
    Call<BaseModel<UnreadNotifyInfo>> getUnreadNotify();

    @GET("api/getOpenArea")
    Call<BaseModel<List<RegionInfo>>> getOpenArea();

    @FormUrlEncoded
    @POST("api/changePassword")
    Call<BaseModel<String>> changePassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword,
                                           @Field("confirmPassword") String confirmPassword);

    /**
     * Declared with raw BaseModel, like changeName, so Gson gets no data type for the payload.
     */
    @FormUrlEncoded
    @POST("api/changeGender")
    Call<BaseModel> changeGender(@Field("gender") int gender);

    @FormUrlEncoded
    @POST("api/changeName")
    Call<BaseModel> changeName(@Field("nickName") String nickName);

    @Multipart
    @POST("api/uploadHeadImage")
    Call<BaseModel<String>> uploadHeadImage(@Part MultipartBody.Part file);

    @GET("api/getOrderList")
    Call<BaseModel<List<OrderListInfo>>> getOrderList(@Query("type") int type, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("api/getOrderDetail")
    Call<BaseModel<OrderDetailInfo>> getOrderDetail(@Query("orderNumber") String orderNumber);

    @FormUrlEncoded
    @POST("api/ticketPay")
    Call<BaseModel<String>> ticketPay(@Field("orderNumber") String orderNumber, @Field("payType") int payType);

    @FormUrlEncoded
    @POST("api/orderCancel")
    Call<BaseModel<String>> orderCancel(@Field("orderNumber") String orderNumber);

    @GET("api/getLastTicket")
    Call<BaseModel<TicketInfo>> getLastTicket(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("api/getTicketList")
    Call<BaseModel<List<TicketInfo>>> getTicketList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/submitRemind")
    Call<BaseModel<String>> submitRemind(@FieldMap Map<String, String> params);

    @GET("api/remindList")
    Call<BaseModel<List<RemindInfo>>> remindList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * id goes as a String form field, unlike the int ids of the line and schedule calls.
     */
    @FormUrlEncoded
    @POST("api/remindDel")
    Call<BaseModel<String>> remindDel(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/remindEnable")
    Call<BaseModel<String>> remindEnable(@Field("id") String id);
}
