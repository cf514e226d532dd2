/*
 * Opens the app's screens: nearly every method builds an explicit Intent for one activity,
 * attaches extras under string keys, and calls startActivity or startActivityForResult on the
 * given context. launchCallPhone and launchFeedBack instead carry AspectJ weaving written out by
 * hand, building a JoinPoint from a static part that the static initializer prepares when the
 * class loads. launchCallPhone hands a LaunchCallPhoneClosure to SysPermissionAspect, which
 * decides whether the dial body runs; launchFeedBack checks login itself and then either opens
 * feedback or sends the user to login. The extra keys are the only link to each target activity,
 * so a key renamed here must also be renamed where it is read.
 */
package com.meldanix.bus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.meldanix.bus.aop.CheckLoginAspect;
import com.meldanix.bus.aop.SysPermissionAspect;
import com.meldanix.bus.manager.ActivityStackManager;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.map.MapBusLineActivity;
import com.meldanix.bus.map.MapLineActivity;
import com.meldanix.bus.map.MapWalkRouteActivity;
import com.meldanix.bus.model.ActiveLineDetail;
import com.meldanix.bus.model.NotifyInfo;
import com.meldanix.bus.model.RealBusInfo;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.model.ScheduleDetail;
import com.meldanix.bus.model.TicketInfo;
import com.meldanix.bus.model.UnreadNotifyInfo;
import com.meldanix.bus.ui.FeedBackActivity;
import com.meldanix.bus.ui.LoginActivity;
import com.meldanix.bus.ui.MainActivity;
import com.meldanix.bus.ui.RegisterOrResetPasswordActivity;
import com.meldanix.bus.ui.SettingActivity;
import com.meldanix.bus.ui.WebViewActivity;
import com.meldanix.bus.ui.custom.activity.ActiveLineDetailActivity;
import com.meldanix.bus.ui.custom.activity.ActiveLineListActivity;
import com.meldanix.bus.ui.custom.activity.ActiveLineOrderActivity;
import com.meldanix.bus.ui.custom.activity.CharterActivity;
import com.meldanix.bus.ui.custom.activity.NewTipActivity;
import com.meldanix.bus.ui.custom.activity.ScheduleDetailActivity;
import com.meldanix.bus.ui.custom.activity.ScheduleOrderActivity;
import com.meldanix.bus.ui.mine.ChatMineListActivity;
import com.meldanix.bus.ui.mine.CollectionActivity;
import com.meldanix.bus.ui.mine.order.MineOrderActivity;
import com.meldanix.bus.ui.mine.order.OrderDetailActivity;
import com.meldanix.bus.ui.mine.setting.OfflineMapActivity;
import com.meldanix.bus.ui.mine.setting.PasswordChangeActivity;
import com.meldanix.bus.ui.mine.setting.PersonInfoActivity;
import com.meldanix.bus.ui.mine.ticket.TicketCodeActivity;
import com.meldanix.bus.ui.mine.ticket.TicketLisActivity;
import com.meldanix.bus.ui.real.NotifyActivity;
import com.meldanix.bus.ui.real.NotifyDetailActivity;
import com.meldanix.bus.ui.real.NotifyListActivity;
import com.meldanix.bus.ui.real.RealBusInfoActivity;
import com.meldanix.bus.ui.real.SearchBusListActivity;
import com.meldanix.bus.ui.real.chat.ChatListActivity;
import com.meldanix.bus.ui.remind.RemindChoiceStationActivity;
import com.meldanix.bus.ui.remind.RemindInputLineActivity;
import com.meldanix.bus.ui.remind.RemindListActivity;
import com.meldanix.bus.ui.remind.RemindSaveActivity;
import com.meldanix.bus.ui.remind.model.RemindInfo;
import com.meldanix.bus.ui.transfer.RouteBusActivity;
import com.meldanix.bus.ui.transfer.RouteBusDetailActivity;
import com.meldanix.bus.ui.transfer.SearchAddressActivity;
import com.meldanix.bus.widget.PicViewerActivity;
import com.meldanix.bus.widget.cityindex.CitySelectorActivity;
import com.iflytek.iflyapp.annotation.aspect.CheckLogin;
import com.iflytek.iflyapp.annotation.aspect.Permission;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LaunchUtils {
    /**
     * The chosen address comes back through the caller's onActivityResult under the requestCode
     * passed in, so the caller must check for that same code.
     */
    public static void launchSearch(Activity mContext, int requestCode) {
        Intent intent = new Intent(mContext, SearchAddressActivity.class);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Both addresses go under fixed keys; RouteBusDetailActivity is opened with the same two keys
     * plus "bus_path".
     */
    public static void launchRoute(Context mContext, RegionInfo startAddress, RegionInfo endAddress) {
        Intent intent = new Intent(mContext, RouteBusActivity.class);
        intent.putExtra("start_address", startAddress);
        intent.putExtra("end_address", endAddress);
        mContext.startActivity(intent);
    }

    public static void launchRouteDetail(Context mContext, RegionInfo startAddress, RegionInfo endAddress, BusPath busPath) {
        Intent intent = new Intent(mContext, RouteBusDetailActivity.class);
        intent.putExtra("start_address", startAddress);
        intent.putExtra("end_address", endAddress);
        intent.putExtra("bus_path", busPath);
        mContext.startActivity(intent);
    }
    /**
     * Opens the ticket code screen with isFirst set to true and no ticket; the overload below
     * passes a ticket and leaves isFirst unset.
     */
    public static void launchTicketCode(Context mContext) {
        Intent intent = new Intent(mContext, TicketCodeActivity.class);
        intent.putExtra("isFirst", true);
        mContext.startActivity(intent);
    }
    public static void launchTicketCode(Context mContext, TicketInfo ticketInfo){
        Intent intent=new Intent(mContext,TicketCodeActivity.class);
        intent.putExtra("ticket_info",ticketInfo);
        mContext.startActivity(intent);
    }

    public static void launchTicketList(Context mContext) {
        Intent intent = new Intent(mContext, TicketLisActivity.class);
        mContext.startActivity(intent);
    }

    public static void launchTip(Context mContext) {
        Intent intent = new Intent(mContext, NewTipActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Unlike launchLogin, sets no "is_go_main" extra, so LoginActivity falls back on whatever
     * default it reads that key with.
     */
    public static void launchLoginGoMain(Context mContext){
        Intent intent=new Intent(mContext,LoginActivity.class);
        mContext.startActivity(intent);
    }

    public static void launchLogin(Context mContext) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("is_go_main", false);
        mContext.startActivity(intent);
    }

    /**
     * Register and reset share one activity; only this path sets "is_register" to true, and
     * launchResetPassword leaves it unset.
     */
    public static void launchRegister(Context mContext){
        Intent intent=new Intent(mContext,RegisterOrResetPasswordActivity.class);
        intent.putExtra("is_register",true);
        mContext.startActivity(intent);
    }

    public static void launchResetPassword(Context mContext){
        Intent intent=new Intent(mContext,RegisterOrResetPasswordActivity.class);
        mContext.startActivity(intent);
    }

    public static void launchChangePassword(Context mContext){
        Intent intent=new Intent(mContext,PasswordChangeActivity.class);
        mContext.startActivity(intent);
    }

    public static void launchSetting(Context mContext){
        Intent intent=new Intent(mContext,SettingActivity.class);
        mContext.startActivity(intent);
    }

    public static void launchCharter(Context mContext){
        Intent intent=new Intent(mContext,CharterActivity.class);
        mContext.startActivity(intent);
    }

    public static void launchActiveLineList(Context mContext){
        Intent intent=new Intent(mContext,ActiveLineListActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The id goes in as an int extra, so the reader must fetch it with an int getter under
     * "schedule_id".
     */
    public static void launchScheduleDetail(Context mContext,int scheduleId){
        Intent intent=new Intent(mContext,ScheduleDetailActivity.class);
        intent.putExtra("schedule_id",scheduleId);
        mContext.startActivity(intent);
    }

    public static void launchActiveLineDetail(Context mContext,int activeLineId){
        Intent intent=new Intent(mContext,ActiveLineDetailActivity.class);
        intent.putExtra("active_line_id",activeLineId);
        mContext.startActivity(intent);
    }

    public static void launchActiveLineOrder(Context mContext,ActiveLineDetail activeLineDetail){
        Intent intent=new Intent(mContext,ActiveLineOrderActivity.class);
        intent.putExtra("active_line_detail",activeLineDetail);
        mContext.startActivity(intent);
    }

    public static void launchPersonInfo(Context mContext){
        Intent intent=new Intent(mContext,PersonInfoActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * ticketType and the full ScheduleDetail travel together, so the order screen needs no second
     * lookup by id.
     */
    public static void launchTicketOrder(Context mContext,int ticketType,ScheduleDetail detail){
        Intent intent=new Intent(mContext,ScheduleOrderActivity.class);
        intent.putExtra("ticket_type",ticketType);
        intent.putExtra("schedule_detail",detail);
        mContext.startActivity(intent);
    }

    public static void launchNotifyList(Context mContext,int notifyType){
        Intent intent=new Intent(mContext,NotifyListActivity.class);
        intent.putExtra("notify_type",notifyType);
        mContext.startActivity(intent);
    }

    public static void launchNotify(Context mContext,UnreadNotifyInfo unreadNotifyInfo){
        Intent intent=new Intent(mContext,NotifyActivity.class);
        intent.putExtra("unread_info",unreadNotifyInfo);
        mContext.startActivity(intent);
    }

    /**
     * The request code is fixed at 1000, so the calling activity's onActivityResult must test for
     * 1000 to receive the chosen city.
     */
    public static void launchCity(Activity activity) {
        Intent intent = new Intent(activity, CitySelectorActivity.class);
        activity.startActivityForResult(intent, 1000);
    }

    public static void launchMineOrder(Context mContext){
        Intent intent=new Intent(mContext,MineOrderActivity.class);
        mContext.startActivity(intent);
    }

    public static void launchOrderDetail(Context mContext,String orderId){
        Intent intent=new Intent(mContext,OrderDetailActivity.class);
        intent.putExtra("order_id",orderId);
        mContext.startActivity(intent);
    }

    public static void launchMineChat(Context mContext){
        Intent intent=new Intent(mContext,ChatMineListActivity.class);
        mContext.startActivity(intent);
    }

    public static void launchChat(Context mContext){
        Intent intent=new Intent(mContext,ChatListActivity.class);
        mContext.startActivity(intent);
    }

    public static void launchWalkRoute(Context mContext, LatLonPoint startLatLng, LatLonPoint endLatLng) {
        Intent intent = new Intent(mContext, MapWalkRouteActivity.class);
        intent.putExtra("latlng_start", startLatLng);
        intent.putExtra("latlng_end", endLatLng);
        mContext.startActivity(intent);
    }

    /**
     * Extras are added in a different order from the parameters, but only the keys matter:
     * line_id, ud_type and station_name.
     */
    public static void launchRealBusInfo(Context context,int lineId,String stationName,int udType){
        Intent intent=new Intent(context, RealBusInfoActivity.class);
        intent.putExtra("line_id",lineId);
        intent.putExtra("ud_type",udType);
        intent.putExtra("station_name",stationName);
        context.startActivity(intent);
    }

    public static void launchSearchBusList(Context context){
        Intent intent=new Intent(context, SearchBusListActivity.class);
        context.startActivity(intent);
    }
    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the task
     * instead of stacking a second copy; setFlags replaces any flags already on the intent.
     */
    public static void launchMain(Context context){
        Intent intent=new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * index is passed along unchecked as "map_line_index" beside the schedule.
     */
    public static void launchMapLine(Context mContext, int index, ScheduleDetail detail) {
        Intent intent = new Intent(mContext, MapLineActivity.class);
        intent.putExtra("schedule_detail", detail);
        intent.putExtra("map_line_index", index);
        mContext.startActivity(intent);
    }

    public static void launchCollection(Context mContext) {
        Intent intent = new Intent(mContext, CollectionActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The image list and the starting position are passed unchecked; currentIndex is not compared
     * with the list size here.
     */
    public static void launchBigImage(Context mContext, int currentIndex, ArrayList<String> images) {
        Intent intent = new Intent(mContext, PicViewerActivity.class);
        intent.putExtra("big_image", images);
        intent.putExtra("big_image_current_index", currentIndex);
        mContext.startActivity(intent);
    }

    public static void launchWebView(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_title", title);
        mContext.startActivity(intent);
    }

    public static void launchNotifyDetail(Context mContext,NotifyInfo notifyInfo){
        Intent intent=new Intent(mContext, NotifyDetailActivity.class);
        intent.putExtra("notify_info",notifyInfo);
        mContext.startActivity(intent);
    }

    public static void launchRealMap(Context mContext, RealBusInfo realBusInfo,int udType){
        Intent intent=new Intent(mContext, MapBusLineActivity.class);
        intent.putExtra("real_bus_info",realBusInfo);
        intent.putExtra("ud_type",udType);
        mContext.startActivity(intent);
    }

    /**
     * Opens the reminder editor in create mode from a bus line and the chosen station index; the
     * overload below opens it in edit mode.
     */
    public static void launchRemindSave(Context mContext, RealBusInfo mBusInfo, int position,int udType) {
        Intent intent = new Intent(mContext, RemindSaveActivity.class);
        intent.putExtra("real_bus_info", mBusInfo);
        intent.putExtra("remind_station_choice_index", position);
        intent.putExtra("ud_type",udType);
        mContext.startActivity(intent);
    }

    /**
     * Marks edit mode with "remind_is_edit" set to true; the create overload never sets this key.
     */
    public static void launchRemindSave(Context mContext,RemindInfo remindInfo){
        Intent intent=new Intent(mContext, RemindSaveActivity.class);
        intent.putExtra("remind_info",remindInfo);
        intent.putExtra("remind_is_edit",true);
        mContext.startActivity(intent);
    }

    public static void launchRemindInputLineNumber(Context mContext){
        Intent intent=new Intent(mContext, RemindInputLineActivity.class);
        mContext.startActivity(intent);
    }

    public static void launchRemindStation(Context mContext, String lineNumber) {
        Intent intent = new Intent(mContext, RemindChoiceStationActivity.class);
        intent.putExtra("remind_line_number", lineNumber);
        mContext.startActivity(intent);
    }

    /**
     * CLEAR_TOP returns to an existing RemindListActivity and finishes the screens above it, such
     * as the save or station-choice screens.
     */
    public static void launchRemindList(Context mContext) {
        Intent intent = new Intent(mContext, RemindListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }


    // Dialing runs through the permission aspect, which checks CALL_PHONE before proceeding
    @Permission(Manifest.permission.CALL_PHONE)
    public static void launchCallPhone(Context mContext, String phone){
        // Reflection or the advice may throw checked exceptions; the catch passes each one on
        // unchanged through rethrow, so none need declaring.
        try {
            // The join point has null this and target because the method is static, and its
            // arguments are the context and the phone string.
            JoinPoint joinPoint = Factory.makeJP(launchCallPhoneJoinPoint, null, null, mContext,phone);
            SysPermissionAspect aspect = SysPermissionAspect.aspectOf();
            // The order must match LaunchCallPhoneClosure.run, which reads index 0 as Context, 1
            // as String and 2 as JoinPoint.
            Object[] closureState = new Object[]{mContext,phone,joinPoint};
            // Proceeding on the returned join point calls the closure's run, which is how the
            // aspect lets the dial body execute.
            ProceedingJoinPoint proceedingJoinPoint = (new LaunchCallPhoneClosure(closureState)).linkClosureAndJoinPoint(65536);
            Annotation annotation = launchCallPhoneAnnotation;
            // The Permission annotation is read by reflection on the first call only and cached in
            // launchCallPhoneAnnotation for later calls.
            if (annotation == null) {
                annotation = LaunchUtils.class.getDeclaredMethod("launchCallPhone", Context.class, String.class)
                        .getAnnotation(Permission.class);
                launchCallPhoneAnnotation = annotation;
            }
            // The aspect receives the annotation carrying CALL_PHONE and decides whether to
            // proceed into launchCallPhoneBody.
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permission) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call;
     * FLAG_ACTIVITY_NEW_TASK allows starting it from a context that is not an Activity.
     */
    static final void launchCallPhoneBody(Context mContext,String phone,JoinPoint joinPoint){
        // The number is joined as-is, for example "12345" becomes "tel:12345", and a null phone
        // becomes "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    // Opens feedback only for a logged-in user, otherwise goes to login
    @CheckLogin
    public static void launchFeedBack(Context mContext){
        // The join point is built the same way as for launchCallPhone, but the login check runs
        // directly in launchFeedBackAdvice rather than inside the aspect.
        JoinPoint joinPoint = Factory.makeJP(launchFeedBackJoinPoint, null, null, mContext);
        launchFeedBackAdvice(mContext,joinPoint,CheckLoginAspect.aspectOf(), (ProceedingJoinPoint)joinPoint);
    }

    private static final void launchFeedBackAdvice(Context mContext,final JoinPoint joinPoint, final CheckLoginAspect aspect, final ProceedingJoinPoint proceedingJoinPoint){
        // When no user is logged in, login opens from the top activity tracked by
        // ActivityStackManager instead of mContext, and feedback does not open.
        if(!UserManager.getInstance().isLogin()){
            launchLoginGoMain(ActivityStackManager.getInstance().getTopActivity());
        }else{
            // The ProceedingJoinPoint is passed on as the body's join point argument.
            launchFeedBackBody(mContext,proceedingJoinPoint);
        }
    }

    private static final void launchFeedBackBody(Context mContext,final JoinPoint joinPoint){
        Intent intent=new Intent(mContext, FeedBackActivity.class);
        mContext.startActivity(intent);
    }

    public static void launchOfflineMap(Context mContext){
        Intent intent=new Intent(mContext, OfflineMapActivity.class);
        mContext.startActivity(intent);
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Static part describing the execution of launchCallPhone; it stays null until initJoinPoints
     * runs in the static initializer.
     */
    private static JoinPoint.StaticPart launchCallPhoneJoinPoint=null;
    /**
     * Permission annotation of launchCallPhone, null until the first call looks it up.
     */
    private static Annotation launchCallPhoneAnnotation;

    private static JoinPoint.StaticPart launchFeedBackJoinPoint=null;

    /**
     * Each signature string must match the real method: "9" is the modifier bits for public
     * static, followed by the declaring type, parameter types and names, exceptions and return
     * type. If a method's parameters change, its strings here must change with them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("LaunchUtils.java", LaunchUtils.class);
        launchCallPhoneJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "launchCallPhone",
                        "com.meldanix.bus.utils.LaunchUtils",
                        "android.content.Context:java.lang.String",
                        "mContext:phone",
                        "",
                        "void"),
                534);

        launchFeedBackJoinPoint=factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "launchFeedBack",
                        "com.meldanix.bus.utils.LaunchUtils",
                        "android.content.Context",
                        "mContext",
                        "",
                        "void"),546);

    }

    static {
        // Runs when the class loads, so both static parts are set before either woven method can
        // be called.
        initJoinPoints();
    }
}
