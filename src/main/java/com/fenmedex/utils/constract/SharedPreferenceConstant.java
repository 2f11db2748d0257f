/*
 * Lists the key strings the app reads and writes in SharedPreferences; each string equals its
 * constant's name. Stored values are found by the string, not the constant, so renaming a constant
 * is harmless but changing a string loses access to what was saved under the old one.
 */
package com.fenmedex.utils.constract;

/**
 * SharedPreferences 里用到的 key
 */
public class SharedPreferenceConstant {
    /** 是否已看过引导页 */
    public static final String IS_FIRST = "IS_FIRST";
    /**
     * A key fixes no type. The code that calls putBoolean or putString decides it, and reading the
     * same key with a different getter throws ClassCastException.
     */
    public static final String IS_LOGIN = "IS_LOGIN";
    /** 当前登录用户 id */
    public static final String MEMBER_ID = "MEMBER_ID";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String USER_PSD = "USER_PSD";
    public static final String USER_PRIVATE_PSD = "USER_PRIVATE_PSD";
    public static final String USER_NIKE_NAME = "USER_NIKE_NAME";
    public static final String USER_SEX = "USER_SEX";
    /**
     * USERPROVINCE, USERCITY and USERAREA are keys separate from CITY and CITYCODE below, so
     * writing one group leaves the other unchanged.
     */
    public static final String USERPROVINCE = "USERPROVINCE";
    public static final String USERCITY = "USERCITY";
    public static final String USERAREA = "USERAREA";
    public static final String FACEIMAGE = "FACEIMAGE";
    public static final String BIRTHDAY = "BIRTHDAY";
    public static final String INVITECODE = "INVITECODE";
    public static final String TRUE_NAME = "TRUE_NAME";
    /** 客服聊天 id */
    public static final String KEFU_CHATID = "KEFU_CHATID";
    public static final String ISNEW = "ISNEW";
    /** 是否已设置支付密码 */
    public static final String ISSETPAYPSD = "ISSETPAYPSD";
    /** 是否交了商家保证金 */
    public static final String IS_GUARANTEE = "IS_GUARANTEE";
    /** 是否排名王会员 */
    public static final String IS_ISRANKING = "IS_ISRANKING";
    /** 是否粉丝通会员 */
    public static final String IS_FANSMEMBER = "IS_FANSMEMBER";
    /** 新消息是否震动 */
    public static final String IS_SHAKE = "IS_SHAKE";
    /** 是否语音播报 */
    public static final String ISVOICESOHU = "ISVOICESOHU";
    public static final String SHOWPHONE = "SHOWPHONE";
    public static final String IS_AUDIOCHECK = "IS_AUDIOCHECK";
    public static final String HUNTER_AUDIO = "HUNTER_AUDIO";
    public static final String ISFIST_EPITOME = "ISFIST_EPITOME";
    public static final String ISNOSHOWAUCTIONSITEWARNING = "ISNOSHOWAUCTIONSITEWARNING";
    public static final String NEWSERVE = "NEWSERVE";
    public static final String UNREADMSG = "UNREADMSG";
    public static final String PORTRAIT_BLOCK = "PORTRAIT_BLOCK";
    public static final String PORTRAIT_TOPIC = "PORTRAIT_TOPIC";
    /** 定位：纬度、经度 */
    public static final String LAT = "LAT";
    /**
     * Stored under "LOT" and paired with LAT above.
     */
    public static final String LOT = "LOT";
    public static final String CITY = "CITY";
    public static final String CITYCODE = "CITYCODE";
    /**
     * CITY_HOME and CITYCODE_HOME are separate from CITY and CITYCODE, so updating one pair leaves
     * the other pair's saved values as they were.
     */
    public static final String CITY_HOME = "CITY_HOME";
    public static final String CITYCODE_HOME = "CITYCODE_HOME";
}
