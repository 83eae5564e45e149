/* Stand-in for the payment SDK's pay details (the order answer's extraData, as JSON). */
package dxtx.dj.pay.pay_util.bean;

public class PayDetailBean {

    public String token_id;
    private Integer isH5;
    private String data;
    private String CHARGE_CODE;
    private String BUSI_ID;
    private String appIds;
    private String appKeys;
    private String bizcode;
    private String payMentType;
    private String subType;
    private String prepay_id;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String pkg;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String nonce_str;
    private String mch_id;
    private String out_trade_no;
    private String agent_id;
    private String agent_bill_id;
    private String agent_bill_time;
    private String remark;
    private String key;

    public Integer getIsH5() {
        return isH5;
    }

    public String getData() {
        return data;
    }

    public String getCHARGE_CODE() {
        return CHARGE_CODE;
    }

    public String getBUSI_ID() {
        return BUSI_ID;
    }

    public String getAppIds() {
        return appIds;
    }

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }

    public String getAppKeys() {
        return appKeys;
    }

    public void setAppKeys(String appKeys) {
        this.appKeys = appKeys;
    }

    public String getBizcode() {
        return bizcode;
    }

    public void setBizcode(String bizcode) {
        this.bizcode = bizcode;
    }

    public String getPayMentType() {
        return payMentType;
    }

    public String getSubType() {
        return subType;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPkg() {
        return pkg;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getAgent_bill_id() {
        return agent_bill_id;
    }

    public String getAgent_bill_time() {
        return agent_bill_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getKey() {
        return key;
    }
}
