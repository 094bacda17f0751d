/*
 * Declares the client's HTTP API as a Retrofit interface. Retrofit turns each method into a POST
 * to the annotated path, resolved against the base URL of the Retrofit instance that creates it,
 * and it converts the @Body argument through that instance's converter. Every method returns an
 * unexecuted Call whose response body is read as ResultInfo, typed with the payload class when one
 * is given and raw otherwise. Nothing is sent until the caller runs execute() or enqueue() on the
 * Call. Each Call runs only once, so a retry needs clone().
 */
package com.app.xiaopiqiu.net.service_interface;

import com.app.xiaopiqiu.net.ResultInfo;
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

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AccountService {

    //微信登陆
    @POST("wx/login")
    Call<ResultInfo<LoginUser>> userLogin(@Body Login login);

    //微信注册
    @POST("wx/registered")
    Call<ResultInfo<LoginUser>> getregister(@Body Login login);

    //忘记密码
    @POST("wx/resetPass")
    Call<ResultInfo<LoginUser>> getreset(@Body Login login);

    //获取手机验证码
    @POST("wx/getPhoneCode")
    Call<ResultInfo> getphonecode(@Body Phone phone);

    //通过手机号测试当前手机号是否存在
    @POST("wx/getUserByPhone")
    Call<ResultInfo<LoginUser>> getuserinfobyphone(@Body LoginUser phone);

    //上传图片
    @POST("file/upload")
    Call<ResultInfo> postfile(@Body RequestBody requestBody);

    //获取个人信息
    @Headers("loginToken:true")
    @POST("appUserInfo/getUserInfo")
    Call<ResultInfo<LoginUser>> getuserinfo(@Body LoginUser login);

    //修改个人信息
    @Headers("loginToken:true")
    @POST("appUserInfo/editUserInfo")
    Call<ResultInfo<LoginUser>> edituserinfo(@Body LoginUser login);

    //获取个人信息
    @Headers("loginToken:true")
    @POST("appUserInfo/getUserInfoByParams")
    Call<ResultInfo<LoginUser>> getuserinfobyparams(@Body LoginUser login);

    //通过邮箱验证码时候找回密码
    @Headers("loginToken:true")
    @POST("appUserInfo/sendEmail")
    Call<ResultInfo> sengmail(@Body Email email);

    //获取用户任务状态
    @Headers("loginToken:true")
    @POST("appNewUserTask/newUserTaskStatus")
    Call<ResultInfo<Task>> gettask(@Body Page page);

    //接收任务
    @Headers("loginToken:true")
    @POST("appNewUserTask/newUserTaskReceive")
    Call<ResultInfo<Task>> gettaskreciver(@Body Id id);

    //获取签到
    @Headers("loginToken:true")
    @POST("appNewUserTask/signList")
    Call<ResultInfo<List<Sign>>> getsignlist(@Body Page page);

    //获取交易查询
    @Headers("loginToken:true")
    @POST("appNewUserTask/tradeList")
    Call<ResultInfo<List<Sign>>> gettradelist(@Body Page page);

    //获取新手任务
    @Headers("loginToken:true")
    @POST("appNewUserTask/memTaskList")
    Call<ResultInfo<List<MenTask>>> getmentask(@Body Page page);

    //获取版本更新
    @POST("appVersion/list")
    Call<ResultInfo<List<App>>> appupdate(@Body Page page);

    //获取所有的他消息
    @Headers("loginToken:true")
    @POST("appUserMessage/getMessageList")
    Call<ResultInfo<List<Message>>> getmessage(@Body Page page);

    //获取系统公告
    @Headers("loginToken:true")
    @POST("appUserMessage/getAnnouncementList")
    Call<ResultInfo<List<Message>>> getannouncement(@Body Page page);

    //获取已读
    @Headers("loginToken:true")
    @POST("appUserMessage/readMessage")
    Call<ResultInfo> readmessage(@Body MeassageId meassageId);

    //获取已读公告
    @Headers("loginToken:true")
    @POST("appUserMessage/readAnnouncement")
    Call<ResultInfo> readannouncement(@Body MeassageId meassageId);

    //获取红包 活动列表
    @POST("hongbaoActivity/list")
    Call<ResultInfo<List<Red>>> getredlist(@Body Page page);

    //申请红包
    @Headers("loginToken:true")
    @POST("appUserHongbao/draw")
    Call<ResultInfo<List<Red>>> getdraw(@Body Id id);

    //获取红包获赠排行
    @Headers("loginToken:true")
    @POST("appUserHongbao/contributionRecord")
    Call<ResultInfo<List<LoginUser>>> contributionRecord(@Body Page page);

    //获取红包申请记录
    @Headers("loginToken:true")
    @POST("appUserHongbao/applyRecord")
    Call<ResultInfo<List<Applyred>>> getapplyrecord(@Body Page page);

    //获取我的申请
    @Headers("loginToken:true")
    @POST("appUserHongbao/myApplyRecord")
    Call<ResultInfo<List<Applyred>>> getmyapply(@Body Page page);

    //获取我的中签历史
    @Headers("loginToken:true")
    @POST("appUserHongbao/myWinRecord")
    Call<ResultInfo<List<Applyred>>> getmywin(@Body Page page);

    //积分收益 已入账 页面
    @Headers("loginToken:true")
    @POST("appUserPointOrder/monthList")
    Call<ResultInfo<List<LoginUser>>> getmonthlist(@Body Page page);

    //积分收益 已入账 页面
    @Headers("loginToken:true")
    @POST("appUserPointOrder/weekList")
    Call<ResultInfo<List<LoginUser>>> getweeklist(@Body Page page);

    //积分收益 签到收益 page 页面 通过积分类型分类
    @Headers("loginToken:true")
    @POST("appUserDividendOrder/monthList")
    Call<ResultInfo<List<LoginUser>>> getbonusmonthlist(@Body Page page);

    //积分收益 签到收益 page 页面
    @Headers("loginToken:true")
    @POST("appUserDividendOrder/weekList")
    Call<ResultInfo<List<LoginUser>>> getbonusweeklist(@Body Page page);

    //加速寿命
    @Headers("loginToken:true")
    @POST("appUserHongbao/hongbaoSpeed")
    Call<ResultInfo> hongbaoSpeed(@Body Page page);

    //获取当前寿命
    @Headers("loginToken:true")
    @POST("appUserHongbao/getHongbaoSpeed")
    Call<ResultInfo<Page>> getHongbaoSpeed(@Body Page page);

    //验证能否提取红包
    @Headers("loginToken:true")
    @POST("appUserHongbao/verifyBeforeDraw")
    Call<ResultInfo> verifyBeforeDraw(@Body Id id);

    //获取用户银行卡
    @Headers("loginToken:true")
    @POST("appUserBankCard/list")
    Call<ResultInfo<List<Card>>> cardlist(@Body Page page);

    //添加后者修改用户银行卡
    @Headers("loginToken:true")
    @POST("appUserBankCard/addOrEdit")
    Call<ResultInfo> addcard(@Body Card card);

    //刪除用户银行卡
    @Headers("loginToken:true")
    @POST("appUserBankCard/untie")
    Call<ResultInfo> subcard(@Body Card card);

    //提交红包申请提现
    @Headers("loginToken:true")
    @POST("appUserWithdraw/draw")
    Call<ResultInfo> draw(@Body Page page);

    //获取红包申请提现
    @Headers("loginToken:true")
    @POST("appUserWithdraw/myDrawRecord")
    Call<ResultInfo<List<Applyred>>> myDrawRecord(@Body Page page);

    //产品 首页 申请记录于明细记录
    @Headers("loginToken:true")
    @POST("appUserProduct/applyRecord")
    Call<ResultInfo<List<Applyred>>> ProductapplyRecord(@Body Page page);

    //产品列表
    @Headers("loginToken:true")
    @POST("appUserProduct/list")
    Call<ResultInfo<List<Product>>> Productlist(@Body Page page);

    //提交产品申请提现
    @Headers("loginToken:true")
    @POST("appUserProduct/draw")
    Call<ResultInfo<List<Product>>> Productdraw(@Body Id id);

    //验证能否提产品红包
    @Headers("loginToken:true")
    @POST("appUserProduct/verifyBeforeDraw")
    Call<ResultInfo> ProductverifyBeforeDraw(@Body Id id);

    //获取产品申请提现
    @Headers("loginToken:true")
    @POST("appUserProduct/myProductRecord")
    Call<ResultInfo<List<Applyred>>> myProductRecord(@Body Page page);

    //验证学生实名
    @Headers("loginToken:true")
    @POST("aliAuthentication/getCertifyId")
    Call<ResultInfo> getCertifyId(@Body Certify certify);

    //验证学生实名验证是否成功
    @Headers("loginToken:true")
    @POST("aliAuthentication/isSuccess")
    Call<ResultInfo> CertifyId_success(@Body Certify certify);

    //支付宝充值
    @Headers("loginToken:true")
    @POST("aliPayRecharge/aliPaylogic")
    Call<ResultInfo> aliPayRecharge(@Body Certify certify);

    //获取配置
    @Headers("loginToken:true")
    @POST("aliAuthentication/getQueryList")
    Call<ResultInfo> getQueryList(@Body Certify certify);

    //支付宝支付
    @Headers("loginToken:true")
    @POST("aliPay/aliPaylogic")
    Call<ResultInfo> aliPaylogic(@Body Certify certify);

    //每日积分掉落列表 待领取
    @Headers("loginToken:true")
    @POST("appUserPointDividend/awaitList")
    Call<ResultInfo<List<Integral>>> awaitList(@Body Page page);

    //每日积分掉落列表 已领取
    @Headers("loginToken:true")
    @POST("appUserPointDividend/alreadyList")
    Call<ResultInfo<List<Integral>>> alreadyList(@Body Page page);

    //每日积分掉落 领取积分
    @Headers("loginToken:true")
    @POST("appUserPointDividend/pointAdmission")
    Call<ResultInfo> pointAdmission(@Body Page page);

    //每日积分掉落 双倍积分
    @Headers("loginToken:true")
    @POST("appUserPointDividend/doubleDividend")
    Call<ResultInfo> doubleDividend(@Body Page page);

    //每日一键领取
    @Headers("loginToken:true")
    @POST("appUserPointDividend/allPointAdmission")
    Call<ResultInfo> allPointAdmission(@Body Page page);

    //积分森林 领取积分
    @Headers("loginToken:true")
    @POST("appUserPointForest/pointForestAdmission")
    Call<ResultInfo> pointForestAdmission(@Body Page page);

    //积分森林领取 已领取
    @Headers("loginToken:true")
    @POST("appUserPointForest/pointForestAlreadyList")
    Call<ResultInfo<List<Integral>>> pointForestAlreadyList(@Body Page page);

    //积分森林 领取 待领取
    @Headers("loginToken:true")
    @POST("appUserPointForest/pointForestAwaitList")
    Call<ResultInfo<List<Integral>>> pointForestAwaitList(@Body Page page);

    //每成功邀请一个好友
    @Headers("loginToken:true")
    @POST("appUserRecommend/recordList")
    Call<ResultInfo<List<LoginUser>>> recordList(@Body Page page);

    //推荐收益收益
    @Headers("loginToken:true")
    @POST("appUserRecommend/referralIncome")
    Call<ResultInfo<List<Income>>> referralIncomeList(@Body Page page);

    //好友签到分成
    @Headers("loginToken:true")
    @POST("appUserRecommend/distributionIncome")
    Call<ResultInfo<List<Income>>> distributionIncomeList(@Body Page page);

    //总收益
    @Headers("loginToken:true")
    @POST("appUserRecommend/totalIncome")
    Call<ResultInfo<Income>> totalIncome(@Body Page page);


    //提醒邀请
    @Headers("loginToken:true")
    @POST("appUserRecommend/remindUser")
    Call<ResultInfo> remindUser(@Body Userid userid);

    //昨日积分排行
    @Headers("loginToken:true")
    @POST("appUserPointDividend/yesterdayDividend")
    Call<ResultInfo<YearProportion>> yesterdayDividend(@Body Page page);
    //每日积分掉落比率
    @Headers("loginToken:true")
    @POST("sysProperties/all")
    Call<ResultInfo<YearProportion>> sysProperties(@Body Page page);

    //获取用户任务
    @Headers("loginToken:true")
    @POST("userTask/list")
    Call<ResultInfo<List<UserTask>>> userTask(@Body Page page);

}
