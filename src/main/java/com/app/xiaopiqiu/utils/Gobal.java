/*
 * Central table of shared constants: file paths, a base64 image prefix, server status strings, and
 * integer codes for content boards, form steps, pickers, chat message kinds, payment and order
 * styles, list rows, news layouts, login methods and headline tabs. Nearly every member is a
 * compile-time constant, so its value is copied into each caller at build time and reading it
 * never runs this class's initializer. APP_ROOT_PATH and the three MESSAGE_FROM strings are not
 * constants, so reading them loads the class. Many codes are reused across unrelated groups, so a
 * value only has meaning together with the group it is compared against.
 */
package com.app.xiaopiqiu.utils;

import android.os.Environment;

/**
 * Holds only static members, so callers read values as Gobal.NAME without creating an instance.
 */
public class Gobal {

	/**
	 * Begins with a slash so it can be appended directly to APP_ROOT_PATH, whose absolute path
	 * carries no trailing separator.
	 */
	public static final String DOWNLOAD_DIR = "/download";
	/**
	 * Computed once, when the class is first initialized, by asking the platform for the external
	 * storage directory; a later change of storage state is not reflected.
	 */
	public static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Prefix that turns raw base64 JPEG data into a data URI: BASE_HEADER + "/9j/..." gives
	 * "data:image/jpeg;base64,/9j/...".
	 */
	public static final String BASE_HEADER = "data:image/jpeg;base64,";

	public static final String EXPERT_LIVE = "expert_live";
	public static final String FIRST_OPEN_NEW = "first_open_new";// 第一次打开新版本

	// 判断网络连接，得到网络类型
	/** 当前无网络连接 */
	public static final int NETWORK_NONE = -1;
	/** 当前网络连接是数据流量 */
	public static final int NETWORK_MOBILE = 0;
	/** 当前网络连接是wifi */
	public static final int NETWORK_WIFI = 1;

	/**
	 * Server status codes are strings, so they must be compared with equals rather than ==;
	 * LoginUtil tests the same literal "2".
	 */
	public final static String INVALID_ARGUMENT = "2";
	public final static String SERVER_ERROR = "3";
	public final static String IS_OK = "1";

	/** 乳腺科学理论分类 */
	public static final int BK_BREAST_SCIENCE = 4;

	/** 临床通路 */
	public static final int BK_CLINICAL_PATHWAY = 3;

	/** 热点 */
	public static final int BK_HOT_DOT = 3;
	/** 新闻资讯 */
	public static final int BK_NEWS_INFO = 1;

	/** 法律法规 */
	public static final int BK_LAWS_REGULATIONS = 2;

	/** 患者关注 */
	public static final int BK_ATTENTIONS = 1;
	/** 我的收藏 */
	public static final int BK_COLLECTIONS = 2;

	/** 关注的列表 */
	public static final int BK_HAS_ATTENTION = 4;

	/** 推荐 */
	public static final int BK_TUIJIAN = 5;
	/** 专家讲堂 */
	public static final int BK_EXPERT_TEACHING = 5;

	/** 会议预告 */
	public static final int BK_MEETING_NOTICE = 6;

	/** 视频频道 */
	public static final int BK_VIDEO = 7;

	/** 音频频道 */
	public static final int BK_VOICE = 8;
	/** 乳腺论文 */
	public static final int BK_BREAST_ACHIEEVEMENTS = 8;
	/** 发明专利 */
	public static final int BK_BREAST_PATENTS = 7;
	/** 学术论文 */
	public static final int BK_ACADEMIC_DISSERTATION = 9;
	/** 生活 */
	public static final int BK_LIVING = 9;
	/** 护理 */
	public static final int BK_NURSING = 21;
	/** NCI指南 */
	public static final int BK_NCI_GUIDE = 10;
	/** cbcs指南 */
	public static final int BK_CBCS_GUIDE = 11;
	/** 医院指南 */
	public static final int BK_HOSPITAL_GUIDE = 12;
	/** 医生指南 */
	public static final int BK_DOC_GUIDE = 13;
	/** 医生分享 */
	public static final int BK_DOC_SHARE = 14;
	/** 指南范本 */
	public static final int BK_DOC_MODEL = 15;
	/** 临床路径 */
	public static final int BK_CLINIC_PATH = 16;
	/** 乳腺药物 */
	public static final int BK_BREAST_DROUG = 17;
	/** 预防 */
	public static final int BK_PREVENTION = 18;
	/** 检验检查 */
	public static final int BK_TEST_EXAM = 19;
	/** 治疗 */
	public static final int BK_TREATMENT = 20;
	/** 会议 */
	public static final int BK_ADDRESS = 10;
	/** 文章 */
	public static final int BK_ARTICLE = 6;
	/**
	 * Fills the gap between 25 and 27 in the board numbering.
	 */
	public static final int BK_JOURNAL = 26;
	/** 书籍 */
	public static final int BK_BOOKS = 27;
	/**
	 * Follows BK_BOOKS at 27 and comes before BK_PAT_SHARE at 29.
	 */
	public static final int BK_PAPER = 28;

