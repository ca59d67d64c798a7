/*
 * Persists app state on the device in two ways: small flags and values go to the default
 * SharedPreferences, and model objects go to named files under the app's files directory. A model
 * is turned into bytes, encoded to text by AppHelper.encodePayload, and written whole to its file
 * after any old copy is deleted. Loading reverses those steps with decodePayload and the model's
 * parseFrom. Load methods catch exceptions and return a placeholder or default model instead.
 * Saving a user sets the login flag, and finding no user file clears it.
 */
package com.soldatec.polano.polano;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.soldatec.polano.AppHelper;
import com.soldatec.polano.AppLogger;
import com.soldatec.polano.model.LotteryData;
import com.soldatec.polano.model.LotteryState;
import com.soldatec.polano.model.Session;
import com.soldatec.polano.model.StuffData;
import com.soldatec.polano.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;

public class AppStorage
{

    /**
     * These are public, mutable preference key names, and of them only loginKey is read or written
     * in this class.
     */
    public static String loginKey = "key_login";
    public static String introKey = "key_intro";
    public static String lastLoginKey = "key_last_login";
    public static String nextPlayKey = "key_next_play";
    public static String nodePointKey = "key_node_point";
    public static String feedPointKey = "key_feed_point";
    public static String haveDailyLockKey = "key_have_daily_lock";
    public static String lotteryCounterKey = "key_lottory_counter";
    public static String lastUseCounterKey = "key_lastuse_counter";
    public static String dailyCounterKey = "key_daily_counter";

    private static AppStorage instance;

    /**
     * The instance is created on the first call and reused afterwards. It holds no state of its
     * own, so each call works only against the context it is given.
     */
    public static AppStorage getInstance()
    {
        if (null == instance)
            instance = new AppStorage();

        return instance;
    }

    public void setBoolean(Context context , String key , boolean value)
    {
        // commit writes synchronously before returning, and its boolean result is not passed on to
        // the caller.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key , value).commit();
    }

