/*
 * Robolectric tests that drive the points-history screen and the points-claim helper against a
 * local PointServer. Each test first calls serve, which writes the given ledger lines to a
 * temporary file, starts the server and points the http.proxyHost and http.proxyPort properties at
 * it; stopServer shuts it after each test. launch opens the package's launcher activity, await
 * polls while advancing the main looper, and rows, row and toastAfter read what the list and
 * toasts show.
 */
package com.minonix.iportal.customized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minonix.iportal.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.PointServer;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private HttpServer server;

    @After
    public void stopServer() {
        // Every test calls serve first, so server is set here; a delay of 0 stops it at once.
        server.stop(0);
    }

    private void serve(String... records) throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address
        // below.
        server = PointServer.start(0, Files.write(Files.createTempFile("ledger", ".tsv"), Arrays.asList(records)));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void await(BooleanSupplier shown) throws InterruptedException {
        // Up to 100 rounds: each sleeps 50ms so network threads can answer, then runs 100ms of
        // main-looper tasks so posted callbacks are delivered; the final assert fails if the
        // condition never held.
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(shown.getAsBoolean());
    }

    private static IntegralDetailActivity launch() {
        // Uses the package's launch intent instead of building one, so the test also checks that
        // IntegralDetailActivity is the launcher activity.
        Intent start = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.minonix.iportal");
        assertEquals(IntegralDetailActivity.class.getName(), start.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(IntegralDetailActivity.class, start).setup().get();
    }

    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.integral_rv)).getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    private static String row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.integral_rv);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates a new holder of view type 0 and binds it, so the text read is what that position
        // would show, whether or not the row is laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.type_income, R.id.type_expend, R.id.name, R.id.count, R.id.date}) {
            TextView view = holder.itemView.findViewById(id);
            // Hidden views are skipped, so an income row shows only the income label and an
            // expense row only the expend label, each field followed by '|'.
            if (view.getVisibility() == View.VISIBLE) text.append(view.getText()).append('|');
        }
        return text.toString();
    }

    private static String toastAfter(Runnable claim) throws InterruptedException {
        // Clearing older toasts first makes the await wait for the toast this claim causes.
        ShadowToast.reset();
        claim.run();
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void launcherShowsWhiteTitleOnPrimaryColorAndBackArrowCloses() throws Exception {
        serve();
        IntegralDetailActivity activity = launch();
        CharSequence title = activity.getActionBar().getTitle();
        assertEquals("积分明细", title.toString());
        // The title has 4 characters, so spans over 0..4 cover it all; the first
        // ForegroundColorSpan found must be white.
        assertEquals(Color.WHITE, ((Spanned) title).getSpans(0, 4, ForegroundColorSpan.class)[0].getForegroundColor());
        View bar = activity.findViewById(activity.getResources().getIdentifier("action_bar_container", "id", "android"));
        // The container keeps its background in the field mBackground, read by reflection and
        // compared with primaryColor.
        assertEquals(activity.getColor(R.color.primaryColor), ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
        ViewGroup toolbar = activity.findViewById(activity.getResources().getIdentifier("action_bar", "id", "android"));
        toolbar.getChildAt(0).performClick(); // the back arrow
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstPageShowsRecordsNewestFirst() throws Exception {
        // Only admin's two records should be listed, bob's left out; the later one comes first,
        // with type 1 shown as an expense of -30 and type 0 as income of +5.
        serve("admin\t0\t登录\t5\t2026-12-01 08:00:00", "admin\t1\t兑换礼品\t30\t2026-12-02 09:30:00", "bob\t0\t登录\t5\t2026-12-03 10:00:00");
        IntegralDetailActivity activity = launch();
        await(() -> rows(activity) == 2);
        assertEquals("支出|兑换礼品|-30积分|2026-12-02 09:30:00|", row(activity, 0));
        assertEquals("收入|登录|+5积分|2026-12-01 08:00:00|", row(activity, 1));
    }

    @Test
    public void noRecordsOrNoServerShowEmptyState() throws Exception {
        serve("bob\t0\t登录\t5\t2026-12-03 10:00:00");
        // The first round's ledger has only bob's record, so the list is empty; the proxy port is
        // then set to a socket already closed, so the second launch gets a connection failure and
        // must show the same empty state.
        for (int attempt = 0; attempt < 2; attempt++) {
            IntegralDetailActivity activity = launch();
            await(() -> activity.findViewById(R.id.no_data_iv).getVisibility() == View.VISIBLE
                    && activity.findViewById(R.id.integral_rv).getVisibility() == View.GONE);
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            }
        }
    }

    @Test
    public void refreshShowsFirstPageAgainWithClaimedPoints() throws Exception {
        serve("carol\t0\t登录\t5\t2026-12-01 08:00:00");
        // Stores carol as the login name; only her one record is in the ledger, so the list
        // holding one row shows the screen asks for her history.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("loginName", "carol").commit();
        IntegralDetailActivity activity = launch();
        await(() -> rows(activity) == 1);
        // The toast is the returned score with a plus sign, a space, then the message.
        assertEquals("+2 阅读文章，获得2积分", toastAfter(() -> IntegralObtainUtil.obtainIntegral(activity, IntegralObtainUtil.TYPE_OBTAIN_ARTICLE)));
        SmartRefreshLayout refresh = activity.findViewById(R.id.integral_detail_refresh);
        refresh.autoRefresh();
        // Waits until the refresh is done and the list shows the first page again, now two rows
        // with the new claim on top.
        await(() -> refresh.getState() == RefreshState.None && rows(activity) == 2);
        assertTrue(row(activity, 0).startsWith("收入|阅读文章|+2积分|"));
    }

    @Test
    public void loadMoreAppendsNextPage() throws Exception {
        // Record i scores i+1 on day i+1; with 20 rows a page the first page holds days 23 down to
        // 4 and the second days 3, 2 and 1, so row 20 is day 3 with +3.
        String[] records = new String[23];
        for (int i = 0; i < records.length; i++) {
            records[i] = String.format("admin\t0\t阅读文章\t%d\t2026-11-%02d 08:00:00", i + 1, i + 1);
        }
        serve(records);
        IntegralDetailActivity activity = launch();
        await(() -> rows(activity) == 20);
        SmartRefreshLayout refresh = activity.findViewById(R.id.integral_detail_refresh);
        refresh.autoLoadMore();
        await(() -> refresh.getState() == RefreshState.None && rows(activity) == 23);
        assertEquals("收入|阅读文章|+3积分|2026-11-03 08:00:00|", row(activity, 20));
        // Starts a refresh and scrolls far down before its answer arrives; the list must settle on
        // the first page's 20 rows, with no page appended by the scroll.
        activity.onRefresh(refresh);
        ((RecyclerView) activity.findViewById(R.id.integral_rv)).scrollBy(0, 5000); // before the answer
        await(() -> rows(activity) == 20);
    }

    @Test
    public void claimWithAppIdShowsScoreAndUnknownTypeShowsErrorMessage() throws Exception {
        serve();
        Context ctx = RuntimeEnvironment.getApplication();
        // The overload taking an app id (42) still produces the score-and-message toast.
        assertEquals("+1 进入应用，获得1积分", toastAfter(() -> IntegralObtainUtil.obtainIntegral(ctx, IntegralObtainUtil.TYPE_OBTAIN_APP, 42L)));
        // typeId 4 has no entry in PointServer, so the error message sent back is shown as the
        // toast text.
        assertEquals("unknown typeId: 4", toastAfter(() -> IntegralObtainUtil.obtainIntegral(ctx, 4)));
    }
}
