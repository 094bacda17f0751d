/*
 * Wraps the service interface's account, message, ranking, reward, certification and card
 * endpoints behind one shared loader, whose methods each build or pass a request body and start
 * the call asynchronously. Callers get the single instance through getInstance, which creates the
 * service proxy once through the base loader, and every later call goes through that proxy. Most
 * methods forward a body the caller built unchanged, while a few build it themselves from plain
 * arguments or send an empty Page. Results and failures arrive only through the Retrofit Callback
 * passed in, since every method is void and none blocks.
 */
package com.app.xiaopiqiu.net.service_imp;

import com.app.xiaopiqiu.net.BaseLoader;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_interface.AccountService;
import com.app.xiaopiqiu.protocol.App;
import com.app.xiaopiqiu.protocol.Applyred;
import com.app.xiaopiqiu.protocol.Card;
import com.app.xiaopiqiu.protocol.Certify;
import com.app.xiaopiqiu.protocol.Email;
import com.app.xiaopiqiu.protocol.Id;
import com.app.xiaopiqiu.protocol.Income;
import com.app.xiaopiqiu.protocol.Integral;
import com.app.xiaopiqiu.protocol.Login;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.protocol.MeassageId;
import com.app.xiaopiqiu.protocol.MenTask;
import com.app.xiaopiqiu.protocol.Message;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.protocol.Phone;
import com.app.xiaopiqiu.protocol.Product;
import com.app.xiaopiqiu.protocol.Red;
import com.app.xiaopiqiu.protocol.Sign;
import com.app.xiaopiqiu.protocol.Task;
import com.app.xiaopiqiu.protocol.UserTask;
import com.app.xiaopiqiu.protocol.Userid;
import com.app.xiaopiqiu.protocol.YearProportion;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;

/**
 * Subclasses the base loader to reuse its createService, and the private constructor keeps
 * construction inside getInstance.
 */
public class AccountLoader extends BaseLoader {
    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed loader rather than a partly published reference.
     */
    private static volatile AccountLoader instance;
    /**
     * Assigned once in the constructor and never reassigned, so every method below sends its
     * request through the same service proxy.
     */
    private AccountService accountService;

    private AccountLoader(){
      // Reached only through getInstance, so the proxy is created once for the lifetime of the
      // instance.
      accountService = createService(AccountService.class);
    }

    public static AccountLoader getInstance(){
        // This first check runs without the lock, so calls made after initialisation skip the
        // synchronized block entirely.
        if (instance == null) {
            synchronized (AccountLoader.class) {
                // This second check runs inside the lock because two threads can both pass the
                // first check, and only the first to enter may construct the loader.
                if (instance == null)
                    instance = new AccountLoader();
            }
        }
        return instance;
    }

    /**
     * 用户登录
     * @param phone
     * @param pwd
     * @param call
     */
    public void userLogin(String phone,String pwd,Callback<ResultInfo<LoginUser>> call){
        // Only phone and password are set here, and the phone code stays unset, unlike register
        // and reset, which build the same Login type with the code filled in.
        Login login = new Login();
        login.setPhone(phone);
        login.setPassword(pwd);
        // enqueue returns at once, and the outcome, including a network failure, is delivered
        // later to onResponse or onFailure of call.
        accountService.userLogin(login).enqueue(call);
    }

    /**
     * 获取验证码
     * @param phoneNumber
     * @param call
     */
    public void getphonecode(String phoneNumber, Callback<ResultInfo> call){
        // The argument is placed in the phone field, so callers must pass the phone number that
        // should receive the code.
        Phone phone = new Phone();
        phone.setPhone(phoneNumber);
        accountService.getphonecode(phone).enqueue(call);
    }

    /**
     * 注册
     * @param phone
     * @param password
     * @param phonecode
     * @param call
     */
    public void register(String phone, String password, String phonecode, Callback<ResultInfo<LoginUser>> call){
        Login login = new Login();
        login.setPhone(phone);
        login.setPassword(password);
        // The code the caller passes is sent as-is, and it is not checked for emptiness or format
        // before the request goes out.
        login.setPhonecode(phonecode);
        accountService.getregister(login).enqueue(call);
    }

    /**
     * 重置密码
     * @param phone
     * @param password
     * @param phonecode
     * @param call
     */
    public void reset(String phone, String password, String phonecode, Callback<ResultInfo<LoginUser>> call){
        // Builds exactly the same three-field body as register, so the two requests differ only in
        // the service method that receives it.
        Login login = new Login();
        login.setPhone(phone);
        login.setPassword(password);
        login.setPhonecode(phonecode);
        accountService.getreset(login).enqueue(call);
    }

