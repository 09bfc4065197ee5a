/*
 * Hosts the navigation drawer and header, and swaps pages into the content frame by integer page
 * id. onCreate builds the drawer items, either as a fixed list or filtered by the configured Menu
 * flags. It wires list clicks, the hamburger header and the home button so each ends in showPage.
 * showPage creates the fragment for an id, shows either the logo or a text title, and sets the
 * home button's icon and click target; MenuButtonClickListener turns that target back into another
 * showPage call. currentPage, menu and menuItems are shared state, read by the back key, that
 * listener and the drawer click handler.
 */
package app.camera;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.contact.ContactType;
import app.drawer.DrawerAdapter;
import app.drawer.DrawerItem;
import app.drawer.MenuItem;
import app.drawer.SectionItem;
import app.fragment.AboutDialogFragment;
import app.fragment.ContactFragment;
import app.fragment.HelpFragment;
import app.fragment.HistoryFragment;
import app.fragment.LegalFragment;
import app.fragment.ProductSelectionFragment;
import app.fragment.ProfileFragment;
import app.fragment.PurchaseInformationFragment;
import app.fragment.RequestMaterialFragment;
import app.fragment.SettingsFragment;
import app.fragment.StatisticsFragment;
import app.fragment.TutorialFragment;
import app.fragment.UsageFragment;
import app.model2.RegistrationListener;

import androidx.legacy.app.ActionBarDrawerToggle;

import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.configuration.Menu;
import com.prinolin.scrypto.controller.MainMenuActivity;
import com.proveck.belkin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Base Activity for the Menu package of classes. It contains all items for the navigation drawer and the drawer itself.
 * Use this class as the superclass for your main menu activity when using the navigation drawer.
 *
 * @see MainMenuActivity
 */
public abstract class BaseMenuActivity extends BaseCaptureActivity implements RegistrationListener {

    /**
     * The log tag
     */
    public static final String TAG = BaseMenuActivity.class.getSimpleName();

    /**
     * The drawer layout that contains the drawer and the main content frame
     */
    public DrawerLayout drawerLayout;

    /**
     * The drawer layout that contains the items for the drawer
     */
    public LinearLayout drawerContainer;

    /**
     * The drawer list view that contains the drawer items
     */
    public ListView drawerList;

    /**
     * The drawer toggle class for opening and closing the drawer
     *
     * @see ActionBarDrawerToggle
     */
    public ActionBarDrawerToggle drawerToggle;

    /**
     * The items in the drawer
     */
    public MenuItem[] menuItems;

    /**
     * The view that houses the title of the current active drawer item
     */
    public TextView titleView;

    /**
     * The imageview that houses the logo
     */
    public ImageView titleImage;

    /**
     * The button that switches between the home and statistics pages
     */
    public ImageView homeButton;

    /**
     * The current fragment shown in {@link BaseMenuActivity#showPage}
     */
    public Fragment currentFragment;

    /**
     * The current page registered in {@link BaseMenuActivity#showPage}
     */
    public int currentPage;

    /**
     * The Menu specific configuration
     */
    public Menu menu;