	/** 患者分享 */
	public static final int BK_PAT_SHARE = 29;
	/** 会议直播 */
	public static final int BK_MEETING_BROADCAST = 23;
	/** 康复 */
	public static final int BK_REHABILITATION = 22;
	/** 会议培训 */
	public static final int BK_MEETING_TRAIN = 24;
	/** 老师精选 */
	public static final int BK_TEACHER_SLECTIONS = 25;

	/**
	 * ADD_PAT and the two codes below are distinct only in part: COLLECT_ITEM and SICKEN_TIME both
	 * equal 2, so a single comparison against 2 matches either.
	 */
	public static final int ADD_PAT = 1;
	public static final int COLLECT_ITEM = 2;
	public static final int SICKEN_TIME = 2;

	/** 其他修改：添加新的病历 */
	public static final int OTHER_ADD_NEW_PAT = 5;
	/** 其他修改：选择病历 */
	public static final int OTHER_SELECT_PAT = 4;
	/** 其他修改：选择时间 */
	public static final int OTHER_SELECT_TIME = 6;

	/** 其他修改：诊治方式 */
	public static final int OTHER_CURE_WAY = 9;
	/** 其他修改：患者症状 */
	public static final int OTHER_PAT_SYMPTOM = 7;
	/** 已诊断乳腺癌患者 */
	public static final int OTHER_IS_DIAGNOSE = 8;

	/** 他人帮忙-是否现在疾病 */
	public static final int OTHER_START = 49;

	/** 他人帮忙-他人帮忙 */
	public static final int OTHER_HELP = 48;

	/** 他人帮忙-疾病症状 */
	public static final int OTHER_IRRI = 47;

	/** 他人帮忙-疾病症状 */
	public static final int OTHER_ILLNESS = 46;

	/** 他人帮忙-生产次数 */
	public static final int OTHER_BIRTH = 45;

	/** 他人帮忙-初经 */
	public static final int OTHER_NENSTRUATION = 44;

	/** 他人帮忙-是否现在怀孕 */
	public static final int OTHER_HAS_PREGNANCY = 43;
	/** 他人帮忙-是否有影像学检查 */
	public static final int OTHER_HAS_PIC = 42;
	/** 他人帮忙-是否有检查 */
	public static final int OTHER_HAS_CHECK = 41;
	/** 他人帮忙-是否乳腺癌 */
	public static final int OTHER_IS_BREAST_CANCER = 50;
	// 他人帮忙：他人选择患者首次为乳腺癌的症状
	public static final int OTHER_NAME_SYMPTOM = 51;
	// 他人帮忙：治疗方式选择
	public static final int OTHER_CHOICE_H_D = 52;
	// 他人帮忙：用药情况
	public static final int OTHER_DRUG_CASE = 53;
	// 他人帮忙：用药情况,放疗情况
	public static final int OTHER_PIC_SICKNESS_CASE = 54;
	// 消息类型
	public static final String MSG_TYPE_TXT = "txt";
	/**
	 * Message kinds are plain lowercase strings compared by content, alongside MSG_TYPE_TXT.
	 */
	public static final String MSG_TYPE_IMG = "img";
	public static final String MSG_TYPE_AUDIO = "audio";

	public static final String HX_PASSWORD ="HX_PASSWORD_PLACEHOLDER";

	// 医院分类选择
	public static final int PICKER_DATA = 14;

	// 医院分类选择
	public static final int PICKER_DRUG = 9;
	// 医院分类选择-超声类选择
	public static final int PICKER_CHAOSHENG = 10;
	// 医院分类选择-病灶目标选择
	public static final int PICKER_MUBA = 11;
	// 医院分类选择-病征影像学选择
	public static final int PICKER_SICKEN_PIC = 12;
	// 乳腺癌知识库---是否分期选择
	public static final int PICKER_CURE_WAY = 13;

	// 乳腺癌知识库---是用药情况点击选择
	public static final int PICKER_DRUG_CASE = 15;

