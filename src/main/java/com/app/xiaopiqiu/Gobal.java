/*
 * Collects app-wide constants: network states, user roles, server status strings, navigation and
 * picker request codes, list, content, article and chat message type codes, order and payment
 * codes, login and message type strings, storage paths and preference keys. The only type inside
 * is the VersionComp enum. Numeric codes are grouped by purpose, and many values repeat across
 * groups and sometimes within one group (several BK_ codes share 1, 2, 3 and higher), so a code
 * only has meaning next to the group it is compared against.
 */
package com.app.xiaopiqiu;

import android.os.Environment;

public class Gobal {

	/**
	 * Three-way outcome of an update check, so callers must handle ERROR separately instead of
	 * treating every non-update as success.
	 */
	public enum VersionComp {
		NO_UPDATE, // 不需要更新
		NEED_UPDATE, // 更新版本
		ERROR
		// 更新出错:一般是返回的版本号格式不正确
	}

	// 没有网络
	public static final int NETWORK_NONE= -1;
	// 移动网络
	public static final int NETWORK_MOBILE= 0;
	// wifi网络
	public static final int NETWORK_WIFI= 1;

	/**
	 * Roles use 1 and 2; TYPE_PATIENT and TYPE_EXPERT further down carry the same numbers.
	 */
	public static final int USER_TYPE_PATIENT= 1; // 患者
	public static final int USER_TYPE_EXPERT= 2; // 专家

	public static final String HX_PASSWORD= "HX_PASSWORD_PLACEHOLDER"; // 环信密码

	/** 外部存储根目录 */
	public final static String APP_ROOT_PATH= Environment.getExternalStorageDirectory().getAbsolutePath();
	// 下载包路径
	public static final String DOWNLOAD_DIR= "/download";

	/**
	 * These three keys are not final, so they are not compile-time constants and cannot be case
	 * labels in a switch on String.
	 */
	public static String MESSAGE_FROM_LIVE= "message_from_doc_live";
	public static String MESSAGE_FROM_BULLET_SCREEN= "message_from_bullet_screen";
	public static String MESSAGE_FROM_NORMAL= "message_from_doc_normal";


	/**
	 * SharedPreferences 相关
	 */
	public static final String AUTHORITY_RELEASE= "authority_release"; // 发帖浏览权限

	/**
	 * Status codes are Strings ("1" to "4"), so they must be matched with equals; == on Strings
	 * tests identity, not content.
	 */
	public static final String IS_OK= "1"; // 服务端回调接口，成功标识
	public static final String INVALID_ARGUMENT= "2"; // 服务端回调接口，无效的参数：停用
	public static final String SERVER_ERROR= "3"; // 服务端回调接口，服务器异常
	public static final String POP= "4"; // 别在其他设备登录


	/**
	 * Prepending this to a base64-encoded JPEG gives a data URI, e.g. BASE_HEADER + encoded yields
	 * data:image/jpeg;base64,encoded.
	 */
	public static final String BASE_HEADER= "data:image/jpeg;base64,";// 像聊天发送的图片的头部


	/**
	 * Navigation codes are neither ordered nor contiguous: OTHER_START is 49, between OTHER_HELP
	 * (48) and OTHER_IS_BREAST_CANCER (50), so a new code must be checked against the whole list
	 * to avoid a clash.
	 */
	public static final int OTHER_START= 49; // 跳转，缺省为零就是登陆页（开始)
	public static final int OTHER_IS_DIAGNOSE= 8; // 是否已经有诊断情况(男护真容)
	public static final int OTHER_SELECT_PAT= 4; // 选择患者
	public static final int OTHER_ADD_NEW_PAT= 5; // 创建新患者
	public static final int OTHER_SELECT_TIME= 6; // 选择时间
	public static final int OTHER_PAT_SYMPTOM= 7; // 选择患者病症
	/**
	 * Equals PICKER_DRUG (9), so the two cannot both be case labels in one switch.
	 */
	public static final int OTHER_CURE_WAY= 9; // 选择治疗方式
	public static final int OTHER_HAS_CHECK= 41; // 检查
	public static final int OTHER_HAS_PIC= 42; // 病理
	public static final int OTHER_HAS_PREGNANCY= 43; // 是否妊娠
	public static final int OTHER_NENSTRUATION= 44; // 月经时间
	public static final int OTHER_BIRTH= 45; // 生子时间
	public static final int OTHER_ILLNESS= 46; // 自身疾病
	public static final int OTHER_IRRI= 47; // 过敏史
	public static final int OTHER_HELP= 48; // 帮助类型
	public static final int OTHER_IS_BREAST_CANCER= 50; // 乳腺癌
	public static final int OTHER_CHOICE_H_D= 52; // 内分泌诊断或者HER2诊断
	/**
	 * Numbered 51 although listed after 52; the codes from 41 to 54 are filled without gaps only
	 * when read together.
	 */
	public static final int OTHER_NAME_SYMPTOM= 51; // 姓名、症状、确定诊断
	public static final int OTHER_DRUG_CASE= 53; // 药物治疗的选择
	public static final int OTHER_PIC_SICKNESS_CASE= 54; // 病史根据病理选择