    /**
     * Set the current active item based on the id of the drawer item
     *
     * @param id the Id that was stored inside the clicked menu item
     */
    public void showPage(int id) {
        // Stored first so onBackPressed can tell whether the home page (100) is showing; the raw
        // id is kept even when it matches no case below.
        currentPage = id;
        Bundle b = new Bundle();
        // True only for the home page (case 100 and the default), and it drives both the home
        // button icon and where that button goes next.
        boolean isStats = false;
        // The logo is the default header; every non-home case calls showTitle, which reverses
        // these two visibility settings.
        titleView.setVisibility(View.GONE);
        titleImage.setVisibility(View.VISIBLE);
        // Ids follow the drawer items built in onCreate, with the hundreds digit giving the
        // section and 100 meaning home. Any unknown id falls to the default and shows the home
        // page, including a section header id such as 200 or 300 passed by a drawer click.
        switch (id) {
            case 100:
                //home
                currentFragment = ProductSelectionFragment.newInstance(productMode().toString());
                isStats = true;
                break;
            case 201:
                //scan history
                currentFragment = new HistoryFragment();
                showTitle(getString(R.string.menu_scan_history));
                break;
            case 202:
                //statistics
                currentFragment = new StatisticsFragment();
                showTitle(getString(R.string.menu_statistics));
                break;
            // The three contact pages share ContactFragment and differ only in the ContactType
            // stored under the CONTACT_FRAGMENT_ENUM key, in the Bundle created fresh at the top
            // of each call.
            case 301:
                showTitle(getString(R.string.menu_contact_me));
                currentFragment = new ContactFragment();
                b.putSerializable("CONTACT_FRAGMENT_ENUM", ContactType.SALES);
                currentFragment.setArguments(b);
                break;
            case 302:
                showTitle(getString(R.string.menu_request_support));
                currentFragment = new ContactFragment();
                b.putSerializable("CONTACT_FRAGMENT_ENUM", ContactType.SUPPORT);
                currentFragment.setArguments(b);
                break;
            case 303:
                showTitle(getString(R.string.menu_give_feedback));
                currentFragment = new ContactFragment();
                b.putSerializable("CONTACT_FRAGMENT_ENUM", ContactType.FEEDBACK);
                currentFragment.setArguments(b);
                break;
            case 304:
                //request sample material
                showTitle(getString(R.string.menu_request_sample_material));
                currentFragment = new RequestMaterialFragment();
                break;
            case 305:
                showTitle(getString(R.string.menu_purchase_information_header));
                currentFragment = new PurchaseInformationFragment();
                break;
            case 401:
                showTitle(getString(R.string.menu_tutorial));
                currentFragment = new TutorialFragment();
                break;
            case 402:
                showTitle(getString(R.string.menu_help));
                currentFragment = new HelpFragment();
                break;
            case 403:
                showTitle(getString(R.string.menu_about));
                currentFragment = new AboutDialogFragment();
                break;
            case 404:
                showTitle(getString(R.string.menu_disclaimer));
                currentFragment = new LegalFragment();
                break;
            case 501:
                showTitle(getString(R.string.menu_user_profile));
                currentFragment = new ProfileFragment();
                break;
            case 502:
                showTitle(getString(R.string.menu_usage));
                currentFragment = new UsageFragment();
                break;
            case 503:
                showTitle(getString(R.string.menu_debug_settings));
                currentFragment = new SettingsFragment();
                break;
            default:
                currentFragment = ProductSelectionFragment.newInstance(productMode().toString());
                isStats = true;
                break;
        }
        // replace swaps out whatever fragment was in content_frame, and commit schedules the
        // change rather than running it at once. Nothing is added to the back stack, so the back
        // key is handled by onBackPressed rather than by the fragment manager.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment).commit();


        // Net effect of the three branches: when a present menu disables statistics, the icon is
        // always ic_home; otherwise it is ic_stats on the home page and ic_home elsewhere. For
        // example, with statistics enabled, showPage(100) shows ic_stats and showPage(202) shows
        // ic_home.
        if (menu != null && menu.isMenuPresent() && menu.isStatistics()) {
            if (isStats) {
                homeButton.setImageResource(R.drawable.ic_stats);
            } else {
                homeButton.setImageResource(R.drawable.ic_home);
            }
        } else if (menu != null && menu.isMenuPresent() && !menu.isStatistics()) {
            homeButton.setImageResource(R.drawable.ic_home);
        } else {
            if (isStats) {
                homeButton.setImageResource(R.drawable.ic_stats);
            } else {
                homeButton.setImageResource(R.drawable.ic_home);
            }
        }

        // A new listener replaces the previous one on every call and carries this call's isStats.
        // The next tap therefore goes to statistics from home and to home from any other page.
        homeButton.setOnClickListener(new MenuButtonClickListener(this, isStats));
    }

