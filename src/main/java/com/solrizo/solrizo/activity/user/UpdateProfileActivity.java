package com.solrizo.solrizo.activity.user;

import com.solrizo.solrizo.activity.BaseActivity;

/**
 * Edits the profile that MyProfileActivity hands over in extra_account_details (request 1916).
 * Only its entry is written yet; the screen itself is written with the account screens.
 */
public class UpdateProfileActivity extends BaseActivity {
}