	/**
	 * Jumps from 15 to 18, leaving 16 and 17 unused among the picker codes, whose range is
	 * otherwise 9 to 15.
	 */
	public static final int PICKER_PIC_SICKNESS_CASE = 18;

	/**
	 * TEXT_DOC and TEXT_PAT use the same values as WENZHEN_TEXT_DOC and WENZHEN_TEXT_PAT, 1 and 2.
	 */
	public final static int TEXT_DOC = 1;
	public final static int TEXT_PAT = 2;

	/**
	 * Image codes are 21 for the doctor and 11 for the patient, unrelated to the WENZHEN image
	 * codes 8 and 9.
	 */
	public final static int IMAGE_DOC = 21;
	public final static int IMAGE_PAT = 11;

	// 问诊消息类型设定
	/** 疾病具体介绍 */
	public final static int WENZHEN_SYS_MSG = 15;
	/** 倒计时 */
	public final static int WENZHEN_TIPS = 4;
	/** 系统消息弹出框 **/
	public final static int WENZHEN_SYSTEM_TIPS = 12;
	/** 系统消息提示 **/
	public final static int WENZHEN_EVENTS = 5;
	/** 文本消息 **/
	public final static int WENZHEN_TEXT_PAT = 2;
	/**
	 * Pairs with WENZHEN_TEXT_PAT = 2; together with WENZHEN_TEXT_PAT these reuse the values of
	 * TEXT_DOC and TEXT_PAT.
	 */
	public final static int WENZHEN_TEXT_DOC = 1;
	/** 患者：语音消息 **/
	public final static int WENZHEN_VOICE_PAT = 14;
	/** 专家：语音消息 **/
	public final static int WENZHEN_VOICE_DOC = 10;
	/** 患者：图片消息 **/
	public final static int WENZHEN_IMAGE_PAT = 9;
	/** 专家：图片消息 **/
	public final static int WENZHEN_IMAGE_DOC = 8;
	/** 患者：视频消息 **/
	public final static int WENZHEN_VIDEO_PAT = 11;
	/** 专家：视频消息 **/
	public final static int WENZHEN_VIDEO_DOC = 13;
	/** 医生：已建议书**/
	public final static int WENZHEN_DOCMENT_PAT = 3;
	/** 医生：用药 **/
	public final static int WENZHEN_DRUG_DOC = 17;
	/** 患者：用药 **/
	public final static int WENZHEN_DRUG_PAT = 16;
	/** 医生推荐方案：检验 **/
	public final static int WENZHEN_JIANYAN_PAT = 18;
	/**
	 * From 16 upward each patient code is even and its doctor counterpart is the next odd number
	 * (16/17, 18/19, 20/21 and so on up to 36/37); the voice, image and video pairs below 16 do
	 * not follow this rule.
	 */
	public final static int WENZHEN_JIANYAN_DOC = 19;
	/** 医生推荐方案：检查 **/
	public final static int WENZHEN_JIANCHA_PAT = 20;
	/**
	 * Doctor side of the examination pair, one above WENZHEN_JIANCHA_PAT = 20.
	 */
	public final static int WENZHEN_JIANCHA_DOC = 21;
	/** 其他优选 **/
	public final static int WENZHEN_OTHER_YZ_PAT = 22;
	/**
	 * Doctor side of the pair, one above 22.
	 */
	public final static int WENZHEN_OTHER_YZ_DOC = 23;
	/** 会员专享 **/
	public final static int WENZHEN_CLOSELY_QUESTION_PAT = 24;
	/**
	 * Doctor side of the pair, one above 24.
	 */
	public final static int WENZHEN_CLOSELY_QUESTION_DOC = 25;
	/**
	 * The next pair continues the even/odd scheme at 26 and 27.
	 */
	public final static int WENZHEN_USER_GET_CLOSELY_PAT = 26;
	public final static int WENZHEN_USER_GET_CLOSELY_DOC = 27;
	/** 专家开药建议 **/
	public final static int WENZHEN_KAIYAO_PAT = 28;
	/**
	 * Doctor side of the pair, one above 28.
	 */
	public final static int WENZHEN_KAIYAO_DOC = 29;
	/** 注意事项 **/
	public final static int WENZHEN_CAUTION_REPLY_PAT = 30;
	/**
	 * Doctor side of the pair, one above 30.
	 */
	public final static int WENZHEN_CAUTION_REPLY_DOC = 31;
	/** 推荐文章的链接 **/
	public final static int WENZHEN_RECOMMEND_ARTICLE_PAT = 32;
	/**
	 * Doctor side of the pair, one above 32.
	 */
	public final static int WENZHEN_RECOMMEND_ARTICLE_DOC = 33;
	/** 开始推荐问诊时间 **/
	public final static int WENZHEN_INQURIY_TIME_PAT = 34;
	/**
	 * Doctor side of the pair, one above 34; 36 and 37 are taken by the card-sending pair further
	 * down.
	 */
	public final static int WENZHEN_INQURIY_TIME_DOC = 35;
	/** 结束推荐问诊 **/
	public final static int WENZHEN_INQURIY_OVER = 38;
	/** 亲密问诊问答结束 **/
	public final static int WENZHEN_CLOSELY_COUNT_OVER = 39;
	/** 红包消息 **/
	public final static int WENZHEN_RED_BAG = 6;

