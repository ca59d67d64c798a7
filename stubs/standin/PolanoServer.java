package standin;

import com.soldatec.polano.model.AccountStatus;
import com.soldatec.polano.model.ActiveUserRequest;
import com.soldatec.polano.model.ActiveUserResult;
import com.soldatec.polano.model.AdViewRequest;
import com.soldatec.polano.model.AdViewResponse;
import com.soldatec.polano.model.AdsViewAck;
import com.soldatec.polano.model.AppStuffDataRequest;
import com.soldatec.polano.model.AppStuffDataResponse;
import com.soldatec.polano.model.BuyHistoryRequest;
import com.soldatec.polano.model.BuyHistoryResponse;
import com.soldatec.polano.model.BuyPlanRequest;
import com.soldatec.polano.model.BuyPlanResponse;
import com.soldatec.polano.model.BuySpeedRequest;
import com.soldatec.polano.model.BuySpeedResponse;
import com.soldatec.polano.model.ChangePasswordResponse;
import com.soldatec.polano.model.ClientInfo;
import com.soldatec.polano.model.CoinPack;
import com.soldatec.polano.model.EmailRequest;
import com.soldatec.polano.model.EmailResponse;
import com.soldatec.polano.model.ForgetLoginRequest;
import com.soldatec.polano.model.ForgetLoginResponse;
import com.soldatec.polano.model.GetUserMessageRequest;
import com.soldatec.polano.model.GetUserMessageResponse;
import com.soldatec.polano.model.HistoryRequest;
import com.soldatec.polano.model.HistoryResponse;
import com.soldatec.polano.model.Job;
import com.soldatec.polano.model.LoginRequest;
import com.soldatec.polano.model.LoginResponse;
import com.soldatec.polano.model.LotteryData;
import com.soldatec.polano.model.LotteryPlayRequest;
import com.soldatec.polano.model.LotteryState;
import com.soldatec.polano.model.MoneyRequest;
import com.soldatec.polano.model.MoneyResponse;
import com.soldatec.polano.model.NewUnlockAdsRequest;
import com.soldatec.polano.model.NewUnlockAdsResponse;
import com.soldatec.polano.model.NoticeReply;
import com.soldatec.polano.model.PackageItem;
import com.soldatec.polano.model.PaidPackageRequest;
import com.soldatec.polano.model.PaidPackageResponse;
import com.soldatec.polano.model.PaidSpeedRequest;
import com.soldatec.polano.model.PaidSpeedResponse;
import com.soldatec.polano.model.PolanoServiceStubs;
import com.soldatec.polano.model.Purchase;
import com.soldatec.polano.model.RatingRequest;
import com.soldatec.polano.model.RegisterReply;
import com.soldatec.polano.model.RegisterRequest;
import com.soldatec.polano.model.Session;
import com.soldatec.polano.model.SpeedItem;
import com.soldatec.polano.model.StuffData;
import com.soldatec.polano.model.Subscription;
import com.soldatec.polano.model.SyncReply;
import com.soldatec.polano.model.SyncRequest;
import com.soldatec.polano.model.UnlockAdsViewRequest;
import com.soldatec.polano.model.UnlockAdsViewResponse;
import com.soldatec.polano.model.UpdateUserRequest;
import com.soldatec.polano.model.UpdateUserResponse;
import com.soldatec.polano.model.UserInfo;
import com.soldatec.polano.model.UserMessage;
import com.soldatec.polano.model.UserProfile;
import com.soldatec.polano.model.VerifyReply;
import com.soldatec.polano.model.VerifyRequest;

import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCalls;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Stand-in for the Polano backend, the gRPC service "PolanoService.PolanoServices" that
 * model.PolanoServiceStubs calls: a grpc-netty-shaded server on this machine that keeps users,
 * ad views, captchas, lottery times, withdraw requests, support messages and orders in memory and
 * computes every answer from the requests. Codes: 200 done, 401 captcha unlock needed, 403
 * blocked, 405 no active plan, 406 failed ad, 411 forced exit, 500 refused (with the reason).
 * Plans and speeds are activated only when the PayGateway stand-in says their pay code is paid.
 */
public class PolanoServer {

    static final int OK = 200, UNLOCK = 401, BLOCKED = 403, NO_PLAN = 405, FAILED_AD = 406,
            EXIT = 411, REFUSED = 500;
    /** Successful ad views allowed between two captcha unlocks. */
    static final int VIEWS_PER_UNLOCK = 5;
    /** Points for one watched ad, before the speed multiplier. */
    static final int AD_POINTS = 100;
    /** Points each for the new user and the owner of the referral code used. */
    static final int REFERRAL_POINTS = 500;
    /** Points given once for activating the e-mail and once for rating the app. */
    static final int BONUS_POINTS = 200;
    static final int[] COINS = {10, 20, 30, 50, 75, 100, 150, 200, 300, 500};
    static final long LOTTERY_PAUSE = TimeUnit.HOURS.toMillis(12);
    /**
     * How long ads stay refused once the plan's daily ad limit is reached; also the length of the
     * day the limit counts over, which starts with the first ad after the last one ended.
     */
    static final long DAILY_BLOCK = TimeUnit.HOURS.toMillis(24);

