/*
 * Robolectric tests of the tow-tariff screen reached from side-menu row 2, each launching a fresh
 * map screen. On the tariffs tab, titles fold and unfold the blocks under them, a segment opens
 * DetailDepannageFragment, and both screens dial 5050. On the emergency-instructions tab, next
 * steps through seven views and wraps to the intro. A recreated activity must still rebuild the
 * instruction steps. Helpers read a TextView's text or the drawable resource behind an ImageView.
 */
package com.zenlenor.admtrafic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.fragments.DetailDepannageFragment;
import com.zenlenor.admtrafic.fragments.InstrotuctionUrgenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DepannageTest {

    /**
     * Set by openScreen; tests that read it call openScreen first.
     */
    private MainContainerMapActivity map;

    /** Opens "Tarifs de dépannage" (menu row 2) from the side menu of the started map screen. */
    private View openScreen() {
        map = AppTestSupport.launchMap().get();
        return AppTestSupport.openMenuRow(map, 2).getView();
    }


    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int arrow(View root, int id) {
        // Resource id the drawable was inflated from, compared with icon1 (folded) and icon2
        // (open).
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void segmentOpensItsTariffsAndTitleFoldsTheBlock() {
        View screen = openScreen();
        assertEquals(map.getString(R.string.Tarifs_de_depannage), map.titleText.getText().toString());
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(map.getString(R.string.tarifs), tabs.getTabAt(0).getText().toString());
        View tarifs = screen.findViewById(R.id.dest4_bloc1);
        // The first block starts folded.
        assertFalse(tarifs.isShown());

        screen.findViewById(R.id.titre).performClick();
        assertTrue(tarifs.isShown());
        assertEquals(R.drawable.icon2, arrow(screen, R.id.img_trafic_1));
        // The unfolded block is itself the clickable segment, labelled "start – end".
        assertEquals("Nassim – Bir Jdid", ((TextView) tarifs).getText().toString());
        tarifs.performClick();
        // The fragment swap happens after the click returns, so the test waits for it.
        AppTestSupport.await(() -> map.getSupportFragmentManager().findFragmentById(R.id.container_t) instanceof DetailDepannageFragment);
        View detail = map.getSupportFragmentManager().findFragmentById(R.id.container_t).getView();
        assertEquals("Nassim", text(detail, R.id.det_depannage_depart));
        assertEquals("Bir Jdid", text(detail, R.id.det_depannage_arrive));
        List<String> lines = new ArrayList<>();
        for (int id : new int[] {R.id.txt_hors, R.id.txt_vL1, R.id.txt_vL2, R.id.txt_vL3,
                R.id.txt_opera1, R.id.txt_opera2, R.id.txt_opera3, R.id.txt_opera4}) {
            lines.add(text(detail, id));
        }
        // The eight fields are read in the fixed order of the id array, so the joined string
        // checks both values and order.
        assertEquals("[130 dh/30 mn, 150dh et 5 dh/km, 165dh et 7 dh/km, 240dh et 9 dh/km, 400 dh, 750 dh, 1000 dh/h, 2450 dh/h]", lines.toString());
        detail.findViewById(R.id.call_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the second tap
        // sees only that tap's intent.
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5050", dial.getDataString());

        map.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The same view object comes back after back, which is why the block is still unfolded.
        assertEquals(screen, map.getSupportFragmentManager().findFragmentById(R.id.container_t).getView());
        assertTrue(tarifs.isShown());
        screen.findViewById(R.id.titre).performClick();
        assertFalse(tarifs.isShown());
        assertEquals(R.drawable.icon1, arrow(screen, R.id.img_trafic_1));
        // The tariffs screen has its own call row, dialing the same number.
        screen.findViewById(R.id.call_layout).performClick();
        dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5050", dial.getDataString());
    }

    /** The titles of blocks 2 and 3 drive each other's numbered fields: each must still fold the block under it. */
    @Test
    public void eachTitleFoldsTheBlockUnderIt() {
        // The titles' container is the grandparent of titre; its children alternate title, block,
        // title, block.
        View screen = openScreen();
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.titre).getParent().getParent();
        List<String> unfolded = new ArrayList<>();
        // The i + 1 < count test skips a trailing title with no block after it.
        for (int i = 0; i + 1 < list.getChildCount(); i += 2) {
            ViewGroup title = (ViewGroup) list.getChildAt(i);
            ViewGroup block = (ViewGroup) list.getChildAt(i + 1);
            title.getChildAt(0).performClick();
            // Child 0 of a title is the clickable text and child 1 its arrow, which must show
            // icon2 once open.
            assertEquals(R.drawable.icon2, shadowOf(((ImageView) title.getChildAt(1)).getDrawable()).getCreatedFromResId());
            unfolded.add(((TextView) ((ViewGroup) block.getChildAt(0)).getChildAt(0)).getText().toString());
            for (int j = 1; j < list.getChildCount() - 1; j += 2) {
                // Only the block right after the tapped title may be visible; e.g. at i = 2 only
                // child 3 is shown.
                assertEquals(j == i + 1, list.getChildAt(j).isShown());
            }
            // Folding again leaves every block closed for the next title.
            title.getChildAt(0).performClick();
        }
        // Five titles give five recorded first segment labels.
        assertEquals("[Casablanca – Bouznika, Casablanca – BPV Berrechid, Khouribga – Béni Mellal, "
                + "Rabat – Kénitra Nord, Sidi Allal El Bahraoui – Khémisset]", unfolded.toString());
    }

    @Test
    public void nextShowsTheStepsInTurnAndWrapsToTheIntro() {
        View screen = openScreen();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(map.getString(R.string.instructions_urgence), tabs.getTabAt(1).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The click above targets the second tab view inside the tab layout's strip; idling lets
        // the pager reach page 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        View steps = null;
        // The instruction steps live in a child fragment of the screen's fragment, found by type.
        for (Fragment f : map.getSupportFragmentManager().findFragmentById(R.id.container_t).getChildFragmentManager().getFragments()) {
            if (f instanceof InstrotuctionUrgenceFragment) steps = f.getView();
        }
        ViewGroup container = steps.findViewById(R.id.container_layout);
        List<String> shown = new ArrayList<>();
        // The first of the seven is shown on opening; then six taps of next.
        for (int tap = 0; tap < 7; tap++) {
            // Tap 0 records the intro shown on opening; taps 1 to 6 press next.
            if (tap > 0) steps.findViewById(R.id.btn_load_next).performClick();
            // The container holds one step view at a time.
            assertEquals(1, container.getChildCount());
            View step = container.getChildAt(0);
            TextView label = step.findViewById(R.id.stepNumber);
            TextView sub = step.findViewById(R.id.instruction_subs);
            shown.add((label.getVisibility() == View.VISIBLE ? label.getText() : "")
                    + "|" + text(step, R.id.instruction_title)
                    + "|" + (sub.getVisibility() == View.VISIBLE ? sub.getText() : "")
                    + "|" + shadowOf(((ImageView) step.findViewById(R.id.instruction_image)).getDrawable()).getCreatedFromResId());
        }
        List<String> expected = new ArrayList<>();
        // The intro shows no step label but a subtitle, with picto1.
        expected.add("|" + map.getString(R.string.instruction_1) + "|" + map.getString(R.string.instruction_1_sub) + "|" + R.drawable.picto1);
        int[][] rows = {
                {R.string.etape_2, R.string.instruction_2, R.drawable.picto2},
                {R.string.etape_3, R.string.instruction_3, R.drawable.picto3},
                {R.string.etape_4, R.string.instruction_4, R.drawable.picto4},
                {R.string.etape_5, R.string.instruction_5, R.drawable.picto5},
                {R.string.etape_6, R.string.instruction_6, R.drawable.picto6}};
        for (int[] r : rows) {
            // Steps 2 to 6 show a label and no subtitle, hence the empty field between the pipes.
            expected.add(map.getString(r[0]) + "|" + map.getString(r[1]) + "||" + r[2]);
        }
        // The seventh view is the intro again.
        expected.add(expected.get(0));
        assertEquals(expected, shown);
    }

    /** The system rebuilds the screen in a new process, where no newInstance has set the steps' context. */
    @Test
    public void stepsComeBackWhenTheSystemRebuildsTheScreen() throws Exception {
        ActivityController<MainContainerMapActivity> controller = AppTestSupport.launchMap();
        AppTestSupport.openMenuRow(controller.get(), 2);
        // appContext is static, so set(null, null) clears it as a process restart would.
        Field context = InstrotuctionUrgenceFragment.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
        // recreate destroys and rebuilds the activity, which restores its fragments.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : controller.get().getSupportFragmentManager().findFragmentById(R.id.container_t).getChildFragmentManager().getFragments()) {
            if (f instanceof InstrotuctionUrgenceFragment) {
                assertEquals(controller.get().getString(R.string.instruction_1), text(f.getView(), R.id.instruction_title));
                // The first instruction fragment decides the test; if none is found, the test
                // fails below.
                return;
            }
        }
        throw new AssertionError("steps not rebuilt");
    }
}
