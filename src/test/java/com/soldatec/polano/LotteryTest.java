/*
 * Drives the lottery wheel end to end. A logged-in user reaches home and opens the wheel. The test
 * checks that the wheel's slices match the stored coin packs. It checks that one spin is granted,
 * with a toast naming the prize, a next-play time about half a day ahead and a queued reminder
 * job. It also checks that a second spin is refused. MarketTest reuses the static home helper so
 * it starts from the same logged-in home screen.
 */
package com.soldatec.polano;

import android.app.Dialog;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.activity.ActivityLottory;
import com.soldatec.polano.model.CoinPack;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.PolanoLottoryWorker;
import com.soldatec.polano.widget.lottory.LuckyWheelView;
import com.soldatec.polano.widget.lottory.model.LotteryItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LotteryTest extends AppTest {

    /** A logged-in user past the tour, brought home by the launcher (which stores appStuffData). */
    static ActivityHome home(AppTest test) throws Exception {
        test.loggedInUser();
        // Setting the intro flag before launch means the launcher skips the tour and opens home
        // directly.
        AppStorage.getInstance().setBoolean(test.context, AppStorage.introKey, true);
        return test.launchHome();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void spinWinsServersSlotAndSecondSpinIsRefused() throws Exception {
        ActivityHome home = home(this);
        click(home, R.id.btnLottory);
        ActivityLottory lottory = follow(home, ActivityLottory.class);

        // The wheel keeps its slices in a private field, so it is read by reflection; renaming
        // that field breaks this test at getDeclaredField.
        Field field = LuckyWheelView.class.getDeclaredField("items");
        field.setAccessible(true);
        List<LotteryItem> slices = (List<LotteryItem>) field.get(lottory.findViewById(R.id.luckyWheel));
        List<CoinPack> packs = AppStorage.getInstance().loadStuff(context).getCoinPacksList();
        assertEquals(10, slices.size());
        // Slice labels are compared with pack amounts by position, for as many packs as are
        // stored, so the wheel must keep the packs' order.
        for (int i = 0; i < packs.size(); i++)
            assertEquals(Integer.toString(packs.get(i).getAmount()), slices.get(i).label);

        // Clearing earlier toasts means the wait below ends only on the toast this spin produces.
        ShadowToast.reset();
        // a reply that comes while the user is away still closes the spinner and turns the wheel
        Dialog spinning = leaveWhileWaiting(lottory, () -> click(lottory, R.id.btnPlay));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(spinning.isShowing());
        UserInfo user = AppStorage.getInstance().loadUser(context);
        // The prize is read back from the server's synced stats, so the toast must carry exactly
        // the points the server awarded.
        int prize = sync(user).getStats().getPoints();
        assertEquals(lottory.getString(R.string.str_lottory, Integer.toString(prize)), ShadowToast.getTextOfLatestToast());
        long next = AppStorage.getInstance().getLong(context, AppStorage.nextPlayKey, 0);
        // The stored next-play time must be more than 11 hours ahead, and the countdown below must
        // read 10 or 11 hours (for example 11:59:58). Together they place the wait between 11 and
        // 12 hours.
        assertTrue(next > System.currentTimeMillis() + 11 * 3600_000L);
        assertTrue(((TextView) lottory.findViewById(R.id.txtNext)).getText().toString().matches("1[01]:\\d\\d:\\d\\d"));
        // The reminder is unique work under this name, tagged with the worker's class name;
        // ENQUEUED means it is still waiting and has not run.
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("polano_lottory").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertTrue(work.get(0).getTags().contains(PolanoLottoryWorker.class.getName()));

        ShadowToast.reset();
        click(lottory, R.id.btnPlay);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("نوبت بعدی چرخش گردونه"));
        // A refused spin must leave the stored next-play time exactly as the first spin set it.
        assertEquals(next, AppStorage.getInstance().getLong(context, AppStorage.nextPlayKey, 0));
    }
}
