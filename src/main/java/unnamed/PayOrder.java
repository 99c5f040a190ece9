/*
 * Holds a payment order's parameters as strings, built either through the nested Builder or the
 * two public constructors, and flattens them into a key-value Map with toMap. The Builder wraps
 * one PayOrder and writes each field through static helpers. These take the order explicitly and
 * return the value they stored. build hands back that same instance, so later Builder calls still
 * change it. Extra key-value pairs go into a lazily created map that toMap merges last. The
 * pushBySdk flag, set afterwards through an instance setter, decides which number getOrderId
 * returns.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayOrder {
    private static final String VIP = "vip";
    private static final String LEVEL = "level";
    private static final String SIGN_NOTIFY_URL = "signNotifyUrl";
    private static final String PARTY = "party";
    private static final String ROLE_ID = "roleId";
    private static final String ROLE_NAME = "roleName";
    private static final String SERVER_NAME = "serverName";
    private static final String EXT_INFO = "extInfo";
    private static final String EXT_OPENID = "extOpenid";
    private static final String DIRECT_PAY_CHANNEL = "directPayChannel";
    private static final String BALANCE = "balance";
    private static final String SIGNATURE = "signature";
    private static final String TRANS_NO = "transNo";
    /**
     * ONE and ZERO encode the pushBySdk flag in toMap.
     */
    private static final String ONE = "1";
    private static final String ZERO = "0";
    private static final String PRODUCT_DES = "productDes";
    private static final String TOKEN = "token";
    /**
     * The balance is written under both this key and BALANCE, so the map carries two entries with
     * the same value.
     */
    private static final String BLANCE = "blance";
    private static final String UID = "uid";
    private static final String EXPIRE_TIME = "expireTime";
    private static final String PRODUCT_PRICE = "productPrice";
    private static final String PRODUCT_NAME = "productName";
    private static final String CP_AGREEMENT_NO = "cpAgreementNo";
    private static final String PUSH_BY_SDK = "pushBySdk";
    private static final String EXTUID = "extuid";
    /**
     * toMap never writes this key itself; hasPaymentSecNo only looks for it among the extra
     * params.
     */
    private static final String PAYMENT_SEC_NO = "paymentSecNo";
    private static final String NOTIFY_URL = "notifyUrl";
    private static final String CP_ORDER_NUMBER = "cpOrderNumber";
    private static final String ACCESS_OPENID = "accessOpenid";
    private static final String APP_ID = "appId";



    /**
     * Each with-method stores its argument on the wrapped order at once and returns this for
     * chaining. Nothing is validated, and null values are stored as given.
     */
    public static class Builder {
        private PayOrder order;

        public Builder() {
            order = new PayOrder();
        }

        /**
         * Wraps an existing order, so the with-methods modify that caller-owned instance in place.
         */
        public Builder(PayOrder order) {
            this.order = order;
        }

        public Builder withServerName(String serverName) {
            order.setServerName(order,serverName);
            return this;
        }

        public Builder withSignNotifyUrl(String signNotifyUrl) {
            order.setSignNotifyUrl(order,signNotifyUrl);
            return this;
        }

        public Builder withNotifyUrl(String notifyUrl) {
            order.setNotifyUrl(order,notifyUrl);
            return this;
        }

        public Builder withToken(String token) {
            order.assignToken(order,token);
            return this;
        }

        /**
         * The trans number is what getOrderId returns while pushBySdk is false.
         */
        @Deprecated
        public Builder withTransNo(String transNo) {
            order.setTransNo(order,transNo);
            return this;
        }

        public Builder withVip(String vip) {
            order.setVip(order,vip);
            return this;
        }

        public Builder withSignature(String signature) {
            order.setSignature(order,signature);
            return this;
        }

        /**
         * Has the same effect as withProductPrice.
         */
        @Deprecated
        public Builder withProductPriceDeprecated(String productPrice) {
            order.setProductPrice(order,productPrice);
            return this;
        }

        public Builder withRoleName(String roleName) {
            order.setRoleName(order,roleName);
            return this;
        }

        /**
         * Returns the wrapped instance itself, so further with-calls on this Builder still alter
         * the returned order.
         */
        public PayOrder build() {
            return order;
        }

        /**
         * The map is created on first use, even when the key is empty. An empty or null key is
         * then ignored, a null value is stored, and a repeated key overwrites the earlier value.
         * Because toMap merges these after the standard fields, an extra key "appId" replaces the
         * appId entry.
         */
        public Builder withExtraParam(String key, String value) {
            if (null == order.getExtraMap(order)) {
                order.setExtraParams(order,new HashMap());
            }
            if (!TextUtils.isEmpty(key)) {
                order.getExtraMap(order).put(key,value);
            }
            return this;
        }

        public Builder withAppId(String appId) {
            order.setAppId(order,appId);
            return this;
        }

        public Builder withExtInfo(String extInfo) {
            order.setExtInfo(order,extInfo);
            return this;
        }

        public Builder withLevel(String level) {
            order.setLevel(order,level);
            return this;
        }

        public Builder withCpOrderNumber(String cpOrderNumber) {
            order.setCpOrderNumber(order,cpOrderNumber);
            return this;
        }

        public Builder withProductDes(String productDes) {
            order.setProductDes(order,productDes);
            return this;
        }

        public Builder withBalance(String balance) {
            order.setBalance(order,balance);
            return this;
        }

        public Builder withAccessOpenid(String accessOpenid) {
            order.setAccessOpenid(order,accessOpenid);
            return this;
        }

        public Builder withProductPrice(String productPrice) {
            order.setProductPrice(order,productPrice);
            return this;
        }

        /**
         * Has the same effect as withProductDes.
         */
        @Deprecated
        public Builder withProductDesDeprecated(String productDes) {
            order.setProductDes(order,productDes);
            return this;
        }

        public Builder withExpireTime(String expireTime) {
            order.setExpireTime(order,expireTime);
            return this;
        }

        public Builder withRoleId(String roleId) {
            order.setRoleId(order,roleId);
            return this;
        }

        public Builder withExtuid(String extuid) {
            order.assignExtuid(order,extuid);
            return this;
        }

        public Builder withParty(String party) {
            order.setParty(order,party);
            return this;
        }

        public Builder withProductName(String productName) {
            order.setProductName(order,productName);
            return this;
        }

        public Builder withCpAgreementNo(String cpAgreementNo) {
            order.assignCpAgreementNo(order,cpAgreementNo);
            return this;
        }
    }

    private String productName;

    private String productDes;

    private String productPrice;

    private String signature;

    private String appId;

    private String transNo;

    private String extuid;

    private String notifyUrl;

    private String cpOrderNumber;

    private String expireTime;

    private String accessOpenid;

    /**
     * Raw map that stays null until withExtraParam or setExtraParams supplies one.
     */
    private Map extraParams;

    private String cpAgreementNo;

    /**
     * Set only through setUid; no Builder method or constructor assigns it.
     */
    private String uid;

    private String token;

    /**
     * Read only by isFinished; toMap does not include it.
     */
    private boolean finished;

    private String balance;

    private String vip;

    private String level;

    private String party;

    private String roleId;

    private String roleName;

    private String serverName;

    private String extInfo;

    private String signNotifyUrl;

    /**
     * Defaults to false. toMap sends it as "1" or "0", and getOrderId branches on it.
     */
    private boolean pushBySdk;

    /**
     * The initializer is ignored and every field keeps its default value.
     */
    public PayOrder(OrderInitializer initializer) {
        this();
    }

    /**
     * The static helpers from here on take the target order explicitly, assign one field and
     * return the assigned value. The Builder uses them.
     */
    public static String setAppId(PayOrder order,String appId) {
        order.appId = appId;
        return appId;
    }

    public static String assignExtuid(PayOrder order,String extuid) {
        order.extuid = extuid;
        return extuid;
    }

    public static String setRoleId(PayOrder order,String roleId) {
        order.roleId = roleId;
        return roleId;
    }

    public static String assignToken(PayOrder order,String token) {
        order.token = token;
        return token;
    }

    public static String setNotifyUrl(PayOrder order,String notifyUrl) {
        order.notifyUrl = notifyUrl;
        return notifyUrl;
    }

    public static Map setExtraParams(PayOrder order,Map map) {
        order.extraParams = map;
        return map;
    }

    public static String setProductPrice(PayOrder order,String productPrice) {
        order.productPrice = productPrice;
        return productPrice;
    }

    public static String setTransNo(PayOrder order,String transNo) {
        order.transNo = transNo;
        return transNo;
    }

    public static String setSignNotifyUrl(PayOrder order,String signNotifyUrl) {
        order.signNotifyUrl = signNotifyUrl;
        return signNotifyUrl;
    }

    public static String setCpOrderNumber(PayOrder order,String cpOrderNumber) {
        order.cpOrderNumber = cpOrderNumber;
        return cpOrderNumber;
    }

    public static String setLevel(PayOrder order,String level) {
        order.level = level;
        return level;
    }

    public static String setProductDes(PayOrder order,String productDes) {
        order.productDes = productDes;
        return productDes;
    }

    public static String setBalance(PayOrder order,String balance) {
        order.balance = balance;
        return balance;
    }

    public static String setExtInfo(PayOrder order,String extInfo) {
        order.extInfo = extInfo;
        return extInfo;
    }

    public static String setExpireTime(PayOrder order,String expireTime) {
        order.expireTime = expireTime;
        return expireTime;
    }

    public static String assignCpAgreementNo(PayOrder order,String cpAgreementNo) {
        order.cpAgreementNo = cpAgreementNo;
        return cpAgreementNo;
    }

    public static String setRoleName(PayOrder order,String roleName) {
        order.roleName = roleName;
        return roleName;
    }

    public static String setServerName(PayOrder order,String serverName) {
        order.serverName = serverName;
        return serverName;
    }

    public static String setVip(PayOrder order,String vip) {
        order.vip = vip;
        return vip;
    }

    public static String setProductName(PayOrder order,String productName) {
        order.productName = productName;
        return productName;
    }

    public static String setParty(PayOrder order,String party) {
        order.party = party;
        return party;
    }

    public static String setSignature(PayOrder order,String signature) {
        order.signature = signature;
        return signature;
    }

    /**
     * Returns the order's live map, or null if none has been set.
     */
    public static Map getExtraMap(PayOrder order) {
        return order.extraParams;
    }

    public static String setAccessOpenid(PayOrder order,String accessOpenid) {
        order.accessOpenid = accessOpenid;
        return accessOpenid;
    }

    /**
     * 归一化价格
     */
    public void normalizeProductPrice() {
        // Replaces the price with whatever DeviceInfoUtils.normalizePrice returns for it.
        productPrice = DeviceInfoUtils.normalizePrice(productPrice);
    }

    public String getAccessOpenid() {
        return this.accessOpenid;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * For example, after setPushBySdk(true) with cpOrderNumber "A1" and transNo "T9", this returns
     * "A1". With the flag false it returns "T9".
     */
    public String getOrderId() {
        if (pushBySdk) {
            return cpOrderNumber;
        } else {
            return transNo;
        }
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getExtuid() {
        return extuid;
    }

    /**
     * The live map is returned, so changes to it show up in the next toMap.
     */
    public Map getExtraParams() {
        return extraParams;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductDes() {
        return productDes;
    }

    public String getProductName() {
        return productName;
    }

    public String getTransNo() {
        return transNo;
    }

    /**
     * False when no extra map exists. Otherwise true only if that map holds the "paymentSecNo"
     * key, whatever its value, including null.
     */
    public boolean hasPaymentSecNo() {
        if (null == extraParams) {
            return false;
        }
        return extraParams.containsKey(PAYMENT_SEC_NO);
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Instance form of assignCpAgreementNo for callers holding the order directly.
     */
    public void setCpAgreementNo(String cpAgreementNo) {
        this.cpAgreementNo = cpAgreementNo;
    }


    @Override
    public String toString() {
        // Covers identity, price and signature only. Token, uid, URLs and the role fields are left
        // out.
        return "appId = " + appId + " productDesc = " + productDes + " productName = " + productName +" orderAmount = " + productPrice+" transNo = " + transNo+" vivoSignature = " + signature+" cpOrderNo = "+cpOrderNumber;
    }

    public void setExtuid(String extuid) {
        this.extuid = extuid;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * HashMap accepts nulls, so unset fields appear as keys with null values rather than being
     * absent.
     */
    public Map toMap() {
        Map data = new HashMap();
        data.put(APP_ID,appId);
        data.put(PRODUCT_DES,productDes);
        data.put(PRODUCT_NAME,productName);
        data.put(PRODUCT_PRICE,productPrice);
        data.put(TRANS_NO,transNo);
        data.put(SIGNATURE,signature);
        data.put(UID, uid);
        data.put(EXTUID, extuid);
        data.put(TOKEN, token);
        data.put(NOTIFY_URL, notifyUrl);
        data.put(SIGN_NOTIFY_URL, signNotifyUrl);
        data.put(CP_AGREEMENT_NO, cpAgreementNo);
        data.put(CP_ORDER_NUMBER, cpOrderNumber);
        data.put(PUSH_BY_SDK, pushBySdk ? ONE : ZERO);
        data.put(EXPIRE_TIME, expireTime);
        data.put(ACCESS_OPENID, accessOpenid);
        data.put(BLANCE, balance);
        data.put(BALANCE, balance);
        data.put(VIP,vip);
        data.put(LEVEL,level);
        data.put(PARTY,party);
        data.put(ROLE_ID,roleId);
        data.put(ROLE_NAME,roleName);
        data.put(SERVER_NAME,serverName);
        data.put(EXT_INFO,extInfo);
        // Merged last, so an extra param with a standard key name overrides that field's value.
        if (extraParams != null) {
            data.putAll(extraParams);
        }
        return data;
    }

    /**
     * Used by the Builder and by the constructor that takes an initializer.
     */
    private PayOrder() {
    }

    public PayOrder(String productName, String productDes, String productPrice,
                    String signature, String appId, String transNo, String extuid,
                    String notifyUrl, String cpOrderNumber, String expireTime, String accessOpenid) {
        // Passes null for balance, vip, level, party, roleId, roleName, serverName and extInfo.
        this(productName, productDes, productPrice,
                signature, appId, transNo, extuid,
                notifyUrl, cpOrderNumber, expireTime, accessOpenid, null, null,
                null, null, null, null, null, null);
    }

    /**
     * Assigns every string field except cpAgreementNo, uid, token and signNotifyUrl. extraParams
     * stays null and both flags stay false.
     */
    public PayOrder(String productName, String productDes, String productPrice,
                    String signature, String appId, String transNo, String extuid,
                    String notifyUrl, String cpOrderNumber, String expireTime, String accessOpenid,
                    String balance,String vip,String level,String party,String roleId,String roleName,String serverName,String extInfo) {
        this.productName = productName;
        this.productDes = productDes;
        this.productPrice = productPrice;
        this.signature = signature;
        this.appId = appId;
        this.transNo = transNo;
        this.extuid = extuid;
        this.notifyUrl = notifyUrl;
        this.cpOrderNumber = cpOrderNumber;
        this.expireTime = expireTime;
        this.accessOpenid = accessOpenid;
        this.balance = balance;
        this.vip = vip;
        this.level = level;
        this.party = party;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverName = serverName;
        this.extInfo = extInfo;
    }

}