    /** The free plan every new account starts on; not sold, so not in appStuffData. */
    static final Product BRONZ = new Product("bronz-1", "طرح برنزی پولانو", "", 1, 20, 0, 0, 0, 0);
    /** Packages (duration in months) and speeds (duration in hours) sold in the market. */
    static final Product[] PRODUCTS = {
            new Product("gold-1", "طرح طلایی پولانو", "polano.gold.1", 3, 100, 20000, 1, 300000, 0),
            new Product("silver-1", "طرح نقره ایی پولانو", "polano.silver.1", 1, 50, 50000, 2, 150000, 0),
            new Product("speed-1", "شتاب\u200cدهنده 2x پولانو", "polano.speed.1", 24, 0, 0, 0, 50000, 2),
            new Product("speed-2", "شتاب\u200cدهنده 3x پولانو", "polano.speed.2", 24, 0, 0, 0, 80000, 3)};

    private final int port;
    private final PayGateway gateway;
    private final Random random = new SecureRandom();
    private Server server;

    /** Users by id; tokens and session ids lead to the same records. */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private int versionCode = 141;
    private boolean forceExit;
    private int noticeStatus = 1;

    public PolanoServer(int port, PayGateway gateway) {
        this.port = port;
        this.gateway = gateway;
    }

    public synchronized void start() throws IOException {
        ServerServiceDefinition.Builder service = ServerServiceDefinition.builder("PolanoService.PolanoServices");
        add(service, PolanoServiceStubs.getRegisterUserMethod(), this::registerUser);
        add(service, PolanoServiceStubs.getLoginUserMethod(), this::loginUser);
        add(service, PolanoServiceStubs.getUpdateUserMethod(), this::updateUser);
        add(service, PolanoServiceStubs.getForgetLoginMethod(), this::forgetLogin);
        add(service, PolanoServiceStubs.getChangePasswordMethod(), this::changePassword);
        add(service, PolanoServiceStubs.getSyncMethod(), this::sync);
        add(service, PolanoServiceStubs.getAppStuffDataMethod(), this::appStuffData);
        add(service, PolanoServiceStubs.getBeforeAdViewMethod(), this::beforeAdView);
        add(service, PolanoServiceStubs.getAfterAdViewMethod(), this::afterAdView);
        add(service, PolanoServiceStubs.getUnlockAdsViewMethod(), this::unlockAdsView);
        add(service, PolanoServiceStubs.getVerifyUnlockAdsViewMethod(), this::verifyUnlockAdsView);
        add(service, PolanoServiceStubs.getNewUnlockAdsMethod(), this::newUnlockAds);
        add(service, PolanoServiceStubs.getRequestLottoryMethod(), this::requestLottory);
        add(service, PolanoServiceStubs.getRequestMoneyMethod(), this::requestMoney);
        add(service, PolanoServiceStubs.getRequestMoneyHistoryMethod(), this::requestMoneyHistory);
        add(service, PolanoServiceStubs.getSendUserMessageMethod(), this::sendUserMessage);
        add(service, PolanoServiceStubs.getGetUserMessageMethod(), this::getUserMessage);
        add(service, PolanoServiceStubs.getBuyPlanMethod(), this::buyPlan);
        add(service, PolanoServiceStubs.getVerifyBuyPlanMethod(), this::verifyBuyPlan);
        add(service, PolanoServiceStubs.getBuySpeedMethod(), this::buySpeed);
        add(service, PolanoServiceStubs.getVerifyBuySpeedMethod(), this::verifyBuySpeed);
        add(service, PolanoServiceStubs.getBuyHistoryMethod(), this::buyHistory);
        add(service, PolanoServiceStubs.getUserFeedbackPointMethod(), this::userFeedbackPoint);
        add(service, PolanoServiceStubs.getUserActiveEmailPointMethod(), this::userActiveEmailPoint);
        server = NettyServerBuilder.forPort(port).addService(service.build()).build().start();
    }