	/** 礼品包类型 **/
	public final static int WENZHEN_GIFT_BAG = 7;

	/** 专家拒绝组队 **/
	public final static int WENZHEN_DOC_DECLINE = 40;

	/** 该专家设有问题 **/
	public final static int WENZHEN_DOC_QUESTION = 41;

	/** 专家列表 **/
	public final static int WENZHEN_DOC_LIST = 42;

	/** 医生赠送问诊机会（给患者） **/
	public final static int WENZHEN_DOC_SEND_CARD_PAT = 36;

	/** 医生赠送问诊机会（给专家） **/
	public final static int WENZHEN_DOC_SEND_CARD_DOC = 37;

	// 添加医生个人信息的认证接口
	public final static String AUTHORITY_RELEASE = "authority_release";
	// 支付方式类型
	/** 支付宝 **/
	public final static int PAY_TYPE_ALI = 1;
	/** 微信支付 **/
	public final static int PAY_TYPE_WX = 2;
	/** 支付方式 **/

	/** 购买商品 **/
	public final static int PAY_STYLE_MALL = 1;
	/** 他人帮忙 **/
	public final static int PAY_STYLE_HELP_OTHER = 2;
	/** 问答 **/
	public final static int PAY_STYLE_QA = 3;
	/** 问诊 **/
	public final static int PAY_STYLE_INQUIRY = 4;
	/** 精品文章 **/
	public final static int PAY_STYLE_ARTICLE = 5;
	/** 精品视频 **/
	public final static int PAY_STYLE_VIDEO = 6;
	/** 直播支付 **/
	public final static int PAY_STYLE_LIVE = 7;
	/** 亲密问诊支付 **/
	public final static int PAY_STYLE_QUESTION_CLOSELY = 8;

	/**
	 * Continues the payment style sequence after PAY_STYLE_QUESTION_CLOSELY = 8.
	 */
	public final static int PAY_STYLE_REGISTRATION = 9;

	// 微信的支付类型
	public static final String PAY_LABEL_WEIXIN = "by_wx_pay";
	// 支付成功
	public static final String PAY_OK = "pay_has_ok";
	// 支付失败
	public static final String PAY_FAIL = "pay_fail";
	// 支付还没付款
	public static final String PAY_UNDONE = "pay_undone";

	/** 其他：普通类型显示 **/
	public final static int TEXT = 0;

	/** 问诊列表显示的类型 **/
	public static final int LIST_TEXT = 1;
	/**
	 * LIST_ITEM and LIST_OTHER are both 2, and LIST_TEXT and LIST_GUANZHU are both 1, so these
	 * rows cannot be told apart by value alone.
	 */
	public static final int LIST_ITEM = 2;
	public static final int LIST_OTHER = 2;
	public static final int LIST_GUANZHU = 1;
	public static final int LIST_GUAHAO = 3;

	/** 医生或者患者标识 **/
	public final static int DOC = 0;
	/**
	 * DOC and PAT are 0 and 1, while DOC_DESC below is also 1, so the two groups must not be mixed
	 * in one comparison.
	 */
	public final static int PAT = 1;
	/** 其他类型显示 **/
	public final static int DOC_DESC = 1;
	public final static int DOC_OTHER = 2;
	/** 搜索结果为空 **/
	public final static int SEARCH_EMPTY = 3;

	/**
	 * Order types 1 to 7 line up with PAY_STYLE_MALL through PAY_STYLE_LIVE: 1 market, 2 help, 3
	 * QA, 4 inquiry, 5 article, 6 video, 7 live. ORDER_TYPE_GH at 100 has no payment style
	 * counterpart.
	 */
	public final static int ORDER_TYPE_MARKET = 1;
	public final static int ORDER_TYPE_HELP = 2;
	public final static int ORDER_TYPE_QA = 3;
	public final static int ORDER_TYPE_WZ = 4;
	public final static int ORDER_TYPE_DOC_ARTICLE = 5;
	public final static int ORDER_TYPE_VIDEO = 6;
	public final static int ORDER_TYPE_LIVING = 7;
	public final static int ORDER_TYPE_GH = 100;

