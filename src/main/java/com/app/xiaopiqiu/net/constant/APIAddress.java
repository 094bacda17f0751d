package com.app.xiaopiqiu.net.constant;

/**
 * The fields are public static final String compile-time constants, so Java copies their values
 * into each class that reads them. After changing a path, every user must be recompiled, or it
 * keeps the old value. Names mix upper snake case, such as GET_USERINFO, with camel case, such as
 * verifyBeforeDraw, and some names differ only in prefix or suffix, such as GET_USERINFO and
 * GET_USERINFO_BYPARAMS. Look constants up by their path value rather than by naming pattern.
 */
public class APIAddress {
    public static final String USER_LOGIN = "wx/login";
    //获取活动
    public static final String GET_RED_LIST= "hongbaoActivity/list";
    //获取个人信息
    public static final String GET_USERINFO= "appUserInfo/getUserInfo";
    //注册
    public static final String GET_REGISTER= "wx/registered";
    //重置密码
    public static final String GET_RESET= "wx/resetPass";
    //获取用户信息
    public static final String GET_USERINFOBYPHONE = "wx/getUserByPhone";
    //获取验证码
    public static final String GET_PHONE_CODE = "wx/getPhoneCode";
    //个人信息修改
    public static final String USERINFO = "appUserInfo/editUserInfo";
    //客服邮件
    public static final String SEND_EMAIL = "appUserInfo/sendEmail";
    //系统参数
    public static final String sysProperties = "sysProperties/all";
    //版本升级
    public static final String APP_UPDATE = "appVersion/list";
    //获取公告列表
    public static final String ANNOUNCEMENT_LIST = "appUserMessage/getAnnouncementList";
    //公告状态
    public static final String READ_ANNOUNCEMENT_LIST = "appUserMessage/readAnnouncement";
    //通知列表
    public static final String MESSAGE_LIST = "appUserMessage/getMessageList";
    //卡片列表
    public static final String cardlist = "appUserBankCard/list";
    //添加绑定卡
    public static final String addcard = "appUserBankCard/addOrEdit";
    //个人信息
    public static final String GET_USERINFO_BYPARAMS = "appUserInfo/getUserInfoByParams";
    //解绑卡
    public static final String subcard = "appUserBankCard/untie";
    //通知状态
    public static final String READ_MESSAGE_LIST = "appUserMessage/readMessage";
    //新手任务状态
    public static final String NEW_TASK = "appNewUserTask/newUserTaskStatus";
    //新手任务领取
    public static final String NEW_TASK_RECEIVE = "appNewUserTask/newUserTaskReceive";
    //注册签到未领取
    public static final String GET_SIGN_LIST = "appNewUserTask/signList";
    //新手交易未领取
    public static final String GET_TRADELIST = "appNewUserTask/tradeList";
    //成长值奖励未领取列表
    public static final String MEM_TASK = "appNewUserTask/memTaskList";
    //用户任务列表
    public static final String userTask = "userTask/list";
    //领取红包
    public static final String APPLY_RECORD = "appUserHongbao/applyRecord";
    //个人领取记录
    public static final String MY_APPLY = "appUserHongbao/myApplyRecord";
    //自己中奖记录
    public static final String MY_WIN = "appUserHongbao/myWinRecord";
    //提现、使用N元提现验证
    public static final String verifyBeforeDraw = "appUserHongbao/verifyBeforeDraw";
    //提现
    public static final String draw = "appUserWithdraw/draw";
    //提现记录
    public static final String myDrawRecord = "appUserWithdraw/myDrawRecord";
    //贡献值记录
    public static final String contributionRecord = "appUserHongbao/contributionRecord";
    //周级贡献值
    public static final String WEEK_LIST = "appUserPointOrder/weekList";
    //月级贡献值
    public static final String MONTH_LIST = "appUserPointOrder/monthList";
    //周级分红
    public static final String BONUS_WEEK_LIST = "appUserDividendOrder/weekList";
    //月级分红
    public static final String BONUS_MONTH_LIST = "appUserDividendOrder/monthList";
    //提交阿里云数据
    public static final String aliPaylogic = "aliPay/aliPaylogic";
    //支付宝充值
    public static final String aliPayRecharge = "aliPayRecharge/aliPaylogic";
    //文件上传
    public static final String FILE_UPLOAD = "file/upload";
    //获取进度瓶
    public static final String getHongbaoSpeed = "appUserHongbao/getHongbaoSpeed";
    //進度瓶注入
    public static final String hongbaoSpeed = "appUserHongbao/hongbaoSpeed";
    //获取证件ID
    public static final String getCertifyId = "aliAuthentication/getCertifyId";
    //获取芝麻
    public static final String QueryList = "aliAuthentication/getQueryList";
    //获取芝麻
    public static final String CertifyId_success = "aliAuthentication/isSuccess";
    //产品领取
    public static final String Productlist = "appUserProduct/list";
    //产品购买记录
    public static final String ProductapplyRecord = "appUserProduct/applyRecord";
    //产品购买
    public static final String Productdraw = "appUserProduct/draw";
    //产品提现
    public static final String ProductverifyBeforeDraw = "appUserProduct/verifyBeforeDraw";
    //我的理财列表
    public static final String  myProductRecord = "appUserProduct/myProductRecord";
    //积分分红投入
    public static final String  pointAdmission = "appUserPointDividend/pointAdmission";
    //优质积分分红投入
    public static final String  allPointAdmission = "appUserPointDividend/allPointAdmission";
    //昨日未入账分红
    public static final String  yesterdayDividend = "appUserPointDividend/yesterdayDividend";
    //当前分红待入账
    public static final String  awaitList = "appUserPointDividend/awaitList";
    //当前分红已入账
    public static final String  alreadyList = "appUserPointDividend/alreadyList";
    //分红转币
    public static final String  doubleDividend = "appUserPointDividend/doubleDividend";
    //分销收益流水
    public static final String  distributionIncome = "appUserRecommend/distributionIncome";
    //推荐人总收益列表
    public static final String  recordList = "appUserRecommend/recordList";
    //推荐人收益最近列表
    public static final String  referralIncome = "appUserRecommend/referralIncome";
    //推荐人总收益
    public static final String  totalIncome = "appUserRecommend/totalIncome";
    //提今日提醒推荐人
    public static final String  remindUser = "appUserRecommend/remindUser";
    //积分森林入场
    public static final String  pointForestAdmission = "appUserPointForest/pointForestAdmission";
    //昨日积分森林订单数量
    public static final String  pointForestAwaitList = "appUserPointForest/pointForestAwaitList";
    //昨日积分森林对应分红
    public static final String  pointForestAlreadyList = "appUserPointForest/pointForestAlreadyList";


}