    public synchronized void stop() {
        if (server == null)
            return;
        server.shutdownNow();
        try {
            server.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = null;
    }

    /** Serves one unary method; handlers run one at a time under this server's lock. */
    private <Q, R> void add(ServerServiceDefinition.Builder service, MethodDescriptor<Q, R> method,
                            Function<Q, R> handler) {
        service.addMethod(method, ServerCalls.asyncUnaryCall((request, observer) -> {
            R reply;
            synchronized (this) {
                reply = handler.apply(request);
            }
            observer.onNext(reply);
            observer.onCompleted();
        }));
    }

    // ---- test hooks ----

    /** The version code appStuffData reports (141 is the app's own). */
    public synchronized void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /** The status of the notice appStuffData sends: 1 a notice to show, 0 none. */
    public synchronized void setNoticeStatus(int noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    /** Blocks an account as the operator would: login, sync and appStuffData answer 403. */
    public synchronized void blockUser(String email) {
        User user = byEmail(email);
        if (user == null)
            throw new IllegalArgumentException("unknown user " + email);
        user.blocked = true;
    }

    /** While set, sync and appStuffData answer 411 (forced exit). */
    public synchronized void setForceExit(boolean forceExit) {
        this.forceExit = forceExit;
    }

    /** The digits of the user's open captcha (what the user reads off the image), or null. */
    public synchronized String captchaCode(String email) {
        User user = byEmail(email);
        return user == null ? null : user.captcha;
    }

    // ---- account ----

    private RegisterReply registerUser(RegisterRequest request) {
        UserInfo info = request.getData().getUser();
        String email = info.getEmail().trim();
        String message;
        int code = REFUSED;
        if (email.isEmpty() || info.getPassword().isEmpty()) {
            message = "ایمیل و رمز عبور الزامی است";
        } else if (byEmail(email) != null) {
            message = "این ایمیل قبلا ثبت شده است";
        } else {
            User user = new User(newKey(), newKey(), newReferralCode());
            user.name = info.getName();
            user.email = email;
            user.mobile = info.getMobile();
            user.os = info.getOs();
            user.device = info.getDevice();
            user.password = info.getPassword();
            user.plan = new Sub(BRONZ, System.currentTimeMillis());
            user.inbox.add(message(UserProfile.Role.Status_Admin, "پشتیبانی پولانو",
                    "سلام " + user.name + "، به پولانو خوش آمدید. سوال‌هایتان را از همین‌جا بپرسید."));
            user.unread = 1;
            User inviter = byReferral(info.getIrcode().trim());
            if (inviter != null) {
                inviter.addPoints(REFERRAL_POINTS);
                user.addPoints(REFERRAL_POINTS);
            }
            users.put(user.id, user);
            tokens.put(user.token, user);
            code = OK;
            message = "ثبت نام با موفقیت انجام شد";
        }
        return RegisterReply.newBuilder().setHeader(ClientInfo.newBuilder())
                .setStatus(RegisterReply.Status.newBuilder().setCode(code).setMessage(message)).build();
    }

    private LoginResponse loginUser(LoginRequest request) {
        User user = byEmail(request.getData().getEmail().trim());
        LoginResponse.LoginResponseData.Builder data = LoginResponse.LoginResponseData.newBuilder();
        if (user == null || !user.password.equals(request.getData().getPassword())) {
            data.setCode(REFUSED).setMessage("ایمیل یا رمز عبور اشتباه است");
        } else if (user.blocked) {
            data.setCode(BLOCKED).setMessage("حساب کاربری شما مسدود شده است");
        } else {
            String sessionId = newKey();
            sessions.put(sessionId, user);
            data.setCode(OK).setMessage("خوش آمدید")
                    .setSession(Session.newBuilder().setTitle(user.email).setSessionId(sessionId).setNote(now()))
                    .setUser(user.info());
        }
        return LoginResponse.newBuilder().setData(data).build();
    }

    private ForgetLoginResponse forgetLogin(ForgetLoginRequest request) {
        boolean known = byEmail(request.getData().getEmail().trim()) != null;
        return ForgetLoginResponse.newBuilder().setStatus(ForgetLoginResponse.Status.newBuilder()
                .setCode(known ? OK : REFUSED)
                .setMessage(known ? "راهنمای بازیابی رمز عبور به ایمیل شما فرستاده شد"
                        : "کاربری با این ایمیل ثبت نشده است")).build();
    }

    /** Stores name, e-mail, mobile and referral code of the user the token belongs to. */
    private UpdateUserResponse updateUser(UpdateUserRequest request) {
        UserInfo info = request.getPayload().getUser();
        User user = find(info.getToken());
        UpdateUserResponse.Status.Builder status = UpdateUserResponse.Status.newBuilder().setCode(REFUSED);
        User sameEmail = byEmail(info.getEmail().trim());
        User sameCode = byReferral(info.getIrcode().trim());
        if (user == null || !user.id.equals(info.getId())) {
            status.setMessage("کاربر یافت نشد");
        } else if (info.getEmail().trim().isEmpty() || info.getIrcode().trim().isEmpty()) {
            status.setMessage("ایمیل و کد معرف نمی‌تواند خالی باشد");
        } else if ((sameEmail != null && sameEmail != user) || (sameCode != null && sameCode != user)) {
            status.setMessage("این ایمیل یا کد معرف متعلق به کاربر دیگری است");
        } else {
            user.name = info.getName();
            user.email = info.getEmail().trim();
            user.mobile = info.getMobile();
            user.referralCode = info.getIrcode().trim();
            status.setCode(OK).setMessage("اطلاعات شما ذخیره شد").setUser(user.info());
        }
        return UpdateUserResponse.newBuilder().setStatus(status).build();
    }

    private ChangePasswordResponse changePassword(UserMessage request) {
        UserMessage.ContactDetails contact = request.getContact();
        User user = find(contact.getUserId());
        String message;
        boolean done = false;
        if (user == null || !user.email.equalsIgnoreCase(contact.getEmail().trim())) {
            message = "کاربر یافت نشد";
        } else if (!user.password.equals(contact.getOldPassword())) {
            message = "رمز عبور فعلی اشتباه است";
        } else if (contact.getNewPassword().isEmpty()) {
            message = "رمز عبور جدید معتبر نیست";
        } else {
            user.password = contact.getNewPassword();
            done = true;
            message = "رمز عبور تغییر کرد";
        }
        return ChangePasswordResponse.newBuilder().setStatus(ChangePasswordResponse.Status.newBuilder()
                .setCode(done ? OK : REFUSED).setMessage(message)).build();
    }

    private ActiveUserResult userActiveEmailPoint(ActiveUserRequest request) {
        User user = find(request.getRequest().getId());
        String message = bonus(user, user != null && user.emailBonus, "ایمیل شما فعال شد");
        if (message == null)
            user.emailBonus = true;
        return ActiveUserResult.newBuilder().setStatus(ActiveUserResult.Status.newBuilder()
                .setCode(message == null ? OK : REFUSED)
                .setMessage(message == null ? "ایمیل شما فعال شد و " + BONUS_POINTS + " امتیاز گرفتید" : message))
                .build();
    }

    private AdsViewAck userFeedbackPoint(RatingRequest request) {
        User user = find(request.getRequest().getToken());
        String message = bonus(user, user != null && user.feedbackBonus, "امتیاز نظر شما");
        if (message == null)
            user.feedbackBonus = true;
        return AdsViewAck.newBuilder().setResult(AdsViewAck.Result.newBuilder()
                .setCode(message == null ? OK : REFUSED)
                .setMessage(message == null ? "از نظر شما ممنونیم؛ " + BONUS_POINTS + " امتیاز گرفتید" : message))
                .build();
    }

    /** Gives the one-time bonus; returns null when given, else the refusal. */
    private static String bonus(User user, boolean given, String what) {
        if (user == null)
            return "کاربر یافت نشد";
        if (given)
            return what + " قبلا داده شده است";
        user.addPoints(BONUS_POINTS);
        return null;
    }

    // ---- app data and user state ----

    private AppStuffDataResponse appStuffData(AppStuffDataRequest request) {
        User user = find(request.getConfigRequest().getUserId());
        AppStuffDataResponse.Result.Builder result = AppStuffDataResponse.Result.newBuilder();
        int code = gate(user);
        if (code != OK)
            return AppStuffDataResponse.newBuilder().setResult(result.setCode(code).setMessage(gateMessage(code))).build();
        StuffData.Builder data = StuffData.newBuilder()
                .setVersionInfo(StuffData.VersionInfo.newBuilder().setVersionCode(versionCode)
                        .setUpdateUrl("https://polano.example/download"))
                .setNotice(NoticeReply.newBuilder().setStatus(noticeStatus).setTitle("گردونه طلایی")
                        .setMessage("هر ۱۲ ساعت یک بار گردونه را رایگان بچرخانید و سکه بگیرید")
                        .setButtonText("اطلاعات بیشتر").setUrl("https://polano.example/news"));
        for (int coins : COINS)
            data.addCoinPacks(CoinPack.newBuilder().setAmount(coins));
        for (Product p : PRODUCTS) {
            if (p.multiplier == 0)
                data.addPackages(PackageItem.newBuilder().setKey(p.key).setTitle(p.title).setDuration(p.duration)
                        .setAdLimit(p.adLimit).setMinWithdraw(p.minWithdraw).setWithdrawWeeks(p.withdrawWeeks)
                        .setPrice(p.price).setProductId(p.productId));
            else
                data.addSpeeds(SpeedItem.newBuilder().setKey(p.key).setTitle(p.title).setDuration(p.duration)
                        .setMultiplier(p.multiplier).setPrice(p.price).setProductId(p.productId));
        }
        return AppStuffDataResponse.newBuilder().setResult(result.setCode(OK).setMessage("").setData(data)).build();
    }

    private SyncReply sync(SyncRequest request) {
        SyncRequest.Request r = request.getRequest();
        User user = find(r.getUserId(), r.getToken(), r.getSessionId());
        int code = gate(user) == OK && user == null ? REFUSED : gate(user);
        SyncReply.Result.Builder result = SyncReply.Result.newBuilder().setCode(code)
                .setMessage(code == REFUSED ? "کاربر یافت نشد، دوباره وارد شوید" : gateMessage(code));
        if (code == OK)
            result.setData(state(user));
        return SyncReply.newBuilder().setResult(result).build();
    }

    /** 411 while a forced exit is set, 403 for a blocked account, else 200. */
    private int gate(User user) {
        return forceExit ? EXIT : user != null && user.blocked ? BLOCKED : OK;
    }

    private static String gateMessage(int code) {
        return code == EXIT ? "سرویس پولانو در حال به‌روزرسانی است؛ برنامه بسته می‌شود"
                : code == BLOCKED ? "حساب کاربری شما مسدود شده است" : "";
    }

    private LotteryState state(User user) {
        long now = System.currentTimeMillis();
        long blockEnd = dailyBlockEnd(user, now);
        return LotteryState.newBuilder()
                .setMessages(LotteryState.Messages.newBuilder().setUnread(user.unread))
                .setStats(LotteryState.Stats.newBuilder().setPoints(user.points).setTotal(user.total)
                        .setAdsCount(user.adsCount))
                .setLastRequest(LotteryState.LastRequest.newBuilder().setDate(user.lastRequest))
                .setPlanSubscription(subscription(user.plan, now))
                .setSpeedSubscription(subscription(user.speed, now))
                .setAccountStatus(AccountStatus.newBuilder().setStatus(blockEnd > 0 ? "Status_Block" : "Status_Active")
                        .setBlockDate(blockEnd > 0 ? format(blockEnd) : ""))
                .setLottory(LotteryState.Lottory.newBuilder()
                        .setNextDate(user.nextLottery > now ? format(user.nextLottery) : ""))
                .setAccount(LotteryState.Account.newBuilder().setBalance(user.points))
                .build();
    }

    /** ActivityHome reads endDate as the start and notes as the expiry, so both carry those. */
    private static Subscription subscription(Sub sub, long now) {
        if (sub == null)
            return Subscription.newBuilder().setPlan("").setStartDate("").setEndDate("").setNotes("")
                    .setStatus(Subscription.Status.Status_Expire).build();
        return Subscription.newBuilder().setPlan(sub.product.key).setStartDate(format(sub.start))
                .setEndDate(format(sub.start)).setNotes(format(sub.end))
                .setStatus(sub.end > now ? Subscription.Status.Status_Active : Subscription.Status.Status_Expire)
                .build();
    }

    // ---- ads and captcha ----

    private AdViewResponse beforeAdView(AdViewRequest request) {
        User user = find(request.getInfo().getToken());
        long now = System.currentTimeMillis();
        AdViewResponse.Result.Builder result = AdViewResponse.Result.newBuilder()
                .setStatus(AdViewResponse.Result.Status.Status_Start).setCode(REFUSED);
        long blockEnd = user == null ? 0 : dailyBlockEnd(user, now);
        if (user == null) {
            result.setMessage("کاربر یافت نشد");
        } else if (user.blocked) {
            result.setCode(BLOCKED).setMessage("حساب کاربری شما مسدود شده است");
        } else if (!active(user.plan, now)) {
            result.setCode(NO_PLAN).setMessage("شما هیچ طرح کاربری فعالی ندارید");
        } else if (blockEnd > 0) {
            result.setCode(BLOCKED).setMessage("سقف تبلیغ روزانه پر شده است تا " + format(blockEnd));
        } else if (user.viewsSinceUnlock >= VIEWS_PER_UNLOCK) {
            result.setCode(UNLOCK).setMessage("برای ادامه کد امنیتی را وارد کنید");
        } else {
            user.pendingView = newKey();
            result.setCode(OK).setMessage("").setToken(user.pendingView);
        }
        return AdViewResponse.newBuilder().setClientInfo(ClientInfo.newBuilder()).setResult(result).build();
    }

    /** Closes the pending view: code 200 adds the points (times the speed), 406 adds none. */
    private AdViewResponse afterAdView(AdViewRequest request) {
        AdViewRequest.Info info = request.getInfo();
        User user = find(info.getToken());
        long now = System.currentTimeMillis();
        AdViewResponse.Result.Builder result = AdViewResponse.Result.newBuilder()
                .setStatus(AdViewResponse.Result.Status.Status_End).setCode(REFUSED);
        if (user == null || user.pendingView == null || !user.pendingView.equals(info.getPendingToken())) {
            result.setMessage("نمایش تبلیغ معتبر نیست");
        } else if (info.getCode() != OK) {
            user.pendingView = null;
            result.setCode(FAILED_AD).setMessage("تبلیغ کامل دیده نشد و امتیازی ثبت نشد");
        } else {
            user.pendingView = null;
            int points = AD_POINTS * (active(user.speed, now) ? user.speed.product.multiplier : 1);
            user.addPoints(points);
            user.adsCount++;
            user.viewsSinceUnlock++;
            if (now - user.dayStart >= DAILY_BLOCK) {
                user.dayStart = now;
                user.dayAds = 0;
            }
            user.dayAds++;
            if (active(user.plan, now) && user.plan.product.adLimit > 0 && user.dayAds >= user.plan.product.adLimit) {
                user.blockedUntil = now + DAILY_BLOCK;
                // the speed's time is kept while the daily limit holds
                if (active(user.speed, now))
                    user.speed.end += DAILY_BLOCK;
            }
            result.setCode(OK).setMessage(points + " امتیاز ثبت شد");
        }
        return AdViewResponse.newBuilder().setClientInfo(ClientInfo.newBuilder()).setResult(result).build();
    }

    /** Hands out the open captcha, drawing one if there is none, with the user's record. */
    private UnlockAdsViewResponse unlockAdsView(UnlockAdsViewRequest request) {
        User user = find(request.getRequest().getToken());
        UnlockAdsViewResponse.Result.Builder result = UnlockAdsViewResponse.Result.newBuilder();
        if (user == null)
            return UnlockAdsViewResponse.newBuilder().setResult(result.setCode(REFUSED).setMessage("کاربر یافت نشد")).build();
        if (user.captcha == null)
            newCaptcha(user);
        return UnlockAdsViewResponse.newBuilder().setResult(result.setCode(OK).setMessage("کد امنیتی را وارد کنید")
                .setData(user.info()).setCaptcha(user.captchaImage)).build();
    }

    /** Replaces the open captcha with new digits (the "new image" button). */
    private NewUnlockAdsResponse newUnlockAds(NewUnlockAdsRequest request) {
        User user = find(request.getRequest().getToken());
        if (user != null)
            newCaptcha(user);
        return NewUnlockAdsResponse.getDefaultInstance();
    }

    private void newCaptcha(User user) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 5; i++)
            digits.append(random.nextInt(10));
        user.captcha = digits.toString();
        user.captchaImage = CaptchaImage.draw(user.captcha, random);
    }

