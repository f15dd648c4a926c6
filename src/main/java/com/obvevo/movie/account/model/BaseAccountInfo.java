/*
 * Holds one account as the login endpoint returns it and as AccountDbUtil stores it. FinalDb maps
 * each field to a column of a table named after this class's full name, with dots as underscores.
 * Every field is public and also has a plain getter and setter. The UI reads clientType to decide
 * on the login toast and reads access_token to log out.
 */
package com.obvevo.movie.account.model;

import java.io.Serializable;

import net.tsz.afinal2.annotation.sqlite.Id;

/**
 * 账户
 */
public class BaseAccountInfo implements Serializable{
    public String mobile; //手机号
    public String deviceId; //设备id

    public String nickName; //昵称

    /**
     * LoginMainView skips its success toast when this equals 1.
     */
    public int clientType;

    /**
     * LogoutMainView reads this token and passes it to AccountManager.logout.
     */
    public String access_token;

    public int expires_in;

    public String refresh_token;

    /**
     * This is the primary key column. AccountDbUtil.saveAccount clears the table before each
     * insert, so a repeated id never collides with an old row.
     */
    @Id(column = "accountId")
    public String accountId;

    public String headSculpture;

    //个人简介
    public String briefIntroduction;

    //注册场景
    public String registerScene;

    /**
     * Kept as a String, so no date parsing happens here.
     */
    public String registerTime;

    public int fromFollowCount;

    public int toFollowCount;

    /**
     * This column exists only from schema version 2. For older databases, AccountDbUtil.onUpgrade
     * adds it with ALTER TABLE so the table matches this entity.
     */
    public String device_token;

    /**
     * Getter and setter names keep the underscores of the field names, for example
     * getAccess_token.
     */
    public String getAccess_token() {
        return access_token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public int getClientType() {
        return clientType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevice_token() {
        return device_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public int getFromFollowCount() {
        return fromFollowCount;
    }

    public String getHeadSculpture() {
        return headSculpture;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getRegisterScene() {
        return registerScene;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public int getToFollowCount() {
        return toFollowCount;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setFromFollowCount(int fromFollowCount) {
        this.fromFollowCount = fromFollowCount;
    }

    public void setHeadSculpture(String headSculpture) {
        this.headSculpture = headSculpture;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRegisterScene(String registerScene) {
        this.registerScene = registerScene;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setToFollowCount(int toFollowCount) {
        this.toFollowCount = toFollowCount;
    }

    /**
     * Builds a single line of every field in a fixed order, and string concatenation prints null
     * fields as "null". The accountId and device_token fields come last, not in declaration order.
     */
    @Override
    public String toString(){
        String tostring = "mobile = " + mobile;
        tostring += " deviceId = " + deviceId;
        tostring += " nickName = " + nickName;
        tostring += " clientType = " + clientType;
        tostring += " access_token = " + access_token;
        tostring += " expires_in = " + expires_in;
        tostring += " refresh_token = " + refresh_token;
        tostring += " headSculpture = " + headSculpture;
        tostring += " briefIntroduction = " + briefIntroduction;
        tostring += " registerScene = " + registerScene;
        tostring += " registerTime = " + registerTime;
        tostring += " fromFollowCount = " + fromFollowCount;
        tostring += " toFollowCount = " + toFollowCount;
        tostring += " accountId = " + accountId;
        tostring += " device_token = " + device_token;
        return tostring;
    }
}