	/** 选择器类型 */
	public static final int PICKER_DRUG= 9; // 药物
	/**
	 * Picker types run 9 to 15 and then jump to 18; 16 and 17 are not used in this group.
	 */
	public static final int PICKER_CHAOSHENG= 10; // 超声
	public static final int PICKER_MUBA= 11; // 靶
	public static final int PICKER_SICKEN_PIC= 12; // 病理
	public static final int PICKER_CURE_WAY= 13; // 治疗方式
	public static final int PICKER_DATA= 14; // 日期
	public static final int PICKER_DRUG_CASE= 15; // 药物治疗
	public static final int PICKER_PIC_SICKNESS_CASE= 18; // 病史病理

	/********* 资讯类型 ***********/
	/** typeId -1 提问 ) */
	public static final int PAT= 1;
	/**
	 * DOC_DESC equals PAT (1), and DOC_OTHER equals COLLECT_ITEM and LIST_OTHER (2); these codes
	 * are only distinct inside their own group.
	 */
	public static final int DOC= 0;
	public static final int DOC_DESC= 1;
	public static final int DOC_OTHER= 2;

	public static final int ADD_PAT= 1;
	public static final int COLLECT_ITEM= 2;

	/** 列表类型 */
	public static final int LIST_OTHER= 2;

	/**
	 * LIST_TEXT and LIST_GUANZHU are both 1, and LIST_ITEM equals LIST_OTHER (2), so one switch
	 * over list types can hold only one name per value.
	 */
	public static final int LIST_TEXT= 1; // List Text
	public static final int LIST_ITEM= 2; // List Item
	public static final int LIST_GUANZHU= 1; // 关注
	public static final int LIST_GUAHAO= 3; // 挂号

	/** 病症选择时间 */
	public static final int SICKEN_TIME= 2;
	/** 查出已搜索到的列表为空 */
	public static final int SEARCH_EMPTY= 3;
	/** 内容类型 */
	public static final int TEXT= 0; // Text
	public static final int TEXT_DOC= 1; // 专家
	public static final int TEXT_PAT= 2; // 患者

	public static final int IMAGE_PAT= 11;
	public static final int IMAGE_DOC= 21;

	/**
	 * 100 and 101 keep comments and private messages clear of the small content codes above.
	 */
	public static final int COMMENT= 100; // 评论
	public static final int MESSAGE= 101; // 私信

	/** 市场订单类型 */
	public static final int ORDER_TYPE_MARKET= 1; // 商城
	public static final int ORDER_TYPE_HELP= 2; // 帮助类
	public static final int ORDER_TYPE_QA= 3; // 提问
	public static final int ORDER_TYPE_WZ= 4; // 问诊
	public static final int ORDER_TYPE_DOC_ARTICLE= 5; // 专家文章
	public static final int ORDER_TYPE_VIDEO= 6; // 视频会诊
	public static final int ORDER_TYPE_LIVING= 7; // 直播

	/**
	 * Registration orders use 100, outside the 1 to 7 range of the other order types, so they
	 * cannot be confused with them.
	 */
	public static final int ORDER_TYPE_GH= 100; // 挂号

	/**
	 * Login types are upper-case; equals is case-sensitive, so "phone" would not match
	 * LOGIN_TYPE_PHONE.
	 */
	public static final String LOGIN_TYPE_PHONE= "PHONE";
	public static final String LOGIN_TYPE_QQ= "QQ";
	public static final String LOGIN_TYPE_WX= "WX";
	public static final String LOGIN_TYPE_WB= "WB";

