/*
 * Holds login credentials and puts one email-or-phone value into either email or phone_number, so
 * the other field stays null. LoginRequest picks the field through the constructor's isEmail flag.
 * The no-arg constructor leaves every field null for setter-based filling. Without SerializedName
 * annotations, the field names double as the keys.
 */
package models.requestmodel.user;

import models.requestmodel.BaseRequestModel;

public class User extends BaseRequestModel {
    private String password;
    private String email;
    private String guest_token;
    private String phone_number;

    public User(String password, String emailOrPhone, String guestToken, boolean isEmail) {
        if(isEmail)
            setEmail(emailOrPhone);
        else
            setPhone_number(emailOrPhone);
        // Password and guest token are set on both branches, whichever contact field was filled.
        setPassword(password);
        setGuest_token(guestToken);
    }

    public User() {
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGuest_token(String guest_token) {
        this.guest_token = guest_token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getGuest_token() {
        return guest_token;
    }

    public String getPassword() {
        return password;
    }
}
