/*
 * Click handler for the header home button, created anew by each showPage call with that page's
 * isStats flag. It toggles between home (100) and statistics (202): from home it opens statistics,
 * and from anywhere else it returns home. A present menu with statistics disabled always goes
 * home. The drawer is opened before the page change and closed after it.
 */
package app.camera;

import android.view.View;

import com.prinolin.scrypto.configuration.Menu;

public class MenuButtonClickListener implements View.OnClickListener {

    public final BaseMenuActivity activity;
    public final boolean statisticsShown;

    public MenuButtonClickListener(BaseMenuActivity activity, boolean statisticsShown) {
        this.activity = activity;
        this.statisticsShown = statisticsShown;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(activity.drawerContainer);
        Menu menu = activity.menu;
        if (menu != null && menu.isMenuPresent() && activity.menu.isStatistics()) {
            if (statisticsShown) {
                activity.showPage(202);
            } else {
                activity.showPage(100);
            }
        } else if (activity.menu != null && activity.menu.isMenuPresent() && !activity.menu.isStatistics()) {
            activity.showPage(100);
        } else {
            if (statisticsShown) {
                activity.showPage(202);
            } else {
                activity.showPage(100);
            }
        }
        activity.drawerLayout.closeDrawer(activity.drawerContainer);
    }
}
