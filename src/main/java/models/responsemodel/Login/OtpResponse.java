/*
 * Holds otp, success and msg all as strings, so success is text that callers must compare, not a
 * boolean.
 */
package models.responsemodel.Login;

public class OtpResponse {
    String otp,success,msg;

    public String getOtp() {
        return otp;
    }

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