	/**
	 * Message type tags are lower-case, unlike the login types, and match with equals only in that
	 * exact case.
	 */
	public static final String MSG_TYPE_TXT= "txt";
	public static final String MSG_TYPE_IMG= "img";
	public static final String MSG_TYPE_AUDIO= "audio";


	/** 热点 */
	public static final int HEADLINE_HOT_DOT= 1;
	/** 推荐 */
	public static final int HEADLINE_RECOMMEND= 2;
	/** 专家 */
	public static final int HEADLINE_EXPERT= 3;
	/** 视频 */
	public static final int HEADLINE_VEDIO= 4;
	/** 抗癌 */
	public static final int HEADLINE_ANTICANCER= 5;
	/** 乳腺癌 */
	public static final int HEADLINE_BREAST= 6;
	/** 最佳实践 */
	public static final int HEADLINE_BEST_ACTIVITY= 7;
	/** 论文 */
	public static final int HEADLINE_RESEARCH_PAPER= 8;
	/** 国内外新药 */
	public static final int HEADLINE_PATENT_DRUG= 9;
	/** 我的收藏 */
	public static final int HEADLINE_COLLECTION= 100;


	/** 女护文章类型 */
	/** 最新动态 */
	public static final int BK_NEWS_INFO= 1;
	/** 关注 */
	public static final int BK_ATTENTIONS= 1;
	/** 收藏 */
	public static final int BK_COLLECTIONS= 2;
	/** 法律法规 */
	public static final int BK_LAWS_REGULATIONS= 2;
	/** 热点 */
	public static final int BK_HOT_DOT= 3;
	/** 卫计委通知 */
	public static final int BK_CLINICAL_PATHWAY= 3;
	/** 乳腺学科动态前沿 */
	public static final int BK_BREAST_SCIENCE= 4;
	/** 推荐 */
	public static final int BK_TUIJIAN= 5;
	/** 行业资讯(专家笔录) */
	public static final int BK_EXPERT_TEACHING= 5;
	/** 会议通知(临床路径) */
	public static final int BK_MEETING_NOTICE= 6;
	/** 乳腺视频 */
	public static final int BK_VIDEO= 7;
	/** 乳腺先声 */
	public static final int BK_VOICE= 8;
	/** 热门文章 */
	public static final int BK_ARTICLE= 6;
	/** 乳腺专利 */
	public static final int BK_BREAST_PATENTS= 7;
	/** 乳腺科学成就 */
	public static final int BK_BREAST_ACHIEEVEMENTS= 8;
	/** 论文 */
	public static final int BK_ACADEMIC_DISSERTATION= 9;
	/** 生活保健 */
	public static final int BK_LIVING= 9;
	/** 国内外新药 */
	public static final int BK_BREAST_DROUG= 17;
	/** NCI指南 */
	public static final int BK_NCI_GUIDE= 10;
	/** 地址 */
	public static final int BK_ADDRESS= 10;
	/** CBCS指南 */
	public static final int BK_CBCS_GUIDE= 11;
	/** 医院指南 */
	public static final int BK_HOSPITAL_GUIDE= 12;
	/** 医生指南 */
	public static final int BK_DOC_GUIDE= 13;
	/** 医生分享 */
	public static final int BK_DOC_SHARE= 14;
	/** 专家介绍和视频听课 epert introduce&video */
	public static final int BK_DOC_MODEL= 15;
	/** 临床路径 clinical path */
	public static final int BK_CLINIC_PATH= 16;
	/** 预防 prevention */
	public static final int BK_PREVENTION= 18;
	/** 检验 test&exam */
	public static final int BK_TEST_EXAM= 19;
	/** 治疗 treatment */
	public static final int BK_TREATMENT= 20;
	/** 护理 nursing */
	public static final int BK_NURSING= 21;
	/** 康复 rehabilitation */
	public static final int BK_REHABILITATION= 22;
	/** 会议直播 */
	public static final int BK_MEETING_BROADCAST= 23;
	/** 会议培训 */
	public static final int BK_MEETING_TRAIN= 24;
	/** 教授精选 */
	public static final int BK_TEACHER_SLECTIONS= 25;
	/** 期刊 */
	public static final int BK_JOURNAL= 26;
	/** 书籍 */
	public static final int BK_BOOKS= 27;
	/** 论文 */
	public static final int BK_PAPER= 28;
	/** 他人分享 */
	public static final int BK_PAT_SHARE= 29;