    /** Only the open captcha's digits unlock; any answer voids that captcha. */
    private VerifyReply verifyUnlockAdsView(VerifyRequest request) {
        User user = find(request.getRequest().getToken());
        boolean right = user != null && user.captcha != null
                && user.captcha.equals(request.getRequest().getVerifyToken().trim());
        if (user != null) {
            user.captcha = null;
            user.captchaImage = null;
            if (right)
                user.viewsSinceUnlock = 0;
        }
        return VerifyReply.newBuilder().setResult(VerifyReply.Result.newBuilder().setCode(right ? OK : UNLOCK)
                .setMessage(right ? "حساب شما باز شد، می‌توانید تبلیغ ببینید" : "کد امنیتی اشتباه است")).build();
    }

    /** The end of the pause that reaching the plan's daily ad limit began, or 0 if none holds. */
    private static long dailyBlockEnd(User user, long now) {
        return user.blockedUntil > now ? user.blockedUntil : 0;
    }

    // ---- lottery and withdraw ----

    private LotteryData requestLottory(LotteryPlayRequest request) {
        User user = find(request.getData().getUserId());
        long now = System.currentTimeMillis();
        LotteryData.LotteryResponseBuilder.Builder data = LotteryData.LotteryResponseBuilder.newBuilder().setCode(REFUSED);
        if (user == null) {
            data.setMessage("کاربر یافت نشد");
        } else if (!active(user.plan, now)) {
            data.setCode(NO_PLAN).setMessage("شما هیچ طرح کاربری فعالی ندارید");
        } else if (now < user.nextLottery) {
            data.setMessage("نوبت بعدی چرخش گردونه: " + format(user.nextLottery)).setNextDate(format(user.nextLottery));
        } else {
            int index = 1 + random.nextInt(COINS.length);
            int prize = COINS[index - 1];
            user.addPoints(prize);
            user.nextLottery = now + LOTTERY_PAUSE;
            data.setCode(OK).setMessage("تبریک! " + prize + " سکه برنده شدید").setIndex(index).setPrize(prize)
                    .setNextDate(format(user.nextLottery));
        }
        return LotteryData.newBuilder().setData(data).build();
    }

