/*
 * A base activity that wraps every screen's layout in a shared drawer layout, applies the current
 * sub-domain theme and locale before any view exists, and sets up a toolbar that either goes back
 * or opens a navigation drawer. Subclasses steer this through small overridable hooks: title, up
 * arrow, hidden toolbar, drawer on or off, and whether they supply their own toolbar. When the
 * drawer is on, it is filled from four sources: a user header, a menu fetched from the network by
 * MenuHelper, one sub-domain switch tile and a fixed list of shortcuts. The language and currency
 * dialogs save the choice and restart the home page in a fresh task so every screen rebuilds with
 * it.
 */
package com.solrizo.solrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.contactus.ContactUsActivity;
import com.solrizo.solrizo.activity.homepage.HomeFabDialogHelper;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.homepage.TemplateActivity;
import com.solrizo.solrizo.activity.invitereferral.InviteReferralActivity;
import com.solrizo.solrizo.activity.notification.StoredNotificationActivity;
import com.solrizo.solrizo.activity.offlinestore.StoreLocatorActivity;
import com.solrizo.solrizo.activity.order.neworderhistory.NewOrderHistoryActivity;
import com.solrizo.solrizo.activity.product.ProductDetailsActivity;
import com.solrizo.solrizo.activity.productlisting.ProductListingActivity;
import com.solrizo.solrizo.activity.user.LoginUserActivity;
import com.solrizo.solrizo.activity.user.MyAccountActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.activity.wishlist.WishListActivity;
import com.solrizo.solrizo.adapters.menupage.DrawerStaticItemsAdapter;
import com.solrizo.solrizo.adapters.menupage.MenuAdapter;
import com.solrizo.solrizo.adapters.menupage.SubDomainsDrawerAdapter;
import com.solrizo.solrizo.decoration.GridSpacingItemDecoration;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.LocalizationHelper;
import com.solrizo.solrizo.helpers.MenuHelper;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.MenuApiListener;
import com.solrizo.solrizo.interfaces.MenuCategoryClickListener;
import com.solrizo.solrizo.interfaces.SubMenuItemClickListener;
import com.solrizo.solrizo.utils.AppUtility;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import models.DrawerStaticItem;
import models.SubDomain;
import models.responsemodel.menupage.MenuCategory;
import models.responsemodel.menupage.MenuItems;
import models.responsemodel.menupage.MenuResponse;
import models.responsemodel.menupage.SubMenuItem;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static string constant
     */
    public static final String PREFS_NAME = "PREFS_NAME";
    /**
     * Toast instance
     */
    private Toast toast;

    /**
     * Tracks whether the navigation drawer is open. Only the drawer listener added in
     * setupNavigationDrawer sets it, so it stays false on screens that never enable the drawer.
     */
    private boolean drawerOpen;

    /**
     * Wraps the incoming context with the one returned by LocalizationHelper.onAttach, so
     * resources for this activity resolve against the stored language from the first lookup
     * onward.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocalizationHelper.onAttach(base));
    }

    /**
     * The theme must be applied before super.onCreate, because views created after that point take
     * their attributes from it. Setting it later would leave the first views in the default theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        updateTheme();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reaching the home page resets the stored sub-domain to "solrizo", so later screens
        // without their own extra fall back to the main theme.
        if (this instanceof HomePageActivity)
            SharedPreferenceData.setCurrentSubDomain("solrizo");
    }

    /**
     * Chooses a style from the stored sub-domain string and applies it with setTheme. Example: a
     * stored "studio" on a product screen gives AppTheme_Studio, but the same value on the home
     * page gives AppTheme_Solrizo because of the override below. Any exception is printed, and the
     * manifest theme then stays in effect.
     */
    public void updateTheme() {
        try {
            String subDomain = SharedPreferenceData.getCurrentSubDomain();
            // The home page always uses the solrizo theme, whatever sub-domain is stored. An empty
            // or null value also falls back to solrizo.
            if (TextUtils.isEmpty(subDomain) || this instanceof HomePageActivity)
                subDomain = "solrizo";

            switch (subDomain) {
                case "navrang":
                    setTheme(R.style.AppTheme_Navrang);
                    break;

                // "dare" has no theme of its own and shares AppTheme_Solrizo. Any unknown value
                // reaches the default and gets the same theme.
                case "dare":
                    setTheme(R.style.AppTheme_Solrizo);
                    break;

                case "studio":
                    setTheme(R.style.AppTheme_Studio);
                    break;

                case "solrizo":
                default:
                    setTheme(R.style.AppTheme_Solrizo);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the subclass layout in activity_base. The subclass layout is inflated into the ll_base
     * container, below the base toolbar, and the whole drawer layout becomes the activity content.
     * Any exception is only printed, which leaves the activity with no content view. Helpers such
     * as closeNavigationDrawer and onHomeButtonPressed look up dl_base, so they depend on content
     * having been set through this method.
     */
    @Override
    public void setContentView(int layoutResID) {

        try {
            DrawerLayout drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
            // Keep the drawer locked closed unless it is enabled
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            LinearLayout linearLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_base);
            // Two toolbar paths. When a subclass replaces the base contents, the base toolbar is
            // hidden and the subclass hands over its own toolbar through
            // attachToolbarWithNavigationDrawer. Otherwise the base toolbar is set up, or hidden
            // if shouldHideToolbar returns true.
            if (shouldReplaceBaseLayoutContents()) {
                Toolbar toolbar = linearLayout.findViewById(R.id.toolbar_base);
                toolbar.setVisibility(View.GONE);
                getLayoutInflater().inflate(layoutResID, linearLayout, true);
                super.setContentView(drawerLayout);
                attachDrawerToolbar(drawerLayout);
            } else {
                getLayoutInflater().inflate(layoutResID, linearLayout, true);
                super.setContentView(drawerLayout);
                setupToolbar(drawerLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only on the replace-contents path. If the subclass returns no toolbar, there is no
     * action bar, no title and no drawer setup, and the drawer stays locked closed.
     */
    private void attachDrawerToolbar(final DrawerLayout drawerLayout) {
        Toolbar toolbar = attachToolbarWithNavigationDrawer();
        if (toolbar == null)
            return;
        configureToolbar(toolbar, drawerLayout);
    }

    /**
     * Runs only when shouldEnableNavigationDrawer is true, from configureToolbar. It keeps
     * drawerOpen in step with the drawer and then fills the header, the network menu, the
     * sub-domain tile and the static shortcut list.
     */
    private void setupNavigationDrawer(final DrawerLayout drawerLayout) {
        NavigationView navigationView = (NavigationView) drawerLayout.findViewById(R.id.nav_view);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                drawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
        setupDrawerHeader(navigationView);
        setupMenuList(navigationView);
        setupSubDomainsList(navigationView);
        setupStaticItemsList(navigationView, drawerLayout);
    }

    /**
     * Builds a two-column grid, with 12dp spacing converted to pixels, that holds the single
     * sub-domain tile. Nested scrolling is turned off so the grid scrolls together with the rest
     * of the drawer rather than on its own.
     */
    private void setupSubDomainsList(NavigationView navigationView) {
        try {
            TextView tvMoreFromSolrizo = (TextView) navigationView.findViewById(R.id.tv_more_from_solrizo);

            RecyclerView rvSubDomains = (RecyclerView) navigationView.findViewById(R.id.rv_sub_domains_drawer);
            rvSubDomains.setLayoutManager(new GridLayoutManager(this, 2));
            rvSubDomains.addItemDecoration(new GridSpacingItemDecoration(2, (int) Utility.dipToPixels(this, 12), true));
            rvSubDomains.setNestedScrollingEnabled(false);
            // Decides which domain the user is in. An extra_sub_domain extra in the launching
            // intent wins. Only when the intent lacks it is the stored sub-domain consulted.
            // Example: an extra of "solrizo" gives false even if the stored value is "studio". A
            // failure in the lookup, such as a null stored value, leaves it false.
            boolean displayStudio = false;
            try {
                Intent intent = getIntent();
                if (intent != null && intent.getExtras() != null &&
                        intent.getExtras().get("extra_sub_domain") != null)
                    displayStudio = intent.getExtras().get("extra_sub_domain")
                            .toString().equals("studio");
                else if(SharedPreferenceData.getCurrentSubDomain().equals("studio"))
                    displayStudio = true;

            } catch (Exception ignored) {

            }

            // The list and the adapter share the same object, and the click handler below reads
            // titles from it by adapter position.
            final List<SubDomain> subDomains = buildSubDomains(displayStudio);
            final SubDomainsDrawerAdapter subDomainsDrawerAdapter = new SubDomainsDrawerAdapter(subDomains);
            rvSubDomains.setAdapter(subDomainsDrawerAdapter);
            subDomainsDrawerAdapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int position) {
                    try {
                        // Dispatches on the tile title that buildSubDomains wrote. Studio opens
                        // TemplateActivity at path "/" for the studio sub-domain. Solrizo opens
                        // the home page with the matching extra, so that screen's updateTheme and
                        // onStart settle the stored sub-domain. Any other title does nothing.
                        switch (subDomains.get(position).getTitle()) {
                            case "Studio":
                                TemplateActivity.launch(BaseActivity.this, "/", true, "studio");
                                break;

                            case "Solrizo":
                                Intent intent = new Intent(BaseActivity.this, HomePageActivity.class);
                                intent.putExtra("extra_sub_domain", "solrizo");
                                startActivity(intent);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a one-element list. The parallel titles and icons lists are paired by index, so both
     * must grow together if more tiles are added.
     */
    private List<SubDomain> buildSubDomains(boolean displayStudio) {
        List<SubDomain> subDomains = new ArrayList<>();

        List<String> titles = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();

        // The drawer always offers exactly one tile, for the domain the user is not in. Inside
        // studio it shows Solrizo, and everywhere else it shows Studio.
        if (!displayStudio) {
            titles.add("Studio");
            icons.add(R.drawable.logo_100x50_studio);
        } else {
            titles.add("Solrizo");
            icons.add(R.drawable.logo_100x50_solrizo);
        }

        for (int i = 0; i < titles.size(); i++) {
            SubDomain subDomain = new SubDomain();
            subDomain.setTitle(titles.get(i));
            subDomain.setIcon(icons.get(i));
            subDomains.add(subDomain);
        }

        return subDomains;
    }

    /**
     * Fills the shortcut list built by buildDrawerStaticItems. Each click is dispatched by its
     * position, and the drawer is closed afterwards, including when the chosen action only opens a
     * dialog.
     */
    private void setupStaticItemsList(NavigationView navigationView, final DrawerLayout drawerLayout) {
        try {
            RecyclerView rvStaticItems = (RecyclerView) navigationView.findViewById(R.id.rv_menu_static_items_drawer);
            rvStaticItems.setLayoutManager(new LinearLayoutManager(this));
            rvStaticItems.setNestedScrollingEnabled(false);

            final List<DrawerStaticItem> items = buildDrawerStaticItems();
            final DrawerStaticItemsAdapter adapter = new DrawerStaticItemsAdapter(items);

            rvStaticItems.setAdapter(adapter);
            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int position) {
                    // handleDrawerStaticItemClick switches on position, not on title, so the order
                    // of titles in buildDrawerStaticItems must match its cases 0 to 12.
                    handleDrawerStaticItemClick(items.get(position).getTitle(), position);
                    drawerLayout.closeDrawers();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds thirteen items by pairing the titles array with the icons array index by index. Both
     * arrays must keep the same length and order, since the loop walks titles and reads icons at
     * the same index, and handleDrawerStaticItemClick relies on that order.
     */
    private List<DrawerStaticItem> buildDrawerStaticItems() {
        List<DrawerStaticItem> drawerStaticItems = new ArrayList<>();
        String[] titles = new String[]{
                getString(R.string.drawer_my_cart),
                getString(R.string.drawer_my_wishlist),
                getString(R.string.drawer_my_orders),
                getString(R.string.drawer_notifications),
                getString(R.string.drawer_contact_us),
                getString(R.string.drawer_help),
                getString(R.string.drawer_flagship_stores),
                getString(R.string.drawer_rate_app),
                getString(R.string.drawer_share_app),
                getString(R.string.drawer_refer_earn),
                getString(R.string.drawer_change_currency),
                getString(R.string.drawer_change_language),
                getString(R.string.drawer_more)

        };
        // An entry of 0 means no icon resource for that row. The language icon shows the language
        // to switch to. If the stored language is non-null and does not contain "en" (for example
        // "hi"), the expression yields 0 and picks the Hindi icon. A null value or "en" yields 1
        // and picks the English icon.
        int[] icons = new int[]{
                R.drawable.ic_menu_cart,
                R.drawable.ic_wish_list,
                R.drawable.ic_order_history,
                R.drawable.ic_notifications,
                R.drawable.ic_call_,
                 R.drawable.ic_call_,
                R.drawable.ic_location,
                R.drawable.ic_rate_review,
                R.drawable.ic_share,
                R.drawable.ic_cash_back,
                0,
                ((SharedPreferenceData.getPreferredLanguage() != null && !SharedPreferenceData.getPreferredLanguage().contains("en")) ? 0 : 1) == 1 ?
                        R.drawable.ic_lang_english : R.drawable.ic_lang_hindi
                ,0
        };
        DrawerStaticItem drawerStaticItem;
        for (int i = 0; i < titles.length; i++) {
            drawerStaticItem = new DrawerStaticItem();
            drawerStaticItem.setTitle(titles[i]);
            drawerStaticItem.setIcon(icons[i]);
            drawerStaticItems.add(drawerStaticItem);
        }
        return drawerStaticItems;
    }

    /**
     * Sets up the menu list with an empty backing list that the adapter shares. The three
     * listeners read from that same list by position, and the network callback fills it later.
     * Until the response arrives, the drawer menu is empty and no click can reach an item.
     */
    private void setupMenuList(NavigationView navigationView) {
        try {
            RecyclerView rvMenu = (RecyclerView) navigationView.findViewById(R.id.rv_menu_drawer);
            rvMenu.setLayoutManager(new LinearLayoutManager(this));
            rvMenu.setNestedScrollingEnabled(false);
            final List<MenuItems> menuItems = new ArrayList<>();

            final MenuAdapter adapter = new MenuAdapter(this, menuItems);
            rvMenu.setAdapter(adapter);

            // Third-level click: resolves top item, then sub item, then category by the three
            // positions the adapter reports, then opens that category's link and logs its title.
            // An out-of-range position throws and is caught, so nothing opens.
            adapter.setCategoryClickListener(new MenuCategoryClickListener() {
                @Override
                public void onCategoryClick(View v, int parentPosition, int subItemPosition, int menuCategoryPosition) {
                    try {
                        MenuCategory category = menuItems.get(
                                parentPosition).getSubMenuItems().get(subItemPosition)
                                .getMenuCategories().get(menuCategoryPosition);

                        openMenuLink(category.getLandingPage(), category.getLinkUrl(),
                                category.getSubDomain());
                        trackMenuItemClick(category.getCategoryTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            adapter.setSubMenuItemClickListener(new SubMenuItemClickListener() {
                @Override
                public void onSubMenuItemClick(View v, int parentPosition, int subItemPosition) {
                    try {
                        SubMenuItem menuItem = menuItems.get(parentPosition).getSubMenuItems()
                                .get(subItemPosition);
                        // Only a sub item with no categories is treated as a link. For one that
                        // has categories, this handler does nothing and the adapter's own handling
                        // of the category level applies.
                        if (menuItem.getMenuCategories() == null || menuItem.getMenuCategories().isEmpty()) {
                            openMenuLink(menuItem.getLandingPage(), menuItem.getLinkUrl(),
                                    menuItem.getSubDomain());
                            trackMenuItemClick(menuItem.getItemTitle());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            );

            adapter.setRecyclerViewItemClickListener(new IRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(View v, int position) {
                    try {
                        MenuItems menuItem = menuItems.get(position);
                        // Likewise, a top-level item opens its link only when it has no sub items.
                        if (menuItem.getSubMenuItems() == null || menuItem.getSubMenuItems().isEmpty()) {
                            openMenuLink(menuItem.getLandingPage(), menuItem.getItemLinkUrl(),
                                    menuItem.getSubDomain());
                            trackMenuItemClick(menuItem.getItemTitle());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The callback refills the shared list in place and then notifies the adapter.
            // Replacing the list object instead would break both the adapter and the click
            // handlers, which keep a reference to this one. A null response leaves the current
            // entries unchanged. A failure is only printed.
            MenuHelper.makeMenuApiRequest(new MenuApiListener() {
                @Override
                public void onSuccess(MenuResponse response) {
                    if (response == null)
                        return;

                    try {
                        menuItems.clear();
                        menuItems.addAll(response.getMenuItems());
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(VolleyError error) {
                    error.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a menu click through GATrackingActivity under category "Menu". Failures are printed and
     * never block the navigation that came before the call.
     */
    private void trackMenuItemClick(String title) {
        try {
            GATrackingActivity.sendEventOnGA("Menu", "Menu item clicked", title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes a menu link by landing page type. An empty or null type falls back to "listing".
     * "listing" passes the sub-domain along, while "pdp" and "template" receive only the link. An
     * unrecognised type opens nothing.
     */
    private void openMenuLink(String landingPage, String linkUrl, String subDomain) {
        try {
            if (TextUtils.isEmpty(landingPage))
                landingPage = "listing";

            switch (landingPage) {
                case "listing":
                    ProductListingActivity.launch(this, linkUrl, subDomain);
                    break;

                case "pdp":
                    ProductDetailsActivity.launch(this, linkUrl);
                    break;

                case "webview":
                    // A webview link that does not already contain the site host is treated as a
                    // relative path and prefixed with the site base address. Example: "about-us"
                    // becomes the base address followed by "about-us". A null link throws here and
                    // is caught, so nothing opens.
                    if (!linkUrl.contains(".shop.example"))
                        linkUrl = "https://www.shop.example/" + linkUrl;
                    WebViewActivity.launch(this, linkUrl, "");
                    break;

                case "template":
                    TemplateActivity.launch(this, linkUrl);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the drawer header from stored user data. Guests see the guest greeting, the welcome
     * text and a placeholder image. Logged-in users see their name, or the generic user greeting
     * if it is empty, their email with the host substring removed, and an icon chosen by gender.
     */
    private void setupDrawerHeader(NavigationView navigationView) {
        try {
            View v = navigationView.findViewById(R.id.csl_drawer_header);
            ImageView ivProfile = (ImageView) v.findViewById(R.id.iv_profile);
            TextView tvUserName = (TextView) v.findViewById(R.id.tv_user_name);
            TextView tvUserAccount = (TextView) v.findViewById(R.id.tv_user_account);
            TextView tvSignInIndicator = (TextView) v.findViewById(R.id.tv_sign_in_indicator);


            String username = getString(R.string.hi_guest);
            String order = getString(R.string.solrizo_welcomes_you);
            int resId = R.drawable.image_placeholder_circle;

            // Is user loggedIn ?
            if (SharedPreferenceData.isUserLogin()) {
                // Yes
                // Remove sign in user indicator text
                tvSignInIndicator.setVisibility(View.GONE);
                String temp = SharedPreferenceData.getUserName();
                if (TextUtils.isEmpty(temp)) {
                    temp = getString(R.string.hi_user);
                }
                username = temp;
                if (!TextUtils.isEmpty(SharedPreferenceData.getUserEmail()))
                    order = SharedPreferenceData.getUserEmail().replace(".shop.example", "");

                // Is gender male ?
                if (SharedPreferenceData.isGenderMale()) resId = R.drawable.ic_gender_male;
                // No , then female
                else resId = R.drawable.ic_gender_female;
            }

            // Set user name
            tvUserName.setText(username);
            // Set user email or welcome text
            tvUserAccount.setText(order);
            // Set icon based on gender ( male/female )
            ivProfile.setImageResource(resId);

            // Login state is read again at click time, not taken from when the header was built. A
            // user who logs in or out while the header is showing is still routed to the right
            // screen.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharedPreferenceData.isUserLogin())
                        MyAccountActivity.launch(BaseActivity.this);
                    else
                        LoginUserActivity.launch(BaseActivity.this);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a shortcut row position to its action. Each case catches its own exception so that a
     * failed launch only prints the error. A position outside 0 to 12 does nothing. Cases 10 and
     * 11 open the currency and language dialogs instead of a screen.
     */
    private void handleDrawerStaticItemClick(String title, int position) {

        switch (position) {
            case 0:
                try {
                    CartActivity.launch(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    WishListActivity.launch(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    NewOrderHistoryActivity.launch(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                try {
                    StoredNotificationActivity.launch(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                try {
                    ContactUsActivity.launch(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    WebViewActivity.launch(BaseActivity.this, "https://www.shop.example/"
                            + "/help", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    StoreLocatorActivity.launch(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 7:
                try {
                    AppUtility.openAppInPlayStore(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 8:
                try {
                    AppUtility.shareApp(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    InviteReferralActivity.launch(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    showCurrencyDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                try {
                    showLanguageDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    HomeFabDialogHelper.showDialog(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows a bottom sheet with English and Hindi. The current choice is ticked: Hindi when the
     * stored language is non-empty and not exactly "en", English otherwise. The sheet is shown
     * before its views are looked up, since the layout is attached only through setContentView on
     * the dialog.
     */
    private void showLanguageDialog() {
        try {
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(R.layout.dialog_select_language);
            dialog.show();

            TextView tvEnglish = dialog.findViewById(R.id.tv_english);
            TextView tvHindi = dialog.findViewById(R.id.tv_hindi);

            // Set proper tick mark based on selected language
            String language = SharedPreferenceData.getPreferredLanguage();
            if (!TextUtils.isEmpty(language) && !language.equals("en"))
                tvHindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            else
                tvEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);

            language = SharedPreferenceData.getPreferredLanguage();
            // The stored language is captured once, when the dialog opens. Both click handlers
            // compare against this snapshot, not against a fresh read.
            final String selectedLang = language;
            tvEnglish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        // Picking the language already in use only dismisses the sheet. A null
                        // stored value does not match, so English is still applied in that case.
                        if (selectedLang != null && selectedLang.equals("en"))
                            return;
                        // Saves the locale and then restarts from the home page in a fresh task.
                        // The restart makes every screen go through attachBaseContext again and
                        // pick up the new language. Without it, screens already open would keep
                        // the old strings.
                        LocalizationHelper.setLocale(BaseActivity.this, "en");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Language dialog",
                                "Language selection",
                                "English selected");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            tvHindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedLang != null && selectedLang.equals("hi"))
                            return;
                        LocalizationHelper.setLocale(BaseActivity.this, "hi");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Language dialog",
                                "Language selection",
                                "Hindi selected");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Send Event
            GATrackingActivity.sendEventOnGA(
                    "Drawer",
                    "Change language",
                    "Dialog appeared");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a bottom sheet of eleven currencies. A null or empty stored currency ticks INR, as
     * does INR itself. Any other known code ticks its own row. A stored code not in the list ticks
     * nothing. Each row follows the same pattern: dismiss, return if it is already selected, save,
     * restart the home page in a fresh task and log the choice.
     */
    private void showCurrencyDialog() {
        try {
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(R.layout.dialog_select_currency);
            dialog.show();

            // Currency options
            TextView tvINR = dialog.findViewById(R.id.tv_inr);
            TextView tvUSD = dialog.findViewById(R.id.tv_usd);
            TextView tvAUD = dialog.findViewById(R.id.tv_aud);
            TextView tvGBP = dialog.findViewById(R.id.tv_gbp);
            TextView tvNZD = dialog.findViewById(R.id.tv_nzd);
            TextView tvHKD = dialog.findViewById(R.id.tv_hkd);
            TextView tvSGD = dialog.findViewById(R.id.tv_sgd);
            TextView tvEUR = dialog.findViewById(R.id.tv_eur);
            TextView tvCAD = dialog.findViewById(R.id.tv_cad);
            TextView tvQAR = dialog.findViewById(R.id.tv_qar);
            TextView tvAED = dialog.findViewById(R.id.tv_aed);

            // Set proper tick mark based on selected currency
            String currency = SharedPreferenceData.getCurrency();
            if (!TextUtils.isEmpty(currency) && !currency.equals("INR")) {
                if (currency.equals("USD"))
                    tvUSD.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                else if (currency.equals("AUD"))
                    tvAUD.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                else if (currency.equals("GBP"))
                    tvGBP.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                else if (currency.equals("NZD"))
                    tvNZD.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                else if (currency.equals("HKD"))
                    tvHKD.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                else if (currency.equals("SGD"))
                    tvSGD.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                else if (currency.equals("EUR"))
                    tvEUR.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                else if (currency.equals("CAD"))
                    tvCAD.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                else if (currency.equals("QAR"))
                    tvQAR.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                else if (currency.equals("AED"))
                    tvAED.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            } else
                tvINR.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);


            currency = SharedPreferenceData.getCurrency();
            // Snapshot of the stored currency taken when the dialog opens, used by every row to
            // spot a repeat pick. Example: stored "USD", tapping USD only closes the sheet, while
            // tapping EUR saves "EUR" and restarts.
            final String selectedCurrency = currency;
            tvINR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedCurrency != null && selectedCurrency.equals("INR"))
                            return;
                        SharedPreferenceData.setCurrency("INR");
                        // Restarting in a fresh task forces every screen to rebuild, so prices
                        // load again with the new currency rather than showing the old one.
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Currency dialog",
                                "Currency selection",
                                "INR selected");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvUSD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedCurrency != null && selectedCurrency.equals("USD"))
                            return;
                        SharedPreferenceData.setCurrency("USD");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Currency dialog",
                                "Currency selection",
                                "USD selected");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvAUD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedCurrency != null && selectedCurrency.equals("AUD"))
                            return;
                        SharedPreferenceData.setCurrency("AUD");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Currency dialog",
                                "Currency selection",
                                "AUD selected");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvGBP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedCurrency != null && selectedCurrency.equals("GBP"))
                            return;
                        SharedPreferenceData.setCurrency("GBP");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Currency dialog",
                                "Currency selection",
                                "GBP selected");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvNZD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedCurrency != null && selectedCurrency.equals("NZD"))
                            return;
                        SharedPreferenceData.setCurrency("NZD");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Currency dialog",
                                "Currency selection",
                                "NZD selected");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvHKD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedCurrency != null && selectedCurrency.equals("HKD"))
                            return;
                        SharedPreferenceData.setCurrency("HKD");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Currency dialog",
                                "Currency selection",
                                "HKD selected");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvSGD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedCurrency != null && selectedCurrency.equals("SGD"))
                            return;
                        SharedPreferenceData.setCurrency("SGD");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Currency dialog",
                                "Currency selection",
                                "SGD selected");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvEUR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedCurrency != null && selectedCurrency.equals("EUR"))
                            return;
                        SharedPreferenceData.setCurrency("EUR");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Currency dialog",
                                "Currency selection",
                                "EUR selected");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvCAD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedCurrency != null && selectedCurrency.equals("CAD"))
                            return;
                        SharedPreferenceData.setCurrency("CAD");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Currency dialog",
                                "Currency selection",
                                "CAD selected");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvQAR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedCurrency != null && selectedCurrency.equals("QAR"))
                            return;
                        SharedPreferenceData.setCurrency("QAR");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Currency dialog",
                                "Currency selection",
                                "QAR selected");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvAED.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        if (selectedCurrency != null && selectedCurrency.equals("AED"))
                            return;
                        SharedPreferenceData.setCurrency("AED");
                        HomePageActivity.launchWithFreshTask(BaseActivity.this);
                        // Send Event
                        GATrackingActivity.sendEventOnGA(
                                "Currency dialog",
                                "Currency selection",
                                "AED selected");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Send Event
            GATrackingActivity.sendEventOnGA(
                    "Drawer",
                    "Change currency",
                    "Dialog appeared");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method used to set up toolbar ( sets up
     * toolbar / title / back button )
     */
    private void setupToolbar(DrawerLayout drawerLayout) {

        try {
            Toolbar toolbar = (Toolbar) drawerLayout.findViewById(R.id.toolbar_base);

            // When the toolbar is hidden, configureToolbar never runs, so no action bar is set and
            // the drawer stays locked even if shouldEnableNavigationDrawer returns true.
            if (shouldHideToolbar()) {
                toolbar.setVisibility(View.GONE);
                return;
            }

            configureToolbar(toolbar, drawerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the given toolbar the support action bar and applies the subclass hooks. Because a
     * drawer-enabled screen also has the up arrow on, the hamburger icon takes the up arrow's
     * place, and onHomeButtonPressed then opens the drawer instead of going back.
     */
    private void configureToolbar(Toolbar toolbar, final DrawerLayout drawerLayout) {
        try {
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();

            if (ab == null)
                return;

            ab.setTitle(provideToolbarTitle());
            // shouldEnableUpArrow defaults to true, so the home button shows unless a subclass
            // turns it off. With the drawer disabled, pressing it calls onBackPressed.
            ab.setDisplayHomeAsUpEnabled(shouldEnableUpArrow());

            if (shouldEnableNavigationDrawer()) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                ab.setHomeAsUpIndicator(R.drawable.ic_humburger);
                setupNavigationDrawer(drawerLayout);
            }

            // Tints the navigation icon with a color read from the current theme attribute. This
            // depends on updateTheme having already set the sub-domain theme in onCreate. A null
            // icon, when the up arrow is off, is left to Utility.setDrawableColor and the catch
            // below.
            Utility.setDrawableColor(toolbar.getNavigationIcon(), Utility.getAttrBasedColor
                    (BaseActivity.this, R.attr.domain_white_gold_white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the title on the base toolbar only. On screens that use
     * attachToolbarWithNavigationDrawer the base toolbar is hidden, so the title set here is not
     * what the user sees. A missing toolbar is silently ignored.
     */
    protected void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_base);
        if (toolbar == null)
            return;
        toolbar.setTitle(title);
    }

    /**
     * Reflects the last opened or closed event from the drawer listener. It is false on screens
     * without the drawer.
     */
    protected boolean isNavigationDrawerOpen() {
        return drawerOpen;
    }

    /**
     * Requires content set through this class's setContentView wrapper. Otherwise dl_base is not
     * found and the call throws.
     */
    protected void closeNavigationDrawer() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.dl_base);
        drawerLayout.closeDrawers();
    }

    /**
     * Recolors the drawer header background. Failures are printed, for example when the layout has
     * no nav_view.
     */
    protected void updateNavigationHeaderBackgroundColor(int color) {
        try {
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            View v = navigationView.findViewById(R.id.csl_drawer_header);
            v.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sub class may override
     */
    protected void onMenuInflated(Menu menu) {
    }

    /**
     * Menu resource inflated into the options menu. Subclasses can return another one and then
     * adjust it in onMenuInflated, which is called right after inflation.
     */
    @MenuRes
    protected int provideMenu() {
        return R.menu.menu_base;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(provideMenu(), menu);
        onMenuInflated(menu);
        return true;
    }

    /**
     * Only the home or up button is handled here. Every other item goes to the superclass, so
     * subclasses that override this should call super to keep the home button working.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onHomeButtonPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The same button either opens the drawer from the start edge or acts as back, depending on
     * shouldEnableNavigationDrawer at press time.
     */
    private void onHomeButtonPressed() {
        if (shouldEnableNavigationDrawer()) {
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.dl_base);
            drawerLayout.openDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hook: return true to hide the base toolbar and supply your own through
     * attachToolbarWithNavigationDrawer.
     */
    protected boolean shouldReplaceBaseLayoutContents() {
        return false;
    }

    /**
     * Hook for the action bar title. The default null is passed straight to setTitle.
     */
    protected String provideToolbarTitle() {
        return null;
    }

    protected boolean shouldHideToolbar() {
        return false;
    }

    protected boolean shouldEnableUpArrow() {
        return true;
    }

    /**
     * Hook: returning true unlocks the drawer, swaps in the hamburger icon and fills the drawer
     * contents, provided a toolbar gets configured.
     */
    protected boolean shouldEnableNavigationDrawer() {
        return false;
    }

    /**
     * Hook used only when shouldReplaceBaseLayoutContents is true. Return a toolbar from the
     * subclass layout, which must already be inflated when it is called. Returning null leaves the
     * screen without an action bar.
     */
    protected Toolbar attachToolbarWithNavigationDrawer() {
        return null;
    }

    /**
     * Lets a caller skip the drawer wrapper. Passing true goes through the overridden
     * setContentView with the drawer and toolbar. Passing false sets the bare layout, so none of
     * the drawer or toolbar helpers here find their views.
     */
    public void setContentView(int layoutResID, boolean displayCommonProfileLayout) {
        try {
            if (displayCommonProfileLayout)
                setContentView(layoutResID);
            else
                super.setContentView(layoutResID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayToastMessage(String message) {
        displayToastMessage(message, false);
    }

    /**
     * Cancels the previous toast before showing a new one, so fast repeated messages replace each
     * other instead of queuing. The false flag of the one-argument form gives LENGTH_SHORT.
     */
    public void displayToastMessage(String message, boolean longDuration) {
        try {
            if (toast != null)
                toast.cancel();

            toast = Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setText(message);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
