package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * The account of a user as the server returns it (login, register, user info), and also the body of
 * the user-info requests: edit, lookup by phone, lookup by params. Numbers are boxed so a field left
 * unset stays null, and Gson leaves null fields out of a request, so an edit or lookup carries only
 * the fields the caller set. Reading a number the server left out and unboxing it throws.
 *
 * Serializable: PreferenceUtil stores the logged-in user with ObjectOutputStream, and the
 * verification screens pass one in the "loginUser" extra. The same class is the row of the ranking
 * lists (points, contribution) and of the invited-friends list.
 */
public class LoginUser implements Serializable {
    // The stored form of the class before code and oldPassword were added, so a login saved then still loads.
    private static final long serialVersionUID = 2989539986802865646L;
    private Integer id;
    /**
     * This is the number shown to users instead of id. It is kept as text so it displays exactly
     * as sent.
     */
    private String displayId;// 显示的用户编号
    private String phone;// 手机号
    /**
     * Both passwords are part of the serialized object. PreferenceUtil's stored copy holds
     * whatever values are set here when it saves.
     */
    private String password;// 登录密码
    private String payPassword;// 支付密码
    /**
     * This is set from the login and register answers. An edit body that leaves it null does not
     * send it.
     */
    private String loginToken;// 登录令牌，请求头loginToken
    private String nickname;// 昵称
    private String headicon;// 头像地址
    /**
     * The values are the two Chinese strings above. Compare them with equals, not by identity.
     */
    private String sex;// 性别 "男" / "女"
    private String province;// 省
    private String city;// 市
    private String district;// 区
    /**
     * The three date parts are set one by one. An edit that sets only birthyear sends only
     * birthyear, because Gson drops the null parts.
     */
    private Integer birthyear;// 出生年
    private Integer birthmonth;// 出生月
    private Integer birthday;// 出生日
    private String email;// 邮箱
    private String name;// 真实姓名
    private String idcards;// 身份证号
    private String idcardsPicZ;// 身份证正面照片
    private String idcardsPicF;// 身份证反面照片
    /**
     * Ranking and friend rows may leave these out. A missing value is null, not 0, so check before
     * unboxing.
     */
    private Integer points;// 积分
    private Integer goldCoin;// 金币
    /**
     * This is text shown as is in the contribution ranking. It is not a number to compute with.
     */
    private String appNo;// 贡献值排行中显示的数值
    /**
     * 1, meaning paid, is the only value with a stated meaning. A response without it leaves null.
     */
    private Integer authenticatePayStatus;// 认证费用 1已支付
    /**
     * Mind the sense: for these task flags 1 means not done, and any other value means done.
     * attentionTask is the exception.
     */
    private Integer registerTask;// 注册任务 1未完成，其他值为已完成
    private Integer nicknameTask;// 编辑昵称 1未完成，其他值为已完成
    private Integer completeMaterialTask;// 完善资料 1未完成，其他值为已完成
    private Integer bindPhoneTask;// 绑定手机 1未完成，其他值为已完成
    /**
     * The sense here is the reverse of its neighbours: 1 means done.
     */
    private Integer attentionTask;// 关注公众号 1已完成
    private Integer authenticateTask;// 实名认证 1未完成，其他值为已完成
    private Integer headiconTask;// 修改头像 1未完成，其他值为已完成
    private Integer bindEmailTask;// 绑定邮箱 1未完成，其他值为已完成
    /**
     * code and oldPassword are request-only. Left null, Gson drops them, so other edits never
     * carry them.
     */
    private String code;// 修改手机号时新手机号收到的验证码（仅请求）
    private String oldPassword;// 修改登录密码时的旧密码（仅请求）

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadicon() {
        return headicon;
    }

    public void setHeadicon(String headicon) {
        this.headicon = headicon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Integer getBirthyear() {
        return birthyear;
    }

    public void setBirthyear(Integer birthyear) {
        this.birthyear = birthyear;
    }

    public Integer getBirthmonth() {
        return birthmonth;
    }

    public void setBirthmonth(Integer birthmonth) {
        this.birthmonth = birthmonth;
    }

    public Integer getBirthday() {
        return birthday;
    }

    public void setBirthday(Integer birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcards() {
        return idcards;
    }

    public void setIdcards(String idcards) {
        this.idcards = idcards;
    }

    public String getIdcardsPicZ() {
        return idcardsPicZ;
    }

    public void setIdcardsPicZ(String idcardsPicZ) {
        this.idcardsPicZ = idcardsPicZ;
    }

    public String getIdcardsPicF() {
        return idcardsPicF;
    }

    public void setIdcardsPicF(String idcardsPicF) {
        this.idcardsPicF = idcardsPicF;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public Integer getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(Integer goldCoin) {
        this.goldCoin = goldCoin;
    }

    public String getAppNo() {
        return appNo;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    public Integer getAuthenticatePayStatus() {
        return authenticatePayStatus;
    }

    public void setAuthenticatePayStatus(Integer authenticatePayStatus) {
        this.authenticatePayStatus = authenticatePayStatus;
    }

    public Integer getRegisterTask() {
        return registerTask;
    }

    public void setRegisterTask(Integer registerTask) {
        this.registerTask = registerTask;
    }

    public Integer getNicknameTask() {
        return nicknameTask;
    }

    public void setNicknameTask(Integer nicknameTask) {
        this.nicknameTask = nicknameTask;
    }

    public Integer getCompleteMaterialTask() {
        return completeMaterialTask;
    }

    public void setCompleteMaterialTask(Integer completeMaterialTask) {
        this.completeMaterialTask = completeMaterialTask;
    }

    public Integer getBindPhoneTask() {
        return bindPhoneTask;
    }

    public void setBindPhoneTask(Integer bindPhoneTask) {
        this.bindPhoneTask = bindPhoneTask;
    }

    public Integer getAttentionTask() {
        return attentionTask;
    }

    public void setAttentionTask(Integer attentionTask) {
        this.attentionTask = attentionTask;
    }

    public Integer getAuthenticateTask() {
        return authenticateTask;
    }

    public void setAuthenticateTask(Integer authenticateTask) {
        this.authenticateTask = authenticateTask;
    }

    public Integer getHeadiconTask() {
        return headiconTask;
    }

    public void setHeadiconTask(Integer headiconTask) {
        this.headiconTask = headiconTask;
    }

    public Integer getBindEmailTask() {
        return bindEmailTask;
    }

    public void setBindEmailTask(Integer bindEmailTask) {
        this.bindEmailTask = bindEmailTask;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
