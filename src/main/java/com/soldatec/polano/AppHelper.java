/*
 * A grab-bag of app-wide helpers: building and dismissing dialogs, posting notifications, wiping
 * app data and caches, formatting numbers, durations and dates, choosing plan and speed icons and
 * titles, and wrapping native encoding and hashing calls. Instance methods are reached through the
 * lazily created singleton, while static methods are called on the class directly. The only shared
 * state is the static color palette and date pattern plus the public permission list. The payload
 * encoder and decoder are meant to be used as a pair, each wrapping the native transform in Base64
 * on both sides.
 */
package com.soldatec.polano;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldatec.polano.date.PersianDateFormatter;
import com.soldatec.polano.model.CoinPack;
import com.soldatec.polano.model.Subscription;
import com.soldatec.polano.activity.ActivityLauncher;
import com.soldatec.polano.polano.PolanoNative;
import com.soldatec.polano.polano.GrpcClient;
import com.soldatec.polano.polano.AppStorage;
import com.soldatec.polano.widget.lottory.model.LotteryItem;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppHelper {
    private static AppHelper instance;

    /**
     * Creates the single instance on first call with no locking and returns the same object
     * afterwards; the class holds no per-instance state apart from the permission list.
     */
    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * Eleven colors repeated three times, giving 33 entries, indexed by position in
     * buildCoinItems.
     */
    private static String[] colorPalette = new String[]{
            "#e53935", "#D81B60", "#8E24AA", "#5E35B1", "#3949AB", "#1E88E5",
            "#039BE5", "#00ACC1", "#00897B", "#43A047", "#7CB342",
            "#e53935", "#D81B60", "#8E24AA", "#5E35B1", "#3949AB", "#1E88E5",
            "#039BE5", "#00ACC1", "#00897B", "#43A047", "#7CB342",
            "#e53935", "#D81B60", "#8E24AA", "#5E35B1", "#3949AB", "#1E88E5",
            "#039BE5", "#00ACC1", "#00897B", "#43A047", "#7CB342"
    };

    /**
     * Returns an indeterminate spinner that neither the back key nor an outside tap can close, so
     * the caller must dismiss it, for example through dismissDialog. The font asset is loaded
     * again on every call.
     */
    public MaterialDialog createLoadingDialog(Context context) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/sans.ttf");
        return new MaterialDialog.Builder(context)
                .content(R.string.str_waiting)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .typeface(font, font)
                .positiveColorRes(R.color.colorPrimary)
                .progress(true, 0)
                .build();
    }

    /**
     * Base64-encodes the raw bytes, passes that text to the native transform, then Base64-encodes
     * the native output and returns it as UTF-8 text. Base64.DEFAULT inserts line breaks, so the
     * result can span several lines. A null input or any failure returns null.
     */
    public String encodePayload(byte[] payload) {
        if (payload == null) return null;
        try {
            byte[] encoded = Base64.encode(PolanoNative.parseUserTo(Base64.encode(payload, Base64.DEFAULT)), Base64.DEFAULT);
            return new String(encoded, "UTF-8");
        } catch (Exception ex) {
            AppLogger.log("error in format: %s", ex.getMessage());
        }
        return null;
    }

    /**
     * Reverses encodePayload: Base64-decodes the text, runs the native inverse transform, then
     * Base64-decodes its output. A null input throws inside the try, so it returns null like any
     * other failure.
     */
    public byte[] decodePayload(String payload) {
        try {
            byte[] parsed = PolanoNative.parseUserFrom(Base64.decode(payload.getBytes("UTF-8"), Base64.DEFAULT));
            return Base64.decode(parsed, Base64.DEFAULT);
        } catch (Exception ex) {
            AppLogger.log("error in pars: %s", ex.getMessage());
        }
        return null;
    }

    public static void clearAllData(Context context) {
        try {
            // All WorkManager work is cancelled before the files go. This uses the context-free
            // getInstance, which relies on WorkManager already being initialized.
            WorkManager.getInstance().cancelAllWork();
            String root = context.getApplicationInfo().dataDir + "/";
            // Only the direct entries of these three folders are removed; see deleteFilesIn for
            // nested folders. Any exception stops the remaining steps, including clearCache.
            deleteFilesIn(root + "files/");
            deleteFilesIn(root + "databases/");
            deleteFilesIn(root + "shared_prefs/");
            clearCache(context);
        } catch (Exception ex) {
            AppLogger.log("error in clear: %s", ex.getMessage());
        }
    }

    public static void clearImageCache(Context context) {
        try {
            String root = context.getCacheDir() + "/";
            // Removes only the top-level files of the image disk cache folder inside the cache
            // directory.
            deleteFilesIn(root + "image_manager_disk_cache/");
        } catch (Exception ex) {
            AppLogger.log("error in clear: %s", ex.getMessage());
        }
    }

    public static void clearCache(Context context) {
        try {
            // The boolean result is ignored. Because the image cache folder is kept, the cache
            // directory itself stays non-empty and is never deleted.
            deleteRecursive(context.getCacheDir());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Deletes everything below the given file except the image disk cache
    private static boolean deleteRecursive(File fileOrDirectory) {
        // A child is skipped when its name merely contains the cache folder name. The first child
        // that fails to delete makes the method return false at once, leaving its later siblings
        // untouched.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (child.contains("image_manager_disk_cache")) continue;
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            }
            // Runs only after every child has been handled. It fails when a skipped image cache
            // folder still sits inside.
            return fileOrDirectory.delete();
        }
        if (fileOrDirectory != null)
            if (fileOrDirectory.isFile())
                return fileOrDirectory.delete();
        // Null input, or a path that is neither a file nor a directory (for example, one that does
        // not exist), counts as a failure.
        return false;

    }

    /**
     * Deletes only the immediate entries. File.delete fails on a non-empty directory, so
     * subfolders that hold content stay in place. A missing folder makes listFiles return null,
     * and the method then does nothing.
     */
    private static void deleteFilesIn(String rootPath) {
        File[] files = new File(rootPath).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static void storeAppKey(Context context) {
        try {
            // Feeds the UTF-8 package name to the native call and stores the resulting bytes as
            // Base64 text in AppStorage under nodePointKey. On any exception the error is logged
            // and nothing is stored.
            byte[] point = PolanoNative.createNodePoint(context.getPackageName().getBytes("UTF-8"));
            String key = Base64.encodeToString(point, Base64.DEFAULT);
            AppStorage.getInstance().setString(context, AppStorage.nodePointKey, key);
        } catch (Exception ex) {
            AppLogger.logError(ex);
        }
    }

    public String hashString(String str) {
        return PolanoNative.createHashCode(str);
    }

    public static String hashValue(String value) {
        return PolanoNative.createHashCode(value);
    }

    public String hashWithSalt(String str) {
        // Appends the current time in milliseconds and a random suffix before hashing, so the same
        // input gives a different hash on each call.
        return PolanoNative.createHashCode(str + Long.toString(System.currentTimeMillis()) + randomString());
    }

    private String randomString() {
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        // The suffix has 0 to 14 characters, each with a code from 32 to 127. A length of zero
        // leaves only the timestamp as salt.
        int max = random.nextInt(15);
        for (int i = 0; i < max; i++) {
            builder.append((char) (random.nextInt(96) + 32));
        }
        return builder.toString();
    }

    // Groups the digits by three using the Arabic decimal separator
    public static String formatWithSeparators(int number) {
        String original = Integer.toString(number);
        String seperator = "\u066B";
        // Numbers of up to three characters need no grouping. For example, 999 is returned as is.
        if (original.length() < 4) {
            return original;
        }
        String flipped = new StringBuffer(original).reverse().toString();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < flipped.length(); i++) {
            // Working on the reversed digits places a separator before every group of three
            // counted from the right. For 1234567 the builder holds sep765sep432sep1.
            if (i % 3 == 0) {
                builder.append(seperator);
            }
            builder.append(flipped.charAt(i));
        }
        // reverse() also reverses the builder in place, so the later deletes act on the same text
        // as beautied. In the example this gives 1sep234sep567sep, and the trailing separator is
        // then removed.
        String beautied = builder.reverse().toString();
        if (beautied.startsWith(seperator)) {
            builder.deleteCharAt(0);
        }
        if (beautied.endsWith(seperator)) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public static String buildImagePath(String name) {
        // The name is appended straight onto the base URL, with no slash added between them.
        return GrpcClient.baseUrl + name + ".png";
    }

    /**
     * A shared pattern for the server-side date strings. Each method builds its own
     * SimpleDateFormat from it and uses the device's default time zone.
     */
    private static String dateFormat = "yyyy-MM-dd HH:mm:ss";

    public static Date parseDate(String str) {
        try {
            // A null or blank input returns null without logging; unparseable text is logged and
            // also returns null.
            if (str == null || str.trim().length() == 0)
                return null;

            final SimpleDateFormat df = new SimpleDateFormat(dateFormat);
            return df.parse(str);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return null;
    }

    public String currentDateString() {
        try {
            final SimpleDateFormat df = new SimpleDateFormat(dateFormat);
            return df.format(new Date());
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return "";
    }

    public static String toShortDateTime(String dateString) {
        // A null input throws here, outside the try. Parse failures are swallowed silently and
        // return the input unchanged.
        if (dateString.trim().length() == 0) return dateString;
        try {
            PersianDateFormatter persianDateFormatter = new PersianDateFormatter("y/m/d H:i");
            return persianDateFormatter.format(persianDateFormatter.parse(dateString, dateFormat));
        } catch (Exception ex) {
        }
        return dateString;
    }

    public static String toTimeOnly(String dateString) {
        if (dateString.trim().length() == 0) return dateString;
        try {
            SimpleDateFormat df = new SimpleDateFormat(dateFormat);
            Date gregDate = df.parse(dateString);
            // Formats the parsed time as 24-hour hours and minutes. For example, "2020-01-02
            // 14:05:09" becomes "14:05". On failure the error is logged and the input is returned.
            return new SimpleDateFormat("HH:mm").format(gregDate);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return dateString;
    }

    public static String toPersianDate(String dateString) {
        // The same flow as toShortDateTime, but with a long Persian pattern. Any failure returns
        // the input as is.
        if (dateString.trim().length() == 0) return dateString;
        try {
            PersianDateFormatter persianDateFormatter = new PersianDateFormatter("l j F y");
            return persianDateFormatter.format(persianDateFormatter.parse(dateString, dateFormat));
        } catch (Exception ex) {
        }
        return dateString;
    }

    public static void dismissDialog(Dialog dialog) {
        // Accepts null and only dismisses a dialog that is currently showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public static int getPlanDrawable(String planName, Subscription.Status status) {
        // Gold and silver icons need an active status. Every other combination, including an
        // inactive gold plan, falls back to bronze. A null plan name throws.
        if (planName.equals("gold-1") && status == Subscription.Status.Status_Active) {
            return R.drawable.user_plan_gold;
        } else if (planName.equals("silver-1") && status == Subscription.Status.Status_Active) {
            return R.drawable.user_plan_silver;
        }
        return R.drawable.user_plan_bronz;
    }

    /**
     * Status is ignored here. The plan level is checked first, and only for other levels does the
     * speed name matter. For example, ("bronze", "speed-2") yields user_speed_3.
     */
    public static int getPlanIcon(String planName, String speedName) {
        if (planName.equals("silver-1")) {
            return R.drawable.user_plan_silver;
        } else if (planName.equals("gold-1")) {
            return R.drawable.user_plan_gold;
        } else {
            if (speedName.equals("speed-1")) {
                return R.drawable.user_speed_2;
            } else if (speedName.equals("speed-2")) {
                return R.drawable.user_speed_3;
            }
        }
        return R.drawable.user_plan_bronz;
    }

    public static int getSpeedDrawable(String speedName, Subscription.Status status) {
        // Only an active speed-1 or speed-2 upgrades the icon; all other cases use user_speed_1.
        if (speedName.equals("speed-1") && status == Subscription.Status.Status_Active) {
            return R.drawable.user_speed_2;
        } else if (speedName.equals("speed-2") && status == Subscription.Status.Status_Active) {
            return R.drawable.user_speed_3;
        }
        return R.drawable.user_speed_1;
    }

    /**
     * Leftover milliseconds are truncated, and days are folded into the hours, so hours can exceed
     * 24. For example, 90061000 ms (1 day, 1 h, 1 min, 1 s) gives "25:01:01".
     */
    public String formatDuration(long milliseconds) {
        long days = milliseconds / (24 * 60 * 60 * 1000);
        long rem = milliseconds % (24 * 60 * 60 * 1000);
        long hrs = rem / (60 * 60 * 1000);
        rem = rem % (60 * 60 * 1000);
        long min = rem / (60 * 1000);
        rem = rem % (60 * 1000);
        long sec = rem / (1000);

        hrs += days * 24;

        String formatted = "";
        // Every field is zero-padded to two digits; hours of 100 or more simply print wider.
        if (hrs >= 10)
            formatted = hrs + ":";
        else
            formatted = "0" + hrs + ":";

        if (min >= 10)
            formatted += min + ":";
        else
            formatted += "0" + min + ":";

        if (sec >= 10)
            formatted += sec;
        else
            formatted += "0" + sec;
        return formatted;
    }

    /**
     * Returns whole minutes in total. For example, 90061000 ms gives 25 × 60 + 1 = 1501.
     */
    public long toMinutes(long milliseconds) {
        long days = milliseconds / (24 * 60 * 60 * 1000);
        long rem = milliseconds % (24 * 60 * 60 * 1000);
        long hrs = rem / (60 * 60 * 1000);
        rem = rem % (60 * 60 * 1000);
        long min = rem / (60 * 1000);
        rem = rem % (60 * 1000);
        long sec = rem / (1000);

        hrs += days * 24;
        min += hrs * 60;

        return min;
    }

    /**
     * Returns whole hours in total, with days included. For example, 90061000 ms gives 25.
     */
    public long toHours(long milliseconds) {
        long days = milliseconds / (24 * 60 * 60 * 1000);
        long rem = milliseconds % (24 * 60 * 60 * 1000);
        long hrs = rem / (60 * 60 * 1000);
        rem = rem % (60 * 60 * 1000);
        long min = rem / (60 * 1000);
        rem = rem % (60 * 1000);
        long sec = rem / (1000);

        hrs += days * 24;
        return hrs;
    }


    /**
     * Returns only whole days. For example, 90061000 ms gives 1.
     */
    public long toDays(long milliseconds) {
        long days = milliseconds / (24 * 60 * 60 * 1000);
        long rem = milliseconds % (24 * 60 * 60 * 1000);
        long hrs = rem / (60 * 60 * 1000);
        rem = rem % (60 * 60 * 1000);
        long min = rem / (60 * 1000);
        rem = rem % (60 * 1000);
        long sec = rem / (1000);

        return days;
    }


    /**
     * Builds a Persian invitation text that starts with a blank line, puts the referral code on a
     * line of its own, and ends with the download link prefix followed by the package name.
     */
    public static String buildShareMessage(Context context, String referrelCode) {
        String message = "\n";
        message += "سلام برو پولانو رو دانلود کن و توش تبلیغ ببین و کارت شارژ دریافت کن.\n";
        message += "راستی کد زیر رو توی ثبت نام بزن تا هردوتامون سکه رایگان بگیریم\n";
        message += referrelCode + "\n";
        message += "لینک دانلود : \n" + AdConfig.downloadLinkPrefix + context.getPackageName();

        return message;
    }

    public static List<LotteryItem> buildCoinItems(List<CoinPack> list) {
        List<LotteryItem> items = new ArrayList<>();
        // Each pack becomes one wheel item labelled with its amount. Colors are picked by
        // position, so a list longer than the 33-entry palette throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < list.size(); i++) {
            LotteryItem item = new LotteryItem();
            item.label = Integer.toString(list.get(i).getAmount());
            item.iconRes = R.drawable.coins;
            item.color = Color.parseColor(colorPalette[i]);

            items.add((item));
        }
        return items;
    }

    public static String getPlanTitle(String levelName, String speedName) {
        if (levelName.equals("silver-1")) {
            return "طرح نقره ایی پولانو";
        } else if (levelName.equals("gold-1")) {
            return "طرح طلایی پولانو";
        }
        if (speedName.equals("speed-1")) {
            return "شتاب\u200cدهنده 2x پولانو";
        } else if (speedName.equals("speed-2")) {
            return "شتاب\u200cدهنده 3x پولانو";
        }
        return "";
    }

    public void showNotification(Context context, int notificationId, String title, String message) {
        Intent intent = new Intent(context, ActivityLauncher.class);
        // Tapping the notification starts the launcher activity in a fresh task and clears any
        // existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with no flags means every notification from here shares an equal
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        String channelId = "polano";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel is created before every post. Creating an existing channel again has no
        // effect, so the id must match the channel id used by the builder.
        createNotificationChannel(context);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_notif)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setLights(Color.BLUE, 500, 500)
                        .setSound(defaultSoundUri)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentIntent(pendingIntent);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Reusing a notification id replaces the earlier notification with that id instead of
        // adding a new one.
        notificationManager.notify(notificationId, builder.build());
    }

    // Notification channels exist only on API 26+
    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "polano";
            CharSequence name = "پولانو";
            String description = "اطلاع رسانی های عمومی";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Hides the title bar and makes the window background transparent so the layout draws its own
     * shape, then sizes the window to wrap its content. The dialog is returned but not shown.
     */
    public Dialog createDialog(Context context, int layout) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (dialog.getWindow() != null)
            dialog.getWindow().setAttributes(lp);
        return dialog;
    }


    public MaterialDialog createInfoDialog(Context context, String message) {
        final boolean isJellyBeanMR1 = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/sans.ttf");

        // On API 17 and later, title, content and buttons start out at START, and an RTL device
        // moves the buttons to END. Below API 17, title and content go to END and the buttons to
        // START.
        GravityEnum align = isJellyBeanMR1 ? GravityEnum.START : GravityEnum.START;
        GravityEnum reverseAlign = isJellyBeanMR1 ? GravityEnum.START : GravityEnum.END;

        if (isJellyBeanMR1) {
            if (isDeviceRtl()) {
                reverseAlign = GravityEnum.END;
            }
        } else {
            reverseAlign = GravityEnum.START;
            align = GravityEnum.END;
        }
        return new MaterialDialog.Builder(context)
                .title(R.string.str_info)
                .content(message)
                .positiveText(R.string.str_ok)
                .titleColorRes(R.color.colorPrimary)
                .titleGravity(align)
                .contentGravity(align)
                .buttonsGravity(reverseAlign)
                .contentColorRes(R.color.material_color_blue_grey_800)
                .typeface(font, font)
                .positiveColorRes(R.color.colorPrimary)
                .onPositive((dialog, which) -> onInfoDialogAction(dialog, which))
                .build();
    }

    /**
     * The positive button only dismisses the dialog.
     */
    private static void onInfoDialogAction(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    public void sendFeedbackEmail(Context context) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. When no app can handle
        // it, nothing happens and no message is shown.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + GrpcClient.supportEmail));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{GrpcClient.supportEmail});
        intent.putExtra(Intent.EXTRA_SUBJECT, "دسترسی به اکانت");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Checks isRegistered first, so repeated calls in either direction are harmless. A failure,
     * such as registering an object with no subscriber methods, is caught and logged along with
     * the flag.
     */
    public void setEventBusRegistered(Object registrant, boolean register) {
        try {
            if (register) {
                if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(registrant)) {
                    org.greenrobot.eventbus.EventBus.getDefault().register(registrant);
                }
            } else {
                if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(registrant)) {
                    org.greenrobot.eventbus.EventBus.getDefault().unregister(registrant);
                }
            }
        } catch (Exception ex) {
            AppLogger.log("error in register: %s", Boolean.toString(register));
        }
    }

    // Decides the text direction from the first character of the locale's display name
    private boolean isRtlLocale(Locale locale) {
        // The name is rendered in the default display language. For example, a Persian locale
        // shown as "فارسی" starts with an Arabic-script letter and counts as RTL.
        final int directionality = Character.getDirectionality(locale.getDisplayName()
                .charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    private boolean isDeviceRtl() {
        return isRtlLocale(Locale.getDefault());
    }

    /**
     * The permissions checked by hasPermissions. The array is public and can be changed by
     * callers.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Returns true only when every listed permission is granted. An empty list returns true.
     */
    public boolean hasPermissions(Context context) {
        for (String permission : permissions) {
            if (androidx.core.app.ActivityCompat.checkSelfPermission(context, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system details page for this app's package. A failure to start it, such as having
     * no activity to handle the intent, is logged instead of thrown.
     */
    public void openAppSettings(Context context) {
        try {
            Intent settings = new Intent();
            settings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settings.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(settings);
        } catch (Exception e) {
            AppLogger.log("error %s", e.getMessage());
        }
    }
}
