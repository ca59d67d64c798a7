/*
 * Sets up what every screen test here shares and gives it helpers that drive the app as a user
 * would. Before each test it starts the StandIns servers and clears the EventBus and Glide
 * singletons. It also installs a WorkManager whose executors run on the calling thread, so
 * enqueued work is finished when the call returns. Screens opened through start are recorded and
 * taken down after the test, and waitFor pumps the main looper so that replies arriving on other
 * threads reach them. call talks to the server directly through the app's gRPC stub, and
 * loggedInUser uses it to register, log in and store the session before any screen starts.
 */
package com.soldatec.polano;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.soldatec.polano.activity.ActivityHome;
import com.soldatec.polano.activity.ActivityLauncher;
import com.soldatec.polano.model.LoginRequest;
import com.soldatec.polano.model.LoginResponse;
import com.soldatec.polano.model.LotteryState;
import com.soldatec.polano.model.PolanoServiceStubs;
import com.soldatec.polano.model.RegisterReply;
import com.soldatec.polano.model.RegisterRequest;
import com.soldatec.polano.model.SyncReply;
import com.soldatec.polano.model.SyncRequest;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.polano.GrpcClient;

import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import standin.StandIns;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in servers from stubs/ run on the ports of server.properties,
 * WorkManager is set up the way the manifest's start-up provider would, and activities are started
 * the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so that the static helpers leaveWhileWaiting and sync can reach it; every setUpApp
     * assigns it again.
     */
    protected static StandIns standIns;
    protected Context context;
    /**
     * Every activity started through start in this test, in start order, so tearDownApp can take
     * each one through the rest of its lifecycle.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        // Runs first in every test, so no screen or RPC can contact the servers before they are
        // up.
        standIns = StandIns.start();
        // a MAIN delivery cut off by the end of an earlier test leaves the shared bus's poster stuck
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        context = RuntimeEnvironment.getApplication();
        // Glide's singleton would keep an earlier test's application and its image cache folder
        Glide.tearDown();
        // With Runnable::run as both executors, enqueueing and its database work run on the
        // calling thread, so a test can read WorkInfo as soon as the screen has enqueued work;
        // setDelegate makes WorkManager.getInstance return this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context,
                new Configuration.Builder().setExecutor(Runnable::run).build(),
                new WorkManagerTaskExecutor(Runnable::run), true));
    }

    @After
    public void tearDownApp() {
        // Goes in start order. A screen the app already finished throws when driven further, and
        // that is caught so the remaining screens are still torn down.
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
    }

    /** Starts an activity as the system would: created, started and resumed. */
    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup drives create, start, post-create, resume and visible, so the activity returned
        // below has already run onResume.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <A extends Activity> A start(Class<A> type) {
        // An explicit intent for the class, the kind a plain startActivity would build.
        return start(type, new Intent(context, type));
    }

    /**
     * The user leaves the screen and comes back to it. A test that holds the stand-in server's lock
     * meanwhile keeps the screen's request waiting, as a slow server would.
     */
    protected static void leaveAndReturn(Activity screen) {
        // Only onStop and then onStart are called, with no pause or resume, which is enough to run
        // the screen's stop and start handling.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        comeBack(screen);
    }

    /**
     * Takes the step, then the user leaves the screen before the stand-in server answers: it holds
     * its replies back while the test holds its lock. Returns the dialog the step opened.
     */
    protected static Dialog leaveWhileWaiting(Activity screen, Runnable step) {
        // The step's request is sent while this monitor is held, so its dialog is still open when
        // the screen stops; the replies go ahead once the monitor is released on return.
        synchronized (standIns.server()) {
            step.run();
            // Read inside the lock so it is the dialog the step opened, before any reply could
            // open or dismiss another.
            Dialog dialog = ShadowDialog.getLatestDialog();
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
            return dialog;
        }
    }

    /** The user comes back to a screen left before. */
    protected static void comeBack(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(screen);
    }

    /** Starts the activity that {@code from} asked for last, which must be of the given type. */
    protected <A extends Activity> A follow(Activity from, Class<A> type) {
        // Takes and removes the last intent the screen asked to start; a null intent or one of
        // another class fails, and the message shows what was actually started.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            fail("expected " + type.getSimpleName() + " to be started, got " + next);
        return start(type, next);
    }

    /**
     * Runs the main looper, advancing its clock in small steps, until the condition holds: replies
     * from the stand-in servers arrive on other threads and reach the screens through it.
     */
    protected void waitFor(BooleanSupplier condition) {
        // A real-time deadline of 20 seconds; the looper's own clock is advanced separately and
        // can run far ahead of it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("condition not met in time");
            // Each pass moves the paused main looper forward 50 ms, running the messages and
            // timers that fall due, then sleeps 10 ms of real time so the server threads can
            // deliver. A condition that already holds returns without touching the looper.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Home as the app opens it: ActivityLauncher fetches the app data and syncs, then starts it. */
    protected ActivityHome launchHome() {
        ActivityLauncher launcher = start(ActivityLauncher.class);
        // The launcher asks for the next screen only after its fetch and sync replies have been
        // handled on the main looper.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return follow(launcher, ActivityHome.class);
    }

    /** The user's state on the stand-in server, as its sync reports it. */
    protected static LotteryState sync(UserInfo user) {
        try {
            // Sends only the user id, with no token, and unwraps the reply's result and then its
            // data.
            return AppTest.<SyncReply>call((stub, observer) -> stub.sync(SyncRequest.newBuilder()
                    .setRequest(SyncRequest.Request.newBuilder().setUserId(user.getId())).build(), observer))
                    .getResult().getData();
        } catch (Exception e) {
            // Wraps checked failures, including a timeout from call, so lambdas such as waitFor
            // conditions can use this without a throws clause.
            throw new AssertionError(e);
        }
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Runs what the click posted to the main looper, such as showing a dialog, before the test
        // looks for it.
        ShadowLooper.idleMainLooper();
    }

    /** Calls one RPC of the stand-in server through the app's own stub and waits for the reply. */
    protected static <T> T call(BiConsumer<PolanoServiceStubs.AsyncStub, StreamObserver<T>> rpc) throws Exception {
        CompletableFuture<T> reply = new CompletableFuture<>();
        // The future completes on the first onNext, because later complete calls on a
        // CompletableFuture have no effect; onCompleted adds nothing.
        rpc.accept(GrpcClient.getStub(null), new StreamObserver<T>() {
            public void onNext(T value) {
                reply.complete(value);
            }

            public void onError(Throwable t) {
                reply.completeExceptionally(t);
            }

            public void onCompleted() {
            }
        });
        // Blocks this thread for up to 20 seconds. A server error is rethrown wrapped in
        // ExecutionException, and a server that never answers gives TimeoutException.
        return reply.get(20, TimeUnit.SECONDS);
    }

    /** A fresh e-mail address, so tests sharing the stand-in server never meet each other's users. */
    protected static String newEmail() {
        return "user" + System.nanoTime() + "@test.example";
    }

    /**
     * Creates an account on the stand-in server and stores its login as ActivityLogin does, so the
     * app starts as for a logged-in user. The password is "secret1".
     */
    protected UserInfo loggedInUser() throws Exception {
        String email = newEmail();
        // Registration stores the hash of the plain password, and login then sends the same hash.
        String hash = AppHelper.getInstance().hashString("secret1");
        RegisterReply registered = call((stub, observer) -> stub.registerUser(RegisterRequest.newBuilder()
                .setData(RegisterRequest.Data.newBuilder().setUser(UserInfo.newBuilder()
                        .setName("Test User").setEmail(email).setMobile("09120000000").setPassword(hash)))
                .build(), observer));
        // Any status other than 200 fails the test with the server's own message.
        if (registered.getStatus().getCode() != 200)
            fail(registered.getStatus().getMessage());
        LoginResponse login = call((stub, observer) -> stub.loginUser(LoginRequest.newBuilder()
                .setData(LoginRequest.LoginRequestBuilder.newBuilder().setEmail(email).setPassword(hash))
                .build(), observer));
        // Session and user are saved so that screens started afterwards find them, as if the user
        // had logged in through the app.
        AppStorage.getInstance().saveSession(context, login.getData().getSession());
        AppStorage.getInstance().saveUser(context, login.getData().getUser());
        return login.getData().getUser();
    }
}