    /**
     * 获取红包列表
     * @param page
     * @param limit
     * @param call
     */
    public void getredlist(int page, int limit, Callback<ResultInfo<List<Red>>> call){
        // The caller supplies page and limit, for example page 2 with limit 10, and the loader
        // copies them straight into the body.
        Page p = new Page();
        p.setPage(page);
        p.setLimit(limit);
        // applyStatus is always fixed at 1 for this list, whatever the caller wants. The other
        // Page-based methods either leave it unset or take a Page the caller built.
        p.setApplyStatus(1);
        accountService.getredlist(p).enqueue(call);
    }

    /**
     * 文件上传
     * @param file
     * @param call
     */
    public void postfile(File file, Callback<ResultInfo> call){
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        accountService.postfile(multipartBody).enqueue(call);
    }

    /**
     * 获取任务列表
     * @param call
     */
    public void gettask(Callback<ResultInfo<Task>> call){
        // An empty Page is sent with no field set, so the request carries only the defaults the
        // Page object starts with.
        Page p = new Page();
        accountService.gettask(p).enqueue(call);
    }

    public void getmentask(Callback<ResultInfo<List<MenTask>>> call){
        // Like gettask, this sends a fresh empty Page, so callers cannot choose paging for this
        // list.
        Page p = new Page();
        accountService.getmentask(p).enqueue(call);
    }

    /**
     * 领取用户任务以及好友邀请奖励
     * @param type
     * @param call
     */
    public void gettaskreciver(String type, Callback<ResultInfo<Task>> call){
        // The type string is copied unchanged into the id field of the Id body, so one endpoint
        // serves whatever kinds the caller distinguishes by this value.
        Id id = new Id();
        id.setId(type);
        accountService.gettaskreciver(id).enqueue(call);
    }

    public void getmessage(int page, int limit, Callback<ResultInfo<List<Message>>> call){
        // Builds the same page and limit body as getannouncement with applyStatus left unset, and
        // the two differ only by endpoint.
        Page p = new Page();
        p.setPage(page);
        p.setLimit(limit);
        accountService.getmessage(p).enqueue(call);
    }

    public void getannouncement(int page, int limit, Callback<ResultInfo<List<Message>>> call){
        Page p = new Page();
        p.setPage(page);
        p.setLimit(limit);
        accountService.getannouncement(p).enqueue(call);
    }

    public void edituserinfo(LoginUser loginUser, Callback<ResultInfo<LoginUser>> call){
       // The caller's LoginUser is sent unchanged, and the same type is used for the reply, so no
       // field is filled in or checked here.
       accountService.edituserinfo(loginUser).enqueue(call);
    }

    /**
     *获取我的资料
     * @param loginUser
     * @param call
     */
    public void getuserinfo(LoginUser loginUser, Callback<ResultInfo<LoginUser>> call){
        // Forwards the caller's LoginUser unchanged, so the fields the endpoint reads must already
        // be set by the caller.
        accountService.getuserinfo(loginUser).enqueue(call);
    }

    /**
     * 根据用户id获取资料
     * @param loginUser
     * @param call
     */
    public void getuserinfobyparams(LoginUser loginUser,Callback<ResultInfo<LoginUser>> call){
        // Same pass-through as getuserinfo, so it is the caller who decides which fields of
        // LoginUser identify the user.
        accountService.getuserinfobyparams(loginUser).enqueue(call);
    }

    /**
     * 根据手机号获取资料
     * @param loginUser
     * @param call
     */
    public void getuserinfobyphone(LoginUser loginUser,Callback<ResultInfo<LoginUser>> call){
        accountService.getuserinfobyphone(loginUser).enqueue(call);
    }

    public void readmessage(MeassageId meassageId, Callback<ResultInfo> call){
        accountService.readmessage(meassageId).enqueue(call);
    }

    public void readannouncement(MeassageId meassageId,Callback<ResultInfo> call){
        accountService.readannouncement(meassageId).enqueue(call);
    }

    public void contributionRecord(Page page,Callback<ResultInfo<List<LoginUser>>> call){
        // From here on most methods are plain pass-throughs, where the caller builds the Page,
        // including any paging fields, and the loader only starts the call.
        accountService.contributionRecord(page).enqueue(call);
    }

