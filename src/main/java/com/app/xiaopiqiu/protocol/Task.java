/*
 * Carries fifteen point-task values as strings, one per task, including the sign-ins,
 * registration, profile edits, binding a phone or email, and three double-points slots. Every
 * field is a String with a plain getter and setter. Nothing is parsed, validated or computed here,
 * so any number or time inside a value stays text until a caller converts it. Unlike Red, this
 * class does not implement Serializable.
 */
package com.app.xiaopiqiu.protocol;

public class Task {
    /**
     * The three double-points fields are declared in the order One, Three, Two. That order has no
     * effect, because each field is reached only through its own accessor.
     */
    private String doubleOneTask;//双倍积分时间1
    private String doubleThreeTask;
    private String doubleTwoTask;
    private String memberTask;//成为会员
    private String morningSignTask;//早上签到
    private String middaySignTask;//中午签到
    private String nightSignTask;//晚上签到
    /**
     * A field that was never set reads as null, not as an empty string, so code that displays or
     * parses these values must handle null.
     */
    private String registerTask;//注册积分
    private String nicknameTask;//编辑昵称
    private String completeMaterialTask;//完善资料
    private String bindPhoneTask;//绑定手机
    private String attentionTask;//关注公众号
    private String authenticateTask;//完善企业认证信息
    private String headiconTask;//修改头像
    private String bindEmailTask;//绑定邮箱

    public String getDoubleOneTask() {
        return doubleOneTask;
    }

    public void setDoubleOneTask(String doubleOneTask) {
        this.doubleOneTask = doubleOneTask;
    }

    public String getDoubleThreeTask() {
        return doubleThreeTask;
    }

    public void setDoubleThreeTask(String doubleThreeTask) {
        this.doubleThreeTask = doubleThreeTask;
    }

    public String getDoubleTwoTask() {
        return doubleTwoTask;
    }

    public void setDoubleTwoTask(String doubleTwoTask) {
        this.doubleTwoTask = doubleTwoTask;
    }

    public String getMemberTask() {
        return memberTask;
    }

    public void setMemberTask(String memberTask) {
        this.memberTask = memberTask;
    }

    public String getMorningSignTask() {
        return morningSignTask;
    }

    public void setMorningSignTask(String morningSignTask) {
        this.morningSignTask = morningSignTask;
    }

    public String getMiddaySignTask() {
        return middaySignTask;
    }

    public void setMiddaySignTask(String middaySignTask) {
        this.middaySignTask = middaySignTask;
    }

    public String getNightSignTask() {
        return nightSignTask;
    }

    public void setNightSignTask(String nightSignTask) {
        this.nightSignTask = nightSignTask;
    }

    public String getRegisterTask() {
        return registerTask;
    }

    public void setRegisterTask(String registerTask) {
        this.registerTask = registerTask;
    }

    public String getNicknameTask() {
        return nicknameTask;
    }

    public void setNicknameTask(String nicknameTask) {
        this.nicknameTask = nicknameTask;
    }

    public String getCompleteMaterialTask() {
        return completeMaterialTask;
    }

    public void setCompleteMaterialTask(String completeMaterialTask) {
        this.completeMaterialTask = completeMaterialTask;
    }

    public String getBindPhoneTask() {
        return bindPhoneTask;
    }

    public void setBindPhoneTask(String bindPhoneTask) {
        this.bindPhoneTask = bindPhoneTask;
    }

    public String getAttentionTask() {
        return attentionTask;
    }

    public void setAttentionTask(String attentionTask) {
        this.attentionTask = attentionTask;
    }

    public String getAuthenticateTask() {
        return authenticateTask;
    }

    public void setAuthenticateTask(String authenticateTask) {
        this.authenticateTask = authenticateTask;
    }

    public String getHeadiconTask() {
        return headiconTask;
    }

    public void setHeadiconTask(String headiconTask) {
        this.headiconTask = headiconTask;
    }

    public String getBindEmailTask() {
        return bindEmailTask;
    }

    /**
     * Each setter stores the reference exactly as given, including null or an empty string, with
     * no trimming or format check.
     */
    public void setBindEmailTask(String bindEmailTask) {
        this.bindEmailTask = bindEmailTask;
    }
}