    public boolean getBoolean(Context context , String key , boolean def)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key , def);
    }

    public void setString(Context context , String key , String value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key , value).commit();
    }

    public String getString(Context context , String key , String def)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key , def);
    }

    public void setLong(Context context , String key , long value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key , value).commit();
    }

    public long getLong(Context context , String key , long def)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key , def);
    }

    /**
     * If encoding gives null, this returns false and leaves any old file and the login flag
     * untouched. An exception after the delete also returns false, but the old file is already
     * gone by then.
     */
    public boolean saveUser(Context context , UserInfo info)
    {
        try
        {
            String encodedPayload = AppHelper.getInstance().encodePayload(info.toByteArray());
            if (null == encodedPayload) return false;

            File rootPath = context.getFilesDir();
            if (!rootPath.exists())
                rootPath.mkdir();

            File keyFile = new File(rootPath , "user");
            if (keyFile.exists())
                keyFile.delete();

            FileWriter fileWriter = new FileWriter(keyFile);
            fileWriter.write(encodedPayload);
            fileWriter.flush();
            fileWriter.close();

            // The flag is set only after the file has been written and closed, so a failed write
            // never marks the user as logged in.
            setBoolean(context , loginKey , true);
            return true;
        } catch (Exception ignored)
        {
            return false;
        }
    }

    /**
     * Uses the same encode, delete and write steps as saveUser, but targets the file named sync
     * and changes no preference.
     */
    public boolean saveSync(Context context , LotteryState state)
    {
        try
        {
            String encodedPayload = AppHelper.getInstance().encodePayload(state.toByteArray());
            if (null == encodedPayload) return false;

            File rootPath = context.getFilesDir();
            if (!rootPath.exists())
                rootPath.mkdir();

            File keyFile = new File(rootPath , "sync");
            if (keyFile.exists())
                keyFile.delete();

            FileWriter fileWriter = new FileWriter(keyFile);
            fileWriter.write(encodedPayload);
            fileWriter.flush();
            fileWriter.close();

            return true;
        } catch (Exception ignored)
        {
            return false;
        }
    }

    public UserInfo loadUser(Context context)
    {
        try
        {
            File filesDir = context.getFilesDir();
            File file = new File(filesDir , "user");
            if (!file.exists())
            {
                // A missing file means nothing is stored, so the login flag is cleared to match.
                setBoolean(context , loginKey , false);
                // Returns a placeholder whose id, name and token are all the literal text invalid.
                return UserInfo.newBuilder().setId("invalid").setName("invalid").setToken("invalid").build();
            }

            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from file.length() and filled by a single read call, then
            // decoded as UTF-8 text before decodePayload turns it back into bytes.
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            fis.close();

            String encodedPayload = new String(buffer , "UTF-8");
            byte[] payload = AppHelper.getInstance().decodePayload(encodedPayload);

            return UserInfo.parseFrom(payload);
        } catch (Exception ignored)
        {

        }

        // This is reached on any read, decode or parse exception. Unlike the missing-file case, it
        // leaves the login flag as it was.
        return UserInfo.newBuilder().setId("invalid").setName("invalid").setToken("invalid").build();
    }

    public LotteryState loadSync(Context context)
    {
        try
        {
            File filesDir = context.getFilesDir();
            File file = new File(filesDir , "sync");
            if (!file.exists())
            {
                // An empty LotteryState built from a fresh builder stands for no saved state, both
                // here and after any failure below.
                return LotteryState.newBuilder().build();
            }

            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            fis.close();

            String encodedPayload = new String(buffer , "UTF-8");
            byte[] payload = AppHelper.getInstance().decodePayload(encodedPayload);

            return LotteryState.parseFrom(payload);
        } catch (Exception ignored)
        {

        }

        return LotteryState.newBuilder().build();
    }

    /**
     * Stores the builder's bytes in the file last_lottory_info through the shared write helper.
     */
    public boolean saveLastLottery(Context context , LotteryData.LotteryResponseBuilder lotteryResponseBuilder)
    {
        return writeEncryptedFile(context , "last_lottory_info" , lotteryResponseBuilder.toByteArray());
    }

    /**
     * Shared by saveLastLottery, saveStuff and saveSession. It follows saveUser's encode, delete
     * and write steps and returns false on a null encoding or any exception.
     */
    private boolean writeEncryptedFile(Context context , String filename , byte[] payload)
    {
        try
        {
            String encodedPayload = AppHelper.getInstance().encodePayload(payload);
            if (null == encodedPayload) return false;

            File rootPath = context.getFilesDir();
            if (!rootPath.exists())
                rootPath.mkdir();

            File keyFile = new File(rootPath , filename);
            if (keyFile.exists())
                keyFile.delete();

            FileWriter fileWriter = new FileWriter(keyFile);
            fileWriter.write(encodedPayload);
            fileWriter.flush();
            fileWriter.close();

            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Returns the decoded bytes, or null when the file is missing or any step throws, so callers
     * cannot tell absence apart from failure.
     */
    private byte[] readEncryptedFile(Context context , String filename)
    {
        try
        {
            File filesDir = context.getFilesDir();
            File file = new File(filesDir , filename);
            if (!file.exists())
            {
                return null;
            }

            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            fis.close();

            String encodedPayload = new String(buffer , "UTF-8");
            return AppHelper.getInstance().decodePayload(encodedPayload);
        }
        catch (Exception ignored)
        {

        }

        return null;
    }

    /**
     * Writes the decoded image bytes directly to captcha.png, without going through encodePayload.
     */
    public boolean saveCaptchaImage(Context context , String base64Image)
    {
        try
        {
            String filePath = context.getFilesDir().getPath();
            File imageFile = new File(filePath , "captcha.png");
            if (imageFile.exists())
                imageFile.delete();

            try (FileOutputStream fos = new FileOutputStream(imageFile))
            {
                // The stream is already open when Base64.decode runs. Invalid base64 therefore
                // returns false and leaves an empty captcha.png behind, since the old file was
                // deleted above.
                fos.write(Base64.decode(base64Image , Base64.DEFAULT));
                fos.flush();
            }

            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Writes to the file stuff_data, the same name loadStuff reads.
     */
    public boolean saveStuff(Context context , StuffData stuffData)
    {
        return writeEncryptedFile(context , "stuff_data" , stuffData.toByteArray());
    }

    /**
     * Falls back to StuffData's default instance both when nothing is stored and when parsing
     * fails. Only the parse failure is logged.
     */
    public StuffData loadStuff(Context context)
    {
        try
        {
            byte[] stuffBytes = readEncryptedFile(context, "stuff_data");
            if(null == stuffBytes)
            {
                return StuffData.getDefaultInstance();
            }

            return StuffData.parseFrom(stuffBytes);
        }
        catch (Exception e)
        {
            AppLogger.log("error: %s" , e.getMessage());
        }

        return StuffData.getDefaultInstance();
    }

    public boolean saveSession(Context context, Session session)
    {
        return writeEncryptedFile(context , "user_session" , session.toByteArray());
    }

    /**
     * Reads the file user_session with the same fallback as loadStuff, except that failures are
     * not logged.
     */
    public Session loadSession(Context context)
    {
        try
        {
            byte[] sessionPayload = readEncryptedFile(context , "user_session");
            if(null == sessionPayload)
                return Session.getDefaultInstance();

            return Session.parseFrom(sessionPayload);
        }
        catch(Exception ignored)
        {

        }

        return Session.getDefaultInstance();
    }

    /**
     * Points at the same path saveCaptchaImage writes, and returns it whether or not the file
     * exists.
     */
    public File getCaptchaFile(Context context)
    {
        return new File(context.getFilesDir().getPath() , "captcha.png");
    }

}