    /** Stores a pending withdraw request and holds its amount of points. */
    private MoneyResponse requestMoney(MoneyRequest request) {
        MoneyRequest.RequestFields fields = request.getRequest();
        User user = find(fields.getUserId());
        long now = System.currentTimeMillis();
        MoneyResponse.Result.Builder result = MoneyResponse.Result.newBuilder().setCode(REFUSED);
        if (user == null) {
            result.setMessage("کاربر یافت نشد");
        } else if (fields.getTitle().trim().isEmpty() || fields.getAmount() <= 0) {
            result.setMessage("نوع پرداخت یا مبلغ معتبر نیست");
        } else if (!active(user.plan, now) || user.plan.product == BRONZ) {
            result.setCode(NO_PLAN).setMessage("برای برداشت به طرح کاربری فعال نیاز دارید");
        } else if (fields.getAmount() > user.points) {
            result.setMessage("امتیاز شما برای این برداشت کافی نیست. امتیاز فعلی: " + user.points);
        } else {
            user.points -= fields.getAmount();
            user.lastRequest = format(now);
            user.requests.add(0, Job.newBuilder().setTitle(user.id).setToken(newKey().substring(0, 10))
                    .setDate(user.lastRequest).setType(fields.getTitle()).setAmount(fields.getAmount())
                    .setEndDate("").setNote("در صف بررسی").setStatus(Job.Status.Status_Pending).build());
            result.setCode(OK).setMessage("درخواست شما ثبت شد");
        }
        return MoneyResponse.newBuilder().setResult(result).build();
    }