    public void getmonthlist(Page page,Callback<ResultInfo<List<LoginUser>>> call){
        accountService.getmonthlist(page).enqueue(call);
    }

    public void getweeklist(Page page,Callback<ResultInfo<List<LoginUser>>> call){
        accountService.getweeklist(page).enqueue(call);
    }

    public void getbonusmonthlist(Page page,Callback<ResultInfo<List<LoginUser>>> call){
        accountService.getbonusmonthlist(page).enqueue(call);
    }

    public void getbonusweeklist(Page page,Callback<ResultInfo<List<LoginUser>>> call){
        accountService.getbonusweeklist(page).enqueue(call);
    }

    public void getsignlist(Page page, Callback<ResultInfo<List<Sign>>> call){
        accountService.getsignlist(page).enqueue(call);
    }

    public void gettradelist(Page page, Callback<ResultInfo<List<Sign>>> call){
        accountService.gettradelist(page).enqueue(call);
    }

    public void getdraw(Id id,Callback<ResultInfo<List<Red>>> call){
        // The Id body comes from the caller, unlike gettaskreciver, which builds its Id from a
        // string.
        accountService.getdraw(id).enqueue(call);
    }

    public void getapplyrecord(Page page,Callback<ResultInfo<List<Applyred>>> call){
        accountService.getapplyrecord(page).enqueue(call);
    }


    public void sengmail(Email email,Callback<ResultInfo> call){
        // Sends the caller's Email object unchanged and reports back through a raw ResultInfo with
        // no typed payload.
        accountService.sengmail(email).enqueue(call);
    }

    public void recordList(Page page,Callback<ResultInfo<List<LoginUser>>> call){

        accountService.recordList(page).enqueue(call);
    }

    public void remindUser(Userid userid,Callback<ResultInfo> call){

        accountService.remindUser(userid).enqueue(call);
    }

    public void appupdate(Page page,Callback<ResultInfo<List<App>>> call){
        accountService.appupdate(page).enqueue(call);
    }
    /*
    * 获取我的申请
    * */
    public void getmyapply(Page page, Callback<ResultInfo<List<Applyred>>> call){
        accountService.getmyapply(page).enqueue(call);
    }

    /*
    * 获取我赢得的列表
    * */
    public void getmywin(Page page, Callback<ResultInfo<List<Applyred>>> call){
        accountService.getmywin(page).enqueue(call);
    }


    //验证人脸识别基本信息
    public void getCertifyId(Certify certify, Callback<ResultInfo> retrofitCallback){
        // The certification calls pass the caller's Certify object unchanged and report through a
        // raw ResultInfo, so callers must read any payload without a typed result.
        accountService.getCertifyId(certify).enqueue(retrofitCallback);
    }
    //支付宝实名认证
    public void CertifyId_success(Certify certify, Callback<ResultInfo> retrofitCallback){
        accountService.CertifyId_success(certify).enqueue(retrofitCallback);
    }
    public void getQueryList(Certify certify, Callback<ResultInfo> retrofitCallback){
        accountService.getQueryList(certify).enqueue(retrofitCallback);
    }


    /**
     * Shares the Certify body type with the certification and recharge calls, and only the
     * endpoint tells them apart.
     */
    public void aliPaylogic(Certify certify, Callback<ResultInfo> retrofitCallback){
        accountService.aliPaylogic(certify).enqueue(retrofitCallback);
    }
    public void verifyBeforeDraw(Id id,Callback<ResultInfo> retrofitCallback){
        // Takes the same Id body and raw result as ProductverifyBeforeDraw, and the two differ
        // only in the endpoint they call.
        accountService.verifyBeforeDraw(id).enqueue(retrofitCallback);
    }

    public void ProductverifyBeforeDraw(Id id,Callback<ResultInfo> retrofitCallback){
        accountService.ProductverifyBeforeDraw(id).enqueue(retrofitCallback);
    }

    public void Productdraw(Id id,Callback<ResultInfo<List<Product>>> call){
        // The typed reply is a list of Product, whereas getdraw, which also takes an Id, replies
        // with a list of Red.
        accountService.Productdraw(id).enqueue(call);
    }

    public void Productlist(Page page,Callback<ResultInfo<List<Product>>> call){
        accountService.Productlist(page).enqueue(call);
    }

    public void ProductapplyRecord(Page page,Callback<ResultInfo<List<Applyred>>> call){
        accountService.ProductapplyRecord(page).enqueue(call);
    }

