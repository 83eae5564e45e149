/* Stand-in for the payment SDK's answer to init and order calls (errorCode 100 is OK). */
package dxtx.dj.pay.pay_util.bean;

import dxtx.dj.pay.pay_util.enums.PayType;

public class ResultModel {

    private int errorCode;
    private String message;
    private PayType payType;
    private String extraData;
    private String appId;
    private String appKey;
    private String bizcode;

    public ResultModel(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getBizcode() {
        return bizcode;
    }

    @Override
    public String toString() {
        return "ResultModel{errorCode=" + errorCode + ", message=" + message + ", payType=" + payType
                + ", bizcode=" + bizcode + ", extraData=" + extraData + "}";
    }
}