	/**
	 * Odd codes 1, 3 and 5 mark the other party's messages and the even codes 2, 4 and 6 mark
	 * one's own, so for text, image and voice the self code is the other code plus one.
	 */
	public static final int MESSAGE_OTHER = 1;// 其它人的文字消息
	public static final int MESSAGE_SELF = 2;// 自己的文字消息
	public static final int MESSAGE_OTHER_IMG = 3;// 其它人的图片消息
	public static final int MESSAGE_SELF_IMG = 4;// 自己的图片消息
	public static final int MESSAGE_OTHER_VOICE = 5;// 其它人的语音消息
	public static final int MESSAGE_SELF_VOICE = 6;// 自己的语音消息
	public static final int MESSAGE_TIME = 7;// 时间戳
	public static final int MESSAGE_DOC_LIVE_TEXT = 8;// 医生直播文字消息
	public static final int MESSAGE_DOC_LIVE_IMG = 9;// 医生直播图片消息
	public static final int MESSAGE_DOC_LIVE_VOICE = 10;// 医生直播语音消息

	/**
	 * Set at 100 and 101, outside the 1 to 10 range used by the MESSAGE_ codes above, so the two
	 * groups do not collide.
	 */
	public static final int COMMENT = 100;
	public static final int MESSAGE = 101;

	/** 用户及媒体类型 **/
	public final static int TYPE_PATIENT = 1;
	/**
	 * User kinds (1, 2) and media kinds (3, 4) share one numbering, so a single value identifies
	 * either a user role or a media type.
	 */
	public final static int TYPE_EXPERT = 2;
	public final static int TYPE_VOICE = 3;
	public final static int TYPE_VIDEO = 4;

	/** 识别新闻是什么类型 **/
	public static final int NEWS_TYPE_A = 1;// 只有标题的新闻
	/**
	 * News layouts are numbered 1 to 6 without gaps.
	 */
	public static final int NEWS_TYPE_B = 2;// 左文右图带有afd字样
	public static final int NEWS_TYPE_C = 3;// 左图右文加上标题
	public static final int NEWS_TYPE_D = 4;// 三张图片加上标题
	public static final int NEWS_TYPE_E = 5;// 左文右图加上标题
	public static final int NEWS_TYPE_F = 6;// 主页视频

	/** 识别阅读量和评论量 **/
	public static final int TYEP_VIEW = 0;
	/**
	 * These three view-count display codes are 0, 1 and 2.
	 */
	public static final int TYPE_VIEWS = 1;
	public static final int TYEP_NONE = 2;

	/** 登陆授权方式 **/
	public static final String LOGIN_TYPE_PHONE = "PHONE";
	/**
	 * Login methods are uppercase strings, so comparisons with equals are case sensitive.
	 */
	public static final String LOGIN_TYPE_QQ = "QQ";
	public static final String LOGIN_TYPE_WX = "WX";
	public static final String LOGIN_TYPE_WB = "WB";

	/**
	 * Headline tabs run from 1 to 9 without gaps, and the collection tab sits apart at 100.
	 */
	public static final int HEADLINE_HOT_DOT = 1;
	public static final int HEADLINE_RECOMMEND = 2;
	public static final int HEADLINE_EXPERT = 3;
	public static final int HEADLINE_VEDIO = 4;
	public static final int HEADLINE_ANTICANCER = 5;
	public static final int HEADLINE_BREAST = 6;
	public static final int HEADLINE_BEST_ACTIVITY = 7;
	public static final int HEADLINE_RESEARCH_PAPER = 8;
	public static final int HEADLINE_PATENT_DRUG = 9;

	public static final int HEADLINE_COLLECTION = 100;

	/**
	 * These three are not final: any code can reassign them, and reading one triggers class
	 * initialization, including the storage lookup for APP_ROOT_PATH.
	 */
	public static String MESSAGE_FROM_LIVE = "message_from_doc_live";
	public static String MESSAGE_FROM_NORMAL = "message_from_doc_normal";
	public static String MESSAGE_FROM_BULLET_SCREEN = "message_from_bullet_screen";


	/**
	 * 版本对比结果
	 */
	public enum VersionComp {
		/** 无需更新 */
		NO_UPDATE,
		/** 需要更新 */
		NEED_UPDATE,
		/** 错误 */
		ERROR
	}

}