    public void myProductRecord(Page page,Callback<ResultInfo<List<Applyred>>> call){
        accountService.myProductRecord(page).enqueue(call);
    }

    public void userTask(Callback<ResultInfo<List<UserTask>>> call){
        // Builds a new empty Page inline, as gettask does, so this list cannot be paged by the
        // caller.
        accountService.userTask(new Page()).enqueue(call);
    }

    //我的推广收益
    public void totalIncome( Page page, Callback<ResultInfo<Income>> call){
        // Replies with a single Income summary, whereas the two income list methods below reply
        // with lists of Income for the same Page input.
        accountService.totalIncome(page).enqueue(call);
    }
    //推广收益
    public void referralIncomeList(Page page,Callback<ResultInfo<List<Income>>> call){
        accountService.referralIncomeList(page).enqueue(call);
    }
    //代理收益
    public void distributionIncomeList(Page page,Callback<ResultInfo<List<Income>>> call){
        accountService.distributionIncomeList(page).enqueue(call);
    }
    public void pointForestAlreadyList(Page page,Callback<ResultInfo<List<Integral>>> call){
        // The pointForest calls and the plain point calls below form matching pairs, with already
        // and await lists typed as Integral and admission calls returning a raw result.
        accountService.pointForestAlreadyList(page).enqueue(call);
    }

    public void pointForestAwaitList(Page page,Callback<ResultInfo<List<Integral>>> call){
        accountService.pointForestAwaitList(page).enqueue(call);
    }
    public void pointForestAdmission(Page page,Callback<ResultInfo> call){
        accountService.pointForestAdmission(page).enqueue(call);
    }

    public void alreadyList(Page page,Callback<ResultInfo<List<Integral>>> call){
        accountService.alreadyList(page).enqueue(call);
    }

    public void awaitList(Page page,Callback<ResultInfo<List<Integral>>> call){
        accountService.awaitList(page).enqueue(call);
    }
    public void pointAdmission(Page page,Callback<ResultInfo> call){
        accountService.pointAdmission(page).enqueue(call);
    }

    public void allPointAdmission(Page page,Callback<ResultInfo> call){
        // Takes the same Page body as pointAdmission but sends it to a separate endpoint.
        accountService.allPointAdmission(page).enqueue(call);
    }

    public void yesterdayDividend(Callback<ResultInfo<YearProportion>> call){
        // Needs no input from the caller, so an empty Page is sent, and the reply is parsed as
        // YearProportion, just as in sysProperties.
        Page p= new Page();
        accountService.yesterdayDividend(p).enqueue(call);
    }
    public void sysProperties(Callback<ResultInfo<YearProportion>> call){
        Page p= new Page();
        accountService.sysProperties(p).enqueue(call);
    }

    public void myDrawRecord(Page page,Callback<ResultInfo<List<Applyred>>> call){
        accountService.myDrawRecord(page).enqueue(call);
    }
    public void draw(Page page,Callback<ResultInfo> call){
        // Returns a raw ResultInfo, while myDrawRecord, which also takes a Page, replies with a
        // typed list.
        accountService.draw(page).enqueue(call);
    }
    public void cardlist(Page page,Callback<ResultInfo<List<Card>>> call){
        accountService.cardlist(page).enqueue(call);
    }
    public void addcard(Card card,Callback<ResultInfo> call){
        // addcard and subcard both send the caller's Card unchanged and differ only by endpoint.
        accountService.addcard(card).enqueue(call);
    }

    public void subcard(Card card,Callback<ResultInfo> call){
        accountService.subcard(card).enqueue(call);
    }

    public void aliPayRecharge(Certify certify,Callback<ResultInfo> call){

        // Reuses the Certify body type for recharging rather than a dedicated type.
        accountService.aliPayRecharge(certify).enqueue(call);
    }

    public void doubleDividend(Page page,Callback<ResultInfo> call){

        accountService.doubleDividend(page).enqueue(call);
    }

    public void hongbaoSpeed(Page page,Callback<ResultInfo> call){

        // Replies with a raw result, whereas getHongbaoSpeed below parses its reply into the same
        // Page type it sends.
        accountService.hongbaoSpeed(page).enqueue(call);
    }

    public void getHongbaoSpeed(Page page,Callback<ResultInfo<Page>> call){

        // The result type is Page, so the reply is read into the same class used for the request
        // body.
        accountService.getHongbaoSpeed(page).enqueue(call);
    }
}
