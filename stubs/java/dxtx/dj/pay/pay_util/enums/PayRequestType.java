/* Stand-in for the payment SDK's kinds of order-result request of its pay page (codes 1 to 4). */
package dxtx.dj.pay.pay_util.enums;

public enum PayRequestType {
    GATEWAY(1), ZHONGXIN(2), TUBEI(3), OFFICIAL(4);

    private final int value;

    PayRequestType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static PayRequestType valuePaytype(int value) {
        for (PayRequestType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