    private HistoryResponse requestMoneyHistory(HistoryRequest request) {
        User user = find(request.getRequest().getUserId());
        HistoryResponse.Result.Builder result = HistoryResponse.Result.newBuilder();
        if (user == null)
            result.setCode(REFUSED).setMessage("کاربر یافت نشد");
        else
            result.setCode(OK).setMessage("").addAllItems(user.requests);
        return HistoryResponse.newBuilder().setResult(result).build();
    }

    // ---- support ----

    /** Stores the user's message and the support desk's receipt (an unread reply). */
    private EmailResponse sendUserMessage(EmailRequest request) {
        EmailRequest.Payload payload = request.getPayload();
        User user = find(payload.getUserId(), payload.getToken());
        String text = payload.getMessage().trim();
        EmailResponse.Status.Builder status = EmailResponse.Status.newBuilder().setCode(REFUSED);
        if (user == null) {
            status.setMessage("کاربر یافت نشد");
        } else if (text.isEmpty()) {
            status.setMessage("متن پیام خالی است");
        } else {
            user.inbox.add(message(UserProfile.Role.Status_User, user.name, text));
            user.inbox.add(message(UserProfile.Role.Status_Admin, "پشتیبانی پولانو",
                    "پیام شما رسید و به زودی پاسخ داده می‌شود"));
            user.unread++;
            status.setCode(OK).setMessage("پیام شما برای پشتیبانی فرستاده شد");
        }
        return EmailResponse.newBuilder().setStatus(status).build();
    }