	/** 女护跳转类型 */
	public static final int WENZHEN_TIPS= 4; // 提示语
	/**
	 * Codes in this group spread over 1 to 42 in no order; many come in patient/doctor pairs with
	 * consecutive numbers, e.g. 18/19, 28/29, 34/35, 36/37.
	 */
	public static final int WENZHEN_RECOMMEND_ARTICLE_DOC= 33; // 专家推荐
	public static final int WENZHEN_DOC_DECLINE= 40; // 医生拒绝提问
	public static final int WENZHEN_DOC_LIST= 42; // 医生问诊单列表
	public static final int WENZHEN_EVENTS= 5; // 赛事活动
	public static final int WENZHEN_DOCMENT_PAT= 3; // 患者资料

	/**
	 * Media pairs do not run in one direction: the doctor image is 8 and the patient image 9,
	 * while the doctor voice is 10 and the patient voice 14.
	 */
	public static final int WENZHEN_IMAGE_DOC= 8; // 医生图片
	public static final int WENZHEN_VIDEO_PAT= 11; // 患者视屏
	public static final int WENZHEN_VOICE_DOC= 10; // 医生声音
	public static final int WENZHEN_VIDEO_DOC= 13; // 医生视屏

	public static final int WENZHEN_VOICE_PAT= 14; // 患者声音
	public static final int WENZHEN_DRUG_PAT= 16; // 患者所用药品
	public static final int WENZHEN_DRUG_DOC= 17; // 医生所开药品
	public static final int WENZHEN_TEXT_DOC= 1; // 医生文本
	public static final int WENZHEN_TEXT_PAT= 2; // 患者文本

	public static final int WENZHEN_IMAGE_PAT= 9; // 患者图片
	public static final int WENZHEN_RED_BAG= 6; // 红包
	public static final int WENZHEN_GIFT_BAG= 7; // 礼物
	public static final int WENZHEN_SYS_MSG= 15; // 系统消息

	/**
	 * The pairs from 22 to 31 put the patient code first and the doctor code one higher, e.g. 28
	 * for the patient and 29 for the doctor.
	 */
	public static final int WENZHEN_KAIYAO_PAT= 28; // 开要消息（患者）
	public static final int WENZHEN_KAIYAO_DOC= 29; // 开要消息（医生）
	public static final int WENZHEN_CAUTION_REPLY_PAT= 30; // 慎用-》回复消息（患者）
	public static final int WENZHEN_CAUTION_REPLY_DOC= 31; // 慎用-》回复消息（医院）
	public static final int WENZHEN_RECOMMEND_ARTICLE_PAT= 32; // 专家文章（患者）

	public static final int WENZHEN_JIANYAN_PAT= 18; // 化验消息（患者）
	public static final int WENZHEN_JIANCHA_PAT= 20; // 检查消息（患者）
	public static final int WENZHEN_JIANYAN_DOC= 19; // 化验消息（医生）
	public static final int WENZHEN_JIANCHA_DOC= 21; // 检查消息（医生）

	public static final int WENZHEN_OTHER_YZ_PAT= 22; // 其它医嘱（患者）
	public static final int WENZHEN_OTHER_YZ_DOC= 23; // 其它医嘱（医生）
	public static final int WENZHEN_CLOSELY_QUESTION_PAT= 24; // 慎用-》问诊消息（患者）
	public static final int WENZHEN_CLOSELY_QUESTION_DOC= 25; // 慎用-》问诊消息（医院）
	public static final int WENZHEN_USER_GET_CLOSELY_PAT= 26; // 开放慎用权限（患者）

	public static final int WENZHEN_DOC_QUESTION= 41; // 医生提问
	public static final int WENZHEN_DOC_SEND_CARD_PAT= 36; // 推送名片(患者)
	public static final int WENZHEN_DOC_SEND_CARD_DOC= 37; // 推送名片(医生)

	/**
	 * Completes the 26/27 pair started with WENZHEN_USER_GET_CLOSELY_PAT, though it is declared
	 * apart from it.
	 */
	public static final int WENZHEN_USER_GET_CLOSELY_DOC= 27; // 开放慎用权限（医生）
	public static final int WENZHEN_INQURIY_OVER= 38; // 结束问诊
	public static final int WENZHEN_CLOSELY_COUNT_OVER= 39; // 机会到存
	public static final int WENZHEN_INQURIY_TIME_PAT= 34; // 过期提问（患者）
	public static final int WENZHEN_INQURIY_TIME_DOC= 35; // 过期提问（医生）
	public static final int WENZHEN_SYSTEM_TIPS= 12; // 系统提示语

