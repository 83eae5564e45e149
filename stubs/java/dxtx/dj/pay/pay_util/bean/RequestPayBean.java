/* Stand-in for the payment SDK's order-state answer (o_state 1 paid, 0 unpaid). */
package dxtx.dj.pay.pay_util.bean;

public class RequestPayBean {

    private Integer errorCode;
    private Integer o_state;
    private String message;

    public Integer getErrorCode() {
        return errorCode;
    }

    public Integer getO_state() {
        return o_state;
    }

    public String getMessage() {
        return message;
    }
}