    /** The conversation in order; listing it marks the support replies read. */
    private GetUserMessageResponse getUserMessage(GetUserMessageRequest request) {
        User user = find(request.getFields().getUserId());
        GetUserMessageResponse.SupportReplyFields.Builder fields = GetUserMessageResponse.SupportReplyFields.newBuilder();
        if (user == null) {
            fields.setCode(REFUSED).setMessage("کاربر یافت نشد");
        } else {
            user.unread = 0;
            fields.setCode(OK).setMessage("").addAllItems(user.inbox);
        }
        return GetUserMessageResponse.newBuilder().setFields(fields).build();
    }

    private static UserProfile message(UserProfile.Role role, String name, String text) {
        return UserProfile.newBuilder().setRole(role).setNickname(name).setText(text).setDate(now()).build();
    }

    // ---- market ----

    private BuyPlanResponse buyPlan(BuyPlanRequest request) {
        BuyPlanRequest.Data data = request.getData();
        String message = order(find(data.getToken()), data.getPackageKey(), data.getProductId(), false);
        return BuyPlanResponse.newBuilder().setStatus(BuyPlanResponse.Status.newBuilder()
                .setCode(message == null ? OK : REFUSED).setMessage(message == null ? "سفارش شما ثبت شد" : message)).build();
    }

    private BuySpeedResponse buySpeed(BuySpeedRequest request) {
        BuySpeedRequest.Data data = request.getData();
        String message = order(find(data.getToken()), data.getSpeedKey(), data.getProductId(), true);
        return BuySpeedResponse.newBuilder().setStatus(BuySpeedResponse.Status.newBuilder()
                .setCode(message == null ? OK : REFUSED).setMessage(message == null ? "سفارش شما ثبت شد" : message)).build();
    }

    private PaidPackageResponse verifyBuyPlan(PaidPackageRequest request) {
        PaidPackageRequest.Data data = request.getData();
        String message = verify(find(data.getToken()), data.getPackageKey(), data.getPayCode(), false);
        return PaidPackageResponse.newBuilder().setStatus(PaidPackageResponse.Status.newBuilder()
                .setCode(message == null ? OK : REFUSED).setMessage(message == null ? "طرح شما فعال شد" : message)).build();
    }

    private PaidSpeedResponse verifyBuySpeed(PaidSpeedRequest request) {
        PaidSpeedRequest.Data data = request.getData();
        String message = verify(find(data.getToken()), data.getSpeedKey(), data.getPayCode(), true);
        return PaidSpeedResponse.newBuilder().setStatus(PaidSpeedResponse.Status.newBuilder()
                .setCode(message == null ? OK : REFUSED).setMessage(message == null ? "شتاب‌دهنده شما فعال شد" : message)).build();
    }

    /** Opens a pending order; returns null when opened, else the refusal. */
    private String order(User user, String key, String productId, boolean speed) {
        Product product = product(key, speed);
        if (user == null)
            return "کاربر یافت نشد";
        if (product == null || !product.productId.equals(productId))
            return "محصول یافت نشد";
        user.orders.add(0, new Order(product, newKey().substring(0, 12), now()));
        return null;
    }

    /**
     * Activates the order the pay code was given to, or else the newest order of that product
     * still without one, only when the gateway says the code is paid. An unpaid code leaves the
     * order rejected until its code is verified paid.
     */
    private String verify(User user, String key, String payCode, boolean speed) {
        Product product = product(key, speed);
        if (user == null || product == null || payCode.trim().isEmpty())
            return "اطلاعات پرداخت معتبر نیست";
        Order order = null;
        for (User u : users.values()) {
            for (Order o : u.orders) {
                if (o.payCode.equals(payCode) && (u != user || o.product != product || o.status == Purchase.PurchaseStatus.Status_Accepted))
                    return "این کد پرداخت قبلا استفاده شده است";
                if (u == user && o.product == product && o.payCode.equals(payCode))
                    order = o;
            }
        }
        for (int i = 0; order == null && i < user.orders.size(); i++) {
            Order o = user.orders.get(i);
            if (o.product == product && o.payCode.isEmpty() && o.status == Purchase.PurchaseStatus.Status_Pending)
                order = o;
        }
        if (order == null)
            return "سفارشی برای این پرداخت یافت نشد";
        order.payCode = payCode;
        if (!gateway.isPaid(payCode)) {
            order.status = Purchase.PurchaseStatus.Status_Rejected;
            order.note = "پرداخت تایید نشد";
            return "پرداخت شما تایید نشد. کد پرداخت: " + payCode;
        }
        order.status = Purchase.PurchaseStatus.Status_Accepted;
        order.note = "پرداخت تایید و فعال شد";
        Sub sub = new Sub(product, System.currentTimeMillis());
        if (speed)
            user.speed = sub;
        else
            user.plan = sub;
        return null;
    }

