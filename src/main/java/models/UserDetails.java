/*
 * Keeps a user's profile, login tokens, promo code and amount as strings that start empty. Every
 * setter turns the literal text "null" into an empty string, so a null read as text does not show
 * up as the word null. The fourteen-argument constructor assigns its values as given, without that
 * check. Only getUserGender and getUserAmount turn a Java null into an empty string on read.
 */
package models;

public class UserDetails {
    /**
     * Each field starts as an empty string, so after the no-argument constructor every getter
     * returns empty text.
     */
    private String PROMO_CODE = "";
    private String WALLET_EMAIL = "";
    private String FACEBOOK_TOKEN = "";
    private String GOOGLE_TOKEN = "";
    private String SOLRIZO_TOKEN = "";
    private String USER_NAME = "";
    private String USER_ID = "";
    private String USER_IMAGE_URL = "";
    private String USER_EMAIL = "";
    private String USER_MOBILE = "";
    private String USER_DOB = "";
    private String USER_CITY = "";
    private String USER_GENDER = "";
    private String USER_AMOUNT = "";

    public UserDetails() {
    }

    /**
     * Argument order differs from the field order: user_id comes before username, and mobile is
     * last, so swapping two strings still compiles.
     */
    public UserDetails(String promoCode, String walletEmail, String fbToken,
                       String googleToken, String solrizoToken, String user_id, String username,
                       String email, String dob, String gender,
                       String user_image_url, String city, String user_amount, String mobile) {

        // No "null" filtering here, so a null or "null" argument is stored as is.
        PROMO_CODE = promoCode;
        WALLET_EMAIL = walletEmail;
        FACEBOOK_TOKEN = fbToken;
        GOOGLE_TOKEN = googleToken;
        SOLRIZO_TOKEN = solrizoToken;
        USER_NAME = username;
        USER_ID = user_id;
        USER_IMAGE_URL = user_image_url;
        USER_EMAIL = email;
        USER_MOBILE = mobile;
        USER_DOB = dob;
        USER_CITY = city;
        USER_GENDER = gender;
        USER_AMOUNT = user_amount;
    }

    public String getPromoCode() {
        return PROMO_CODE;
    }

    public void setPromoCode(String promoCode) {
        // equals is called on the argument, so passing a Java null throws NullPointerException;
        // the same holds for every setter below.
        if (promoCode.equals("null"))
            PROMO_CODE = "";
        else
            PROMO_CODE = promoCode;
    }

    public String getWalletEmail() {
        return WALLET_EMAIL;
    }

    public void setWalletEmail(String walletEmail) {
        if (walletEmail.equals("null"))
            WALLET_EMAIL = "";
        else
            WALLET_EMAIL = walletEmail;
    }

    public String getFacebookToken() {
        return FACEBOOK_TOKEN;
    }

    public void setFacebookToken(String facebookToken) {
        if (facebookToken.equals("null"))
            FACEBOOK_TOKEN = "";
        else
            FACEBOOK_TOKEN = facebookToken;
    }

    public String getGoogleToken() {
        return GOOGLE_TOKEN;
    }

    public void setGoogleToken(String googleToken) {
        if (googleToken.equals("null"))
            GOOGLE_TOKEN = "";
        else
            GOOGLE_TOKEN = googleToken;
    }

    public String getSolrizoToken() {
        return SOLRIZO_TOKEN;
    }

    public void setSolrizoToken(String solrizoToken) {
        if (solrizoToken.equals("null"))
            SOLRIZO_TOKEN = "";
        else
            SOLRIZO_TOKEN = solrizoToken;
    }

    public String getUserName() {
        return USER_NAME;
    }

    public void setUserName(String userName) {
        if (userName.equals("null"))
            USER_NAME = "";
        else
            USER_NAME = userName;
    }

    public String getUserId() {
        return USER_ID;
    }

    public void setUserId(String userId) {
        if (userId.equals("null"))
            USER_ID = "";
        else
            USER_ID = userId;
    }

    public String getUserImageUrl() {
        return USER_IMAGE_URL;
    }

    public void setUserImageUrl(String userImageUrl) {
        if (userImageUrl.equals("null"))
            USER_IMAGE_URL = "";
        else
            USER_IMAGE_URL = userImageUrl;
    }

    public String getUserEmail() {
        return USER_EMAIL;
    }

    public void setUserEmail(String userEmail) {
        if (userEmail.equals("null"))
            USER_EMAIL = "";
        else
            USER_EMAIL = userEmail;
    }

    public String getUserMobile() {
        return USER_MOBILE;
    }

    public void setUserMobile(String userMobile) {
        if (userMobile.equals("null"))
            USER_MOBILE = "";
        else
            USER_MOBILE = userMobile;
    }

    public String getUserDob() {
        return USER_DOB;
    }

    public void setUserDob(String userDob) {
        if (userDob.equals("null"))
            USER_DOB = "";
        else
            USER_DOB = userDob;
    }

    public String getUserCity() {
        return USER_CITY;
    }

    public void setUserCity(String userCity) {
        // Example: setUserCity("null") stores "", so getUserCity then returns "" rather than
        // "null".
        if (userCity.equals("null"))
            USER_CITY = "";
        else
            USER_CITY = userCity;
    }

    public String getUserGender() {
        // Guards against a null stored through the constructor; the setter cannot leave it null,
        // since it dereferences its argument first.
        if (USER_GENDER == null) {
            return "";
        } else {
            return USER_GENDER;
        }
    }

    public void setUserGender(String userGender) {
        if (userGender.equals("null"))
            USER_GENDER = "";
        else
            USER_GENDER = userGender;
    }

    public String getUserAmount() {
        // Same null guard as getUserGender; the other getters return null when the constructor was
        // given null.
        if (USER_AMOUNT == null)
            return "";
        else return USER_AMOUNT;
    }

    public void setUserAmount(String userAmount) {
        // The match is case-sensitive, so "NULL" or " null" is stored unchanged.
        if (userAmount.equals("null"))
            USER_AMOUNT = "";
        else
            USER_AMOUNT = userAmount;
    }
}
