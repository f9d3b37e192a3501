/*
 * Starts the local stub API, stores a signed-in session with a user name and launches
 * MainActivity. It checks the top bar, the user's name and the first account, then opens the side
 * menu and checks its entries, then picks Calendar. show prints each checked screen and saves it
 * as a PNG under target.
 */
package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.my.city.app.account.AccountFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MainActivity against the stand-in, for a signed-in user. Prints what the screen shows
 * and saves it as target/main-activity.png, then the open menu as target/main-menu.png (the README's
 * start command runs this test alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void launchShowsTopBarMenuAndFirstEntryThenOpensAnother() throws Exception {
        AppRun.startStub();
        AppRun.signIn("demo-session", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\"}");
        MainActivity activity = AppRun.launch();
        // The account list fills in after launch returns, so the test waits until the second
        // account, 1002, is shown.
        AppRun.waitFor(() -> AppRun.screen(activity).contains("1002"));

        String screen = show(activity, "main-activity.png");
        // In view order, the text starts with Menu and Back, the title, the stored user's first
        // and last name, and then the first account number.
        assertTrue(screen.startsWith("Menu\nBack\nUtility Accounts\nAnn Lee\n1001\n"));
        assertTrue(AppRun.shown(activity) instanceof AccountFragment);

        MainActivity.imgViewLeftSlider.performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View decor = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Each poll draws the window into a scratch canvas before asking whether the drawer has
        // opened.
        AppRun.waitFor(() -> {
            decor.draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertTrue(show(activity, "main-menu.png").endsWith("Utility Accounts\nWaste Accounts\nUtility Billing\n"
                + "Report an Issue\nCalendar\nCity Hall\nPlaces\nBusinesses\nNotices\nInformation\n"));

        AppRun.openMenu(activity, "Calendar");
        assertEquals("Calendar", MainActivity.actionbar_tv_title.getText().toString());
        assertTrue(AppRun.shown(activity).getClass().getSimpleName().equals("CommonViewpagerFragment"));
    }

    /** Prints the text the screen shows and saves the screen under target/. */
    private static String show(MainActivity activity, String png) throws Exception {
        String screen = AppRun.screen(activity);
        System.out.println(screen);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist. The quality of 100 has
        // no effect on PNG.
        try (FileOutputStream file = new FileOutputStream(new File("target", png))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        return screen;
    }
}