    private BuyHistoryResponse buyHistory(BuyHistoryRequest request) {
        User user = find(request.getUser().getId());
        BuyHistoryResponse.Status.Builder status = BuyHistoryResponse.Status.newBuilder();
        if (user == null) {
            status.setCode(REFUSED).setMessage("کاربر یافت نشد");
        } else {
            status.setCode(OK).setMessage("");
            for (Order o : user.orders)
                status.addItems(Purchase.newBuilder().setDate(o.date).setToken(o.token).setPayCode(o.payCode)
                        .setNote(o.note).setProductType(o.product.multiplier == 0 ? o.product.key : "")
                        .setProductPlan(o.product.multiplier == 0 ? "" : o.product.key).setStatus(o.status));
        }
        return BuyHistoryResponse.newBuilder().setStatus(status).build();
    }

    private static Product product(String key, boolean speed) {
        for (Product p : PRODUCTS)
            if (p.key.equals(key) && (p.multiplier > 0) == speed)
                return p;
        return null;
    }

    // ---- lookups and helpers ----

    /** The user whose id, token or session id is the first non-empty key that names one. */
    private User find(String... keys) {
        for (String key : keys) {
            if (key == null || key.isEmpty())
                continue;
            User user = users.get(key);
            if (user == null)
                user = tokens.get(key);
            if (user == null)
                user = sessions.get(key);
            if (user != null)
                return user;
        }
        return null;
    }

    private User byEmail(String email) {
        for (User user : users.values())
            if (user.email.equalsIgnoreCase(email))
                return user;
        return null;
    }

    private User byReferral(String code) {
        for (User user : users.values())
            if (!code.isEmpty() && user.referralCode.equalsIgnoreCase(code))
                return user;
        return null;
    }

    private String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String newReferralCode() {
        String code;
        do {
            code = "PL" + (10000 + random.nextInt(90000));
        } while (byReferral(code) != null);
        return code;
    }

    private static boolean active(Sub sub, long now) {
        return sub != null && sub.end > now;
    }

    /** Dates as the app parses them (AppHelper.parseDate). */
    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    /** A plan (duration in months) or speed (duration in hours, multiplier above 0). */
    static final class Product {
        final String key, title, productId;
        final int duration, adLimit, minWithdraw, withdrawWeeks, price, multiplier;

        Product(String key, String title, String productId, int duration, int adLimit, int minWithdraw,
                int withdrawWeeks, int price, int multiplier) {
            this.key = key;
            this.title = title;
            this.productId = productId;
            this.duration = duration;
            this.adLimit = adLimit;
            this.minWithdraw = minWithdraw;
            this.withdrawWeeks = withdrawWeeks;
            this.price = price;
            this.multiplier = multiplier;
        }
    }

    /** A subscription to a plan or speed from start until end. */
    static final class Sub {
        final Product product;
        final long start;
        long end;

        Sub(Product product, long start) {
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(start);
            end.add(product.multiplier == 0 ? Calendar.MONTH : Calendar.HOUR_OF_DAY, product.duration);
            this.product = product;
            this.start = start;
            this.end = end.getTimeInMillis();
        }
    }

    static final class Order {
        final Product product;
        final String token, date;
        String payCode = "", note = "در انتظار پرداخت";
        Purchase.PurchaseStatus status = Purchase.PurchaseStatus.Status_Pending;

        Order(Product product, String token, String date) {
            this.product = product;
            this.token = token;
            this.date = date;
        }
    }

    static final class User {
        final String id, token;
        String referralCode, name = "", email = "", mobile = "", os = "", device = "", password = "";
        String lastRequest = "", pendingView, captcha, captchaImage;
        int points, total, adsCount, unread, dayAds, viewsSinceUnlock;
        long nextLottery, blockedUntil, dayStart;
        boolean blocked, emailBonus, feedbackBonus;
        Sub plan, speed;
        final List<Job> requests = new ArrayList<>();
        final List<UserProfile> inbox = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();

        User(String id, String token, String referralCode) {
            this.id = id;
            this.token = token;
            this.referralCode = referralCode;
        }

        void addPoints(int amount) {
            points += amount;
            total += amount;
        }

        /** The user as the app stores it: with token and referral code, without password. */
        UserInfo info() {
            return UserInfo.newBuilder().setId(id).setToken(token).setName(name).setEmail(email).setMobile(mobile)
                    .setIrcode(referralCode).setOs(os).setDevice(device).build();
        }
    }
}