	/** 消息界面Item */
	public static final int MESSAGE_OTHER= 1; // 对方发过来的消息
	/**
	 * Chat item kinds are numbered 1 to 10 without gaps, unlike the groups above, so each value
	 * maps to exactly one item kind.
	 */
	public static final int MESSAGE_SELF= 2; // 自己发的消息
	public static final int MESSAGE_OTHER_IMG= 3; // 对方发过来的图片
	public static final int MESSAGE_SELF_IMG= 4; // 自己发的图片
	public static final int MESSAGE_OTHER_VOICE= 5; // 对方发过来的语音
	public static final int MESSAGE_SELF_VOICE= 6; // 自己发的语音
	public static final int MESSAGE_TIME= 7; // 时间
	public static final int MESSAGE_DOC_LIVE_TEXT= 8; // 专家直播文字
	public static final int MESSAGE_DOC_LIVE_IMG= 9; // 专家直播图片
	public static final int MESSAGE_DOC_LIVE_VOICE= 10; // 专家直播语音


	/** 支付方式 */
	public static final String PAY_LABEL_WEIXIN= "by_wx_pay"; // 微信支付
	/**
	 * Payment channel ids are 1 and 2; PAY_LABEL_WEIXIN is a separate String label and cannot be
	 * compared with PAY_TYPE_WX.
	 */
	public static final int PAY_TYPE_ALI= 1; // 支付宝支付
	public static final int PAY_TYPE_WX= 2; // 微信支付

	/**
	 * PAY_STYLE codes 1 to 7 match ORDER_TYPE_MARKET to ORDER_TYPE_LIVING in value, while 8 and 9
	 * have no order-type counterpart and registration orders use 100 instead.
	 */
	public static final int PAY_STYLE_MALL= 1; // 商城
	public static final int PAY_STYLE_HELP_OTHER= 2; // 挂号
	public static final int PAY_STYLE_QA= 3; // 提问
	public static final int PAY_STYLE_INQUIRY= 4; // 文字问诊
	public static final int PAY_STYLE_ARTICLE= 5; // 查看视频/文章
	public static final int PAY_STYLE_VIDEO= 6; // 视频会诊
	public static final int PAY_STYLE_LIVE= 7; // 观看直播
	public static final int PAY_STYLE_QUESTION_CLOSELY= 8; // 慎用提问
	public static final int PAY_STYLE_REGISTRATION= 9; // 办卡

	/** 跳转以后的p判断 */
	public static final int TYEP_VIEW= 0;
	public static final int TYEP_NONE= 2;

	/** 内容展示类型 */
	public static final int TYPE_VIEWS= 1;
	/**
	 * Shares 1 with TYPE_VIEWS and USER_TYPE_PATIENT, and TYPE_EXPERT likewise equals
	 * USER_TYPE_EXPERT (2).
	 */
	public static final int TYPE_PATIENT= 1; // 患者
	public static final int TYPE_EXPERT= 2; // 专家
	public static final int TYPE_VOICE= 3; // 语音
	public static final int TYPE_VIDEO= 4; // 视频

	/** 文章分类 */
	public static final int NEWS_TYPE_A= 1; // 专家说
	public static final int NEWS_TYPE_B= 2; // 健康网课
	public static final int NEWS_TYPE_C= 3; // 癌症百科
	public static final int NEWS_TYPE_D= 4; // 健康听课
	public static final int NEWS_TYPE_E= 5; // 健康宣传
	public static final int NEWS_TYPE_F= 6; // 癌症百科
	/**
	 * Preference and state keys from here on are Strings, so they match only by exact text through
	 * equals.
	 */
	public static final String FIRST_OPEN_NEW = "first_open_new";// 第一次打开文章列表
	public static final String EXPERT_LIVE = "expert_live";//专家直播id
	/**
	 * PAY_OK, PAY_FAIL and PAY_UNDONE are three distinct strings for a payment's state and are
	 * separate from the numeric PAY_TYPE and PAY_STYLE codes.
	 */
	public static final String PAY_OK = "pay_has_ok";//已支付
	public static final String PAY_FAIL = "pay_fail";//支付失败
	public static final String PAY_UNDONE = "pay_undone";//待支付
}
