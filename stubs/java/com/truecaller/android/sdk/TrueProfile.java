// Stand-in for the Truecaller sign-in SDK (not served by any registry here): the profile a shared
// sign-in would carry.
package com.truecaller.android.sdk;

public class TrueProfile {
    public String phoneNumber;
    public String email;
    public String facebookId;
    public String twitterId;
    public String firstName;
    public String lastName;
    public String gender;
    public String companyName;
    public String avatarUrl;
    public String url;
    public String jobTitle;
    public String countryCode;
    public String city;
    public String street;
    public String zipcode;
}