    public void showNotSupportedDialog(){
        // Not cancelable, so the back key and outside taps do not close it; only the OK button
        // dismisses it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.PL_not_supported_title);
        dialog.setMessage(R.string.PL_not_supported_text);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Extend the touch area for the image and layout buttons based on the px parameter
     *
     * @param view the current view to extend the touch area for
     * @param px   the number of px to extend the touch area
     */
    public final void extendTouchArea(final View view, final int px) {
        // The view must already have a parent, because the parent is the one that receives the
        // touch delegate.
        final View parent = (View) view.getParent();
        // Despite its name, px is treated as dp and converted to pixels; for example, 35 at a
        // display density of 2.0 gives 70.0 px on each side.
        final float tp_scaled_px = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, px, getResources().getDisplayMetrics());
        // Posted to the parent's queue so getHitRect is read after the pending layout pass, rather
        // than inside onCreate before the view has been measured.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // Each compound assignment casts the float result back to int. A 15.6 px extension
                // therefore moves top from 100 to 84 (16 px) but bottom from 200 to 215 (15 px).
                rect.top -= tp_scaled_px;    // increase top hit area
                rect.left -= tp_scaled_px;   // increase left hit area
                rect.bottom += tp_scaled_px; // increase bottom hit area
                rect.right += tp_scaled_px;  // increase right hit area
                // A parent holds a single TouchDelegate, so a later call for another child of the
                // same parent replaces this one.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /**
     * Show the title and hide the logo image view
     *
     * @param title the title to show in the corresponding text view
     */
    public final void showTitle(String title) {
        titleImage.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void onBackPressed() {
        // On the home page, back moves the task to the background, clears the message password in
        // ConfigurationManagerBase and finishes the activity. On any other page it returns to
        // home, so two presses from a sub page leave the app.
        if (currentPage == 100) {
            moveTaskToBack(true);
            ConfigurationManagerBase.setMessagePassword(null);
            this.finish();
        } else {
            showPage(100);
        }
    }

    /**
     * @see RegistrationListener#onCancel
     * @throws UnsupportedOperationException
     */
    @Override
    public void onCancel() {
        // All five RegistrationListener callbacks throw in this class, so a subclass that is
        // registered as a listener must override each callback it can receive.
        throw new UnsupportedOperationException("This call is not supported");
    }

    /**
     * @see RegistrationListener#onFlashChanged(boolean)
     * @throws UnsupportedOperationException
     */
    @Override
    public void onFlashChanged(boolean enabled) {
        throw new UnsupportedOperationException("This call is not supported");
    }

    /**
     * @see RegistrationListener#onError()
     * @throws UnsupportedOperationException
     */
    @Override
    public void onError() {
        throw new UnsupportedOperationException("This call is not supported");
    }

    /**
     * @see RegistrationListener#onRegistered(Integer, String)
     * @throws UnsupportedOperationException
     */
    @Override
    public void onRegistered(Integer brandId, String clientCode) {
        throw new UnsupportedOperationException("This call is not supported");
    }

    /**
     * @see RegistrationListener#onRetry()
     * @throws UnsupportedOperationException
     */
    @Override
    public void onRetry() {
        throw new UnsupportedOperationException("This call is not supported");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view id looked up below. findViewById returns null for a
        // missing id, and the later method calls on these fields would then throw
        // NullPointerException.
        setContentView(R.layout.menu_main);

        homeButton = (ImageView) findViewById(R.id.imageViewHeaderAction);
        titleView = (TextView) findViewById(R.id.textViewHeaderTitle);
        titleImage = (ImageView) findViewById(R.id.imageViewHeaderTitle);

        // Runs before configManager.getMenu() below, and is repeated on every resume.
        configManager.setCurrentStyleMapAndMenu(this);

        // define the drawer items
        MainMenuActivity activity = (MainMenuActivity) this;
        // The cast requires the concrete subclass to be a MainMenuActivity, or ClassCastException
        // is thrown here. This fixed list of 18 items stays in use only when no Menu is configured
        // or isMenuPresent() is false; otherwise it is replaced below.
        activity.menuItems = new MenuItem[]{DrawerItem.create(100, activity.getString(R.string.menu_home), R.drawable.ic_unica),
                SectionItem.create(200, activity.getString(R.string.menu_section_results)),
                DrawerItem.create(201, activity.getString(R.string.menu_scan_history), R.drawable.ic_history),
                DrawerItem.create(202, activity.getString(R.string.menu_statistics), R.drawable.ic_stats),
                SectionItem.create(300, activity.getString(R.string.menu_section_contact)),
                DrawerItem.create(301, activity.getString(R.string.menu_contact_me), R.drawable.ic_contact),
                DrawerItem.create(302, activity.getString(R.string.menu_request_support), R.drawable.ic_contact),
                DrawerItem.create(303, activity.getString(R.string.menu_give_feedback), R.drawable.ic_contact),
                DrawerItem.create(304, activity.getString(R.string.menu_request_sample_material),
                        R.drawable.ic_request_material),
                DrawerItem.create(305, activity.getString(R.string.menu_purchase_information_header), R.drawable.ic_info),
                SectionItem.create(400, activity.getString(R.string.menu_section_info)),
                DrawerItem.create(401, activity.getString(R.string.menu_tutorial), R.drawable.ic_info),
                DrawerItem.create(402, activity.getString(R.string.menu_help), R.drawable.ic_info),
                DrawerItem.create(403, activity.getString(R.string.menu_about), R.drawable.ic_about),
                DrawerItem.create(404, activity.getString(R.string.menu_disclaimer), R.drawable.ic_info),
                SectionItem.create(500, activity.getString(R.string.menu_section_account)),
                DrawerItem.create(501, activity.getString(R.string.menu_user_profile), R.drawable.ic_user),
                DrawerItem.create(502, activity.getString(R.string.menu_usage), R.drawable.ic_user)};
        // The menu can be null; showPage and MenuButtonClickListener both check for that before
        // reading its flags.
        menu = configManager.getMenu();

        // Builds the items in section order and adds a section header only when that section has
        // items. For example, with history on and statistics, contact, support, feedback, sample
        // and debug settings off, this gives 10 items: 100, 200, 201, 400, 402, 403, 404, 500,
        // 501, 502.
        if (menu != null && menu.isMenuPresent()) {
            List<MenuItem> items = new ArrayList<MenuItem>();
            items.add(DrawerItem.create(100, getString(R.string.menu_home), R.drawable.ic_home));

            //Section scan results
            if (menu.isHistory() || menu.isStatistics()) {
                items.add(SectionItem.create(200, getString(R.string.menu_section_results)));

                if (menu.isHistory()) {
                    items.add(DrawerItem.create(201, getString(R.string.menu_scan_history), R.drawable.ic_history));
                }

                if (menu.isStatistics()) {
                    items.add(DrawerItem.create(202, getString(R.string.menu_statistics), R.drawable.ic_stats));
                }
            }

            //Section contact
            if (menu.isContact() || menu.isSupport() || menu.isFeedback() || menu.isSample()) {
                items.add(SectionItem.create(300, getString(R.string.menu_section_contact)));
                if (menu.isContact()) {
                    items.add(DrawerItem.create(301, getString(R.string.menu_contact_me), R.drawable.ic_contact_sales));
                }
                if (menu.isSupport()) {
                    items.add(DrawerItem.create(302, getString(R.string.menu_request_support), R.drawable.ic_request_support));
                }
                if (menu.isFeedback()) {
                    items.add(DrawerItem.create(303, getString(R.string.menu_give_feedback), R.drawable.ic_request_feedback));
                }
                if (menu.isSample()) {
                    items.add(DrawerItem.create(304, getString(R.string.menu_request_sample_material), R.drawable.ic_request_material));
                }
                // Purchase information (305) has no flag of its own and appears whenever the
                // contact section does.
                items.add(DrawerItem.create(305, getString(R.string.menu_purchase_information_header), R.drawable.ic_info));
            }

            //Section info
            {
                // The info and account sections are always added. Tutorial (401) is not part of
                // this list, and debug settings (503) appears only here, when isDebugSettings() is
                // true.
                items.add(SectionItem.create(400, getString(R.string.menu_section_info)));
                items.add(DrawerItem.create(402, getString(R.string.menu_help), R.drawable.ic_help));
                items.add(DrawerItem.create(403, getString(R.string.menu_about), R.drawable.ic_about));
                items.add(DrawerItem.create(404, getString(R.string.menu_disclaimer), R.drawable.ic_disclaimer));
            }

            //Section account
            {
                items.add(SectionItem.create(500, getString(R.string.menu_section_account)));
                items.add(DrawerItem.create(501, getString(R.string.menu_user_profile), R.drawable.ic_user));
                items.add(DrawerItem.create(502, getString(R.string.menu_usage), R.drawable.ic_usage));

                if (menu.isDebugSettings()) {
                    items.add(DrawerItem.create(503, getString(R.string.menu_debug_settings), R.drawable.ic_settings));
                }
            }

            // Assigned before setAdapter below, because click positions index into this same
            // array.
            menuItems = items.toArray(new MenuItem[items.size()]);
        }

        drawerList = (ListView) findViewById(R.id.leftDrawerItemList);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerContainer = (LinearLayout) findViewById(R.id.drawer);

        // The two string ids fill the constructor's open and close content description slots.
        // Beyond the toggle's own behavior, the only extra work is redrawing the options menu on
        // open and close.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.about_help, R.string.about_disclaimer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                invalidateOptionsMenu();
            }
        };

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);
        // The adapter and the click handler share menuItems, so list position n maps to
        // menuItems[n]; reassigning the array without a new adapter would break that link.
        drawerList.setAdapter(new DrawerAdapter(this, R.layout.drawer_layout, menuItems));
        drawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the page before closing the drawer. A section header row passes its header
                // id, which showPage treats as home.
                showPage(menuItems[position].getId());
                drawerLayout.closeDrawer(drawerContainer);
            }
        });
        drawerLayout.closeDrawer(drawerContainer);

        LinearLayout imageHamburged = (LinearLayout) findViewById(R.id.layoutHeaderHamburger);
        imageHamburged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(drawerContainer);
            }
        });

        // Grows the hamburger's tap area by 35 dp and the home button's by 10 dp on each side.
        // Both take effect only once the posted runnables run.
        extendTouchArea(imageHamburged, 35);
        extendTouchArea(homeButton, 10);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Runs only when the reminder is on and specifically the GPS provider is off. In that case
        // the not-supported check in the else branch is skipped here and is instead reached
        // through DrawerDismissListener when the location dialog closes.
        if (configManager.getGpsReminderOn() && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            boolean gpsEnabled;

            ContentResolver contentResolver = getContentResolver();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // A missing setting leaves locationMode at 0, which counts as location off.
                int locationMode = 0;
                try {
                    locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                }
                // Any nonzero mode counts as enabled, so network-only location also keeps the
                // dialog away when the camera permission is granted.
                gpsEnabled = locationMode != 0;
            } else { // This is Less than KitKat
                String locationProviders = Settings.Secure.getString(contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                // Below KitKat, a null or empty provider list means location is off.
                gpsEnabled = !TextUtils.isEmpty(locationProviders);
            }

            int camperm = getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName());
            // The same location dialog covers two cases: location off, or camera permission not
            // granted. For example, location on with the camera denied still shows it.
            if (!gpsEnabled || camperm != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                // The negative button only dismisses, and the positive button opens location
                // settings. Every way of closing the dialog, including back since it is
                // cancelable, runs DrawerDismissListener's not-supported check.
                alertBuilder.setMessage(R.string.location_message).setTitle(R.string.location_title)
                        .setCancelable(true).setNegativeButton(R.string.location_btnKO, new DeviceSupportDismissListener(this))
                        .setPositiveButton(R.string.location_btnOK, new LocationSettingsListener(this))
                        .setOnDismissListener(new DrawerDismissListener(this))
                        .show();
            }
        } else if (Boolean.FALSE.equals(configManager.getFileBasedConfiguration().isDeviceSupported())) {
            showNotSupportedDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the setCurrentStyleMapAndMenu call repeated in onResume.
        configManager.recycleBitmapInStyleMap();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Needs drawerToggle from onCreate; syncState matches the toggle's indicator to whether
        // the drawer is open after any state restore.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state with the open state of the start drawer
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets to the home page and discards whatever page was open, including when
        // returning from the location settings screen.
        showPage(100);

        configManager.setCurrentStyleMapAndMenu(this);
    }
}
