/* Stand-in for the payment SDK's local error codes (no answer from a server). */
package dxtx.dj.pay.pay_util.enums;

public enum LocalError {
    EXECUTING(-2, "正在进行中"),
    NETERROR(-3, "网络不可用"),
    NULL(-4, "无返回结果");

    private final int value;
    private final String text;

    LocalError(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int value() {
        return value;
    }

    public String parse() {
        return text;
    }
}
