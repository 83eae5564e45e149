/* Stand-in for the payment SDK's pay methods. */
package dxtx.dj.pay.pay_util.enums;

public enum PayType {
    PAY_ERROR, PAY_ZFB, PAY_WX_APP, PAY_WX, PAY_UNION, PAY_CASHIER
}
